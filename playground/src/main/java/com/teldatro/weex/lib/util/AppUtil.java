package com.teldatro.weex.lib.util;

import android.app.Activity;
import android.text.TextUtils;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.FundWXPageConfig;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.db.PagesInfoBean;
import com.teldatro.weex.lib.bean.db.PagesStyleBean;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.view.activity.DefaultWeexActivity;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page addresses, the current mini program and its page configs.
 * <p>
 * A page address is "weex/&lt;appId&gt;[/&lt;page path&gt;][?query]" ("weex/&lt;appId&gt;" alone is the
 * program's first page), a page path of the current program such as "pages/index", or an http(s)
 * url. A page's JS lives at &lt;env dir&gt;/&lt;appId&gt;/0/&lt;page path&gt;.js (history 0 is the version in
 * use), its images and fonts beside it.
 */
public class AppUtil {
    private static final String PATH_PREFIX = "weex/";

    private static volatile String sCurrentAppId;
    private static volatile int sMiniProgramType;
    private static final Map<Integer, Map<String, FundWXPageConfig>> sPageConfigs = new ConcurrentHashMap<>();

    /**
     * The app id comes from appId, else from the address, else (for a page path) the current app.
     * A page of the current app keeps the current env type; any other gets 0 (release).
     */
    public static PageInfo createPageInfo(String url, String appId, String loadWxParameter, String md5) {
        String id = appId;
        if (TextUtils.isEmpty(id)) {
            id = getAppIdFromPath(url);
        }
        if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
            id = sCurrentAppId;
        }
        int type = TextUtils.equals(id, sCurrentAppId) ? sMiniProgramType : 0;
        return new PageInfo(id, true, url, loadWxParameter, type, md5, null);
    }

    public static String getAppIdFromPath(String path) {
        if (path == null || !path.startsWith(PATH_PREFIX)) {
            return null;
        }
        String rest = stripQuery(path).substring(PATH_PREFIX.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /**
     * The page path of an address without app, query and ".js": "weex/a1/pages/index.js?x=1" and
     * "./pages/index" both give "pages/index"; "weex/a1" gives "".
     */
    public static String normalizePagePath(String path) {
        if (path == null) {
            return "";
        }
        String page = stripQuery(path);
        if (page.startsWith(PATH_PREFIX)) {
            page = page.substring(PATH_PREFIX.length());
            int slash = page.indexOf('/');
            page = slash < 0 ? "" : page.substring(slash + 1);
        }
        while (page.startsWith("./") || page.startsWith("/")) {
            page = page.substring(page.indexOf('/') + 1);
        }
        return page.endsWith(".js") ? page.substring(0, page.length() - 3) : page;
    }

    public static boolean isSamePath(String path, String otherPath) {
        return TextUtils.equals(normalizePagePath(path), normalizePagePath(otherPath));
    }

    /**
     * The local JS file of a page address, with its query kept. http(s) urls and absolute file
     * paths are returned as they are.
     */
    public static String toLocalPath(String loadJsPath) {
        if (TextUtils.isEmpty(loadJsPath) || loadJsPath.startsWith("http") || loadJsPath.startsWith(File.separator)) {
            return loadJsPath;
        }
        int queryIndex = loadJsPath.indexOf('?');
        String query = queryIndex < 0 ? "" : loadJsPath.substring(queryIndex);
        String appId = getAppIdFromPath(loadJsPath);
        if (TextUtils.isEmpty(appId)) {
            appId = sCurrentAppId;
        }
        String page = normalizePagePath(loadJsPath);
        if (page.isEmpty()) {
            PagesInfoBean firstPage = getPagesInfo(getPageConfig(appId), page, sMiniProgramType);
            page = firstPage == null ? "index" : normalizePagePath(firstPage.getPath());
        }
        return getAppDir(appId) + page + ".js" + query;
    }

    /**
     * A file of the current program's bundle (tab icons, images, fonts); http(s) urls and absolute
     * paths are returned as they are.
     */
    public static String getLocalPath(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http") || path.startsWith(File.separator)) {
            return path;
        }
        while (path.startsWith("./") || path.startsWith("/")) {
            path = path.substring(path.indexOf('/') + 1);
        }
        return getAppDir(sCurrentAppId) + path;
    }

    private static String getAppDir(String appId) {
        return NewMiniProgramUpdateManager.typeToPath(sMiniProgramType) + appId + File.separator + "0" + File.separator;
    }

    private static String stripQuery(String path) {
        int queryIndex = path.indexOf('?');
        return queryIndex < 0 ? path : path.substring(0, queryIndex);
    }

    /**
     * The directory of the current program in the env given as a number ("0" release, "1" dev,
     * "2" trial); another value means the current env.
     */
    public static String getCurrentFileName(String sdkVersionCode) {
        int type = sMiniProgramType;
        try {
            type = Integer.parseInt(sdkVersionCode);
        } catch (NumberFormatException e) {
            // keeps the current env
        }
        return NewMiniProgramUpdateManager.typeToPath(type) + sCurrentAppId;
    }

    public static void prepareDirectory(String directory) {
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Records the program now in front: its app id and env type (0 release, 1 dev, 2 trial).
     */
    public static void updateEnv(int type, String appId) {
        sCurrentAppId = appId;
        sMiniProgramType = type;
    }

    public static void updateEnvType(int type) {
        sMiniProgramType = type;
    }

    public static int getMiniProgramType() {
        return sMiniProgramType;
    }

    /**
     * The current program's newest stored entity in its env, or null.
     */
    public static MiniProgramEntity getMiniProgramEntity() {
        return TextUtils.isEmpty(sCurrentAppId) ? null : MiniProgramDbUtil.getCurrentMiniProgram(sCurrentAppId, sMiniProgramType);
    }

    /**
     * Replaces the page configs of one env type.
     */
    public static void savePageConfigs(List<FundWXPageConfig> configs, int sdkType) {
        Map<String, FundWXPageConfig> map = new ConcurrentHashMap<>();
        for (FundWXPageConfig config : configs) {
            map.put(config.getAppId(), config);
        }
        sPageConfigs.put(sdkType, map);
    }

    /**
     * The page config of appId in the current env, or null.
     */
    public static FundWXPageConfig getPageConfig(String appId) {
        Map<String, FundWXPageConfig> map = sPageConfigs.get(sMiniProgramType);
        return map == null || appId == null ? null : map.get(appId);
    }

    /**
     * The config entry of a page; the program's first page for an address without page path.
     */
    public static PagesInfoBean getPagesInfo(FundWXPageConfig config, String path, int type) {
        if (config == null || config.getPages() == null) {
            return null;
        }
        String page = normalizePagePath(path);
        for (PagesInfoBean pagesInfoBean : config.getPages()) {
            if (page.isEmpty() || page.equals(normalizePagePath(pagesInfoBean.getPath()))) {
                return pagesInfoBean;
            }
        }
        return null;
    }

    public static PagesStyleBean getPageStyle(FundWXPageConfig config, String path, int type) {
        PagesInfoBean pagesInfoBean = getPagesInfo(config, path, type);
        return pagesInfoBean == null ? null : pagesInfoBean.getStyle();
    }

    /**
     * The host's Weex activity (MiniProgramInitEntity's class name), else DefaultWeexActivity.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getPageActivityClass() {
        Class cls = FundRegisterCenter.createWxClass();
        return cls == null ? DefaultWeexActivity.class : cls;
    }
}
