/*
 * Hosts the React Native UI: it shows a splash screen, starts a version check through
 * UpgradeHelper and tells the JS side each time the activity resumes. A listener is added to the
 * React instance manager in onCreate and removed in onDestroy, so the manager does not keep it
 * after the activity is gone. The nested delegate builds the root view with Fabric and concurrent
 * root turned on or off together by one build flag.
 */
package com.em.eminsurance;

import android.os.Bundle;
import android.util.Log;

import com.em.eminsurance.base.RNHelper;
import com.em.eminsurance.base.UpgradeHelper;
import com.em.eminsurance.view.SplashScreen;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends ReactActivity {

     final String LogTag = "MainActivityLog";

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          // The splash is shown before super.onCreate, which is where the delegate builds the
          // React root view.
          SplashScreen.show(this);
          // Passing null instead of savedInstanceState means no saved view or fragment state is
          // restored when the activity is recreated.
          super.onCreate(null);
          UpgradeHelper.requestVersionCode(this);
          // ReactInstanceManager 是 ReactActivity内部持有的
          getReactInstanceManager().addReactInstanceEventListener(instanceEventListener);
     }

     /**
      * The anonymous listener refers to the activity's LogTag field, so it holds the activity;
      * this is why onDestroy removes it.
      */
     private final ReactInstanceEventListener instanceEventListener = new ReactInstanceEventListener() {
          @Override
          public void onReactContextInitialized(ReactContext reactContext) {
               Log.d(LogTag, "React Native引擎已经初始化完成");
          }
     };

     @Override
     protected void onPostResume() {
          super.onPostResume();
          // Sends "onRnPageResume" with an empty payload through RNHelper after every resume,
          // including the first one.
          RNHelper.sendMessageToRn("onRnPageResume", "");
     }

     @Override
     protected String getMainComponentName() {
          // This must match the component name the JS bundle registers, or React Native cannot
          // mount the app.
          return "DongCaiBaoXianRN";
     }

     /**
      * Returns the instance of the {@link ReactActivityDelegate}. There the RootView is created and
      * you can specify the renderer you wish to use - the new renderer (Fabric) or the old renderer
      * (Paper).
      */
     @Override
     protected ReactActivityDelegate createReactActivityDelegate() {
          return new MainActivityDelegate(this, getMainComponentName());
     }

     public static class MainActivityDelegate extends ReactActivityDelegate {
          public MainActivityDelegate(ReactActivity activity, String mainComponentName) {
               super(activity, mainComponentName);
          }


          @Override
          protected ReactRootView createRootView() {
               ReactRootView reactRootView = new ReactRootView(getContext());
               // Fabric is used only with the New Architecture.
               reactRootView.setIsFabric(BuildConfig.IS_NEW_ARCHITECTURE_ENABLED);
               return reactRootView;
          }

          @Override
          protected boolean isConcurrentRootEnabled() {
               // Concurrent root follows the same flag as Fabric, so in this build both are off.
               return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
          }
     }
     @Override
     protected void onDestroy() {
          // Matches the add call in onCreate, so the instance manager drops its reference to this
          // activity's listener.
          getReactInstanceManager().removeReactInstanceEventListener(instanceEventListener);
          super.onDestroy();
          EventBus.getDefault().unregister(this);
     }
}
