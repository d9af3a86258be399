/*
 * Pairs an index with a boolean flag; the one-argument constructor leaves index at its default of
 * 0.
 */
package com.sysalio.indong.holder;

public class IndexFlagHolder {

    private int index;
    private boolean flag;

    public IndexFlagHolder(boolean flagToSend) {
        this.flag = flagToSend;
    }

    public int getIndex() {
        return index;
    }

    public boolean getFlag() {
        return flag;
    }

    public IndexFlagHolder(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }
}
