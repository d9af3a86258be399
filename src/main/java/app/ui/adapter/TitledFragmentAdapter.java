/*
 * Serves a list of fragments to a ViewPager, one page per element, and can supply a tab title for
 * each page.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TitledFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public TitledFragmentAdapter(FragmentManager fm, Context context,
                                 List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles array the superclass default title is used; otherwise titles[position] is
        // returned, so the array needs at least getCount() entries.
        if (titles == null) {
            return super.getPageTitle(position);
        }
        return titles[position];
    }
}
