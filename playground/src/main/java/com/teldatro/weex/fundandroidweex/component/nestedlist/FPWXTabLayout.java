/*
 * Wraps a design-library TabLayout as a Weex component whose tab text colours, indicator colour
 * and height, tab mode, gravity and titles are set from Weex properties. setProperty sends each
 * known key to the matching annotated setter and passes other keys to the base class. The two text
 * colours are kept in fields so each colour setter can hand the full pair to the TabLayout.
 * Setters that change the look end with forceLayout and requestLayout so the host view is measured
 * again. Titles are not drawn here; they are handed on to an FPWXCoor parent.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FPWXTabLayout extends WXComponent<TabLayout> {


    /**
     * Holds the list itself as last passed to setTitles, not a copy; starts empty.
     */
    private List<String> mTitles = new ArrayList<String >();
    private static final int DEFAULT_NORMAL_COLOR=Color.WHITE;
    private static final int DEFAULT_SELECT_COLOR =Color.RED;

    /**
     * These start at white and red but reach the TabLayout only when one of the colour setters
     * succeeds.
     */
    private int mNormalColor = DEFAULT_NORMAL_COLOR;
    private int mSelectedColor = DEFAULT_SELECT_COLOR;

    public FPWXTabLayout(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData){
        super(instance, parent, basicComponentData);
    }

    @Deprecated
    public FPWXTabLayout(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    @Override
    protected TabLayout initComponentHostView(@NonNull Context context){
        return new TabLayout(context);
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        // Returning true marks a key as handled; unknown keys go to WXComponent.setProperty.
        switch (key) {
            case "tabTextColor":
                // A null or empty colour string is skipped, so the current colour stays.
                String tabTextColor = WXUtils.getString(param, null);
                if (!TextUtils.isEmpty(tabTextColor)) {
                    setTabTextColor(tabTextColor);
                }
                break;
            case "selectedTextColor":
                String selectedTextColor = WXUtils.getString(param, null);
                if (!TextUtils.isEmpty(selectedTextColor)) {
                    setSelectedTextColor(selectedTextColor);
                }
                break;

            case "tabIndicatorColor":
                String tabIndicatorColor = WXUtils.getString(param, null);
                if (!TextUtils.isEmpty(tabIndicatorColor)) {
                    setIndicatorColor(tabIndicatorColor);
                }
                break;
            case "tabIndicatorHeight":
                // WXUtils.getInteger falls back to null here, so a value it cannot read is
                // ignored.
                Integer indicatorHeight = WXUtils.getInteger(param, null);
                if (indicatorHeight != null) {
                    setIndicatorHeight(indicatorHeight);
                }
                break;
            case "tabMode":
                // param must be integer text: a value such as "fixed" throws NumberFormatException
                // and a null param throws NullPointerException. An integer outside the allowed
                // modes is dropped by setTabMode.
                Integer tabMode = Integer.valueOf(param.toString());
                if (tabMode != null) {
                    setTabMode(tabMode);
                }
                break;
            case "gravityMode":
                Integer gravityMode = Integer.valueOf(param.toString());
                if (gravityMode != null) {
                    setTabGravity(gravityMode);
                }
                break;
            default:
                return super.setProperty(key, param);
        }
        return true;
    }

    @WXComponentProp(name = "tabTextColor")
    public void setTabTextColor(String textColor) {
        // Integer.MIN_VALUE marks an unparsed colour; only a different result from
        // WXResourceUtils.getColor replaces mNormalColor.
        int color = Integer.MIN_VALUE;
        if (!TextUtils.isEmpty(textColor)) {
            color = WXResourceUtils.getColor(textColor);
            if (color != Integer.MIN_VALUE) {
                mNormalColor = color;
                // The stored selected colour is sent again because setTabTextColors sets both
                // states in one call.
                getHostView().setTabTextColors(mNormalColor, mSelectedColor);
                getHostView().forceLayout();
                getHostView().requestLayout();
            }
        }
    }


    @WXComponentProp(name = "selectedTextColor")
    public void setSelectedTextColor(String textColor) {
        int color = Integer.MIN_VALUE;
        if (!TextUtils.isEmpty(textColor)) {
            color = WXResourceUtils.getColor(textColor);
            if (color != Integer.MIN_VALUE) {
                // Mirrors setTabTextColor: the selected colour changes and the normal colour is
                // resent unchanged.
                mSelectedColor = color;
                getHostView().setTabTextColors(mNormalColor, mSelectedColor);
                getHostView().forceLayout();
                getHostView().requestLayout();
            }
        }
    }

    @WXComponentProp(name = "tabIndicatorColor")
    public void setIndicatorColor(String color) {
        int pcolor = Integer.MIN_VALUE;
        if (!TextUtils.isEmpty(color)) {
            pcolor = WXResourceUtils.getColor(color);
            if (pcolor != Integer.MIN_VALUE) {
                getHostView().setSelectedTabIndicatorColor(pcolor);
                getHostView().forceLayout();
                getHostView().requestLayout();
            }
        }

    }
    @WXComponentProp(name = "tabIndicatorHeight")
    public void setIndicatorHeight(int height) {
        // Negative heights are ignored; zero is applied.
        if (height < 0) {
            return;
        }
         // The height is scaled against the instance viewport width by
         // WXViewUtils.getRealPxByWidth, and the int cast drops any fraction of a pixel.
         getHostView().setSelectedTabIndicatorHeight((int)WXViewUtils.getRealPxByWidth(height, getInstance().getInstanceViewPortWidth()));
        getHostView().forceLayout();
        getHostView().requestLayout();
    }

    @WXComponentProp(name = "gravityMode")
    public void setTabGravity(int gravity) {

        // Only the two TabLayout gravity constants are applied: "0" maps to GRAVITY_FILL and "1"
        // to GRAVITY_CENTER, while "2" leaves the gravity unchanged.
        if(gravity == TabLayout.GRAVITY_FILL || gravity == TabLayout.GRAVITY_CENTER){
            getHostView().setTabGravity(gravity);
            getHostView().forceLayout();
            getHostView().requestLayout();
        }

    }

    @WXComponentProp(name = "tabMode")
    public void setTabMode(int tabMode) {
        // Values other than MODE_FIXED and MODE_SCROLLABLE leave the current mode in place.
        if(tabMode == TabLayout.MODE_FIXED || tabMode == TabLayout.MODE_SCROLLABLE){
            getHostView().setTabMode(tabMode);
            getHostView().forceLayout();
            getHostView().requestLayout();
        }

    }

    @WXComponentProp(name ="titles" )
    public void setTitles(List<String > titles) {
        mTitles = titles;
        Log.i("thh", " " + getParent() + " ");
        // The titles reach the screen only through an FPWXCoor parent; under any other parent they
        // are just stored.
        if(getParent() instanceof FPWXCoor){
            ((FPWXCoor)getParent()).setTitles(mTitles);
        }
    }


}
