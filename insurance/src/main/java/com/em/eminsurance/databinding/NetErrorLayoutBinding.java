/*
 * Binds the net_error_layout layout and exposes just its LinearLayout root through getRoot(); bind
 * looks up no children, so it only null-checks and casts the given view.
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

public final class NetErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NetErrorLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, not parent; when
    // attachToParent is set, addView attaches it afterwards.
    View root = inflater.inflate(R.layout.net_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetErrorLayoutBinding bind(@NonNull View rootView) {
    // Null input throws NullPointerException with the message rootView; a non-LinearLayout root
    // throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NetErrorLayoutBinding((LinearLayout) rootView);
  }
}
