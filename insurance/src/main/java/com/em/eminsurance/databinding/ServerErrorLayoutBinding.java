/*
 * Binds the server_error_layout layout, exposing its LinearLayout root only; both inflate
 * overloads end in bind, which checks the view for null and casts it, with no child lookups.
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

public final class ServerErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ServerErrorLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root rather than parent keeps the cast in bind valid; parent, if any,
    // supplies layout params and receives the view via addView.
    View root = inflater.inflate(R.layout.server_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerErrorLayoutBinding bind(@NonNull View rootView) {
    // Throws with the message rootView on null input.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ServerErrorLayoutBinding((LinearLayout) rootView);
  }
}
