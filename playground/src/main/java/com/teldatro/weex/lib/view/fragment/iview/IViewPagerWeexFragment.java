/*
 * Lists the Fragment lifecycle callbacks, result handling and visibility hint of a mini program
 * page shown as one page of a ViewPager. The hosting fragment can forward each of them to the page
 * in the usual Fragment order, from onAttach through onDetach.
 */
package com.teldatro.weex.lib.view.fragment.iview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldatro.weex.lib.view.base.IMiniProgramPage;

/**
 * A fragment page of a ViewPager showing a mini program page; it forwards its lifecycle.
 */
public interface IViewPagerWeexFragment extends IMiniProgramPage {

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Receives the ViewPager's report of whether this page is the one the user can currently see.
     */
    void setUserVisibleHint(boolean isVisibleToUser);

    FragmentActivity getActivity();

    String getTag();

    void onBackPressed();

    void finish();
}
