/*
 * Carries one boolean enabled state, fixed at construction and read through getEnabled.
 */
package com.sysalio.indong.holder;

public class SwitchHolder {

    private boolean enabled;

    public SwitchHolder(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
