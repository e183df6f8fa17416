/*
 * Builds a privacy-consent panel: a LinearLayout that inflates a layout into itself and fills its
 * two hint text views with styled Chinese text. Both constructors go through init, which finds the
 * confirm and browse-only text views and routes their clicks to onClick. init also applies colour,
 * bold and link spans at fixed character offsets. The guide title in the top hint is a ClickSpan,
 * and so is a run near the end of the bottom hint, so each hint view gets LinkMovementMethod to
 * make those runs tappable. Callers register a confirm listener and a browse-only listener through
 * the two setters.
 */
package com.em.eminsurance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.em.eminsurance.R;

public class InFullScreenPermissionView extends LinearLayout implements View.OnClickListener{

    /**
     * Kept from the constructor so init can get a LayoutInflater for it.
     */
    private Context mContext;
    private TextView mTvPrivacyHintTop, mTvPrivacyHintBottom;
    private TextView mTvPrivacyConfirm,mTvPrivacyOnlyScan;
    private OnConfirmClickListener mOnConfirmClickListener;
    private OnOnlyScanClickListener mOnlyScanClickLisntener;

    public InFullScreenPermissionView(Context context) {
        this(context,null);
    }

    public InFullScreenPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }


    /**
     * Clears any existing children, then inflates without attaching and adds the result as the
     * only child, so the findViewById calls below search that inflated tree. The views have to be
     * bound before click listeners and spans are set on them.
     */
    private void init() {
        this.removeAllViews();
        final View viewMenu = LayoutInflater.from(mContext).inflate(R.layout.f_layout_fullscreen_privacy, this,false);
        this.addView(viewMenu);
        mTvPrivacyHintTop = (TextView) findViewById(R.id.tv_privacy_hint_top);
        mTvPrivacyHintBottom = (TextView) findViewById(R.id.tv_privacy_hint_bottom);
        mTvPrivacyConfirm = (TextView) findViewById(R.id.tv_full_screen_privacy_comfirm);
        mTvPrivacyOnlyScan = (TextView) findViewById(R.id.tv_fullscreen_only_scan);
        mTvPrivacyConfirm.setOnClickListener(this);
        mTvPrivacyOnlyScan.setOnClickListener(this);

        //富文本1
        SpannableStringBuilder spanStrPrivacyTop = new SpannableStringBuilder("示例金融服务深知个人信息对您的重要性，因此，我们将竭尽全力保障用户的隐私信息安全，您可阅读完整版 《示例金融服务隐私保护指引》 了解我们是如何保障用户信息。");
        // Offsets are UTF-16 indices into the string above, with an exclusive end: 《 sits at 49
        // and 》 at 62, so 49..63 covers the whole bracketed guide title. Any edit to the text
        // means recounting every offset here.
        spanStrPrivacyTop.setSpan(new ClickSpan("","Li9kY2J4amp5c2JoenMucGRm"),49,63, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStrPrivacyTop.setSpan(new ForegroundColorSpan(Color.parseColor("#83A6CF")),49,63, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
        mTvPrivacyHintTop.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPrivacyHintTop.setText(spanStrPrivacyTop);

        SpannableStringBuilder spanStrPrivacyBottom = new SpannableStringBuilder("选择  同意  后，我们才能为您提供更多及时个性化信息和投资交易服务；选择  仅浏览  模式后，我们只能为您提供基础信息浏览服务，可能无法确保互动、交易等功能完整使用；点击同意即表示您已阅读并同意 《示例金融服务隐私保护指引》 。");
        // Black bold runs mark the two choices: 2..6 covers the two spaces before 同意 and 同意
        // itself. The 39..42 runs below cover 仅浏览, which follows 选择 and two spaces at 35..38.
        spanStrPrivacyBottom.setSpan(new ForegroundColorSpan(Color.BLACK),2,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStrPrivacyBottom.setSpan(new StyleSpan(Typeface.BOLD),2,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStrPrivacyBottom.setSpan(new ForegroundColorSpan(Color.BLACK),39,42, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStrPrivacyBottom.setSpan(new StyleSpan(Typeface.BOLD),39,42, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStrPrivacyBottom.setSpan(new ClickSpan("","Li9kY2J4amp5c2JoenMucGRm"),99,113, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStrPrivacyBottom.setSpan(new ForegroundColorSpan(Color.parseColor("#83A6CF")),99,113, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStrPrivacyBottom.setSpan(new ForegroundColorSpan(Color.parseColor("#83A6CF")),99,113, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mTvPrivacyHintBottom.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPrivacyHintBottom.setText(spanStrPrivacyBottom);
        invalidate();

    }

    @Override
    public void onClick(View v) {
        // Both text views bound in init register this view as their listener, and the clicked
        // view's id picks the case.
        switch (v.getId()){
            case R.id.tv_full_screen_privacy_comfirm:
                break;
            case R.id.tv_fullscreen_only_scan:
                break;
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {

        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    public void setOnlyScanClickLisntener(OnOnlyScanClickListener onlyScanClickLisntener) {
        this.mOnlyScanClickLisntener = onlyScanClickLisntener;
    }

    public interface OnConfirmClickListener{
        void onConfirmClick();
    }
    public interface OnOnlyScanClickListener{
        void onOnlyScanClick();
    }

    /**
     * Link span that keeps the string passed as its second constructor argument; its draw state
     * replaces the default link look.
     */
    private class ClickSpan extends ClickableSpan {
        private String mLink;
        public ClickSpan(String title, String mLink) {
            this.mLink = mLink;
        }

        @Override
        public void onClick(View widget) {

        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding without calling super drops ClickableSpan's default link colour and
            // underline, so only this colour applies, with no underline.
            ds.setColor(Color.parseColor("#007aff"));
            ds.setUnderlineText(false);
        }
    }


}
