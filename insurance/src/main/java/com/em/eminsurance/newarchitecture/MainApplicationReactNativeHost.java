/*
 * Sets up the React Native host for the new architecture. It turns developer support off, names
 * "index" as the JS entry module, takes its packages from the generated PackageList and supplies
 * the app's TurboModule delegate builder. It also supplies a JSI module package whose single spec
 * provides the Fabric UI manager. When the runtime asks for that provider, it builds a
 * ComponentFactory holding both core and app components. It then wraps that factory, the default
 * config and the instance manager's view managers in a FabricJSIModuleProvider.
 */
package com.em.eminsurance.newarchitecture;

import android.app.Application;

import com.em.eminsurance.newarchitecture.components.MainComponentsRegistry;
import com.em.eminsurance.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationReactNativeHost extends ReactNativeHost {
    public MainApplicationReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Hard-coded false, so developer support stays off in every build type, not only in
        // release builds.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        List<ReactPackage> packages = new PackageList(this).getPackages();
        return packages;
    }

    @Override
    protected String getJSMainModuleName() {
        // Name of the JS entry module that the host asks the bundle for.
        return "index";
    }

    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        // Makes the runtime create TurboModules through the app's delegate, which loads its extra
        // native library before any module is made.
        return new MainApplicationTurboModuleManagerDelegate.Builder();
    }

    @Override
    protected JSIModulePackage getJSIModulePackage() {
        return  new JSIModulePackage() {
            @Override
            public List<JSIModuleSpec> getJSIModules(ReactApplicationContext reactApplicationContext, JavaScriptContextHolder javaScriptContextHolder) {
                // The list holds exactly one spec, so the UIManager is the only JSI module this
                // package adds.
                List<JSIModuleSpec> extraSpec = new ArrayList<>();
                extraSpec.add(new JSIModuleSpec() {
                    @Override
                    public JSIModuleType getJSIModuleType() {
                        return JSIModuleType.UIManager;
                    }

                    @Override
                    public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                        // Core components are registered before the app's own components on the
                        // same factory, and both happen before the factory is handed to the
                        // provider below.
                        final ComponentFactory componentFactory = new ComponentFactory();
                        CoreComponentsRegistry.register(componentFactory);

                        // Register the app's own Fabric components.
                        MainComponentsRegistry.register(componentFactory);

                        // Legacy view managers come from the instance manager for this context, so
                        // Fabric can still render views that have no Fabric component.
                        final ReactInstanceManager reactInstanceManager = getReactInstanceManager();

                        ViewManagerRegistry viewManagerRegistry =
                                new ViewManagerRegistry(
                                        reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));

                        return new FabricJSIModuleProvider(
                                reactApplicationContext,
                                componentFactory,
                                ReactNativeConfig.DEFAULT_CONFIG,
                                viewManagerRegistry);
                    }
                });
                return extraSpec;
            }
        };
    }
}
