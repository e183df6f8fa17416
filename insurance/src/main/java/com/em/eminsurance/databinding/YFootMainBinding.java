/*
 * Binds the y_foot_main layout, a RelativeLayout root holding three tab containers rl_tab1 to
 * rl_tab3, each paired with an image and a text view. Both inflate overloads load the layout and
 * pass its root to bind, which looks up all nine children, stops at the first one missing, and
 * only builds the binding once every lookup has succeeded. Callers read the views through the
 * public final fields and attach getRoot().
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;

public final class YFootMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlTab1;

  @NonNull
  public final RelativeLayout rlTab2;

  @NonNull
  public final RelativeLayout rlTab3;

  @NonNull
  public final ImageView tab1Iv;

  @NonNull
  public final TextView tab1Tv;

  @NonNull
  public final ImageView tab2Iv;

  @NonNull
  public final TextView tab2Tv;

  @NonNull
  public final ImageView tab3Iv;

  @NonNull
  public final TextView tab3Tv;

  /**
   * Private so that, within this class, instances come only from bind after every view has been
   * found; the fields are assigned once and never change.
   */
  private YFootMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlTab1,
      @NonNull RelativeLayout rlTab2, @NonNull RelativeLayout rlTab3, @NonNull ImageView tab1Iv,
      @NonNull TextView tab1Tv, @NonNull ImageView tab2Iv, @NonNull TextView tab2Tv,
      @NonNull ImageView tab3Iv, @NonNull TextView tab3Tv) {
    this.rootView = rootView;
    this.rlTab1 = rlTab1;
    this.rlTab2 = rlTab2;
    this.rlTab3 = rlTab3;
    this.tab1Iv = tab1Iv;
    this.tab1Tv = tab1Tv;
    this.tab2Iv = tab2Iv;
    this.tab2Tv = tab2Tv;
    this.tab3Iv = tab3Iv;
    this.tab3Tv = tab3Tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YFootMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YFootMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false so the result is the y_foot_main root and not
    // parent, which keeps the RelativeLayout cast in bind valid; addView handles attaching.
    View root = inflater.inflate(R.layout.y_foot_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YFootMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run containers first, then tab1_Iv, tab1_tv, tab2_Iv, tab2_tv, tab3_Iv, tab3_tv; at
    // each break id holds the id just checked, so when rl_tab2 and tab3_tv are both missing, the
    // error names rl_tab2.
    missingId: {
      id = R.id.rl_tab1;
      RelativeLayout rlTab1 = ViewBindings.findChildViewById(rootView, id);
      if (rlTab1 == null) {
        break missingId;
      }

      id = R.id.rl_tab2;
      RelativeLayout rlTab2 = ViewBindings.findChildViewById(rootView, id);
      if (rlTab2 == null) {
        break missingId;
      }

      id = R.id.rl_tab3;
      RelativeLayout rlTab3 = ViewBindings.findChildViewById(rootView, id);
      if (rlTab3 == null) {
        break missingId;
      }

      id = R.id.tab1_Iv;
      ImageView tab1Iv = ViewBindings.findChildViewById(rootView, id);
      if (tab1Iv == null) {
        break missingId;
      }

      id = R.id.tab1_tv;
      TextView tab1Tv = ViewBindings.findChildViewById(rootView, id);
      if (tab1Tv == null) {
        break missingId;
      }

      id = R.id.tab2_Iv;
      ImageView tab2Iv = ViewBindings.findChildViewById(rootView, id);
      if (tab2Iv == null) {
        break missingId;
      }

      id = R.id.tab2_tv;
      TextView tab2Tv = ViewBindings.findChildViewById(rootView, id);
      if (tab2Tv == null) {
        break missingId;
      }

      id = R.id.tab3_Iv;
      ImageView tab3Iv = ViewBindings.findChildViewById(rootView, id);
      if (tab3Iv == null) {
        break missingId;
      }

      id = R.id.tab3_tv;
      TextView tab3Tv = ViewBindings.findChildViewById(rootView, id);
      if (tab3Tv == null) {
        break missingId;
      }

      return new YFootMainBinding((RelativeLayout) rootView, rlTab1, rlTab2, rlTab3, tab1Iv, tab1Tv,
          tab2Iv, tab2Tv, tab3Iv, tab3Tv);
    }
    // getResourceName turns the missing id into its full package:type/entry name for the message,
    // so a missing tab3_tv is reported by name rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
