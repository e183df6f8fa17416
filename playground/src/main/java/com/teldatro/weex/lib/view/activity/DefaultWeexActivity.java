/*
 * Hosts mini program pages in an activity by creating a FrameLayout container and handing all page
 * work to a FundWxActivityProxy. onCreate first applies the shared entry animation, then builds
 * the container with a fixed id, and only then creates the proxy with that id, so the proxy's
 * fragment transactions find their container. After that, each lifecycle callback and page request
 * is forwarded to the proxy. Each forward is guarded by a null check, so calls that arrive before
 * the proxy exists do nothing.
 */
package com.teldatro.weex.lib.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.teldatro.weex.libutil.log.LogUtil;

import java.util.HashMap;

public class DefaultWeexActivity extends AppCompatActivity implements IFundWxActivity {

    /**
     * Created in onCreate after the content view exists and null before that, which is why the
     * forwarding methods check it.
     */
    private FundWxActivityProxy mWxActivityProxy;
    /**
     * Holds the page fragments. getContainerLayout returns this view because the proxy has no
     * container of its own.
     */
    private FrameLayout mFragmentContainer;

    @Override
    public void onAttachFragment(Fragment fragment) {

        super.onAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so that the entry transition, chosen from the static nav
        // type, applies to the opening of this activity.
        FundWxActivityProxy.addCreateOverridePendingTransition(this);
        super.onCreate(savedInstanceState);
        initView();
        // Passing this works because AppCompatActivity is a FragmentActivity. The id must match
        // the one set on the container in initView, or pushes would target a missing view.
        mWxActivityProxy = new FundWxActivityProxy(this, getFragmentContainerId());
        mWxActivityProxy.onCreate(savedInstanceState);

    }

    /**
     * Builds the layout in code instead of from a resource. A subclass may override this, but the
     * proxy still uses the id from getFragmentContainerId.
     */
    protected void initView() {
        mFragmentContainer = new FrameLayout(this);
        mFragmentContainer.setId(getFragmentContainerId());
        setContentView(mFragmentContainer);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onStop();
        }
    }

    @Override
    public void finish() {
        // The proxy runs after super.finish, so its leave timing, exit animation override and
        // floating window restore follow the finish request.
        super.finish();
        if (mWxActivityProxy != null) {
            mWxActivityProxy.finish();
        }
    }

    /**
     * super.onBackPressed is never called, so back does not close the activity directly. The proxy
     * lets the current page decide, and popBackStack finishes the activity once one page or fewer
     * is left.
     */
    @Override
    public void onBackPressed() {
        LogUtil.debug("@clyy 11");
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request also reaches the proxy, but the proxy's handler does nothing with it.
        super.startActivityForResult(intent, requestCode);
        if (mWxActivityProxy != null) {
            mWxActivityProxy.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onDestroy();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isInMultiWindowMode exists only from API 24, so on older devices a configuration change
        // does not refresh the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mWxActivityProxy != null) {
                mWxActivityProxy.onMultiWindowModeChanged(isInMultiWindowMode(), newConfig);

            }
        }
    }

    @Override
    public IMiniProgramPage getMiniProgramPage() {
        // Null until onCreate has built the proxy. After that it is the proxy's current page,
        // which is a visible popup's page when one is shown.
        return mWxActivityProxy == null ? null : mWxActivityProxy.getMiniProgramPage();
    }

    @Override
    public void handleMessageFromMp(String action, HashMap<String, Object> params) {

    }

    @Override
    public void startNewWxFragment(String loadPath, String appId, String loadWxParameter, String md5) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.startNewWxFragment(loadPath, appId, loadWxParameter, md5);
        }
    }


    @Override
    public void presentNewFragment(String loadPath, String appId, String loadWxParameter, String md5) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.presentNewFragment(loadPath, appId, loadWxParameter, md5);
        }
    }

    @Override
    public void startTabFragment(String loadPath, String appId, String loadWxParameter, String md5) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.startTabFragment(loadPath, appId, loadWxParameter, md5);
        }
    }

    @Override
    public void closePageTop(IWxFragment iWxFragment, boolean included) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.closePageTop(iWxFragment, included);
        }
    }

    @Override
    public void dismissPopDialog() {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.dismissPopDialog();
        }
    }

    @Override
    public FrameLayout getContainerLayout() {
        return mFragmentContainer;
    }

    @Override
    public void popBackStack() {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.popBackStack();
        }
    }


    /**
     * The same fixed resource id serves as the container's view id and as the proxy's target,
     * which keeps the two in step.
     */
    @Override
    public int getFragmentContainerId() {
        return R.id.mp_fragment_container_id;
    }


    /**
     * The mini program events below are forwarded, but the proxy's handlers for them are empty, so
     * they take effect only where a subclass overrides them.
     */
    @Override
    public void onMiniProgramStart(MiniProgramEntity entity, PageInfo pageInfo) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onMiniProgramStart(entity, pageInfo);
        }
    }

    @Override
    public void onMiniProgramRenderSuccess(MiniProgramEntity entity, PageInfo pageInfo) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onMiniProgramRenderSuccess(entity, pageInfo);
        }
    }

    @Override
    public void onMiniProgramPageVisible(MiniProgramEntity entity, PageInfo pageInfo) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onMiniProgramPageVisible(entity, pageInfo);
        }
    }

    @Override
    public void onMiniProgramPageInvisible(MiniProgramEntity entity, PageInfo pageInfo) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onMiniProgramPageInvisible(entity, pageInfo);
        }
    }

    @Override
    public void onMiniProgramPageAppear(MiniProgramEntity entity, PageInfo pageInfo) {
        if (mWxActivityProxy != null) {
            mWxActivityProxy.onMiniProgramPageAppear(entity, pageInfo);
        }
    }

}
