// Stand-in for React Native's com.facebook.react.uimanager.ViewManagerRegistry.
package com.facebook.react.uimanager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewManagerRegistry {
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();

    public ViewManagerRegistry(List<ViewManager> viewManagerList) {
        for (ViewManager viewManager : viewManagerList) {
            mViewManagers.put(viewManager.getName(), viewManager);
        }
    }

    /**
     * An unknown name gives null here; React Native throws IllegalViewOperationException.
     */
    public ViewManager get(String className) {
        return mViewManagers.get(className);
    }
}
