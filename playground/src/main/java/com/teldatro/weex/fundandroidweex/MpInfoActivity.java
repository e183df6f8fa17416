/*
 * Shows an information screen for one mini program whose details arrive as a parcelable extra in
 * the launching intent. onCreate reads that extra, binds every view, then fills the views and
 * attaches this activity as the single click listener. Each click handler reads the same nav info
 * field, and those that need it return early or do nothing when it is null. Clicks can return to
 * the mini program with result code 1011, share it, open a wealth detail page as a Weex page, or
 * open a feedback page through the registered router adapter.
 */
package com.teldatro.weex.fundandroidweex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.teldatro.weex.fundandroidweex.share.ShareHelper;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.page.MiniProgramNavInfo;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.bean.router.FundLinkToBean;
import com.teldatro.weex.libutil.log.LogUtil;

public class MpInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG = "MpInfoActivity";

    /**
     * Fixed app identifier placed into every wealth detail path built by buildWealthPagePath.
     */
    private static final String APP_ID = "80c11daabe524995b5f8044a0e69718c";

    private ImageView backImageView;

    private View backToMpButton;
    private View shareToFriendButton;

    private TextView mpNameView;
    private ImageView mpIconView;
    private TextView mpDescriptionView;

    /**
     * Made visible only when the nav info has a company; hidden otherwise.
     */
    private View mpSourceSection;
    private TextView mpSourceText;

    /**
     * Shown only when both wealth id and wealth name are non-empty; tapping it opens the wealth
     * detail page.
     */
    private View mpRelatedSection;
    private TextView mpRelatedText;
    private ImageView mpRelatedIcon;

    private View mpFeedbackSection;

    private View mpDeveloperSection;

    /**
     * Stays null when the intent lacks the extra; fillViews, shareToFriend, openWealthDetail and
     * openFeedback each check for that.
     */
    private MiniProgramNavInfo miniProgramNavInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_mp_info);

        // The order matters here: fillViews, reached through setListeners, needs both the parsed
        // nav info and the bound views.
        parseIntent();

        bindViews();

        setListeners();
    }

    protected void parseIntent() {
        if (getIntent() != null) {
            // The key must match the one used by the code that starts this activity; a missing
            // extra leaves the field null.
            miniProgramNavInfo = getIntent().getParcelableExtra("key_mini_program_nav_info");
        }
    }

    private void bindViews() {
        backImageView = findViewById(R.id.info_back_img);

        backToMpButton = findViewById(R.id.back_to_mp_button);
        shareToFriendButton = findViewById(R.id.share_to_friend_button);

        mpNameView = findViewById(R.id.mp_name_view);
        mpIconView = findViewById(R.id.mp_icon_view);
        mpDescriptionView = findViewById(R.id.mp_description_view);

        mpSourceSection = findViewById(R.id.mp_source_section);
        mpSourceText = findViewById(R.id.mp_source_text);

        mpRelatedSection = findViewById(R.id.mp_related_section);
        mpRelatedText = findViewById(R.id.mp_related_text);
        mpRelatedIcon = findViewById(R.id.mp_related_icon);

        mpFeedbackSection = findViewById(R.id.mp_feedback_section);

        mpDeveloperSection = findViewById(R.id.mp_developer_section);
    }

    private void setListeners() {
        // Views are filled before listeners are attached; with null nav info the layout keeps its
        // default content.
        fillViews();

        backImageView.setOnClickListener(this);

        backToMpButton.setOnClickListener(this);
        shareToFriendButton.setOnClickListener(this);

        mpRelatedSection.setOnClickListener(this);
        mpFeedbackSection.setOnClickListener(this);
        mpDeveloperSection.setOnClickListener(this);
    }

    private void fillViews() {
        if (null == miniProgramNavInfo) {
            return;
        }

        if (!TextUtils.isEmpty(miniProgramNavInfo.getAppName())) {
            mpNameView.setText(miniProgramNavInfo.getAppName());
        }

        if (!TextUtils.isEmpty(miniProgramNavInfo.getIcon())) {
            // The icon is center-cropped first, then its corners are rounded with a radius of 15.
            Glide.with(this)
                    .load(miniProgramNavInfo.getIcon())
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                    .into(mpIconView);
        }

        if (!TextUtils.isEmpty(miniProgramNavInfo.getDescription())) {
            // The description view is only ever made visible here, never hidden, so with no text
            // its layout default applies.
            mpDescriptionView.setVisibility(View.VISIBLE);
            mpDescriptionView.setText(miniProgramNavInfo.getDescription());
        }

        if (!TextUtils.isEmpty(miniProgramNavInfo.getCompany())) {
            mpSourceSection.setVisibility(View.VISIBLE);
            mpSourceText.setText(miniProgramNavInfo.getCompany());
        } else {
            mpSourceSection.setVisibility(View.GONE);
        }

        // Both values are required because the name is displayed and the id later builds the
        // detail path; the icon is optional.
        if (!TextUtils.isEmpty(miniProgramNavInfo.getWealthId())
                && !TextUtils.isEmpty(miniProgramNavInfo.getWealthName())) {
            mpRelatedSection.setVisibility(View.VISIBLE);
            mpRelatedText.setText(miniProgramNavInfo.getWealthName());
            if (!TextUtils.isEmpty(miniProgramNavInfo.getWealthIcon())) {
                Glide.with(this)
                        .load(miniProgramNavInfo.getWealthIcon())
                        .into(mpRelatedIcon);
            }
        } else {
            mpRelatedSection.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_to_mp_button) {
            LogUtil.print(LOG_TAG, "mBackToMpView clicked");
            // Result 1011 lets the caller tell this exit apart from the back image or back key,
            // which leave the default cancelled result.
            setResult(1011);
            finish();

        } else if (id == R.id.share_to_friend_button) {
            shareToFriend();

        } else if (id == R.id.mp_related_section) {
            openWealthDetail();

        } else if (id == R.id.mp_feedback_section) {
            openFeedback();

        } else if (id == R.id.mp_developer_section) { // no action for the developer section

        } else if (id == R.id.info_back_img) {
            // The top back image behaves exactly like the system back key.
            onBackPressed();
        }
    }

    private void shareToFriend() {
        LogUtil.print(LOG_TAG, "mShareToFriendView clicked");
        if (null == miniProgramNavInfo) {
            return;
        }

        // Only the app id is copied into the page info handed to the share helper.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setAppID(miniProgramNavInfo.getAppId());
        ShareHelper.share(this, getSupportFragmentManager(), pageInfo);
    }

    private void openFeedback() {
        // Without a registered router adapter or nav info, tapping feedback does nothing.
        if (FundRegisterCenter.getRouterAdapter() != null && null != miniProgramNavInfo) {
            FundLinkToBean fundLinkToBean = new FundLinkToBean();
            fundLinkToBean.setType(1);
            fundLinkToBean.setUrl("fund://page/feedback?appid=" + miniProgramNavInfo.getAppId());
            fundLinkToBean.setCloseMp(false);
            FundRegisterCenter.getRouterAdapter().navigateToApp(this, fundLinkToBean, null);
        }
    }

    private void openWealthDetail() {
        if (null == miniProgramNavInfo) {
            return;
        }

        // The id is checked again here, so a click cannot build a path with an empty id.
        if (!TextUtils.isEmpty(miniProgramNavInfo.getWealthId())) {
            FundPlayground.startWxActivity(this, buildWealthPagePath(miniProgramNavInfo.getWealthId()));
        }
    }

    private static String buildWealthPagePath(String wealthId) {
        // For wealthId 123 this yields weex/ followed by APP_ID and
        // /pages/cfhdetailpage?fundId=123; the id is appended without any encoding.
        return "weex/" + APP_ID + "/pages/cfhdetailpage?fundId=" + wealthId;
    }
}
