/*
 * Test helper that builds Weex components without a JS bundle. The constructor polls up to 100
 * times at 100 ms for the "fp-intercept" component to be registered. add gives each element a ref
 * counting up from "1": a root creates its own view, and a child is appended to its parent.
 * lastEvent reads the instance's fired-event list.
 */
package com.teldatro.weex.fundandroidweex.component;

import android.view.ContextThemeWrapper;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.WXComponentFactory;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.teldatro.weex.fundandroidweex.R;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A page as the Weex renderer builds it: each element is created through the component registry
 * (filled from weex_plugins.properties at start), put into its parent, then given its attributes.
 */
public class WeexPage {
    /**
     * The context is wrapped in SampleTheme so themed component views can be created.
     */
    public final WXSDKInstance instance = new WXSDKInstance(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.SampleTheme));
    private int ref;

    public WeexPage() throws InterruptedException {
        for (int i = 0; i < 100 && WXSDKEngine.getComponentClass("fp-intercept") == null; i++) {
            Thread.sleep(100);
        }
    }

    public WXComponent add(WXVContainer parent, String type, Map<String, Object> attrs) {
        // Pre-increment makes the first ref "1" and keeps refs unique within one page.
        WXComponent component = WXComponentFactory.newInstance(instance, parent, new BasicComponentData(String.valueOf(++ref), type, attrs));
        if (parent == null) {
            component.createView();
        } else {
            // Index -1 appends the child after its existing siblings.
            parent.addChild(component, -1);
        }
        component.updateProperties(attrs);
        return component;
    }

    public WXSDKInstance.Event lastEvent() {
        // Throws when no event has been fired yet.
        return instance.getFiredEvents().get(instance.getFiredEvents().size() - 1);
    }
}
