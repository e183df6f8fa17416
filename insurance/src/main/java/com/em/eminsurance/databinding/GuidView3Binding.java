/*
 * Binds guid_view3, a LinearLayout root holding a Button and two TextViews, into an object with a
 * final field for each. Inflating the layout or passing an existing root both lead to bind, which
 * checks the three ids in order and creates the binding only when all are present.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;

public final class GuidView3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button guidViewStartBtn;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private GuidView3Binding(@NonNull LinearLayout rootView, @NonNull Button guidViewStartBtn,
      @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.guidViewStartBtn = guidViewStartBtn;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidView3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidView3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind. Attaching happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.guid_view3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidView3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if the button and a TextView are both missing, guid_view_startBtn is the
      // id reported.
      id = R.id.guid_view_startBtn;
      Button guidViewStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (guidViewStartBtn == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      return new GuidView3Binding((LinearLayout) rootView, guidViewStartBtn, tv1, tv2);
    }
    // id holds whichever of the three ids failed, turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
