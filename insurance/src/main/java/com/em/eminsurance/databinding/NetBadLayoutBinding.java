/*
 * Binds the net_bad_layout layout, which exposes only its LinearLayout root: there are no
 * looked-up children, so bind just checks and casts the root.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.em.eminsurance.R;

public final class NetBadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NetBadLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetBadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetBadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind casts; attaching is left to
    // addView.
    View root = inflater.inflate(R.layout.net_bad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetBadLayoutBinding bind(@NonNull View rootView) {
    // A null root fails with a NullPointerException naming rootView; a root that is not a
    // LinearLayout fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NetBadLayoutBinding((LinearLayout) rootView);
  }
}
