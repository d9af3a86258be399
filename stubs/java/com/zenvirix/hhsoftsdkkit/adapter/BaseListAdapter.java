// Stand-in for the vendor SDK's list adapter base class (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/** Adapter over a list of rows; subclasses implement getView. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public <V extends View> V getViewByID(View parent, int id) {
        return parent.findViewById(id);
    }
}
