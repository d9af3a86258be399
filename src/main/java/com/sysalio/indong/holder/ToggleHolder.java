/*
 * Carries one boolean flag, fixed at construction and read through getFlag.
 */
package com.sysalio.indong.holder;

public class ToggleHolder {

    private boolean flag;

    public ToggleHolder(boolean flagToSend) {
        this.flag = flagToSend;
    }

    public boolean getFlag() {
        return flag;
    }
}
