/*
 * Carries one boolean flag, set at construction and only read afterwards.
 */
package com.elvetor.fafala.data.holder;

public class EnabledHolder {

    private boolean enabled = false;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
