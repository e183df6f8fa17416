/*
 * Checks that every chart type's HTML page and scripts can be opened as assets, and builds the URL
 * a WebView loads a chart page from. prepare walks all ChartType values and reports through its
 * callback exactly once; getHtmlUrl points into the same chart/ folder.
 */
package com.teldatro.weex.fundandroidweex.component.chart;

import android.content.res.AssetManager;

import com.teldatro.weex.lib.util.AppContext;

import java.io.IOException;

/**
 * The chart pages and their scripts, shipped as assets under chart/.
 */
public class ChartAssets {

    private static final String DIR = "chart/";

    public interface ChartLoadCallback {
        void onLoadSuccess();

        void onLoadFail();
    }

    /**
     * Succeeds when every chart page and script is present.
     */
    public static void prepare(ChartLoadCallback callback) {
        AssetManager assets = AppContext.getContext().getAssets();
        try {
            for (ChartType type : ChartType.values()) {
                // Each asset is opened only to prove it exists and is closed at once; the first
                // missing one throws and ends the whole check.
                assets.open(DIR + type.getHtmlFileName()).close();
                for (String js : type.getJsFileNames()) {
                    assets.open(DIR + js).close();
                }
            }
        } catch (IOException e) {
            callback.onLoadFail();
            return;
        }
        callback.onLoadSuccess();
    }

    public static String getHtmlUrl(ChartType type) {
        return "file:///android_asset/" + DIR + type.getHtmlFileName();
    }
}
