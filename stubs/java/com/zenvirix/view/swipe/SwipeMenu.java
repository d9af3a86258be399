// Stand-in for the vendor SDK's swipe-menu model (not available); only the members the app calls.
package com.zenvirix.view.swipe;

import java.util.ArrayList;
import java.util.List;

/** The items shown when a row of HHSoftSwipeRefreshListView is swiped left. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
