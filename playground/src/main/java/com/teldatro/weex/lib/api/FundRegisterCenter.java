/*
 * Keeps one process-wide static instance of each adapter the mini-program runtime calls, plus the
 * class name of the Weex activity and a swipe-back flag. Setters store references; most are
 * package-private, but setUserInfoAdapter and setStorageAdapter are public. When an adapter is
 * missing, its getter acts in one of three ways. The http, storage, modal, page-tag and
 * exception-report getters create a default and cache it. The choose-image, preview-image,
 * image-load, location and save-image getters report the absence through the exception-report
 * adapter and then throw NullPointerException. The remaining getters return the stored value,
 * which may be null.
 */
package com.teldatro.weex.lib.api;

import android.text.TextUtils;
import android.util.Log;

import com.teldatro.weex.lib.extend.cache.DefaultFundStorageAdapter;
import com.teldatro.weex.lib.extend.cache.IFundStorageAdapter;
import com.teldatro.weex.lib.extend.exception.DefaultExceptionReportAdapter;
import com.teldatro.weex.lib.extend.exception.IExceptionReportAdapter;
import com.teldatro.weex.lib.extend.image.adapter.IChooseImageAdapter;
import com.teldatro.weex.lib.extend.image.adapter.IImageLoadAdapter;
import com.teldatro.weex.lib.extend.image.adapter.IPreviewImageAdapter;
import com.teldatro.weex.lib.extend.image.adapter.ISaveImageAdapter;
import com.teldatro.weex.lib.extend.location.IMpLocationAdapter;
import com.teldatro.weex.lib.extend.modal.DefaultMpModalAdapter;
import com.teldatro.weex.lib.extend.modal.IMpModalAdapter;
import com.teldatro.weex.lib.extend.navMore.INavMoreAdapter;
import com.teldatro.weex.lib.extend.network.DefaultFundHttpAdapter;
import com.teldatro.weex.lib.extend.network.IFundHttpAdapter;
import com.teldatro.weex.lib.extend.router.IFundPageTagAdapter;
import com.teldatro.weex.lib.extend.router.IFundRouterAdapter;
import com.teldatro.weex.lib.extend.router.impl.DefaultFundPageTagAdapter;
import com.teldatro.weex.lib.extend.share.IFundNewShareAdapter;
import com.teldatro.weex.lib.extend.share.IFundShareAdapter;
import com.teldatro.weex.lib.extend.user.IUserInfoAdapter;
import com.teldatro.weex.lib.extend.x5webview.IWXWebViewAdapter;
import com.teldatro.weex.lib.track.IFundEventTrackAdapter;
import com.teldatro.weex.lib.view.activity.DefaultWeexActivity;

/**
 * miniprogram的注册中心
 *
 */

public final class FundRegisterCenter {

    /**
     * When null or empty, createWxClass falls back to DefaultWeexActivity.
     */
    private static String wxClassName;//weex的activity名称

    private static IFundHttpAdapter sHttpAdapter;

    private static IImageLoadAdapter sImageLoadAdapter;

    private static IChooseImageAdapter sChooseImageAdapter;

    private static IPreviewImageAdapter sPreviewImageAdapter;

    private static IFundShareAdapter sShareAdapter;

    private static IFundEventTrackAdapter sTrackAdapter;

    private static IFundRouterAdapter sRouterAdapter;

    private static IUserInfoAdapter sUserInfoAdapter;

    private static IFundNewShareAdapter sNewShareAdapter;

    private static IFundStorageAdapter sStorageAdapter;

    private static IMpModalAdapter sMpModalAdapter;

    private static IMpLocationAdapter sLocationAdapter;

    private static ISaveImageAdapter sSaveImageAdapter;

    private static INavMoreAdapter sNavMoreAdapter;

    private static IFundPageTagAdapter sPageTagAdapter;

    private static IWXWebViewAdapter sWebviewAdapter;

    private static IExceptionReportAdapter sExceptReportAdapter;

    /**
     * Static default false until setDisableSwipeBack is called.
     */
    private static boolean disableSwipeBack;

    static void setDisableSwipeBack(boolean disable){
        disableSwipeBack = disable;
    }

    static void setWxClassName(String wxClassName){
        FundRegisterCenter.wxClassName = wxClassName;
    }

    /**
     * Each setter replaces the previous adapter. Passing null clears it, so the matching getter
     * again falls back to its default, throws, or returns null.
     */
    static void setPreviewImageAdapter(IPreviewImageAdapter adapter){
        sPreviewImageAdapter = adapter;
    }

    static void setHttpAdapter(IFundHttpAdapter adapter){
        sHttpAdapter = adapter;
    }

    static void setChooseImageAdapter(IChooseImageAdapter adapter){
        sChooseImageAdapter = adapter;
    }

    static void setShareAdapter(IFundShareAdapter adapter){
        sShareAdapter = adapter;
    }

    static void setTrackAdapter(IFundEventTrackAdapter trackAdapter){
        sTrackAdapter = trackAdapter;
    }

    static void setRouterAdapter(IFundRouterAdapter adapter){
        sRouterAdapter = adapter;
    }

    public static void setUserInfoAdapter(IUserInfoAdapter userInfoAdapter){
        sUserInfoAdapter = userInfoAdapter;
    }

    static void setNetImageLoadAdapter(IImageLoadAdapter adapter){
        sImageLoadAdapter = adapter;
    }

    static void setNewShareAdapter(IFundNewShareAdapter adapter){
        sNewShareAdapter = adapter;
    }

    public static void setStorageAdapter(IFundStorageAdapter adapter){
        sStorageAdapter = adapter;
    }

    static void setMpModalAdapter(IMpModalAdapter adapter){
        sMpModalAdapter = adapter;
    }

    static void setLocationAdapter(IMpLocationAdapter adapter){
        sLocationAdapter = adapter;
    }

    static void setNavMoreAdapter(INavMoreAdapter adapter){
        sNavMoreAdapter = adapter;
    }

    static void setSaveImageAdapter(ISaveImageAdapter adapter){
        sSaveImageAdapter = adapter;
    }

    static void setPageTagAdapter(IFundPageTagAdapter adapter){
        sPageTagAdapter = adapter;
    }

    static void setWebViewAdapter(IWXWebViewAdapter adapter){
        sWebviewAdapter = adapter;
    }

    static void setExceptionReportAdapter(IExceptionReportAdapter adapter){
        sExceptReportAdapter = adapter;
    }

    /**
     * Resolves the activity class to launch. If no name was set it returns DefaultWeexActivity. If
     * a name was set but no class with that name can be loaded, it prints the stack trace and
     * returns null rather than the default, so callers must handle a null result in that case.
     */
    public static Class createWxClass() {
        if (TextUtils.isEmpty(wxClassName)) {
            return DefaultWeexActivity.class;
        }
        Class cls;
        try {
            // Class.forName needs the fully qualified name, for example a dotted package path
            // ending in the class name.
            cls = Class.forName(wxClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            cls = null;
        }
        return cls;
    }

    public static IFundHttpAdapter getHttpAdapter() {
        // Creates the default once and caches it, so later calls return the same instance until a
        // setter replaces it.
        if(sHttpAdapter == null){
            sHttpAdapter = new DefaultFundHttpAdapter();
        }
        return sHttpAdapter;
    }

    public static IChooseImageAdapter getChooseImageAdapter() {
        if (sChooseImageAdapter == null) {
            // Reports before throwing so that the absence is recorded even if the exception is
            // caught. The new Throwable captures the caller's stack at this point.
            // getExceptReportAdapter never returns null, so this report call does not fail for
            // lack of a reporter.
            getExceptReportAdapter().onMpException("ChooseImageAdapter is NULL", Log.getStackTraceString(new Throwable()));
            throw new NullPointerException("ChooseImageAdapter is null, IChooseImageAdapter must be implemented!");
        }
        return sChooseImageAdapter;
    }

    public static IPreviewImageAdapter getPreviewImageAdapter(){
        if(sPreviewImageAdapter == null){
            getExceptReportAdapter().onMpException("PreviewImageAdapter is NULL", Log.getStackTraceString(new Throwable()));
            throw new NullPointerException("PreviewImageAdapter is null, IPreviewImageAdapter must be implemented!");
        }
        return sPreviewImageAdapter;
    }

    /**
     * Returns null when no user-info adapter was registered, because no default exists.
     */
    public static IUserInfoAdapter getUserInfoAdapter(){
        return sUserInfoAdapter;
    }

    public static IImageLoadAdapter getImageLoadAdapter() {
        if (sImageLoadAdapter == null) {
            // Reuses the report-then-throw pattern of the other required adapters; the reported
            // label differs slightly from the exception message.
            getExceptReportAdapter().onMpException("NetImageAdapter is NULL", Log.getStackTraceString(new Throwable()));
            throw new NullPointerException("NetImageLoadAdapter is null, IImageLoadAdapter must be implemented!");
        }
        return sImageLoadAdapter;
    }

    public static IFundShareAdapter getShareAdapter(){
        return sShareAdapter;
    }

    public static IFundEventTrackAdapter getTrackAdapter(){
        return sTrackAdapter;
    }

    public static IFundPageTagAdapter getPageTagAdapter(){
        // Creates a new DefaultFundPageTagAdapter on first use and then caches it.
        if(sPageTagAdapter == null){
            sPageTagAdapter = new DefaultFundPageTagAdapter();
        }
        return sPageTagAdapter;
    }

    public static IWXWebViewAdapter getWebViewAdapter(){
        return sWebviewAdapter;
    }

    public static IFundRouterAdapter getRouterAdapter(){
        return sRouterAdapter;
    }

    public static IFundNewShareAdapter getNewShareAdapter(){
        return sNewShareAdapter;
    }

    /**
     * The default storage adapter is created lazily and then reused.
     */
    public  static IFundStorageAdapter getStorageAdapter(){
        if(sStorageAdapter == null){
            sStorageAdapter = new DefaultFundStorageAdapter();
        }
        return sStorageAdapter;
    }

    public static IMpModalAdapter getMpModalAdapter(){
        if(sMpModalAdapter == null){
            // Uses the shared DefaultMpModalAdapter instance from getInstance() rather than
            // constructing a new one.
            sMpModalAdapter = DefaultMpModalAdapter.getInstance();
        }
        return sMpModalAdapter;
    }

    public static IMpLocationAdapter getLocationAdapter(){
        if(sLocationAdapter == null){
            // Location support has no default; a missing adapter is reported and then raises
            // NullPointerException.
            getExceptReportAdapter().onMpException("LocationAdapter is NULL", Log.getStackTraceString(new Throwable()));
            throw new NullPointerException("IMpLocationAdapter must be not null");
        }
        return sLocationAdapter;
    }

    public static ISaveImageAdapter getSaveImageAdapter(){
        if(sSaveImageAdapter == null){
            getExceptReportAdapter().onMpException("SaveImageAdapter is NULL", Log.getStackTraceString(new Throwable()));
            throw new NullPointerException("ISaveImageAdapter must bu not null!");
        }
        return sSaveImageAdapter;
    }

    /**
     * The fallback that every throwing getter relies on: it creates a
     * DefaultExceptionReportAdapter on first call and returns that same instance until a setter
     * replaces it.
     */
    public static IExceptionReportAdapter getExceptReportAdapter(){
        if(sExceptReportAdapter == null){
            sExceptReportAdapter = new DefaultExceptionReportAdapter();
        }
        return sExceptReportAdapter;
    }

    /**
     * May return null, because no default navigation-more adapter is created.
     */
    public static INavMoreAdapter getNavMoreAdapter(){
        return sNavMoreAdapter;
    }

    public static boolean getDisableSwipeBack(){
        return disableSwipeBack;
    }

}
