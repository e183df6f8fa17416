/*
 * Main sample screen: a ViewPager with two pages, UsualFragment and MeFragment, linked to a
 * TabLayout through TabFragmentPagerAdapter. onActivityResult also handles scan results arriving
 * under request code 0. It posts each one on the default EventBus as a ScanCodeResultBean, and a
 * result starting with "http" is also opened as a page through PageRouter. The lifecycle overrides
 * only call super.
 */
package com.teldatro.weex.fundandroidweex.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.sample.adapter.TabFragmentPagerAdapter;
import com.teldatro.weex.lib.bean.camera.ScanCodeResultBean;
import com.teldatro.weex.lib.module.helper.PageRouter;
import com.teldatro.weex.lib.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SampleActivity extends AppCompatActivity {

    private List<Fragment> fragments = new ArrayList<>();//Fragment
    /**
     * Titles are matched to fragments by index, so "常用" labels usualFragment at position 0 and "我"
     * labels meFragment at position 1.
     */
    private String[] tabTitles = {"常用", "我"};
    private TabFragmentPagerAdapter pagerAdapter; // 把Fragment贴到ViewPager上的
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Fragment usualFragment;
    private Fragment meFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        bindViews();
        setupTabs();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 扫码结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with non-null data is handled; a null intent or any result code
        // other than RESULT_OK posts nothing on the EventBus.
        if (requestCode == 0 && data != null) {
            //扫码结果返回
            if (resultCode == Activity.RESULT_OK) {
                // A missing "status" extra counts as failure because the default is false.
                boolean status = data.getBooleanExtra("status", false);
                if (status) {
                    String result = data.getStringExtra("codedContent");
                    String scanType = data.getStringExtra("BarcodeFormat");
                    //通过EventBus广播扫码结果
                    ScanCodeResultBean scanCodeResultBean = new ScanCodeResultBean();
                    scanCodeResultBean.setResult(result);
                    scanCodeResultBean.setScanType(scanType);
                    // Subscribers receive the result text and barcode format before any page is
                    // opened.
                    EventBus.getDefault().post(scanCodeResultBean);
                    // The prefix check matches both "http" and "https" results, and only those are
                    // opened as pages.
                    if (result.startsWith("http")) {
                        // 网址类型的结果直接打开页面
                        Bundle bundle4 = new Bundle();
                        bundle4.putBoolean("show_refresh", true);
                        // The page info is built from the scanned URL alone, with the other three
                        // arguments null, and the refresh control is enabled.
                        bundle4.putParcelable("PAGE_INFO", AppUtil.createPageInfo(result, null, null, null));
                        PageRouter.getInstance().openPage(this, AppUtil.getPageActivityClass(), bundle4);
                    }
                } else {
                    //通过EventBus广播扫码失败结果
                    ScanCodeResultBean scanCodeResultBean = new ScanCodeResultBean();
                    EventBus.getDefault().post(scanCodeResultBean);
                }
            }
        }
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // New fragment instances are created on every onCreate and passed to the adapter in
        // setupTabs.
        usualFragment = UsualFragment.newInstance();
        meFragment = MeFragment.newInstance();
    }

    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        fragments.add(usualFragment);
        fragments.add(meFragment);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // setupWithViewPager runs before setAdapter; TabLayout listens for the adapter being set
        // and rebuilds its tabs from the adapter's page titles, so the two blank tabs added above
        // are replaced.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
    }

}
