/*
 * Collects the adapters a host app supplies to the Weex-based mini-program runtime, plus an init
 * entity, a file-save directory and two boolean flags. Callers fill a Builder through chained
 * setters and then call build(), which copies every builder field onto a new config object. The
 * config has no setters, so its values cannot change after build(). All of its getters except
 * getNavMoreAdapter are package-private, so code outside this package can read only the nav-more
 * adapter. A setter that is never called leaves its field null (or false for the flags), and
 * nothing here checks for that.
 */
package com.teldatro.weex.lib.api;

import com.teldatro.weex.lib.bean.miniUpdate.MiniProgramInitEntity;
import com.teldatro.weex.lib.extend.cache.IFundStorageAdapter;
import com.teldatro.weex.lib.extend.exception.IExceptionReportAdapter;
import com.teldatro.weex.lib.extend.image.adapter.IChooseImageAdapter;
import com.teldatro.weex.lib.extend.image.adapter.IImageLoadAdapter;
import com.teldatro.weex.lib.extend.image.adapter.IPreviewImageAdapter;
import com.teldatro.weex.lib.extend.image.adapter.ISaveImageAdapter;
import com.teldatro.weex.lib.extend.location.IMpLocationAdapter;
import com.teldatro.weex.lib.extend.modal.IMpModalAdapter;
import com.teldatro.weex.lib.extend.navMore.INavMoreAdapter;
import com.teldatro.weex.lib.extend.network.IFundHttpAdapter;
import com.teldatro.weex.lib.extend.router.IFundPageTagAdapter;
import com.teldatro.weex.lib.extend.router.IFundRouterAdapter;
import com.teldatro.weex.lib.extend.share.IFundNewShareAdapter;
import com.teldatro.weex.lib.extend.share.IFundShareAdapter;
import com.teldatro.weex.lib.extend.user.IUserInfoAdapter;
import com.teldatro.weex.lib.extend.x5webview.IWXWebViewAdapter;
import com.teldatro.weex.lib.track.IFundEventTrackAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;

/**
 * miniprogram初始化配置
 *
 */

public class FundPlaygroundConfig {

    /**
     * Written only by Builder.build(); each field holds the reference passed to the matching
     * Builder setter, or null when that setter was not called.
     */
    private IFundHttpAdapter httpAdapter;
    /**
     * Filled from the Builder's imageLoadAdapter field, which has a shorter name than this one.
     */
    private IImageLoadAdapter netImageLoadAdapter;
    private IMpModalAdapter modalAdapter;
    /**
     * Kept as the reference the Builder received; nothing here reads or checks its contents.
     */
    private MiniProgramInitEntity miniProgramInitEntity;
    private IChooseImageAdapter chooseImageAdapter;
    private IPreviewImageAdapter previewImageAdapter;
    private IFundShareAdapter shareAdapter;
    private IFundRouterAdapter routerAdapter;
    private IUserInfoAdapter userInfoAdapter;
    private String fileSaveDirectory;
    private IFundNewShareAdapter newShareAdapter;
    private IWXHttpAdapter wxHttpAdapter;
    private IFundStorageAdapter storageAdapter;
    /**
     * Filled from the Builder's locationAdapter field; the prefix differs from the other fields,
     * but the meaning does not.
     */
    private IMpLocationAdapter mLocationAdapter;
    private ISaveImageAdapter saveImageAdapter;
    private INavMoreAdapter navMoreAdapter;
    private IFundEventTrackAdapter trackAdapter;
    private IFundPageTagAdapter pageTagAdapter;
    /**
     * Filled from the Builder's webViewAdapter field.
     */
    private IWXWebViewAdapter wxWebViewAdapter;
    private IExceptionReportAdapter exceptReportAdapter;
    /**
     * Both flags default to false when the matching Builder setter is not called.
     */
    private boolean disableSwipeBack;
    private boolean isGrayScale;

    /**
     * Mutable collector for the config values; each setter overwrites the previous value, performs
     * no validation and returns this so calls can be chained in any order. build() can be called
     * more than once, and every resulting config shares the same adapter instances, because only
     * references are copied. The fields are package-private, so code in this package can also read
     * or write them directly.
     */
    public static class Builder{
        IImageLoadAdapter imageLoadAdapter;
        IFundHttpAdapter httpAdapter;
        IChooseImageAdapter chooseImageAdapter;
        IPreviewImageAdapter previewImageAdapter;
        IFundShareAdapter shareAdapter;
        IFundRouterAdapter routerAdapter;
        IUserInfoAdapter userInfoAdapter;
        IFundNewShareAdapter newShareAdapter;
        MiniProgramInitEntity miniProgramInitEntity;
        String fileSaveDirectory;
        IWXHttpAdapter wxHttpAdapter;
        IFundStorageAdapter storageAdapter;
        IMpModalAdapter modalAdapter;
        IMpLocationAdapter locationAdapter;
        ISaveImageAdapter saveImageAdapter;
        INavMoreAdapter navMoreAdapter;
        IFundEventTrackAdapter trackAdapter;
        IFundPageTagAdapter pageTagAdapter;
        IWXWebViewAdapter webViewAdapter;
        IExceptionReportAdapter exceptReportAdapter;
        boolean disableSwipeBack;
        boolean isGrayScale;


        /**
         * Storing null is allowed and simply leaves the config's entity null.
         */
        public Builder setMiniProgramInitEntity(MiniProgramInitEntity entity){
            this.miniProgramInitEntity = entity;
            return this;
        }
        /**
         * Stored under the builder field imageLoadAdapter, which build() maps to the config's
         * netImageLoadAdapter.
         */
        public Builder setNetImageLoadAdapter(IImageLoadAdapter netImageLoadAdapter){
            this.imageLoadAdapter = netImageLoadAdapter;
            return this;
        }

        public Builder setHttpAdapter(IFundHttpAdapter fundHttpAdapter){
            this.httpAdapter = fundHttpAdapter;
            return this;
        }

        public Builder setChooseImageAdapter(IChooseImageAdapter chooseImageAdapter){
            this.chooseImageAdapter = chooseImageAdapter;
            return this;
        }


        public Builder setPreviewImageAdapter(IPreviewImageAdapter previewImageAdapter){
            this.previewImageAdapter = previewImageAdapter;
            return this;
        }

        public Builder setShareAdapter(IFundShareAdapter shareAdapter){
            this.shareAdapter = shareAdapter;
            return this;
        }

        public Builder setTrackAdapter(IFundEventTrackAdapter trackAdapter){
            this.trackAdapter = trackAdapter;
            return this;
        }

        public Builder setRouterAdapter(IFundRouterAdapter routerAdapter){
            this.routerAdapter = routerAdapter;
            return this;
        }

        public Builder setUserInfoAdapter(IUserInfoAdapter userInfoAdapter){
            this.userInfoAdapter = userInfoAdapter;
            return this;
        }

        /**
         * The path is stored exactly as given; it is not created or checked for existence here.
         */
        public Builder setFileSaveDirectory(String filePath){
            this.fileSaveDirectory = filePath;
            return this;
        }

        public Builder setNewShareAdapter(IFundNewShareAdapter newShareAdapter){
            this.newShareAdapter = newShareAdapter;
            return this;
        }

        public Builder setWxHttpAdapter(IWXHttpAdapter wxHttpAdapter){
            this.wxHttpAdapter = wxHttpAdapter;
            return this;
        }

        public Builder setStorageAdapter(IFundStorageAdapter storageAdapter){
            this.storageAdapter = storageAdapter;
            return this;
        }

        public Builder setModalAdapter(IMpModalAdapter modalAdapter){
            this.modalAdapter = modalAdapter;
            return this;
        }

        /**
         * Stored under locationAdapter, which build() maps to the config's mLocationAdapter.
         */
        public Builder setLocationAdapter(IMpLocationAdapter locationAdapter){
            this.locationAdapter = locationAdapter;
            return this;
        }

        public Builder setSaveImageAdapter(ISaveImageAdapter saveImageAdapter){
            this.saveImageAdapter = saveImageAdapter;
            return this;
        }

        public Builder setNavMoreAdapter(INavMoreAdapter moreAdapter){
            this.navMoreAdapter = moreAdapter;
            return this;
        }

        public Builder setPageTagAdapter(IFundPageTagAdapter pageTagAdapter){
            this.pageTagAdapter = pageTagAdapter;
            return this;
        }
        /**
         * Stored under webViewAdapter, which build() maps to the config's wxWebViewAdapter.
         */
        public Builder setWebViewAdapter(IWXWebViewAdapter webViewAdapter){
            this.webViewAdapter = webViewAdapter;
            return this;
        }

        public Builder setExceptReportAdapter(IExceptionReportAdapter reportAdapter){
            this.exceptReportAdapter = reportAdapter;
            return this;
        }

        /**
         * Calling this with false restores the default value, so only the last call counts.
         */
        public Builder setDisableSwipeBack(boolean disable){
            this.disableSwipeBack = disable;
            return this;
        }

        public Builder setIsGrayScale(boolean isGrayScale){
            this.isGrayScale = isGrayScale;
            return this;
        }

        /**
         * Copies each builder field into one config field. Three of the names differ
         * (imageLoadAdapter to netImageLoadAdapter, locationAdapter to mLocationAdapter,
         * webViewAdapter to wxWebViewAdapter). A field added to the Builder must also be copied
         * here, or the built config will keep that field's default value.
         */
        public FundPlaygroundConfig build(){
            FundPlaygroundConfig config = new FundPlaygroundConfig();
            config.miniProgramInitEntity = miniProgramInitEntity;
            config.httpAdapter = httpAdapter;
            config.chooseImageAdapter = chooseImageAdapter;
            config.previewImageAdapter = previewImageAdapter;
            config.shareAdapter = shareAdapter;
            config.routerAdapter = routerAdapter;
            config.userInfoAdapter = userInfoAdapter;
            config.netImageLoadAdapter = imageLoadAdapter;
            config.fileSaveDirectory = fileSaveDirectory;
            config.newShareAdapter = newShareAdapter;
            config.wxHttpAdapter = wxHttpAdapter;
            config.storageAdapter = storageAdapter;
            config.modalAdapter = modalAdapter;
            config.mLocationAdapter = locationAdapter;
            config.navMoreAdapter = navMoreAdapter;
            config.saveImageAdapter = saveImageAdapter;
            config.trackAdapter = trackAdapter;
            config.pageTagAdapter = pageTagAdapter;
            config.wxWebViewAdapter = webViewAdapter;
            config.exceptReportAdapter = exceptReportAdapter;
            config.disableSwipeBack = disableSwipeBack;
            config.isGrayScale = isGrayScale;
            return config;
        }
    }

    /**
     * Returns the primitive flag autoboxed into a Boolean, so the result is never null and reads
     * false unless setIsGrayScale(true) was called.
     */
    Boolean isGrayScale(){
        return isGrayScale;
    }

    MiniProgramInitEntity getMiniProgramInitEntity() {
        return miniProgramInitEntity;
    }

    IImageLoadAdapter getNetImageLoadAdapter() {
        return netImageLoadAdapter;
    }

    IFundHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    IChooseImageAdapter getChooseImageAdapter() {
        return chooseImageAdapter;
    }

    IPreviewImageAdapter getPreviewImageAdapter(){
        return previewImageAdapter;
    }

    IFundShareAdapter getShareAdapter(){
        return this.shareAdapter;
    }

    IFundEventTrackAdapter getTrackAdapter(){
        return this.trackAdapter;
    }

    IFundRouterAdapter getRouterAdapter(){
        return this.routerAdapter;
    }

    IUserInfoAdapter getUserInfoAdapter(){
        return this.userInfoAdapter;
    }

    IFundNewShareAdapter getNewShareAdapter(){
        return this.newShareAdapter;
    }

    IWXHttpAdapter getWxHttpAdapter(){
        return this.wxHttpAdapter;
    }

    IFundStorageAdapter getStorageAdapter(){
        return this.storageAdapter;
    }

    IMpModalAdapter getModalAdapter(){
        return this.modalAdapter;
    }

    IMpLocationAdapter getLocationAdapter(){
        return this.mLocationAdapter;
    }

    /**
     * Unlike the other getters, this one is public, so code outside the package can read the
     * nav-more adapter.
     */
    public INavMoreAdapter getNavMoreAdapter() {
        return navMoreAdapter;
    }

    ISaveImageAdapter getSaveImageAdapter(){
        return this.saveImageAdapter;
    }

    IFundPageTagAdapter getPageTagAdapter(){
        return this.pageTagAdapter;
    }

    IWXWebViewAdapter getWebViewAdapter(){
        return this.wxWebViewAdapter;
    }

    IExceptionReportAdapter getExceptReportAdapter(){
        return this.exceptReportAdapter;
    }

    /**
     * Returns null when setFileSaveDirectory was never called.
     */
    String getFileSaveDirectory(){
        return this.fileSaveDirectory;
    }

    /**
     * False unless setDisableSwipeBack(true) was called on the Builder.
     */
    boolean getDisableSwipeBack(){
        return this.disableSwipeBack;
    }
}
