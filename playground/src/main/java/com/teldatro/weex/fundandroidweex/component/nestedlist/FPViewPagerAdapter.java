/*
 * Pager adapter over a list of ready-made views, one page per added view. Page titles are kept in
 * a separate list that may be shorter than the pages, or null.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FPViewPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Context context;

    public FPViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void addView(View view){
        views.add(view);
        this.notifyDataSetChanged();
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched by position; a missing list, a position past its end or an empty
        // title falls back to a fixed string.
        if(titles == null || titles.size() - 1 < position || TextUtils.isEmpty(titles.get(position))){
            return "eastmoney";
        }
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view itself is attached here and detached in destroyItem, so each page is one
        // view instance that is reused on every attach.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages on each
        // notifyDataSetChanged, so new views and titles show up.
        return POSITION_NONE;
    }
}
