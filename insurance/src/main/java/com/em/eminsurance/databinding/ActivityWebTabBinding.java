/*
 * Binds the activity_web_tab layout, a LinearLayout root holding view_top, tv_bar_center,
 * refreshLayout, a web_container frame and a progress bar. inflate creates the tree and hands it
 * to bind. bind takes the root itself as activityWebViewLayout and looks up the other five
 * children by id. As a result, activityWebViewLayout and getRoot() return the same object, and a
 * change made through one is visible through the other.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityWebTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView; bind never searches for it by id.
   */
  @NonNull
  public final LinearLayout activityWebViewLayout;

  /**
   * If the view under this id is of another class, the assignment in bind throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvBarCenter;

  @NonNull
  public final RelativeLayout viewTop;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final ProgressBar wvActivityWvProgressBar;

  private ActivityWebTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityWebViewLayout, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvBarCenter, @NonNull RelativeLayout viewTop,
      @NonNull FrameLayout webContainer, @NonNull ProgressBar wvActivityWvProgressBar) {
    this.rootView = rootView;
    this.activityWebViewLayout = activityWebViewLayout;
    this.refreshLayout = refreshLayout;
    this.tvBarCenter = tvBarCenter;
    this.viewTop = viewTop;
    this.webContainer = webContainer;
    this.wvActivityWvProgressBar = wvActivityWvProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params at this point; with attachToParent true the root is then
    // added through addView, so the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_web_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebTabBinding bind(@NonNull View rootView) {
    int id;
    // The root cast runs before any lookup, so a root of the wrong class fails with
    // ClassCastException before any id is checked. After that, the first absent child among the
    // five ends the block with id set to it.
    missingId: {
      // The root view itself is the activity_web_view_layout container.
      LinearLayout activityWebViewLayout = (LinearLayout) rootView;

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_bar_center;
      TextView tvBarCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvBarCenter == null) {
        break missingId;
      }

      id = R.id.view_top;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.wv_activity_wvProgressBar;
      ProgressBar wvActivityWvProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (wvActivityWvProgressBar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as activityWebViewLayout.
      return new ActivityWebTabBinding((LinearLayout) rootView, activityWebViewLayout, refreshLayout,
          tvBarCenter, viewTop, webContainer, wvActivityWvProgressBar);
    }
    // This point is reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
