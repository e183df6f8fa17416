/*
 * Supplies a tab pager with one fragment per page, read straight from the list passed in, with the
 * page title at the same index in the titles array.
 */
package com.teldatro.weex.fundandroidweex.sample.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Indexed by the same position as fragments, so it needs at least as many entries as the list
     * has fragments, or getPageTitle throws ArrayIndexOutOfBoundsException for the later pages.
     */
    private String[] titles;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
