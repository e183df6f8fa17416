/*
 * Native title bar for a Weex page: after inflation it binds its child views, then pages
 * reconfigure it at runtime through style beans and JS-set bar items. The left and right slots
 * each hold an icon TextView, a text TextView and a container. Once JS registers a callback for a
 * slot, container clicks post that callback back to JS, and native click listeners for that slot
 * are no longer installed. setNavigationBarItems instead rebuilds the slots with generated
 * TextViews. A loading state swaps the title block for a loading label, and optional touch
 * forwarding hands bar touches to a host listener.
 */
package com.teldatro.weex.lib.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.db.PagesStyleBean;
import com.teldatro.weex.lib.bean.jspost.JSPostData;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemNewBean;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.util.JsPostHelper;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 导航条
 */
public class FundWXNavigationBar extends RelativeLayout {

    private TextView mTitle;
    private TextView mSubTitle;
    /**
     * mRlLoading and mLLTitle are shown alternately: showLoading and dismissLoading toggle them so
     * only one is visible at a time.
     */
    private RelativeLayout mRlLoading;
    private TextView mTvLoading;
    private LinearLayout mLLTitle;

    /**
     * Icon views for the back and more buttons, drawn in the typeface loaded from assets in
     * onFinishInflate.
     */
    private TextView mLeftImg;
    private TextView mRightImg;
    private TextView mLeftTextView;
    private TextView mRightTextView;
    private LinearLayout mLeftContainer;
    private LinearLayout mRightContainer;

    /**
     * Set by the JS item setters. While non-null, setNaviBarClickListener or
     * setNaviMoreClickListener returns early, and container clicks post to JS only when the field
     * is set.
     */
    private JSCallback mLeftJsCallback;
    private JSCallback mRightJsCallback;

    private OnTouchMove mOnTouchMoveListener;

    /**
     * Off by default; when true, onTouchEvent consumes every touch on the bar itself and forwards
     * it to mOnTouchMoveListener.
     */
    private boolean mIsEnableTouch;

    /**
     * Host hook: onTouchMove receives bar touches when touch is enabled, and onBackClick replaces
     * the plain back listener.
     */
    public interface OnTouchMove {
        void onTouchMove(MotionEvent event);

        void onBackClick();
    }

    public FundWXNavigationBar(Context context) {
        super(context);
    }

    public FundWXNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundWXNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only after inflation, so every setter below needs onFinishInflate to
        // have run first; before that these fields are null.
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mSubTitle = (TextView) findViewById(R.id.sub_title);
        mRlLoading = (RelativeLayout) findViewById(R.id.title_loading);
        mLeftImg = (TextView) findViewById(R.id.back_img);
        mTvLoading = (TextView) findViewById(R.id.tv_title_loading);
        mLLTitle = (LinearLayout) findViewById(R.id.ll_title);
        mRightImg = (TextView) findViewById(R.id.btn_more);
        mLeftTextView = (TextView) findViewById(R.id.left_txt);
        mRightTextView = (TextView) findViewById(R.id.right_txt);

        mLeftContainer = (LinearLayout) findViewById(R.id.left_container);
        mRightContainer = (LinearLayout) findViewById(R.id.right_container);
        // Typeface.createFromAsset throws if the font asset cannot be found, which would fail
        // inflation of the bar.
        mLeftImg.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "mp_iconfont.ttf"));
        mRightImg.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "mp_iconfont.ttf"));
    }

    /**
     * Does nothing once JS has set a left item callback, so a native listener never replaces the
     * page's handler. When a touch-move listener is set, a tap on the button goes to its back
     * action instead of the given listener.
     */
    public void setNaviBarClickListener(OnClickListener listener) {
        if (mLeftJsCallback != null) {
            return;
        }
        if (mOnTouchMoveListener != null) {
            mLeftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnTouchMoveListener.onBackClick();
                }
            });
        } else {
            mLeftImg.setOnClickListener(listener);
        }
    }

    /**
     * Same guard as the back button: once JS owns the right slot, a native listener is not
     * installed.
     */
    public void setNaviMoreClickListener(OnClickListener listener) {
        if (mRightJsCallback != null) {
            return;
        }
        mRightImg.setOnClickListener(listener);
    }

    /**
     * Styles the left slot from the bean, then stores the callback and sets a container click that
     * posts it to JS with no data. The field is read at click time, so a later call simply
     * replaces the target.
     */
    public void setNavigationBarLeftItem(FundNavBarItemBean bean, final JSCallback jsCallback, WXSDKInstance instance) {
        // Runs before the callback is stored, so even when the bean hides the container the
        // callback is still kept.
        setNavigationBarItem(bean, instance, mLeftTextView, mLeftImg, mLeftContainer);
        mLeftJsCallback = jsCallback;
        mLeftContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftJsCallback != null) {
                    JsPostHelper.postToJs(new JSPostData.Builder()
                            .callback(mLeftJsCallback)
                            .build());
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, the default RelativeLayout handling applies. Otherwise the event is
        // consumed, returning true even without a listener, so the rest of the gesture keeps
        // coming to the bar.
        if (!mIsEnableTouch) {
            return super.onTouchEvent(event);
        }
        if (mOnTouchMoveListener != null) {
            mOnTouchMoveListener.onTouchMove(event);
        }
        return true;
    }

    public void setTouchEventEnable(boolean enable) {
        mIsEnableTouch = enable;
    }

    /**
     * Mirror of setNavigationBarLeftItem for the right slot and mRightJsCallback.
     */
    public void  setNavigationBarRightItem(FundNavBarItemBean itemBean, final JSCallback callback, WXSDKInstance instance) {
        setNavigationBarItem(itemBean, instance, mRightTextView, mRightImg, mRightContainer);
        mRightJsCallback = callback;
        mRightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightJsCallback != null) {
                    JsPostHelper.postToJs(new JSPostData.Builder()
                            .callback(mRightJsCallback)
                            .build());
                }
            }
        });
    }

    /**
     * Works in two passes: first it clears each side named by any bean's floatPos, then it adds
     * one TextView per bean. A side with no beans keeps its current children. A bean whose
     * floatPos is neither left nor right clears nothing, yet setNaviBarNewItem still adds it to
     * the right side.
     */
    public void setNavigationBarItems(List<FundNavBarItemNewBean> itemBeans, final JSCallback callback) {
        for (int i = 0; i < itemBeans.size(); i++) {
            if ("left".equalsIgnoreCase(itemBeans.get(i).getFloatPos())) {
                mLeftContainer.removeAllViews();
            } else if ("right".equalsIgnoreCase(itemBeans.get(i).getFloatPos())) {
                mRightContainer.removeAllViews();
            }
        }

        for (int i = 0; i < itemBeans.size(); i++) {
            // The click posts the item's list index, e.g. {"index": 2} for the third bean, with
            // the shared callback and that bean's own callbackId, so JS can tell which item was
            // tapped.
            final int finalI = i;
            setNaviBarNewItem(itemBeans.get(i), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("index", finalI);
                    JsPostHelper.postToJs(new JSPostData.Builder()
                            .data(data)
                            .callback(callback)
                            .callbackId(itemBeans.get(finalI).getCallbackId())
                            .build());
                }
            });
        }
    }

    /**
     * Builds one TextView from the bean and adds it. Left items go after existing left children,
     * while right items are inserted at index 0, so right beans appear in reverse list order: [A,
     * B] shows as B A.
     */
    private void setNaviBarNewItem(FundNavBarItemNewBean itemBean, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        if (!TextUtils.isEmpty(itemBean.getFontSize())) {
            // fontSize is taken as raw pixels via COMPLEX_UNIT_PX, unlike setNavigationBarItem,
            // which sets the size in dip.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WXUtils.getInt(itemBean.getFontSize()));
        }
        if (!TextUtils.isEmpty(itemBean.getFontSrc())) {
            // fontSrc is mapped to a local file path. A fontWeight of "bold", in any case, selects
            // bold; any other value selects normal.
            textView.setTypeface(Typeface.createFromFile(AppUtil.getLocalPath(itemBean.getFontSrc()))
                    , "bold".equalsIgnoreCase(itemBean.getFontWeight()) ? Typeface.BOLD : Typeface.NORMAL);
        } else {
            textView.setTypeface(Typeface.defaultFromStyle("bold".equalsIgnoreCase(itemBean.getFontWeight()) ? Typeface.BOLD : Typeface.NORMAL));
        }

        textView.setText(itemBean.getText());
        int width;
        // Width cases: empty uses the title bar height dimension in pixels; "auto" becomes -1,
        // mapped to WRAP_CONTENT below; any other value is read as dp, e.g. "44" gives dp2px(44).
        if (TextUtils.isEmpty(itemBean.getWidth())) {
            width = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.mp_title_bar_height);
        } else if (!"auto".equalsIgnoreCase(itemBean.getWidth())) {
            width = ScreenUtil.dp2px(WXUtils.getInteger(itemBean.getWidth(), -1));
        } else {
            width = -1;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : width, ViewGroup.LayoutParams.MATCH_PARENT);
        // 5dp horizontal and 1px vertical margins separate adjacent items in a container.
        params.setMargins(ScreenUtil.dp2px(5), 1, ScreenUtil.dp2px(5), 1);
        textView.setGravity(Gravity.CENTER);
        if ("left".equalsIgnoreCase(itemBean.getFloatPos())) { // left
            mLeftContainer.addView(textView, params);
        } else {
            mRightContainer.addView(textView, 0, params);
        }

        textView.setOnClickListener(listener);
    }


    /**
     * Shared by both single-item setters. When text and image are both empty, it hides the whole
     * container. Otherwise it shows either the image as the icon view's background or the styled
     * text, never both, with the image taking priority.
     */
    private void setNavigationBarItem(FundNavBarItemBean itemBean, WXSDKInstance instance, TextView tvTxt, TextView tvIcon, LinearLayout llContainer) {
        String text = itemBean.getText();
        String image = itemBean.getImage();
        String backgroundColor = itemBean.getBackgroundColor();
        String textColor = itemBean.getTextColor();
        String fontSize = itemBean.getFontSize();

        // 文字和icon均不存在时 不显示此item
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(image)) {
            llContainer.setVisibility(GONE);
        } else {
            llContainer.setVisibility(VISIBLE);
            //backgroundColor 可有可无
            if (!TextUtils.isEmpty(backgroundColor)) {
                // Color.parseColor throws IllegalArgumentException for an unrecognized string, and
                // it is not caught on this path.
                llContainer.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            //优先显示image
            if (!TextUtils.isEmpty(image)) {
                tvIcon.setVisibility(VISIBLE);
                tvTxt.setVisibility(GONE);
                tvIcon.setBackground(Drawable.createFromPath(AppUtil.getLocalPath(image)));
            } else {
                tvIcon.setVisibility(GONE);
                tvTxt.setVisibility(VISIBLE);
                tvTxt.setText(text);
                if (!TextUtils.isEmpty(textColor)) {
                    tvTxt.setTextColor(Color.parseColor(textColor));
                }
                if (!TextUtils.isEmpty(fontSize)) {
                    // Without an instance the value is halved, e.g. "36" gives 18 dip. With one,
                    // it is scaled by the page viewport width to real pixels and then converted to
                    // dp.
                    float size = Float.parseFloat(fontSize);
                    tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, instance == null ? size / 2 : ScreenUtil.px2dp(WXViewUtils.getRealPxByWidth(size, instance.getInstanceViewPortWidth())));
                }
            }
        }
    }

    /**
     * Applies a page style only when filterNaviVisibility allows it, and a null bean changes
     * nothing. Empty fields are skipped by each setter, except the subtitle setter: on empty text
     * it hides the subtitle and sets the single-line title size.
     */
    public void updateNavigationBarStyle(PagesStyleBean bean, Window window) {
        if (bean != null) {
            String style = bean.getNavigationStyle();
            String bg = bean.getNavigationBarBackgroundColor();
            if (filterNaviVisibility(style)) {
                String textStyle = bean.getNavigationBarTextStyle();
                String titleText = bean.getNavigationBarTitleText();
                String subTextStyle = bean.getNavigationBarSubTextStyle();
                String subTitleText = bean.getNavigationBarSubTitleText();

                setBackgroundColor(bg);
                setNavigationBarTextStyle(textStyle);
                setNavigationBarTitleText(titleText);
                setNaviSubBarTextStyle(subTextStyle);
                setNaviSubBarTitleText(subTitleText);
            }
        }
    }

    public void setBackImgVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mLeftImg.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setBackIconRes(int resId) {
        // resId is a string resource shown as text in the icon font.
        mLeftImg.setText(resId);
    }

    public void setMoreImgVisible(boolean visible) {
        mRightImg.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * A private String overload of View.setBackgroundColor(int); empty input leaves the background
     * unchanged.
     */
    private void setBackgroundColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        this.setBackgroundColor(Color.parseColor(color));
    }

    private void setNavigationBarTextStyle(String style) {
        setTextStyle(mTitle, style);
    }

    private void setNaviSubBarTextStyle(String style) {
        setTextStyle(mSubTitle, style);
    }

    /**
     * The only color path in this class that catches a bad color string: it logs the value and
     * keeps the previous color.
     */
    private void setTextStyle(TextView tvTitle, String style) {
        if (TextUtils.isEmpty(style)) {
            return;
        }
        try {
            tvTitle.setTextColor(Color.parseColor(style));
        } catch (Exception e) {
            LogUtil.error("color set error " + style);
        }
    }

    /**
     * Decides whether style fields are applied. An empty style applies them without touching
     * visibility. "custom" hides the bar and skips them, and "default" shows the bar and applies
     * them. Any other value skips them and leaves visibility as it is. Matching is case-sensitive.
     */
    private boolean filterNaviVisibility(String style) {
        if (TextUtils.isEmpty(style)) {
            return true;
        }
        if (style.equals("custom")) {
            this.setVisibility(GONE);
            return false;
        } else if (style.equals("default")) {
            this.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    public void setNavigationBarTitleText(String titleText) {

        if (TextUtils.isEmpty(titleText)) return;

        // A TextView marquee scrolls only on a single line and while focused or selected, which is
        // why the focus flags are set together with the ellipsize mode.
        mTitle.setText(titleText);
        mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 跑马灯
        mTitle.setFocusable(true);// 设置有效
        mTitle.setMarqueeRepeatLimit(-1);// 重复滚动的次数，-1表示无限。
        mTitle.setSingleLine(true);// 单行显示
        mTitle.setFocusableInTouchMode(true);// 触摸获取焦点
    }

    public void setNaviSubBarTitleText(String subTitleText) {

        // The title size follows whether a subtitle exists: the single-line dimension when the
        // text is empty, the double-line dimension otherwise.
        if (TextUtils.isEmpty(subTitleText))
        {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtil.dimenToDp(getResources().getDimension(R.dimen.mp_title_size_single)));
            mSubTitle.setVisibility(View.GONE);
        } else {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtil.dimenToDp(getResources().getDimension(R.dimen.mp_title_size_double)));
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(subTitleText);
        }
    }
    /**
     * These public color setters pass the string straight to Color.parseColor, so an invalid value
     * throws here rather than being logged.
     */
    public void setNavigationBarColor(String color) {
        this.setBackgroundColor(Color.parseColor(color));
    }

    public void setNavigationSubBarColor(String color) {
        mSubTitle.setTextColor(Color.parseColor(color));
    }

    public void setNaviTitleColor(String color) {
        mTitle.setTextColor(Color.parseColor(color));
    }

    public void setNaviBtnColor(String color) {
        // Recolors each direct TextView child of both containers, which includes the items added
        // by setNavigationBarItems.
        for (int i = 0; i < mLeftContainer.getChildCount(); i++) {
            View child = mLeftContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) mLeftContainer.getChildAt(i)).setTextColor(Color.parseColor(color));
            }
        }
        for (int i = 0; i < mRightContainer.getChildCount(); i++) {
            View child = mRightContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) mRightContainer.getChildAt(i)).setTextColor(Color.parseColor(color));
            }
        }
    }

    public void showLoading(String loadTxt) {

        // Loading hides the title block entirely, and an empty label falls back to a fixed default
        // text.
        mRlLoading.setVisibility(VISIBLE);
        mLLTitle.setVisibility(GONE);
        if (TextUtils.isEmpty(loadTxt))
            loadTxt = "加载中...";
        mTvLoading.setText(loadTxt);
    }

    public void dismissLoading() {
        mRlLoading.setVisibility(GONE);
        mLLTitle.setVisibility(VISIBLE);
    }

    /**
     * Also changes how a later setNaviBarClickListener call behaves: once this listener is set,
     * back taps route to its onBackClick.
     */
    public void setOnTouchMoveListener(OnTouchMove listener) {
        mOnTouchMoveListener = listener;
    }
}
