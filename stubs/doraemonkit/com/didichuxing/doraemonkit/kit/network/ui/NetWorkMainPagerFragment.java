// Stand-in for DoraemonKit's network kit page com.didichuxing.doraemonkit.kit.network.ui
// .NetWorkMainPagerFragment: the stand-in records no traffic, so the page is a plain empty view.
package com.didichuxing.doraemonkit.kit.network.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didichuxing.doraemonkit.ui.base.BaseFragment;

public class NetWorkMainPagerFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
