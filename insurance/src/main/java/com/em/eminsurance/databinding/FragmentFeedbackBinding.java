/*
 * Wraps the fragment_feedback layout, whose root must be a LinearLayout, in an object that exposes
 * 22 required child views as typed final fields. Both inflate overloads create the view tree and
 * pass its root to bind, which is also the entry point when the tree already exists. bind looks up
 * each child by id in a fixed order. The private constructor runs only after every lookup has
 * succeeded, so no child field is ever null. A missing view ends binding with an exception that
 * names that view's id.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;

/**
 * Holds references only: every field is final and assigned once, so one instance always points at
 * the same view objects, and nothing here registers listeners or changes view state.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final RelativeLayout btnAddImg;

  @NonNull
  public final EditText edtRtx;

  @NonNull
  public final EditText feedbackPhonenumber;

  @NonNull
  public final RadioButton feedbackRd1;

  @NonNull
  public final RadioButton feedbackRd2;

  @NonNull
  public final RadioButton feedbackRd3;

  @NonNull
  public final RadioGroup feedbackRg;

  @NonNull
  public final EditText feedbackTxt;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivPic2;

  @NonNull
  public final ImageView ivPic2D;

  @NonNull
  public final ImageView ivPic3;

  @NonNull
  public final ImageView ivPic3D;

  @NonNull
  public final ImageView ivPicD;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final RelativeLayout rightBtn;

  @NonNull
  public final RelativeLayout rlPic;

  @NonNull
  public final RelativeLayout rlPic2;

  @NonNull
  public final RelativeLayout rlPic3;

  @NonNull
  public final TextView tvBarCenter;

  @NonNull
  public final TextView tvBarRight;

  /**
   * Private so that bind is the one way to build an instance; it stores its arguments as given and
   * relies on bind having null-checked each child view.
   */
  private FragmentFeedbackBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout backBtn,
      @NonNull RelativeLayout btnAddImg, @NonNull EditText edtRtx,
      @NonNull EditText feedbackPhonenumber, @NonNull RadioButton feedbackRd1,
      @NonNull RadioButton feedbackRd2, @NonNull RadioButton feedbackRd3,
      @NonNull RadioGroup feedbackRg, @NonNull EditText feedbackTxt, @NonNull ImageView ivPic,
      @NonNull ImageView ivPic2, @NonNull ImageView ivPic2D, @NonNull ImageView ivPic3,
      @NonNull ImageView ivPic3D, @NonNull ImageView ivPicD, @NonNull ImageView ivRightIcon,
      @NonNull RelativeLayout rightBtn, @NonNull RelativeLayout rlPic,
      @NonNull RelativeLayout rlPic2, @NonNull RelativeLayout rlPic3, @NonNull TextView tvBarCenter,
      @NonNull TextView tvBarRight) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnAddImg = btnAddImg;
    this.edtRtx = edtRtx;
    this.feedbackPhonenumber = feedbackPhonenumber;
    this.feedbackRd1 = feedbackRd1;
    this.feedbackRd2 = feedbackRd2;
    this.feedbackRd3 = feedbackRd3;
    this.feedbackRg = feedbackRg;
    this.feedbackTxt = feedbackTxt;
    this.ivPic = ivPic;
    this.ivPic2 = ivPic2;
    this.ivPic2D = ivPic2D;
    this.ivPic3 = ivPic3;
    this.ivPic3D = ivPic3D;
    this.ivPicD = ivPicD;
    this.ivRightIcon = ivRightIcon;
    this.rightBtn = rightBtn;
    this.rlPic = rlPic;
    this.rlPic2 = rlPic2;
    this.rlPic3 = rlPic3;
    this.tvBarCenter = tvBarCenter;
    this.tvBarRight = tvBarRight;
  }

  /**
   * Returns the same LinearLayout on every call: the top of the bound tree and an ancestor of
   * every child field.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root. attachToRoot
    // stays false because with true the inflater would return the parent, and bind would then
    // receive the parent instead of the layout's root.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below; the success path
    // leaves only through the return at its end.
    missingId: {
      id = R.id.back_btn;
      // findChildViewById searches the views below rootView, and the result is cast to the
      // variable's type. A view with this id but another class therefore fails with
      // ClassCastException rather than returning null.
      RelativeLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_add_img;
      RelativeLayout btnAddImg = ViewBindings.findChildViewById(rootView, id);
      if (btnAddImg == null) {
        break missingId;
      }

      id = R.id.edt_rtx;
      EditText edtRtx = ViewBindings.findChildViewById(rootView, id);
      if (edtRtx == null) {
        break missingId;
      }

      id = R.id.feedback_phonenumber;
      EditText feedbackPhonenumber = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPhonenumber == null) {
        break missingId;
      }

      // The radio buttons are found by their own ids among all descendants, not taken from the
      // group looked up afterwards.
      id = R.id.feedback_rd1;
      RadioButton feedbackRd1 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRd1 == null) {
        break missingId;
      }

      id = R.id.feedback_rd2;
      RadioButton feedbackRd2 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRd2 == null) {
        break missingId;
      }

      id = R.id.feedback_rd3;
      RadioButton feedbackRd3 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRd3 == null) {
        break missingId;
      }

      id = R.id.feedback_rg;
      RadioGroup feedbackRg = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRg == null) {
        break missingId;
      }

      id = R.id.feedback_txt;
      EditText feedbackTxt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTxt == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_pic2;
      ImageView ivPic2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPic2 == null) {
        break missingId;
      }

      id = R.id.iv_pic2_d;
      ImageView ivPic2D = ViewBindings.findChildViewById(rootView, id);
      if (ivPic2D == null) {
        break missingId;
      }

      id = R.id.iv_pic3;
      ImageView ivPic3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPic3 == null) {
        break missingId;
      }

      id = R.id.iv_pic3_d;
      ImageView ivPic3D = ViewBindings.findChildViewById(rootView, id);
      if (ivPic3D == null) {
        break missingId;
      }

      id = R.id.iv_pic_d;
      ImageView ivPicD = ViewBindings.findChildViewById(rootView, id);
      if (ivPicD == null) {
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

      id = R.id.rl_pic;
      RelativeLayout rlPic = ViewBindings.findChildViewById(rootView, id);
      if (rlPic == null) {
        break missingId;
      }

      id = R.id.rl_pic_2;
      RelativeLayout rlPic2 = ViewBindings.findChildViewById(rootView, id);
      if (rlPic2 == null) {
        break missingId;
      }

      id = R.id.rl_pic_3;
      RelativeLayout rlPic3 = ViewBindings.findChildViewById(rootView, id);
      if (rlPic3 == null) {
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

      // The root cast assumes the layout's top element is a LinearLayout; any other root class
      // fails here with ClassCastException, after all child lookups have passed.
      return new FragmentFeedbackBinding((LinearLayout) rootView, backBtn, btnAddImg, edtRtx,
          feedbackPhonenumber, feedbackRd1, feedbackRd2, feedbackRd3, feedbackRg, feedbackTxt,
          ivPic, ivPic2, ivPic2D, ivPic3, ivPic3D, ivPicD, ivRightIcon, rightBtn, rlPic, rlPic2,
          rlPic3, tvBarCenter, tvBarRight);
    }
    // Turns the numeric id into its full resource name. For example, if iv_pic2_d is absent, id
    // still holds R.id.iv_pic2_d and the message ends with a name of the form
    // package:id/iv_pic2_d.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first missing view, so only one id is reported even when several are
    // absent. Callers get a NullPointerException, never a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
