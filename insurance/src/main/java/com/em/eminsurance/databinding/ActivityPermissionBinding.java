/*
 * Wraps the activity_permission layout and gives callers typed references to its list and its
 * back_btn, right_btn, iv_right_icon, tv_bar_center, tv_bar_right and view_top views, so they
 * don't look each one up. Callers either call inflate, which builds the tree from
 * R.layout.activity_permission and hands it to bind, or call bind directly on a tree they already
 * have. bind resolves every required child in a fixed order and runs the private constructor only
 * after all of them are found, so each public field is non-null on any returned instance.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;

public final class ActivityPermissionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout rightBtn;

  @NonNull
  public final TextView tvBarCenter;

  @NonNull
  public final TextView tvBarRight;

  @NonNull
  public final RelativeLayout viewTop;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout backBtn,
      @NonNull ImageView ivRightIcon, @NonNull ListView listview,
      @NonNull RelativeLayout rightBtn, @NonNull TextView tvBarCenter,
      @NonNull TextView tvBarRight, @NonNull RelativeLayout viewTop) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivRightIcon = ivRightIcon;
    this.listview = listview;
    this.rightBtn = rightBtn;
    this.tvBarCenter = tvBarCenter;
    this.tvBarRight = tvBarRight;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only supplies layout
    // params and the call returns the layout's own root; attaching happens below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so when one fails the break leaves id
    // holding exactly that id, and only the first absent view in this order is reported.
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

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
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

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityPermissionBinding((LinearLayout) rootView, backBtn, ivRightIcon, listview,
          rightBtn, tvBarCenter, tvBarRight, viewTop);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
