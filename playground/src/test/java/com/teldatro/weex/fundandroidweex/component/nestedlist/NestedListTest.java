/*
 * Builds coordinator layouts from Weex components and checks where their children land. The header
 * and tab layout go into the app bar in that order. Page components become pages of a ViewPager
 * that is kept in step with the tabs. Tab, page and sub-view children added at -1 or at an index
 * keep the place asked for.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.ui.component.WXComponent;
import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.component.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NestedListTest {

    @Test
    public void tabLayoutShowsTheTitlesAndPagesFollowTheTabs() throws Exception {
        WeexPage page = new WeexPage();
        FPWXCoor coor = (FPWXCoor) page.add(null, "fp-coor", Collections.emptyMap());
        FPWXHeader header = (FPWXHeader) page.add(coor, "fp-header", Collections.emptyMap());
        FPWXTabLayout tabs = (FPWXTabLayout) page.add(coor, "fp-tablayout",
                Map.of("titles", Arrays.asList("持仓", "自选"), "selectedTextColor", "#ff0000"));
        page.add(coor, "fp-nested-div", Map.of("tabHeight", "88"));
        page.add(coor, "fp-simple-list", Map.of("tabHeight", "88"));

        // Both views are looked up by id inside the coordinator's host view.
        AppBarLayout appBar = coor.getHostView().findViewById(R.id.app_bar_layout);
        assertSame(header.getHostView(), appBar.getChildAt(0));
        TabLayout tabLayout = tabs.getHostView();
        assertSame(tabLayout, appBar.getChildAt(1));
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("持仓", tabLayout.getTabAt(0).getText().toString());
        assertEquals("自选", tabLayout.getTabAt(1).getText().toString());

        tabLayout.getTabAt(1).select();
        ViewPager pager = coor.getHostView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("change", page.lastEvent().type);
        // Selecting a tab moves the pager and fires a change event carrying the index as an
        // integer.
        assertEquals(1, page.lastEvent().params.get("index"));
    }

    @Test
    public void childrenArrivingOutOfOrderKeepTheirPlace() throws Exception {
        WeexPage page = new WeexPage();
        FPWXCoor coor = (FPWXCoor) page.add(null, "fp-coor", Collections.emptyMap());
        FPTabFrame tabs = ((FPTabLayoutContainer) page.add(coor, "fp-tab-container", Collections.emptyMap())).getHostView();
        FPWXNestedDiv div = (FPWXNestedDiv) page.add(coor, "fp-nested-div", Map.of("tabHeight", "88"));
        WXComponent list = page.add(coor, "fp-simple-list", Map.of("tabHeight", "88"));
        ViewPager pager = coor.getHostView().findViewById(R.id.viewPager);
        // pages before their tabs
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);

        View second = new View(pager.getContext());
        // -1 appends and 0 prepends, so the tabs end up as [new view, second]. The second view
        // sits at index 1, and its click turns that into page 1.
        tabs.addView(second, -1);
        tabs.addView(new View(pager.getContext()), 0);
        second.performClick();
        assertEquals(1, pager.getCurrentItem());

        View inserted = new View(pager.getContext());
        div.addSubView(new View(pager.getContext()), -1);
        div.addSubView(new View(pager.getContext()), -1);
        // Two appended sub-views and then one at index 1 put the inserted view between them,
        // inside the first child of the div's host.
        div.addSubView(inserted, 1);
        assertSame(inserted, ((ViewGroup) div.getHostView().getChildAt(0)).getChildAt(1));

        // a cleared tab height is none
        div.updateProperties(Collections.singletonMap("tabHeight", null));
        // No check follows either update; each must only get through without throwing.
        list.updateProperties(Collections.singletonMap("tabHeight", null));
    }
}
