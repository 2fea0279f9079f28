/*
 * Carries one boolean visibility flag, set at construction and only read afterwards.
 */
package com.elvetor.fafala.data.holder;

public class VisibilityHolder {

    private boolean visible = false;

    public VisibilityHolder(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
