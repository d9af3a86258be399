package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.k;

import java.util.List;

/**
 * 含有Fragment的Adapter
 */
public class FragmentListAdapter extends k {
    private List<Fragment> fragments;

    /**
     * The list is kept by reference, not copied, so later changes to it change the pages and
     * getCount().
     */
    public FragmentListAdapter(h fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
