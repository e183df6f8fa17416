/*
 * Hosts three tab fragments in one container with a three-button bottom bar, keeping
 * currentTabIndex, the highlighted button and the visible fragment in step. Tab changes come from
 * bar clicks, switchTab calls, SwitchTabWrap events and activity results with RESULT_SWITCH_PAGE.
 * Each one sets currentTabIndex, repaints the bar through changeBottomStatus, then hides the
 * current fragment and shows the target, adding it first if needed. Fragments are created once in
 * initView and only hidden, never removed, so their state survives switches. HomeRefreshWrap
 * events and the refresh flags call refresh on one tab or on all three.
 */
package com.em.eminsurance.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.em.eminsurance.R;
import com.em.eminsurance.activity.fragment.Tab0Fragment;
import com.em.eminsurance.activity.fragment.Tab1Fragment;
import com.em.eminsurance.activity.fragment.Tab2Fragment;
import com.em.eminsurance.base.BaseActivity2Home;
import com.em.eminsurance.base.StaticVariable;
import com.em.eminsurance.bean.HomeRefreshWrap;
import com.em.eminsurance.bean.SwitchTabWrap;
import com.em.eminsurance.util.NetworkUtils;
import com.em.eminsurance.util.ToastUtil;
import com.em.eminsurance.view.SelectDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity2Home implements View.OnClickListener {
    private Tab0Fragment tab0;
    private Tab1Fragment tab1;
    private Tab2Fragment tab2;
    /**
     * Placeholder that is never added, so the first switchFragment call has a non-null fragment to
     * hide before tab0 becomes current.
     */
    private Fragment currentFragment = new Fragment();

    //当前选中的 Tab
    private int currentTabIndex = 0;

    private RelativeLayout rlTab1, rlTab2, rlTab3;
    private ImageView tab1Iv, tab2Iv, tab3Iv;
    private TextView tab1Tv, tab2Tv, tab3Tv, btnCheckIp;
    /**
     * The framework android.app fragment manager, matching the android.app Fragment types used for
     * the tabs. It is assigned in initView before the first switch.
     */
    private FragmentManager manager;
    /**
     * Candidate base addresses offered by the address picker; the chosen one is stored through
     * NetworkUtils.setTestIp.
     */
    private final ArrayList<String> selectTypeList = new ArrayList<>();


    @Override
    protected int setViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the same layout that setViewId returns.
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so events reach this instance only while
        // it is alive.
        EventBus.getDefault().register(this);
        initView();
    }

    //=================EventBus Start=====================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(HomeRefreshWrap homeRefreshWrap) {
        // Refreshes one tab without switching to it; an index outside 0 to 2 does nothing.
        int tabCurrentIndex = homeRefreshWrap.getIndex();
        refreshTab(tabCurrentIndex);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTab(SwitchTabWrap switchTabWrap) {
        // An index outside 0 to 2 still repaints the bar, leaving every button in its normal
        // state, while the visible fragment stays as it was.
        currentTabIndex = switchTabWrap.getIndex();
        Log.d("MainActivity", "currentTabIndex = " + currentTabIndex);
        changeBottomStatus();
        // Uses the state-loss-tolerant switch because an event can be delivered after
        // onSaveInstanceState, where a plain commit would throw IllegalStateException.
        switch (currentTabIndex) {
            case 0:
                switchFragment2(tab0);
                break;
            case 1:
                switchFragment2(tab1);
                break;

            case 2:
                switchFragment2(tab2);
                break;
        }
        // Only the exact string "y" refreshes; any other value or null leaves the fragments alone.
        // When it matches, all three tabs refresh, not just the one now shown.
        if ("y".equals(switchTabWrap.getIfFresh())) {
            tab0.refresh();
            tab1.refresh();
            tab2.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    ////=================EventBus End=====================

    private void initView() {


        tab1Iv = (ImageView) findViewById(R.id.tab1_Iv);
        tab2Iv = (ImageView) findViewById(R.id.tab2_Iv);
        tab3Iv = (ImageView) findViewById(R.id.tab3_Iv);
        // Placed between the image and text lookups, but it only touches btn_ip and
        // selectTypeList, so it does not depend on the other views.
        initCheckIpView();
        tab1Tv = (TextView) findViewById(R.id.tab1_tv);
        tab2Tv = (TextView) findViewById(R.id.tab2_tv);
        tab3Tv = (TextView) findViewById(R.id.tab3_tv);
        rlTab1 = (RelativeLayout) findViewById(R.id.rl_tab1);
        rlTab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
        rlTab3 = (RelativeLayout) findViewById(R.id.rl_tab3);
        rlTab1.setOnClickListener(this);
        rlTab2.setOnClickListener(this);
        rlTab3.setOnClickListener(this);

        manager = getFragmentManager();

        // Each tab fragment is created once per activity instance and reused by every later
        // switch.
        tab0 = new Tab0Fragment();
        tab1 = new Tab1Fragment();
        tab2 = new Tab2Fragment();
        // tab0 is shown while currentTabIndex is already 0. The bar is not repainted here, so its
        // starting look comes from the layout.
        switchFragment(tab0);
    }

    private void initCheckIpView() {
        selectTypeList.add("http://172.31.71.19/baoxian/v1.0.0/");
        selectTypeList.add("http://172.31.71.59:9529/baoxian/v1.0.0/");
        selectTypeList.add("http://172.31.71.43:9529/baoxian/v1.0.0/");
        selectTypeList.add("https://h5apptest.insurer.example/baoxian/v1.0.0/");
        selectTypeList.add("https://h5appuat.insurer.example/baoxian/v1.0.0/");
        selectTypeList.add("https://h5app.insurer.example/baoxian/v1.0.0/");
        btnCheckIp = (TextView) findViewById(R.id.btn_ip);
        // The button is hidden, but its listener is still wired. It shows a SelectDialog of the
        // addresses, saves the chosen one, and the toast asks for a restart.
        btnCheckIp.setVisibility(View.GONE);
        btnCheckIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog selectDialog = new SelectDialog(MainActivity.this, selectTypeList,
                        new SelectDialog.OnSelectListener() {
                            @Override
                            public void onItemSelect(View view, int pos, long id) {
                                NetworkUtils.setTestIp(MainActivity.this, selectTypeList.get(pos));
                                ToastUtil.show(MainActivity.this, "设置成功，请重启");
                            }
                        });
                selectDialog.show();
            }
        });
    }

    // 切换显示的fragment
    private void switchFragment(Fragment targetFragment) {
        // A switch to the tab already showing does nothing, so repeated taps are ignored. The
        // target is added to layout_main_fragment only on first use, which keeps each fragment in
        // the container once.
        if (currentFragment != targetFragment) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.hide(currentFragment);
            currentFragment = targetFragment;
            if (!targetFragment.isAdded()) {
                ft.add(R.id.layout_main_fragment, targetFragment).show(targetFragment).commit();
            } else {
                ft.show(targetFragment).commit();
            }
        }
    }

    /**
     * Same steps as switchFragment, but commits with commitAllowingStateLoss, accepting that the
     * change may be lost if state was already saved. It is called only from the EventBus handler
     * onSwitchTab.
     */
    private void switchFragment2(Fragment targetFragment) {
        if (currentFragment != targetFragment) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.hide(currentFragment);
            currentFragment = targetFragment;
            if (!targetFragment.isAdded()) {
                ft.add(R.id.layout_main_fragment, targetFragment).show(targetFragment).commitAllowingStateLoss();
            } else {
                ft.show(targetFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Resets all three buttons to the normal colour and icon. The tab1, tab2 and tab3 views belong
     * to indexes 0, 1 and 2 and to the fragments tab0, tab1 and tab2.
     */
    private void clearBottomIcon() {
        tab1Tv.setTextColor(getResources().getColor(R.color.colorTabN));
        tab1Iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_0));

        tab2Tv.setTextColor(getResources().getColor(R.color.colorTabN));
        tab2Iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_1));

        tab3Tv.setTextColor(getResources().getColor(R.color.colorTabN));
        tab3Iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_2));

    }

    // 切换底部Tab按钮的状态，选中/取消选中
    private void changeBottomStatus() {
        // 切换图片
        clearBottomIcon();
        // Because the bar is cleared first, exactly one button is highlighted for indexes 0 to 2,
        // and none for any other value.
        switch (currentTabIndex) {
            case 0:
                tab1Tv.setTextColor(getResources().getColor(R.color.colorTabS));
                tab1Iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_0_s));
                break;
            case 1:
                tab2Tv.setTextColor(getResources().getColor(R.color.colorTabS));
                tab2Iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_1_s));
                break;
            case 2:
                tab3Tv.setTextColor(getResources().getColor(R.color.colorTabS));
                tab3Iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_2_s));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换当前显示的页面
     *
     * @param pageIndex 页面下标
     * @param isRefresh 是否刷新当前页面
     */
    public void switchTab(int pageIndex, boolean isRefresh) {

        // Unlike onSwitchTab, this goes through the plain commit path, so it must be called before
        // the activity's state is saved.
        switch (pageIndex) {
            case 0:
                currentTabIndex = 0;
                changeBottomStatus();
                switchFragment(tab0);
                break;
            case 1:
                currentTabIndex = 1;
                changeBottomStatus();
                switchFragment(tab1);
                break;
            case 2:
                currentTabIndex = 2;
                changeBottomStatus();
                switchFragment(tab2);
                break;
        }

        // The refresh comes after the switch and only for the requested index, so an index outside
        // 0 to 2 neither switches nor refreshes.
        if (isRefresh == true) {
            refreshTab(pageIndex);
        }

    }

    public void refreshTab(int pageIndex) {

        switch (pageIndex) {
            case 0:
                tab0.refresh();
                break;
            case 1:
                tab1.refresh();
                break;
            case 2:
                tab2.refresh();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each bar layout maps to one index: rl_tab1 to 0, rl_tab2 to 1, rl_tab3 to 2.
        switch (view.getId()) {
            case R.id.rl_tab1:
                currentTabIndex = 0;
                changeBottomStatus();
                switchFragment(tab0);
                break;
            case R.id.rl_tab2:
                currentTabIndex = 1;
                changeBottomStatus();
                switchFragment(tab1);
                break;
            case R.id.rl_tab3:
                currentTabIndex = 2;
                changeBottomStatus();
                switchFragment(tab2);
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying RESULT_SWITCH_PAGE are handled. The tab index comes from the
        // "index" extra, defaulting to 0, and an "ifFresh" extra equal to "y" refreshes all three
        // tabs after the switch.
        if (resultCode == StaticVariable.RESULT_SWITCH_PAGE) {
            currentTabIndex = data.getIntExtra("index", 0);
            Log.d("MainActivity", "currentTabIndex = " + currentTabIndex);
            changeBottomStatus();
            switch (currentTabIndex) {
                case 0:
                    switchFragment(tab0);
                    break;
                case 1:
                    switchFragment(tab1);
                    break;

                case 2:
                    switchFragment(tab2);
                    break;
            }
            if ("y".equals(data.getStringExtra("ifFresh"))) {
                tab0.refresh();
                tab1.refresh();
                tab2.refresh();
            }
        }
    }
}
