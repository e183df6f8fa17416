/*
 * Contract between a page renderer and its host: the renderer reads the render container, mini
 * program entity, page info and navigation parameters from here. It reports file loading,
 * rendering and view appearance back through these callbacks.
 */
package com.teldatro.weex.lib.view.renderer;

import android.view.ViewGroup;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;

import java.util.HashMap;

/**
 * 页面渲染器holder
 */
public interface MpRendererHolder {
    /**
     * 获取渲染的容器
     *
     * @return 容器
     */
    public ViewGroup getContainer();

    /**
     * 文件加载完成
     */
    public void onLoadFileComplete();

    /**
     * Called by the weex renderer when its local bundle file cannot be found; onLoadFileComplete
     * is the success counterpart.
     */
    public void onLoadFileError();

    /**
     * 渲染成功
     */
    public void onRenderSuccess();

    /**
     * Called by the weex renderer each time its instance reports the view as visible, before it
     * sends its own page-show event.
     */
    public void onViewAppear();

    /**
     * 渲染失败
     */
    public void onRenderError();

    /**
     * 获取小程序信息
     *
     * @return 小程序信息
     */
    public MiniProgramEntity getMiniProgramEntity();

    /**
     * 获取页面信息
     *
     * @return 页面信息
     */
    public PageInfo getPageInfo();

    /**
     * 获取页面传参数
     *
     * @return 参数
     */
    public HashMap<String, Object> getNaviParams();
}
