/*
 * Carries one int value set at construction, plus static mode numbers 1 and 2.
 */
package com.elvetor.fafala.data.holder;

public class ValueHolder {

    private int value;

    public static int MODE_ONE = 1;

    public static int MODE_TWO = 2;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
