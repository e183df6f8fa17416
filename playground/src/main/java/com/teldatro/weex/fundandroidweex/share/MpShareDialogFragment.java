/*
 * A bottom-sheet share dialog that shows three animated dots until two separate async loads
 * finish: a poster generated from the PageInfo argument, whose file supplies the app logo, and a
 * top-cropped screenshot loaded from imageUrl. The loads set posterReady and screenshotReady, and
 * showContentIfReady swaps the loading layout for the content only once both are true. Alongside
 * this, an offscreen view, shareView, is filled with the same app name, intro, logo and a taller
 * crop of the screenshot. When a share button is tapped, that view is rendered to a file by
 * ShareHelper and handed to the share adapter for the chosen target. A poster failure replaces the
 * dots with an error hint, and closing the dialog deletes imageUrl when it names a local file.
 */
package com.teldatro.weex.fundandroidweex.share;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.bean.share.ShareBean;
import com.teldatro.weex.lib.extend.image.CornerType;
import com.teldatro.weex.lib.extend.image.CropType;
import com.teldatro.weex.lib.extend.image.adapter.IImageLoadAdapter;
import com.teldatro.weex.lib.util.BitmapUtil;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.ThreadUtil;
import com.teldatro.weex.lib.util.ImageUtil;

import java.io.File;

public class MpShareDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys: imageUrlKey is read in onCreate, and pageInfoKey is read in
     * generateShareImage.
     */
    public static final String pageInfoKey = "page_info";
    public static final String imageUrlKey = "imageUrl";

    /**
     * Three backgrounds rotated across the three dots; indexes 0 to 2 match the values the loading
     * animator produces.
     */
    private static final int[] dotDrawables = {R.drawable.mp_round_dot_first, R.drawable.mp_round_dot_second, R.drawable.mp_round_dot_third};
    private String imageUrl;
    private View dialogView;
    private TextView cancelButton;
    private ImageView screenshotView;
    private ViewGroup imageSection;
    private ImageView appLogo;
    private View linkButton;
    private View wechatButton;
    private View wechatFriendButton;
    private View weiboButton;
    private View qqButton;

    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private ValueAnimator loadingAnimator;
    private View dotFirst;
    private View dotSecond;
    private View dotThird;
    private TextView appNameView;
    private TextView introView;

    /**
     * Set from different async callbacks; the content appears only after both are true, whichever
     * finishes last.
     */
    private boolean posterReady;
    private boolean screenshotReady;

    private LinearLayout loadingDotsLayout;
    private TextView loadingHint;

    /**
     * Target codes that onClick maps from button ids and shareTo switches on.
     */
    public static final int SHARE_WECHAT = 1;
    public static final int SHARE_WECHAT_FRIEND = 2;
    public static final int SHARE_WEIBO = 3;
    public static final int SHARE_QQ = 4;

    /**
     * Inflated without a parent and never added to the dialog; it exists only to be rendered into
     * the image that is shared.
     */
    private View shareView;
    private ImageView shareImage;

    private ImageView shareLogo;
    private TextView shareAppName;
    private TextView shareIntro;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mp_share_dialog);
        // Requires arguments to be set; if none were supplied, this call throws
        // NullPointerException.
        imageUrl = getArguments().getString(imageUrlKey);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.mp_layout_share_dialog, container, false);
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            dialogWindow.setBackgroundDrawableResource(R.color.mp_80000000);
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Bottom gravity, full width and content height make the dialog sit along the bottom
            // edge of the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        // Must run before bindListeners, because fillAppInfo writes into shareAppName and
        // shareIntro, which would still be null otherwise.
        initShareView();
        findViews();
        bindListeners();
        // The loading layout is shown and the content hidden before poster generation starts, so
        // the dots are visible while both loads are pending.
        startLoadingAnimation();
        generateShareImage();
        return dialogView;
    }

    private void initShareView() {
        shareView = LayoutInflater.from(getContext()).inflate(R.layout.mp_view_mini_share, null);
        shareImage = (ImageView) shareView.findViewById(R.id.iv_share);
        shareLogo = (ImageView)shareView.findViewById(R.id.mp_share_app_logo);
        shareAppName = (TextView) shareView.findViewById(R.id.mp_share_app_name);
        shareIntro = (TextView)shareView.findViewById(R.id.tv_share_intro);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showContentIfReady();
        // Removes a local screenshot file once the dialog goes away.
        deleteTempImage();
        // Closed before both images were ready: the dots' animator stops with the views.
        if (loadingAnimator != null) {
            loadingAnimator.removeAllUpdateListeners();
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showContentIfReady();
        deleteTempImage();
    }

    /**
     * 主动删除缓存在本地的图片
     */
    private void deleteTempImage() {
        if (TextUtils.isEmpty(imageUrl))
            return;

        // Values starting with "http" (which includes https) are treated as remote and left alone;
        // anything else is treated as a file path and deleted, and the result of delete is
        // ignored.
        if (!imageUrl.startsWith("http")) {
            File file = new File(imageUrl);
            file.delete();
        }
    }


    private void generateShareImage() {
        // Returning here means posterReady never becomes true, so the content stays hidden and the
        // dots keep animating until the dialog is dismissed.
        if (getArguments() == null)
            return;

        PageInfo pageInfo = getArguments().getParcelable(pageInfoKey);
        if (pageInfo == null)
            return;

        // Both callbacks run their view work through ThreadUtil's executor rather than directly on
        // the callback's thread.
        ShareHelper.generatePoster(pageInfo, new ShareHelper.ShareCallback() {
            @Override
            public void onImageReady(final String imageFilePath) {
                ThreadUtil.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        showAppLogo(imageFilePath);
                        // Set only after the logo has been applied, so the content can never be
                        // revealed without the logo.
                        posterReady = true;
                        showContentIfReady();
                    }
                });
            }

            @Override
            public void onError() {
                ThreadUtil.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // After an error, posterReady stays false, so even a screenshot that
                        // finishes loading later will not reveal the content.
                        showLoadError();
                    }
                });
            }
        });
    }

    private void findViews() {
        cancelButton = (TextView) dialogView.findViewById(R.id.mp_share_cancel);
        screenshotView = (ImageView) dialogView.findViewById(R.id.mp_share_screenshot);
        imageSection = (ViewGroup) dialogView.findViewById(R.id.mp_share_image_section);
        appLogo = (ImageView) dialogView.findViewById(R.id.mp_share_app_logo);
        linkButton = dialogView.findViewById(R.id.mp_share_btn_link);
        weiboButton = dialogView.findViewById(R.id.mp_share_btn_weibo);
        qqButton = dialogView.findViewById(R.id.mp_share_btn_qq);

        wechatButton = dialogView.findViewById(R.id.mp_share_btn_wechat);
        wechatFriendButton = dialogView.findViewById(R.id.mp_share_btn_wechatfriend);

        loadingLayout = (LinearLayout) dialogView.findViewById(R.id.ll_loading);
        contentLayout = (LinearLayout) dialogView.findViewById(R.id.mp_share_linear_layout);
        dotFirst = dialogView.findViewById(R.id.dot_first);
        dotSecond = dialogView.findViewById(R.id.dot_second);
        dotThird = dialogView.findViewById(R.id.dot_third);
        appNameView = (TextView) dialogView.findViewById(R.id.mp_share_app_name);
        introView = (TextView) dialogView.findViewById(R.id.tv_share_intro);

        loadingDotsLayout = (LinearLayout) dialogView.findViewById(R.id.dot_share_loading);
        loadingHint = (TextView) dialogView.findViewById(R.id.tv_loading_hint);
    }

    private void bindListeners() {
        // Runs after findViews and initShareView, since it writes into views from both the dialog
        // layout and shareView.
        fillAppInfo();
        loadImagesOnLayout();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        linkButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatFriendButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }

    private void fillAppInfo() {
        MiniProgramEntity miniProgramEntity = AppUtil.getMiniProgramEntity();
        if (miniProgramEntity == null)
            return;

        // The suffix is appended to the app's name, e.g. "Demo" becomes "Demo小程序". When the entity
        // is null, both layouts keep their default texts.
        String appShowName = miniProgramEntity.getAppName() + "小程序";
        appNameView.setText(appShowName);
        introView.setText(miniProgramEntity.getDescription());
        shareAppName.setText(appShowName);
        shareIntro.setText(miniProgramEntity.getDescription());
    }

    private void loadImagesOnLayout() {
        // Waits for the first layout pass so that imageSection has a real width and height to size
        // the crops. The listener removes itself on that first call so the loads start only once;
        // before Jelly Bean, the older, differently named removal method is used.
        imageSection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageSection.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else{
                    //noinspection deprecation
                    imageSection.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Loads into a box the section's width wide and 80dp shorter than its height,
                // keeping the top of the image and rounding the top corners by 15dp. Only this
                // load sets screenshotReady.
                FundRegisterCenter.getImageLoadAdapter().loadCornerCropImage(getContext(), imageUrl, screenshotView,
                        ScreenUtil.dp2px(15), CornerType.TOP, imageSection.getWidth(), imageSection.getHeight() - ScreenUtil.dp2px(80),
                        CropType.TOP, new IImageLoadAdapter.LoadFinishListener() {
                    @Override
                    public void onLoadFinish(Drawable resource) {
                        screenshotView.setImageDrawable(resource);
                        screenshotReady = true;
                        showContentIfReady();
                    }
                });

                // The share copy is cropped to the screen width by the screen height minus 240dp,
                // keeping the top. Its completion does not affect either ready flag.
                int width = ScreenUtil.getScreenWidth();
                int height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(240);
                FundRegisterCenter.getImageLoadAdapter().getCropImageBitmap(getContext(), imageUrl, width, height, CropType.TOP, new IImageLoadAdapter.BitmapListener() {
                    @Override
                    public void loadComplete(Bitmap bm) {
                        shareImage.setImageBitmap(bm);
                    }
                });
            }
        });
    }

    private void scaleScreenshot(Bitmap screenshotBitmap) {
        // Keeps the bitmap's full width and takes the top rows, with the row count equal to the
        // bitmap height times (screen width minus 100dp) divided by the bitmap width. For example,
        // a 1000-pixel-wide bitmap and a 900-pixel target give a scale of 0.9, so 90% of its rows
        // are kept.
        int width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(100);
        int screenshotWidth = screenshotBitmap.getWidth();
        float scale = (float) width / (float) screenshotWidth;
        int height = (int) (screenshotBitmap.getHeight() * scale);
        screenshotBitmap = Bitmap.createBitmap(screenshotBitmap, 0, 0, screenshotWidth, height);
        screenshotView.setImageBitmap(screenshotBitmap);
    }

    private void showAppLogo(String imageFilePath) {
        // The poster file is decoded once, and the same bitmap is shown in both the dialog logo
        // and the offscreen share logo.
        Bitmap logoBitmap = ImageUtil.decodeBitmap(imageFilePath, 200, null);
        appLogo.setImageBitmap(logoBitmap);
        shareLogo.setImageBitmap(logoBitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mp_share_btn_wechat) {
            shareTo(SHARE_WECHAT);
        } else if (id == R.id.mp_share_btn_wechatfriend) {
            shareTo(SHARE_WECHAT_FRIEND);
        } else if (id == R.id.mp_share_btn_weibo) {
            shareTo(SHARE_WEIBO);
        } else if (id == R.id.mp_share_btn_qq) {
            shareTo(SHARE_QQ);
        }
    }

    private void shareTo(int target) {
        // The dialog is dismissed first; shareView is not part of the dialog's view tree, so it
        // can still be rendered to a file afterwards.
        dismiss();
        String shareImagePath = ShareHelper.saveViewToFile(shareView);
       ShareBean shareBean = new ShareBean();
       // The rendered file path becomes the image of the share payload, which is the same for
       // every target.
       shareBean.setImageUrl(shareImagePath);
        switch (target) {
            case SHARE_WECHAT:
                FundRegisterCenter.getNewShareAdapter().shareToWeChat(getContext(),shareBean);
                break;

            case SHARE_WECHAT_FRIEND:
                FundRegisterCenter.getNewShareAdapter().shareToWeChatFriend(getContext(),shareBean);
                break;

            case SHARE_WEIBO:
                FundRegisterCenter.getNewShareAdapter().shareToSina(getContext(),shareBean);
                break;

            case SHARE_QQ:
                FundRegisterCenter.getNewShareAdapter().shareToQQ(getContext(),shareBean);
                break;

            default:
                break;
        }
    }



    private  String  genBmp(){
        // Renders imageSection's drawing cache to a file and returns the saved path, or null when
        // BitmapUtil returns an empty path.
        imageSection.buildDrawingCache();
        Bitmap bitmap = imageSection.getDrawingCache();
        String shareImagePath = BitmapUtil.saveBitmap(bitmap);
        if(!TextUtils.isEmpty(shareImagePath)){
            return shareImagePath;
        }

        return null;
    }

    private void startLoadingAnimation() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);

        // Cycles through 0, 1 and 2 every 750ms, repeating until cancelled. Each value rotates the
        // three backgrounds across the dots: 0 gives 0/1/2, 1 gives 1/2/0 and 2 gives 2/0/1 for
        // the first, second and third dots.
        loadingAnimator = ValueAnimator.ofInt(0, 1, 2);
        loadingAnimator.setDuration(750);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                dotFirst.setBackgroundResource(dotDrawables[value]);

                int next = value + 1;
                dotSecond.setBackgroundResource(dotDrawables[next > 2 ? 0 : next]);

                int previous = value - 1;
                dotThird.setBackgroundResource(dotDrawables[previous < 0 ? 2 : previous]);
            }
        });
        loadingAnimator.start();
    }

    private void showContentIfReady() {
        // Called from both load callbacks, so whichever finishes second reveals the content. The
        // animator is cancelled and nulled so that later calls and onDestroyView skip it.
        if (posterReady && screenshotReady) {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            if (loadingAnimator != null) {
                loadingAnimator.removeAllUpdateListeners();
                loadingAnimator.cancel();
                loadingAnimator = null;
            }

        }
    }

    private void showLoadError() {
        // Only the dots are hidden; the loading layout stays visible to show the error hint, and
        // the content stays invisible.
        loadingDotsLayout.setVisibility(View.GONE);
        if (loadingAnimator != null) {
            loadingAnimator.removeAllUpdateListeners();
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        loadingHint.setText(R.string.mp_share_error);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.mp_share_error_hint);
        // setCompoundDrawables draws using the drawable's existing bounds, so they must be set
        // here first, otherwise the icon draws with zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        loadingHint.setCompoundDrawables(drawable, null, null, null);
        loadingHint.setCompoundDrawablePadding(ScreenUtil.dp2px(15));
    }
}
