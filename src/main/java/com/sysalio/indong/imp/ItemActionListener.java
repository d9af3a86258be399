/*
 * Reports a clicked item's position together with the view that was tapped.
 */
package com.sysalio.indong.imp;

import android.view.View;

/**
 * item操作监听
 */

public interface ItemActionListener {
    void onItemClick(int position, View iv);
}
