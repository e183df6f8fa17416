package com.teldatro.weex.lib.manager;

import android.text.TextUtils;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.db.PagesInfoBean;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.bean.visitHistory.VisitHistoryBean;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Records the visit history of this run (the last 50 visits): a visit is one mini program from its
 * first page until its activity closes, with the enter and leave times of each page in it. A visit
 * counts as left while the app is in the background.
 */
public class PageDurationManager implements LifecycleCallbackManager.ForegroundListener {
    private static final int MAX_VISITS = 50;
    private static final PageDurationManager INSTANCE = new PageDurationManager();

    // Kept under the field names of VisitHistoryBean / VisitHistoryPageBean.
    private final LinkedList<HashMap<String, Object>> mVisits = new LinkedList<>();
    private HashMap<String, Object> mCurrentVisit;

    public static PageDurationManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        LifecycleCallbackManager.getInstance().addForegroundListener(this);
    }

    /**
     * A page has its mini program: a page of another app than the current visit's starts a visit.
     */
    @SuppressWarnings("unchecked")
    public synchronized void report(long createdTimestamp, MiniProgramEntity entity, PageInfo pageInfo) {
        if (entity == null || pageInfo == null) {
            return;
        }
        if (mCurrentVisit == null || !TextUtils.equals(entity.getAppId(), (String) mCurrentVisit.get("appId"))) {
            mCurrentVisit = new HashMap<>();
            mCurrentVisit.put("appName", entity.getAppName());
            mCurrentVisit.put("appId", entity.getAppId());
            mCurrentVisit.put("envType", entity.getType());
            mCurrentVisit.put("version", entity.getVersion());
            mCurrentVisit.put("enterTimestamp", createdTimestamp);
            mCurrentVisit.put("leaveTimestamp", 0L);
            mCurrentVisit.put("innerPath", new ArrayList<HashMap<String, Object>>());
            mVisits.add(mCurrentVisit);
            if (mVisits.size() > MAX_VISITS) {
                mVisits.removeFirst();
            }
        }
        HashMap<String, Object> page = new HashMap<>();
        page.put("path", pagePath(pageInfo));
        page.put("parameter", pageInfo.getInitParams());
        page.put("enterTimestamp", createdTimestamp);
        page.put("leaveTimestamp", 0L);
        ((List<HashMap<String, Object>>) mCurrentVisit.get("innerPath")).add(page);
    }

    /**
     * Stamps the page's leave time; byActivityClose also ends the visit.
     */
    @SuppressWarnings("unchecked")
    public synchronized void recordPageLeave(long leaveTimestamp, boolean byActivityClose, MiniProgramEntity entity, PageInfo pageInfo) {
        if (mCurrentVisit == null || pageInfo == null) {
            return;
        }
        List<HashMap<String, Object>> pages = (List<HashMap<String, Object>>) mCurrentVisit.get("innerPath");
        String path = pagePath(pageInfo);
        for (int i = pages.size() - 1; i >= 0; i--) {
            HashMap<String, Object> page = pages.get(i);
            if (path.equals(page.get("path")) && Long.valueOf(0L).equals(page.get("leaveTimestamp"))) {
                page.put("leaveTimestamp", leaveTimestamp);
                break;
            }
        }
        if (byActivityClose) {
            mCurrentVisit.put("leaveTimestamp", leaveTimestamp);
            mCurrentVisit = null;
        }
    }

    /**
     * The page path; for an address without one ("weex/<appId>") the program's first page.
     */
    private static String pagePath(PageInfo pageInfo) {
        String path = AppUtil.normalizePagePath(pageInfo.getLoadJsPath());
        PagesInfoBean firstPage = path.isEmpty()
                ? AppUtil.getPagesInfo(AppUtil.getPageConfig(pageInfo.getAppID()), path, pageInfo.getType()) : null;
        return firstPage == null ? path : AppUtil.normalizePagePath(firstPage.getPath());
    }

    public synchronized List<VisitHistoryBean> getVisitHistoryList() {
        return JsonUtil.fromJson(JsonUtil.toJson(mVisits), new TypeToken<List<VisitHistoryBean>>() {
        }.getType());
    }

    @Override
    public synchronized void onChangeToForeground() {
        if (mCurrentVisit != null) {
            mCurrentVisit.put("leaveTimestamp", 0L);
        }
    }

    @Override
    public synchronized void onChangeToBackground() {
        if (mCurrentVisit != null) {
            mCurrentVisit.put("leaveTimestamp", System.currentTimeMillis());
        }
    }
}
