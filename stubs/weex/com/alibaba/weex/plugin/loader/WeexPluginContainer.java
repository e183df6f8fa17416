// Stand-in for the Weex plugin loader com.alibaba.weex.plugin.loader.WeexPluginContainer: loadAll
// registers the plugins the app lists in its asset weex_plugins.properties, one a line:
// "module.<name>=<WXModule class>" or "component.<type>=<WXComponent class>". With no such asset
// nothing is registered; a plugin that can't be registered is reported and skipped.
package com.alibaba.weex.plugin.loader;

import android.content.Context;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WeexPluginContainer {
    private static final String PLUGINS_ASSET = "weex_plugins.properties";

    public static void loadAll(Context context) {
        Properties plugins = new Properties();
        try (InputStream in = context.getAssets().open(PLUGINS_ASSET)) {
            plugins.load(in);
        } catch (IOException e) {
            return;
        }
        for (String key : plugins.stringPropertyNames()) {
            try {
                Class<?> pluginClass = Class.forName(plugins.getProperty(key).trim());
                if (key.startsWith("module.")) {
                    WXSDKEngine.registerModule(key.substring("module.".length()), pluginClass.asSubclass(WXModule.class));
                } else if (key.startsWith("component.")) {
                    WXSDKEngine.registerComponent(key.substring("component.".length()), pluginClass.asSubclass(WXComponent.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
