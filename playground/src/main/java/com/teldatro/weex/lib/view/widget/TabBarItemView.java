/*
 * One tab of a tab bar: an icon loaded from a local file and a text label whose colour depends on
 * selection. initTab stores both icon paths and the parsed colours, sets the text and shows the
 * unselected icon. setTabSelected then applies the matching colour and reloads the matching icon
 * through the registered image loader. The text colour is applied only by setTabSelected, so that
 * call should follow initTab.
 */
package com.teldatro.weex.lib.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.AppUtil;

import java.io.File;

/**
 * Tab Bar Item组件视图
 */
public class TabBarItemView extends LinearLayout {

    private TextView mTabTextView;
    private ImageView mTabIconView;
    private boolean mIsSelected;
    private String mTabIconPath;
    private String mTabIconSelectedPath;

    private int mTabTextColor;
    private int mTabTextSelectedColor;

    public TabBarItemView(Context context) {
        super(context);
        init();
    }

    public TabBarItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabBarItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mp_item_tabbar, this, true);
        mTabTextView = (TextView) findViewById(R.id.tab_text);
        mTabIconView = (ImageView) findViewById(R.id.tab_icon);
    }

    /**
     * 设置标签选中状态
     * @param selected
     */
    public void setTabSelected(boolean selected) {
        this.mIsSelected = selected;
        if (mIsSelected) {
            showTabSelected();
        } else {
            showTabNormal();
        }
    }

    /**
     * 初始化标签结构
     * @param text
     * @param iconPath
     * @param iconSelectedPath
     * @param color
     * @param selectedColor
     */
    public void initTab(String text, String iconPath, String iconSelectedPath, String color,
                        String selectedColor) {
        mTabIconPath = iconPath;
        mTabIconSelectedPath = iconSelectedPath;
        // Both colours fall back together: if color parses but selectedColor does not, the first
        // parsed value is overwritten as well. For example, "#333333" with "blue2" yields the
        // resource colours f_c13 and f_c1. The failure is also reported through the exception
        // adapter, together with its stack trace.
        try {
            mTabTextColor = Color.parseColor(color);
            mTabTextSelectedColor = Color.parseColor(selectedColor);
        } catch (Exception e) {
            e.printStackTrace();
            mTabTextColor = getContext().getResources().getColor(R.color.f_c13);
            mTabTextSelectedColor = getContext().getResources().getColor(R.color.f_c1);
            FundRegisterCenter.getExceptReportAdapter().onMpException(e.getMessage(), Log.getStackTraceString(e));
        }
        mTabTextView.setText(text);
        // The path is resolved through AppUtil.getLocalPath before loading. The initial icon is
        // the unselected one, whatever selection follows.
        File file=new File(AppUtil.getLocalPath(mTabIconPath));
        FundRegisterCenter.getImageLoadAdapter().loadLocalImage(AppContext.getContext(),file,mTabIconView);
    }

    /**
     * Both state methods reload the icon file on each call, even when the selection has not
     * changed.
     */
    private void showTabNormal() {
        mTabTextView.setTextColor(mTabTextColor);
        File file=new File(AppUtil.getLocalPath(mTabIconPath));
        FundRegisterCenter.getImageLoadAdapter().loadLocalImage(AppContext.getContext(),file,mTabIconView);
    }

    private void showTabSelected() {
        mTabTextView.setTextColor(mTabTextSelectedColor);
        File file=new File(AppUtil.getLocalPath(mTabIconSelectedPath));
        FundRegisterCenter.getImageLoadAdapter().loadLocalImage(AppContext.getContext(),file,mTabIconView);
    }
}
