/*
 * Carries one int index set at construction; the no-argument form leaves it at -1.
 */
package com.elvetor.fafala.data.holder;

public class IndexHolder {

    private int index = -1;

    public IndexHolder() {
    }

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
