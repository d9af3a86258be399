// Stand-in for the vendor SDK's Tencent-X5 WebView (not available): the platform WebView, which has every member the app calls.
package com.zenvirix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class X5WebView extends WebView {
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
