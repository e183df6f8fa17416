/*
 * Shows five Weex pages as swipeable tabs. Each entry of pageUrls becomes one
 * DemoViewPagerWeexFragment, and the fragment list goes with tabNames into a
 * TabFragmentPagerAdapter that drives the ViewPager. onCreate sets the layout, looks up the tab
 * bar and pager, then builds the pages, and each step needs the one before it.
 */
package com.teldatro.weex.fundandroidweex.pagerMiniProgram;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.sample.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DemoViewPagerWeexActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TabFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Paired by index with pageUrls, so both arrays must keep the same length and order; the loop
     * counts only pageUrls.
     */
    private String[] tabNames = {"index", "list", "case", "audio", "jijin"};

    private String[] pageUrls = {
            "weex/cs100ba8b7fb5a398f/pages/index",
            "weex/cs100ba8b7fb5a398f/pages/list",
            "weex/cs100ba8b7fb5a398f/pages/case",
            "weex/cs100ba8b7fb5a398f/pages/audio",
            "weex/cs100ba8b7fb5a398f/pages/jijin"
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activitiy_view_pager_weex_layout);
        initViews();
        initPager();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void initPager() {
        // One tab and one fragment per URL, so index 2 pairs the "case" tab name with the fragment
        // that loads the ".../pages/case" path.
        for (int i = 0; i < pageUrls.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            fragments.add(DemoViewPagerWeexFragment.newInstance(pageUrls[i]));
        }
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
    }
}
