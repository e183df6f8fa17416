/*
 * Fragment methods the mini program code calls on a host that embeds the page in part of its
 * layout. Through them the host creates the view, routes activity results and back presses, and
 * closes the page.
 */
package com.teldatro.weex.lib.view.fragment.iview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldatro.weex.lib.view.base.IMiniProgramPage;

/**
 * A host fragment showing a mini program page in part of its view.
 */
public interface IPartMpFragment extends IMiniProgramPage {

    FragmentActivity getActivity();

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    String getTag();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void finish();
}
