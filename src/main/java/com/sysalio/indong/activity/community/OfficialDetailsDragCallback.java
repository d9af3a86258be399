/*
 * Lets the app bar be dragged at any time: canDrag returns true for every AppBarLayout, and the
 * details activity passed in is kept in a field.
 */
package com.sysalio.indong.activity.community;

import com.google.android.material.appbar.AppBarLayout;

class OfficialDetailsDragCallback extends AppBarLayout.Behavior.DragCallback {//AppBarLayout拖动回调

    final CommunityOfficialDetailsActivity activity;

    OfficialDetailsDragCallback(CommunityOfficialDetailsActivity thisActivityPoss) {

        this.activity = thisActivityPoss;
    }

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {//始终允许拖动AppBarLayout
        return true;
    }
}
