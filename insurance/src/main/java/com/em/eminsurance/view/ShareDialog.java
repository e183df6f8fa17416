/*
 * Bottom-sheet share dialog with two modes chosen by flag: mode 0 shares link, title and
 * description with a thumbnail fetched from imgUrl and shows refresh and home buttons; mode 1
 * shares a composite image built by setImageBmp and hides them. Each share button first notifies
 * OnShareDialogListener, then hands the content to WXShare, which onCreate registers. setImageBmp
 * finishes asynchronously into mainBmp and ivScreen, so onCreate must have run before its image
 * arrives, and a mode 1 share before that load completes passes a null bitmap.
 */
package com.em.eminsurance.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elveza.android.insurance.wxapi.WXShare;
import com.em.eminsurance.R;
import com.em.eminsurance.callback.OnShareDialogListener;
import com.em.eminsurance.util.ImgUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareDialog extends Dialog {
    private Context context;
    private OnShareDialogListener onShareDialogListener;
    private View btnFresh;
    private View btnHome;
    private ImageView ivScreen;
    private WXShare wxShare;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    /**
     * Only 0 and 1 trigger a share in the button switches, while any non-zero value hides the
     * refresh and home buttons.
     */
    private int flag = 0;
    /**
     * Stays null until the card image load in setImageBmp completes.
     */
    private Bitmap mainBmp = null;


    /**
     * Uses the default dialog theme, leaves the listener unset and flag at 0.
     */
    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ShareDialog(Context context, OnShareDialogListener onShareDialogListener, int flag) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.flag = flag;
        this.onShareDialogListener = onShareDialogListener;
    }

    public void setShareContent(String title, String desc, String link, String imgUrl) {
        try {
            //标题与描述需先做URL解码
            this.title = URLDecoder.decode(title, "UTF-8");
            this.desc = URLDecoder.decode(desc, "UTF-8");
            this.link = link;
            this.imgUrl = imgUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setImageBmp(String imagePath) {
        //从本地路径转为uri
        Uri uri = ImgUtil.getImageContentUri(context, imagePath);
        //从uri获取bitmap图像
        final Bitmap localBmp = ImgUtil.getBitmapFromUri(context, uri);

        // The local image is read synchronously; only this fixed card image is fetched over the
        // network.
        String cardImgUrl = "http://www.broker.example/public/image/baoxian-app.png";
        Glide.with(context).load(cardImgUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Assumes Glide delivers a BitmapDrawable; the combined bitmap replaces any
                // earlier mainBmp.
                Bitmap cardBmp = ((BitmapDrawable) resource).getBitmap();
                mainBmp = ImgUtil.combineBitmap(localBmp, cardBmp);
                Glide.with(context).load(mainBmp).into(ivScreen);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        ivScreen = (ImageView) findViewById(R.id.iv_screen);
        btnFresh = findViewById(R.id.btn_fresh);
        btnHome = findViewById(R.id.btn_home);
        if (flag == 0) {
            btnFresh.setVisibility(View.VISIBLE);
            btnHome.setVisibility(View.VISIBLE);
        } else {
            btnFresh.setVisibility(View.GONE);
            btnHome.setVisibility(View.GONE);
        }

        // Registration precedes any button press because the listeners are only attached below.
        wxShare = new WXShare(context);
        //注册到微信
        wxShare.register();

        findViewById(R.id.btn_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareDialogListener.onBtn0();
                switch (flag) {
                    case 0:
                        //按照指定跳转方式分享
                        Glide.with(context).load(imgUrl).override(120, 120).centerInside().into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                Bitmap imgBmp = ((BitmapDrawable) resource).getBitmap();
                                wxShare.share(context, link, title, desc, 0, imgBmp);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                wxShare.share(context, link, title, desc, 0, null);
                            }
                        });
                        // hide() runs right after the load is queued, so the share happens after
                        // the dialog is hidden; hide, unlike dismiss, keeps it ready to be shown
                        // again.
                        hide();
                        break;
                    case 1:
                        // The 0 here and the 1 on btn_1 are the target values passed to WXShare.
                        wxShare.shareToWXImage(0, mainBmp);
                        hide();
                        break;
                }
            }
        });
        findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareDialogListener.onBtn1();
                switch (flag) {
                    case 0:
                        //按照指定跳转方式分享
                        Glide.with(context).load(imgUrl).override(120, 120).centerInside().into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                Bitmap imgBmp = ((BitmapDrawable) resource).getBitmap();
                                wxShare.share(context, link, title, desc, 1, imgBmp);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                wxShare.share(context, link, title, desc, 1, null);
                            }
                        });
                        hide();
                        break;
                    case 1:
                        wxShare.shareToWXImage(1, mainBmp);
                        hide();
                        break;
                }
            }
        });

        // Refresh and home only notify the listener and hide, and are visible only in mode 0.
        findViewById(R.id.btn_fresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareDialogListener.onBtnFresh();
                hide();
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareDialogListener.onBtnHome();
                hide();
            }
        });
        ivScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview dismisses the dialog rather than hiding it.
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        // Anchors the window to the bottom edge at full width with the sheet slide animation.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First back press dismisses rather than hides, and returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
