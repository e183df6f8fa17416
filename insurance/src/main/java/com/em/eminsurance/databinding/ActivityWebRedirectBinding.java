/*
 * Binds the activity_web_redirect layout, which holds back_btn, right_btn, iv_right_icon,
 * tv_bar_center, tv_bar_right, view_top and a web_frame container under a LinearLayout root.
 * inflate creates the tree from R.layout.activity_web_redirect and delegates to bind, and bind can
 * also be called on an existing tree. bind checks the seven ids in order, stops at the first one
 * not found and throws with its resource name, so an instance exists only when all seven fields
 * are set.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;

public final class ActivityWebRedirectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final RelativeLayout rightBtn;

  @NonNull
  public final TextView tvBarCenter;

  @NonNull
  public final TextView tvBarRight;

  @NonNull
  public final RelativeLayout viewTop;

  @NonNull
  public final FrameLayout webFrame;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument.
   */
  private ActivityWebRedirectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout backBtn, @NonNull ImageView ivRightIcon,
      @NonNull RelativeLayout rightBtn, @NonNull TextView tvBarCenter,
      @NonNull TextView tvBarRight, @NonNull RelativeLayout viewTop,
      @NonNull FrameLayout webFrame) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivRightIcon = ivRightIcon;
    this.rightBtn = rightBtn;
    this.tvBarCenter = tvBarCenter;
    this.tvBarRight = tvBarRight;
    this.viewTop = viewTop;
    this.webFrame = webFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebRedirectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root; when attachToParent is
    // true the root is added to parent afterward, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_redirect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebRedirectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: any null lookup breaks out with id still
    // set to the id just tried. Example: if tv_bar_center is absent, id equals R.id.tv_bar_center,
    // the remaining three lookups are skipped, and the message names that id.
    missingId: {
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

      id = R.id.web_frame;
      FrameLayout webFrame = ViewBindings.findChildViewById(rootView, id);
      if (webFrame == null) {
        break missingId;
      }

      return new ActivityWebRedirectBinding((LinearLayout) rootView, backBtn, ivRightIcon,
          rightBtn, tvBarCenter, tvBarRight, viewTop, webFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the failing id is appended to a fixed prefix and thrown as a
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
