// Stand-in for EnFloatingView's FloatingView (library not served): one magnet view moved between the attached activities' content frames.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();
    private FloatingMagnetView view;
    private FrameLayout container;
    private MagnetViewListener listener;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView customView(FloatingMagnetView magnetView) {
        view = magnetView;
        return this;
    }

    public FloatingView add() {
        if (view == null) return this;
        view.setMagnetViewListener(listener);
        addToContainer();
        return this;
    }

    public FloatingView remove() {
        FloatingMagnetView v = view;
        view = null;
        if (v != null) {
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            if (v.listener != null) v.listener.onRemove(v);
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        addToContainer();
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout frame = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null && view.getParent() == frame && frame != null) frame.removeView(view);
        if (container == frame) container = null;
        return this;
    }

    public FloatingMagnetView getView() {
        return view;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        listener = magnetViewListener;
        if (view != null) view.setMagnetViewListener(listener);
        return this;
    }

    private void addToContainer() {
        if (view == null || container == null || view.getParent() == container) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
    }
}
