/*
 * Wraps the item_dialog_select layout: inflate builds it and passes the root to bind, which finds
 * rl_btn and tv_title and stores them with the LinearLayout root in final fields reached through
 * getRoot() and the public fields.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;

public final class ItemDialogSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlBtn;

  @NonNull
  public final TextView tvTitle;

  private ItemDialogSelectBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlBtn,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rlBtn = rlBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root rather than parent, so bind
    // casts the right view; parent only supplies layout params, and addView attaches when asked.
    View root = inflater.inflate(R.layout.item_dialog_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogSelectBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id still holding the missing view's id, so the message
    // names the first absent view, with rl_btn checked before tv_title.
    missingId: {
      id = R.id.rl_btn;
      RelativeLayout rlBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemDialogSelectBinding((LinearLayout) rootView, rlBtn, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
