/*
 * Declares what a mini program page offers its callers: its page info and program entity, the Weex
 * instance, the size and screen position of its content container, tab switching, and a registry
 * of Destroyable objects tied to the page.
 */
package com.teldatro.weex.lib.view.base;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.module.listener.IFundNavBarSetter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Destroyable;

import java.util.HashMap;

public interface IMiniProgramPage {

    void setBackParams(HashMap<String, Object> mBackParams);

    PageInfo getPageInfo();

    MiniProgramEntity getMiniProgramEntity();

    void refreshPage();

    WXSDKInstance getWXSDKInstance();

    int getContainerHeight();

    int getContainerWidth();

    int getContainerTop();

    int getContainerBottom();

    int getEnvVersionCode();

    void switchToTab(String url);

    boolean hasTabBar();

    void addDestroyable(Destroyable destroyable);

    void removeDestroyable(Destroyable destroyable);

    IFundNavBarSetter getFundNavBarSetter();
}
