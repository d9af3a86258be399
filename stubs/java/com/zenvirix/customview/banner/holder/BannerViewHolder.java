// Stand-in for the vendor SDK's banner page holder (not available); also plays the SDK's PagerHolder.
package com.zenvirix.customview.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    /** Creates the page view (called once per page). */
    View createView(Context context);

    /** Binds data of the page at position into the view made by createView. */
    void updateView(Context context, int position, T data);
}
