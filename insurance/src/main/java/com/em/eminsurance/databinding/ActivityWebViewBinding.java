/*
 * Binds the activity_web_view layout, a RelativeLayout root that also serves as
 * activityWebViewLayout. It holds back_btn, right_btn, iv_right_icon, tv_bar_right, tv_bar_center,
 * view_top, refreshLayout, web_container and a progress bar. inflate builds the tree from
 * R.layout.activity_web_view and delegates to bind, which can also bind a tree created elsewhere.
 * bind checks nine child ids in a fixed order and builds the binding only after all succeed, so
 * every public field is non-null on any instance.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; it is not looked up by id.
   */
  @NonNull
  public final RelativeLayout activityWebViewLayout;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final ImageView ivRightIcon;

  /**
   * If the view under refreshLayout is not a SmartRefreshLayout, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rightBtn;

  @NonNull
  public final TextView tvBarCenter;

  @NonNull
  public final TextView tvBarRight;

  @NonNull
  public final RelativeLayout viewTop;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final ProgressBar wvActivityWvProgressBar;

  /**
   * Private; every argument has already passed the null checks in bind.
   */
  private ActivityWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityWebViewLayout, @NonNull RelativeLayout backBtn,
      @NonNull ImageView ivRightIcon, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rightBtn, @NonNull TextView tvBarCenter,
      @NonNull TextView tvBarRight, @NonNull RelativeLayout viewTop,
      @NonNull FrameLayout webContainer, @NonNull ProgressBar wvActivityWvProgressBar) {
    this.rootView = rootView;
    this.activityWebViewLayout = activityWebViewLayout;
    this.backBtn = backBtn;
    this.ivRightIcon = ivRightIcon;
    this.refreshLayout = refreshLayout;
    this.rightBtn = rightBtn;
    this.tvBarCenter = tvBarCenter;
    this.tvBarRight = tvBarRight;
    this.viewTop = viewTop;
    this.webContainer = webContainer;
    this.wvActivityWvProgressBar = wvActivityWvProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience for a standalone tree: with no parent, the root gets no layout params from a
   * container and nothing is attached.
   */
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind needs; attaching
    // is done by hand next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    // The root cast comes first, so a non-RelativeLayout root throws ClassCastException before any
    // lookup. Each later lookup sets id first. For example, with refreshLayout absent, back_btn
    // and iv_right_icon resolve, the third lookup returns null, and the message names
    // refreshLayout; right_btn and the ids after it are never checked.
    missingId: {
      // The root view itself is the activity_web_view_layout container.
      RelativeLayout activityWebViewLayout = (RelativeLayout) rootView;

      id = R.id.back_btn;
      RelativeLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iv_right_icon;
      ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.right_btn;
      RelativeLayout rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.tv_bar_center;
      TextView tvBarCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvBarCenter == null) {
        break missingId;
      }

      id = R.id.tv_bar_right;
      TextView tvBarRight = ViewBindings.findChildViewById(rootView, id);
      if (tvBarRight == null) {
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

      return new ActivityWebViewBinding((RelativeLayout) rootView, activityWebViewLayout, backBtn,
          ivRightIcon, refreshLayout, rightBtn, tvBarCenter, tvBarRight, viewTop, webContainer,
          wvActivityWvProgressBar);
    }
    // The failing id is converted to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
