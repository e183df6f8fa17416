/*
 * Binds the launch_screen layout, a LinearLayout root containing the ImageView
 * rn_loading_imageview; inflate loads the layout and bind finds the image view and keeps it, with
 * the root, in final fields.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;

public final class LaunchScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rnLoadingImageview;

  private LaunchScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rnLoadingImageview) {
    this.rootView = rootView;
    this.rnLoadingImageview = rnLoadingImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself, so bind receives the
    // LinearLayout even when a parent is supplied for layout params; addView does the attaching.
    View root = inflater.inflate(R.layout.launch_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchScreenBinding bind(@NonNull View rootView) {
    int id;
    // A missing rn_loading_imageview breaks out with id set to it, and the exception below carries
    // that id's full resource name.
    missingId: {
      id = R.id.rn_loading_imageview;
      ImageView rnLoadingImageview = ViewBindings.findChildViewById(rootView, id);
      if (rnLoadingImageview == null) {
        break missingId;
      }

      return new LaunchScreenBinding((LinearLayout) rootView, rnLoadingImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
