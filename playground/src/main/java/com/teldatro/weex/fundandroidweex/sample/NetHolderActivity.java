/*
 * Hosts DoraemonKit's network request monitor: onCreate sets a holder layout, then asks the
 * DoraemonKit base activity to show NetWorkMainPagerFragment as its content. MeFragment's network
 * section opens this screen.
 */
package com.teldatro.weex.fundandroidweex.sample;

import android.os.Bundle;

import com.didichuxing.doraemonkit.kit.network.ui.NetWorkMainPagerFragment;
import com.didichuxing.doraemonkit.ui.base.BaseActivity;
import com.teldatro.weex.fundandroidweex.R;

// 网络请求原生界面
public class NetHolderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_holder);
        showContent( NetWorkMainPagerFragment.class);
    }
}
