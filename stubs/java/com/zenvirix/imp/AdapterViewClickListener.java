// Stand-in for the vendor SDK's adapter click callback (not available); only the members the app calls.
package com.zenvirix.imp;

import android.view.View;

public interface AdapterViewClickListener {
    /** A view of the row at position was clicked. */
    void onAdapterViewClick(int position, View view);

    /** A view of child childPosition inside the row at position was clicked. */
    void onAdapterChildViewClick(int position, int childPosition, View view);
}
