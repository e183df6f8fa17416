package com.teldatro.weex.lib.view.renderer;

/**
 * 小程序页面渲染器接口
 */
public interface IMpPageRenderer {
    /**
     * 开始渲染
     */
    public void render();

    /**
     * 销毁渲染器资源
     */
    public void destroy();

    /**
     * 刷新页面
     */
    public void refreshPage();

    /**
     * 停止
     */
    public void onStop();

    /**
     * 开始
     */
    public void onStart();

    /**
     * 暂停
     */
    public void onPause();

    /**
     * 恢复
     */
    public void onResume();
}
