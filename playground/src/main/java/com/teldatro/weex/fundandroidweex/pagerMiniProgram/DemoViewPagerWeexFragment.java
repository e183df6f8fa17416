/*
 * Hosts one Weex mini-program page inside a ViewPager tab by forwarding lifecycle callbacks and
 * interface calls to a ViewPagerWeexFragmentProxy, which is built with this fragment and the
 * part_container id. The page path enters through newInstance as a fragment argument and reaches
 * the proxy in onCreate, after proxy.onCreate has run. Lifecycle overrides call super first and
 * then the proxy, so the proxy sees state the framework has already set up. Getters fall back to
 * null, 0 or false when no proxy is present, and load errors are only logged.
 */
package com.teldatro.weex.fundandroidweex.pagerMiniProgram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.module.listener.IFundNavBarSetter;
import com.teldatro.weex.lib.view.fragment.ViewPagerWeexFragmentProxy;
import com.teldatro.weex.lib.view.fragment.iview.IPartMpLoadErrorListener;
import com.teldatro.weex.lib.view.fragment.iview.IViewPagerWeexFragment;
import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Destroyable;

import java.util.HashMap;

public class DemoViewPagerWeexFragment extends Fragment implements IPartMpLoadErrorListener, IViewPagerWeexFragment
{
    /**
     * Bundle key shared by newInstance, which writes the page path, and onCreate, which reads it
     * back.
     */
    private static final String WX_PARAMS_KEY = "load_wx_params";
    /**
     * Created with the fragment itself, before any callback runs, and given the part_container
     * view id to work with.
     */
    private ViewPagerWeexFragmentProxy proxy = new ViewPagerWeexFragmentProxy(this, R.id.part_container);

    /**
     * Passing the path through arguments rather than a constructor lets the framework rebuild the
     * fragment after recreation with the same path, because the arguments bundle is kept with the
     * fragment's saved state.
     */
    public static DemoViewPagerWeexFragment newInstance(String params)
    {
        DemoViewPagerWeexFragment fragment = new DemoViewPagerWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WX_PARAMS_KEY, params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (proxy != null)
        {
            proxy.onAttach(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (proxy != null)
        {
            // The proxy is set up before it receives the page path; if no arguments were set, as
            // when the fragment is made without newInstance, setMiniProgramData is never called.
            proxy.onCreate(savedInstanceState);
            if (getArguments() != null)
            {
                String params = getArguments().getString(WX_PARAMS_KEY);
                proxy.setMiniProgramData(params);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mp_fragment_part_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (proxy != null)
        {
            // This is where the proxy first receives the inflated view, so any lookup by the
            // part_container id can only succeed from here on.
            proxy.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (proxy != null)
        {
            proxy.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (proxy != null)
        {
            proxy.onStart();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (proxy != null)
        {
            proxy.onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (proxy != null)
        {
            proxy.onPause();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (proxy != null)
        {
            proxy.onStop();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (proxy != null)
        {
            proxy.onDestroy();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        if (proxy != null)
        {
            proxy.onDetach();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null)
        {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (proxy != null)
        {
            // The framework may call this before onAttach, so the proxy can receive a visibility
            // hint before any of its lifecycle calls.
            proxy.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (proxy != null)
        {
            proxy.onDestroyView();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Not a Fragment callback, so there is no super call; the back press is only passed on.
        if (proxy != null)
        {
            proxy.onBackPressed();
        }
    }

    @Override
    public void finish()
    {
        if (proxy != null)
        {
            proxy.finish();
        }
    }

    @Override
    public IFundNavBarSetter getFundNavBarSetter()
    {
        // Returns null, so callers get no nav bar setter from this fragment.
        return null;
    }

    @Override
    public void addDestroyable(Destroyable destroyable)
    {
        if (proxy != null)
        {
            proxy.addDestroyable(destroyable);
        }
    }

    @Override
    public void removeDestroyable(Destroyable destroyable)
    {
        if (proxy != null)
        {
            proxy.removeDestroyable(destroyable);
        }
    }

    @Override
    public WXSDKInstance getWXSDKInstance()
    {
        return proxy == null ? null : proxy.getWXSDKInstance();
    }

    @Override
    public int getContainerHeight()
    {
        // Size and position getters report 0 when there is no proxy.
        return proxy == null ? 0 : proxy.getContainerHeight();
    }

    @Override
    public int getContainerWidth()
    {
        return proxy == null ? 0 : proxy.getContainerWidth();
    }

    @Override
    public int getContainerTop()
    {
        return proxy == null ? 0 : proxy.getContainerTop();
    }

    @Override
    public int getContainerBottom()
    {
        return proxy == null ? 0 : proxy.getContainerBottom();
    }

    @Override
    public int getEnvVersionCode()
    {
        return proxy == null ? 0 : proxy.getEnvVersionCode();
    }

    @Override
    public void setBackParams(HashMap<String, Object> params)
    {
        if (proxy != null)
        {
            proxy.setBackParams(params);
        }
    }

    @Override
    public boolean hasTabBar()
    {
        // false without a proxy, otherwise whatever the proxy reports.
        return proxy != null && proxy.hasTabBar();
    }

    @Override
    public void switchToTab(String url)
    {
        if (proxy != null)
        {
            proxy.switchToTab(url);
        }
    }

    @Override
    public PageInfo getPageInfo()
    {
        return proxy == null ? null : proxy.getPageInfo();
    }

    @Override
    public MiniProgramEntity getMiniProgramEntity()
    {
        return proxy == null ? null : proxy.getMiniProgramEntity();
    }

    @Override
    public void refreshPage()
    {
        if (proxy != null)
        {
            proxy.refreshPage();
        }
    }

    @Override
    public void onMpLoadError()
    {
        // Load and network failures only write a log entry under the "@demo_error" tag; this
        // fragment shows no error view.
        LogUtil.log("@demo_error", "onMpLoadError");
    }

    @Override
    public void onMpNetError()
    {
        LogUtil.log("@demo_error", "onMpNetError");
    }
}
