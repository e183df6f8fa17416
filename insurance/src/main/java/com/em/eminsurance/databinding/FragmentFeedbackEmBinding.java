/*
 * Binds the fragment_feedback_em layout, rooted in a LinearLayout, to 24 typed final fields: seven
 * RelativeLayouts, nine ImageViews, two EditTexts, five TextViews and one RecyclerView. Callers
 * either inflate the layout through one of the two inflate methods or hand an existing root to
 * bind; both paths end in bind. bind resolves every view by id, in the same order the fields are
 * declared. It constructs the object only once all 24 are present and otherwise throws.
 */
package com.em.eminsurance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.em.eminsurance.R;

/**
 * Fixed after construction: the root is private behind getRoot, while the children are public
 * final fields that callers read directly.
 */
public final class FragmentFeedbackEmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final RelativeLayout btnAddImg;

  @NonNull
  public final EditText feedbackPhonenumber;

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
  public final ImageView ivPic4;

  @NonNull
  public final ImageView ivPic4D;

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
  public final RelativeLayout rlPic4;

  /**
   * bind only locates this RecyclerView and sets no adapter or layout manager on it, so the caller
   * must supply those before it can show items.
   */
  @NonNull
  public final RecyclerView rvLabel2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvBarCenter;

  @NonNull
  public final TextView tvBarRight;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvNumPic;

  /**
   * Reachable only from bind, which has already null-checked all 24 child arguments before calling
   * it.
   */
  private FragmentFeedbackEmBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout backBtn,
      @NonNull RelativeLayout btnAddImg, @NonNull EditText feedbackPhonenumber,
      @NonNull EditText feedbackTxt, @NonNull ImageView ivPic, @NonNull ImageView ivPic2,
      @NonNull ImageView ivPic2D, @NonNull ImageView ivPic3, @NonNull ImageView ivPic3D,
      @NonNull ImageView ivPic4, @NonNull ImageView ivPic4D, @NonNull ImageView ivPicD,
      @NonNull ImageView ivRightIcon, @NonNull RelativeLayout rightBtn, @NonNull RelativeLayout rlPic,
      @NonNull RelativeLayout rlPic2, @NonNull RelativeLayout rlPic3,
      @NonNull RelativeLayout rlPic4, @NonNull RecyclerView rvLabel2, @NonNull TextView tv1,
      @NonNull TextView tvBarCenter, @NonNull TextView tvBarRight, @NonNull TextView tvNum,
      @NonNull TextView tvNumPic) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnAddImg = btnAddImg;
    this.feedbackPhonenumber = feedbackPhonenumber;
    this.feedbackTxt = feedbackTxt;
    this.ivPic = ivPic;
    this.ivPic2 = ivPic2;
    this.ivPic2D = ivPic2D;
    this.ivPic3 = ivPic3;
    this.ivPic3D = ivPic3D;
    this.ivPic4 = ivPic4;
    this.ivPic4D = ivPic4D;
    this.ivPicD = ivPicD;
    this.ivRightIcon = ivRightIcon;
    this.rightBtn = rightBtn;
    this.rlPic = rlPic;
    this.rlPic2 = rlPic2;
    this.rlPic3 = rlPic3;
    this.rlPic4 = rlPic4;
    this.rvLabel2 = rvLabel2;
    this.tv1 = tv1;
    this.tvBarCenter = tvBarCenter;
    this.tvBarRight = tvBarRight;
    this.tvNum = tvNum;
    this.tvNumPic = tvNumPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment, so the returned root has no container
   * layout params until it is added somewhere.
   */
  @NonNull
  public static FragmentFeedbackEmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackEmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent while still returning the root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_feedback_em, parent, false);
    // Attachment is done by hand after inflation. A null parent here makes addView throw
    // NullPointerException, so attachToParent true needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackEmBinding bind(@NonNull View rootView) {
    // Tracks the id currently being resolved; only the failure path below reads it.
    int id;
    // Breaking out of this block skips the return and lands on the exception; reaching its end
    // means every lookup succeeded.
    missingId: {
      id = R.id.back_btn;
      // Each lookup searches rootView's descendants, and the generic result is cast to the
      // declared type, so an id placed on a view of the wrong class throws ClassCastException
      // here.
      RelativeLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_add_img;
      RelativeLayout btnAddImg = ViewBindings.findChildViewById(rootView, id);
      if (btnAddImg == null) {
        break missingId;
      }

      id = R.id.feedback_phonenumber;
      EditText feedbackPhonenumber = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPhonenumber == null) {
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

      id = R.id.iv_pic4;
      ImageView ivPic4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPic4 == null) {
        break missingId;
      }

      id = R.id.iv_pic4_d;
      ImageView ivPic4D = ViewBindings.findChildViewById(rootView, id);
      if (ivPic4D == null) {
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

      // Lookup order decides which view the error reports. For example, with both rl_pic_4 and
      // tv_num missing, this check fails first and rl_pic_4 is the id named.
      id = R.id.rl_pic_4;
      RelativeLayout rlPic4 = ViewBindings.findChildViewById(rootView, id);
      if (rlPic4 == null) {
        break missingId;
      }

      id = R.id.rv_label_2;
      RecyclerView rvLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (rvLabel2 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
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

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_num_pic;
      TextView tvNumPic = ViewBindings.findChildViewById(rootView, id);
      if (tvNumPic == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. Every child has been
      // found by this point, so a wrong root class is the only failure left.
      return new FragmentFeedbackEmBinding((LinearLayout) rootView, backBtn, btnAddImg,
          feedbackPhonenumber, feedbackTxt, ivPic, ivPic2, ivPic2D, ivPic3, ivPic3D, ivPic4,
          ivPic4D, ivPicD, ivRightIcon, rightBtn, rlPic, rlPic2, rlPic3, rlPic4, rvLabel2, tv1,
          tvBarCenter, tvBarRight, tvNum, tvNumPic);
    }
    // getResourceName converts the stored id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the first missing view aborts with this
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
