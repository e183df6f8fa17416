/*
 * Shows a Weex page, named by a path string, inside a fragment whose inflated layout has the
 * container whose id the proxy is given. The static factory puts the path into the arguments, and
 * onCreate hands it to the proxy once the proxy's own onCreate has run. Each lifecycle callback
 * calls the Fragment superclass first and then the proxy, so the proxy sees events in the
 * fragment's order. The interface getters return the proxy's Weex instance, container size and
 * position, page info and entity. No nav bar setter is ever supplied, and load or network errors
 * are dropped.
 */
package com.teldatro.weex.fundandroidweex.partMiniProgram;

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
import com.teldatro.weex.lib.view.fragment.PartMpFragmentProxy;
import com.teldatro.weex.lib.view.fragment.iview.IPartMpFragment;
import com.teldatro.weex.lib.view.fragment.iview.IPartMpLoadErrorListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Destroyable;

import java.util.HashMap;

/**
 * A fragment added with a FragmentTransaction that passes each lifecycle callback and interface
 * call on to a PartMpFragmentProxy.
 */
public class DemoPartMpFragment extends Fragment implements IPartMpFragment, IPartMpLoadErrorListener {

    /**
     * Same key as the pager variant. newInstance stores the page path under it, and onCreate reads
     * it.
     */
    private static final String WX_PARAMS_KEY = "load_wx_params";
    /**
     * Never reassigned, so the null checks always pass. Creating it at field init means it exists
     * before onAttach.
     */
    private PartMpFragmentProxy proxy = new PartMpFragmentProxy(this, R.id.part_container);

    /**
     * The path is kept in the arguments so it survives when the framework re-creates the fragment.
     */
    public static DemoPartMpFragment newInstance(String params){
        // A null params is stored as it is. onCreate then passes null to setMiniProgramData,
        // because only a missing Bundle skips that call.
        DemoPartMpFragment fragment = new DemoPartMpFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WX_PARAMS_KEY, params);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The super call runs first, so the fragment is attached and has its context before the proxy
     * reacts. The other forwarding callbacks below keep the same order.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if (proxy != null){
            proxy.onAttach(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (proxy != null){
            // Proxy setup runs before the page data is given. Without arguments,
            // setMiniProgramData is never called.
            proxy.onCreate(savedInstanceState);
            if (getArguments()!= null) {
                String params = getArguments().getString(WX_PARAMS_KEY);
                proxy.setMiniProgramData(params);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to container
        // itself.
        return inflater.inflate(R.layout.mp_fragment_part_layout,container,false);
    }

    /**
     * The proxy gets the view inflated in onCreateView, so the container it was given by id can be
     * looked up in that view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (proxy != null){
            proxy.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (proxy != null){
            proxy.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (proxy != null){
            proxy.onStart();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if (proxy != null){
            proxy.onResume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (proxy != null){
            proxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (proxy != null){
            proxy.onStop();
        }
    }

    /**
     * The view from onCreateView is torn down here, before onDestroy and onDetach, and the proxy
     * is told in that same order.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if (proxy != null){
            proxy.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (proxy != null){
            proxy.onDestroy();
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        if (proxy != null){
            proxy.onDetach();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null){
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fragments added with a transaction are shown and hidden through show and hide, which report
     * here. The pager variant uses setUserVisibleHint instead. A hidden value of true means the
     * page is no longer visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (proxy != null){
            proxy.onHiddenChanged(hidden);
        }
    }

    /**
     * This is an interface method, not a Fragment callback, so it has no super call. The host must
     * call it itself, or the proxy never sees back presses.
     */
    @Override
    public void onBackPressed() {
        if (proxy != null){
            proxy.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (proxy != null){
            proxy.finish();
        }
    }

    /**
     * Always null, so callers of IPartMpFragment must cope with a page that has no nav bar setter.
     */
    @Override
    public IFundNavBarSetter getFundNavBarSetter() {
        return null;
    }

    /**
     * Only the proxy keeps registered Destroyable objects. This class holds no list of its own.
     */
    @Override
    public void addDestroyable(Destroyable destroyable)
    {
        if (proxy != null){
            proxy.addDestroyable(destroyable);
        }
    }

    @Override
    public void removeDestroyable(Destroyable destroyable)
    {
        if (proxy != null){
            proxy.removeDestroyable(destroyable);
        }
    }

    @Override
    public WXSDKInstance getWXSDKInstance() {
        // With no proxy, getters fall back to null, 0 or false.
        return proxy == null ? null : proxy.getWXSDKInstance();
    }

    @Override
    public int getContainerHeight(){
        return proxy == null ? 0 : proxy.getContainerHeight();
    }

    @Override
    public int getContainerWidth(){
        return proxy == null ? 0 : proxy.getContainerWidth();
    }

    @Override
    public int getContainerTop(){
        return proxy == null ? 0 : proxy.getContainerTop();
    }

    @Override
    public int getContainerBottom() {
        return proxy == null ? 0 : proxy.getContainerBottom();
    }

    @Override
    public int getEnvVersionCode() {
        return proxy == null ? 0 : proxy.getEnvVersionCode();
    }

    @Override
    public void setBackParams(HashMap<String, Object> backParams) {
        if (proxy != null){
            proxy.setBackParams(backParams);
        }
    }

    /**
     * The && short-circuits, so proxy.hasTabBar() is not reached when proxy is null, and false is
     * returned.
     */
    @Override
    public boolean hasTabBar() {
        return proxy != null && proxy.hasTabBar();

    }

    /**
     * The page path is passed on unchanged. The proxy decides how it matches a tab.
     */
    @Override
    public void switchToTab(String pagePath) {
        if (proxy != null){
            proxy.switchToTab(pagePath);
        }
    }

    @Override
    public PageInfo getPageInfo() {
        return proxy == null ? null : proxy.getPageInfo();
    }

    @Override
    public MiniProgramEntity getMiniProgramEntity() {
        return proxy == null ? null : proxy.getMiniProgramEntity();
    }

    /**
     * Load and network errors are ignored entirely, unlike the pager variant, which logs them.
     */
    @Override
    public void onMpLoadError() {}

    /**
     * Empty like onMpLoadError, so a network error brings no retry and no error view from this
     * class.
     */
    @Override
    public void onMpNetError() {}

    /**
     * The reload is left entirely to the proxy. This class keeps no page state that would need
     * resetting.
     */
    @Override
    public void refreshPage() {
        if (proxy != null){
            proxy.refreshPage();
        }
    }
}
