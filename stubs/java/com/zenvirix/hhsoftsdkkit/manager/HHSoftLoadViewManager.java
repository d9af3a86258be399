// Stand-in for the vendor SDK's page load-state view manager (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.manager;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;

import java.util.EnumMap;
import java.util.Map;

/**
 * Switches a page between its content (SUCCESS) and a load view (LOADING, NODATA, FAILED).
 * Entering LOADING from another state runs the page's load action. A tap on the NODATA or FAILED
 * view runs the listener set for that state, or else switches to LOADING.
 */
public class HHSoftLoadViewManager {
    public enum LoadMode { PROGRESS }

    public static final ViewStyleManager.Style defaultStyle = new ViewStyleManager.Style();
    /** PROGRESS shows a spinner above the loading text; set from BaseApplication. */
    public static LoadMode loadMode = LoadMode.PROGRESS;

    private final View content;
    private final LinearLayout loadView;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private final Runnable onLoad;
    private final Map<HHSoftLoadStatus, View.OnClickListener> listeners = new EnumMap<>(HHSoftLoadStatus.class);
    /** null until a state is first set; the content shows meanwhile. */
    private HHSoftLoadStatus state;

    /** Adds the load view to parent right after content (a child of parent, or inside one). */
    public HHSoftLoadViewManager(LinearLayout parent, View content, Runnable onLoad) {
        this.content = content;
        this.onLoad = onLoad;
        loadView = new LinearLayout(parent.getContext());
        loadView.setOrientation(LinearLayout.VERTICAL);
        loadView.setGravity(Gravity.CENTER);
        loadView.setBackgroundColor(Color.parseColor(defaultStyle.backgroundColor));
        loadView.setVisibility(View.GONE);
        progressBar = new ProgressBar(parent.getContext());
        loadView.addView(progressBar);
        hintView = new TextView(parent.getContext());
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(0, 20, 0, 0);
        loadView.addView(hintView);
        loadView.setOnClickListener(v -> {
            View.OnClickListener listener = listeners.get(state);
            if (listener != null) {
                listener.onClick(v);
            } else if (state == HHSoftLoadStatus.NODATA || state == HHSoftLoadStatus.FAILED) {
                changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
        parent.addView(loadView, parent.indexOfChild(content) + 1, new LinearLayout.LayoutParams(-1, 0, 1));
    }

    public void changeLoadState(HHSoftLoadStatus status) {
        changeLoadStateWithHint(status, null);
    }

    public void changeLoadStateWithHint(HHSoftLoadStatus status, String hint) {
        boolean load = status == HHSoftLoadStatus.LOADING && state != HHSoftLoadStatus.LOADING;
        state = status;
        View shown = content;
        while (shown.getParent() != loadView.getParent()) {
            shown = (View) shown.getParent();
        }
        boolean success = status == HHSoftLoadStatus.SUCCESS;
        shown.setVisibility(success ? View.VISIBLE : View.GONE);
        loadView.setVisibility(success ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(status == HHSoftLoadStatus.LOADING && loadMode == LoadMode.PROGRESS ? View.VISIBLE : View.GONE);
        hintView.setText(hint != null ? hint : status == HHSoftLoadStatus.LOADING ? "Loading..."
                : status == HHSoftLoadStatus.NODATA ? "No data" : status == HHSoftLoadStatus.FAILED ? "Load failed, tap to retry" : "");
        hintView.setCompoundDrawablesWithIntrinsicBounds(0, status == HHSoftLoadStatus.NODATA ? ViewStyleManager.defaultStyle.iconResId : 0, 0, 0);
        if (load) {
            onLoad.run();
        }
    }

    public HHSoftLoadStatus getLoadState() {
        return state;
    }

    public void setOnStatusClickListener(HHSoftLoadStatus status, View.OnClickListener listener) {
        listeners.put(status, listener);
    }
}
