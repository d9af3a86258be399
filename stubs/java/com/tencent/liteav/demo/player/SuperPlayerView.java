// Stand-in for Tencent LiteAV demo's SuperPlayerView (unpublished demo module): a plain frame; the app only casts to it.
package com.tencent.liteav.demo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperPlayerView extends FrameLayout {
    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
