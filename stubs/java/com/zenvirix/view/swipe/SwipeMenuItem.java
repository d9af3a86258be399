// Stand-in for the vendor SDK's swipe-menu item (not available); only the members the app calls.
package com.zenvirix.view.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    String title;
    int width, titleColor = Color.WHITE, titleSize = 14;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Width in px. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    /** Size in sp. */
    public void setTitleSize(int size) {
        titleSize = size;
    }
}
