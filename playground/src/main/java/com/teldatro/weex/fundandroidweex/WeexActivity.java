/*
 * Extends the default Weex container with app-specific behaviour. An AuthManager is created in
 * onCreate and released in onDestroy. A hint dialog is shown once before closing mini programs of
 * show type 1. Activity results are routed to the image chooser and login flows, and each started
 * mini program is added to the recent list. Picked images are converted into the library's
 * ChooseImageItem form before they reach the registered choose-image adapter, while login results
 * reach authManager as success or failure.
 */
package com.teldatro.weex.fundandroidweex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldatro.weex.fundandroidweex.adapter.image.ChooseImageAdapter;
import com.teldatro.weex.fundandroidweex.adapter.user.FundLoginActivity;
import com.teldatro.weex.fundandroidweex.auth.AuthManager;
import com.teldatro.weex.fundandroidweex.recentused.RecentAppletManager;
import com.teldatro.weex.fundandroidweex.recentused.RecentUsedHelper;
import com.teldatro.weex.fundandroidweex.recentused.RecentUsedHintDialogFragment;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.image.ChooseImageItem;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.extend.user.IUserInfoAdapter;
import com.teldatro.weex.lib.view.activity.DefaultWeexActivity;
import com.teldatro.weex.libutil.log.LogUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class WeexActivity extends DefaultWeexActivity {

    /**
     * Created in onCreate and released in onDestroy; setAuthListener relies on onCreate having
     * run, since it does not check for null.
     */
    private AuthManager authManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authManager = new AuthManager(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (authManager != null) {
            authManager.release();
        }
    }

    @Override
    public void finish() {
        // Closing is delayed only when the current mini program has show type 1 and the hint has
        // never been shown; in that case the activity finishes once the dialog is dismissed.
        if (getMiniProgramPage() != null
                && getMiniProgramPage().getMiniProgramEntity() != null
                && getMiniProgramPage().getMiniProgramEntity().getShowType() == 1
                && !RecentUsedHelper.hasShownHint()) {
            RecentUsedHintDialogFragment dismissDialog = new RecentUsedHintDialogFragment();
            dismissDialog.setDismissCallback(new RecentUsedHintDialogFragment.DismissCallback() {
                @Override
                public void onDismissed() {
                    // Calls the parent finish directly so that this override's dialog check does
                    // not run again.
                    WeexActivity.super.finish();
                }
            });
            dismissDialog.show(getSupportFragmentManager(), "RecentUsedHintDialogFragment");

            // Marked right after showing, so the next finish call skips the dialog and closes at
            // once.
            RecentUsedHelper.markHintShown();
        } else {
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super is called first so the default container still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ChooseImageAdapter.REQUEST_CHOOSE_IMAGE:
                // Only results that carry picked items are handled; a cancelled pick never reaches
                // the adapter.
                if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                    ArrayList<ChooseImageItem> chooseImageItems = new ArrayList<>();
                    // Each picked image is copied field by field, keeping the picker's order.
                    for(ImageItem item : imageItems){
                        chooseImageItems.add(new ChooseImageItem(item.name,item.path,item.size,item.width,item.height,item.mimeType,item.addTime));
                    }

                    // The adapter is looked up from the register center at the moment the result
                    // arrives.
                    FundRegisterCenter.getChooseImageAdapter().onChooseImageFinish(chooseImageItems);
                }
                break;
            case FundLoginActivity.LOGIN_REQUEST_CODE:
                if (authManager != null) {
                    // Any result other than RESULT_OK, a cancelled login included, is reported as
                    // a failure.
                    if (resultCode == Activity.RESULT_OK) {
                        authManager.onAuthSuccess();
                    } else {
                        authManager.onAuthFailed();
                    }
                }
                break;

        }

    }


    @Override
    public void onMiniProgramPageInvisible(MiniProgramEntity miniProgramEntity, PageInfo pageInfo) {
        super.onMiniProgramPageInvisible(miniProgramEntity, pageInfo);
        if (pageInfo == null) {
            return;
        }
    }

    @Override
    public void onMiniProgramPageVisible(MiniProgramEntity miniProgramEntity, PageInfo pageInfo) {
        super.onMiniProgramPageVisible(miniProgramEntity, pageInfo);
        if (pageInfo == null) {
            return;
        }
    }

    /**
     * Unlike the other page callbacks here, this one does not call super.
     */
    @Override
    public void onMiniProgramPageAppear(MiniProgramEntity miniProgramEntity, PageInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }
    }

    @Override
    public void onMiniProgramStart(MiniProgramEntity miniProgramEntity, PageInfo firstPageInfo) {
        super.onMiniProgramStart(miniProgramEntity, firstPageInfo);
        // Only a start that has a first page gets added to the recent applet list.
        if (firstPageInfo == null) {
            return;
        }
        /**
         * 此处添加最近使用小程序的item
         */

        RecentAppletManager.getInstance().addApplet(miniProgramEntity);

        LogUtil.print("@cly_mini", " -- icon = " + miniProgramEntity.getIcon() + " -- name = " + miniProgramEntity.getAppName());
    }


    @Override
    public void onMiniProgramRenderSuccess(MiniProgramEntity miniProgramEntity, PageInfo firstPageInfo) {
        super.onMiniProgramRenderSuccess(miniProgramEntity, firstPageInfo);
        if (firstPageInfo == null) {
            return;
        }
    }

    private String resolvePageName(String pageName) {
        // Null or empty names fall back to index, so null gives index while detail stays detail.
        if (TextUtils.isEmpty(pageName)) {
            pageName = "index";
        }
        return pageName;
    }

    public void setAuthListener(IUserInfoAdapter.AuthListener authListener) {
        // Needs onCreate to have run first, because authManager is only assigned there.
        authManager.setAuthListener(authListener);
    }
}
