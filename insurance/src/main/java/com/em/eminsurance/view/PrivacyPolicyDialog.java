/*
 * Shows a consent dialog whose body text has four tappable ranges that open agreement pages in
 * WebViewActivity, and reports the user's choice through OnDialogBtnClick. onCreate builds a
 * SpannableString from CONTENT, attaches the spans at fixed character offsets, and wires both
 * buttons so each dismisses the dialog before calling its callback. The back key also dismisses it
 * but calls neither callback.
 */
package com.em.eminsurance.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.em.eminsurance.R;
import com.em.eminsurance.activity.WebViewActivity;

public class PrivacyPolicyDialog extends Dialog {
    private Context context;
    private OnDialogBtnClick onDialogBtnClick;
    /**
     * The span offsets in onCreate are character indices into this text, so any edit here must be
     * matched by new offsets there.
     */
    private final String CONTENT = "服务协议与隐私政策\n" +
            "示例保险经纪深知个人信息对您的重要性，因此，我们将竭尽全力保障用户的隐私信息安全，您可阅读完整版" +
            "《示例保险经纪用户协议》和《示例保险隐私保护指引》了解我们是如何收集、使用、存储和保护及共享您的个人信息，" +
            "以及您如何访问、更新、控制和保护您的个人信息，并说明您享有的权利。\n" +
            "我们将向您申请以下权限和信息：\n" +
            "存储权限：用于从本地上传图片；\n" +
            "读取大致位置信息权限：根据地理定位位置，开展相应城市保险投保业务；\n" +
            "查看获取网络状态权限：用于在用户网络状态不佳的情况下给予友好提示。\n" +
            "为了保障移动互联网应用的业务安全风控，将收集您硬件序列号、唯一设备识别码IMEI、Android_id、MAC地址。\n" +
            "选择  不同意仅浏览  后，我们只能为您提供基础信息浏览服务，可能无法确保互动、交易等功能完整使用；" +
            "选择  同意并继续  即表示您已阅读并同意《示例保险经纪用户协议》和《示例保险隐私保护指引》。";

    public PrivacyPolicyDialog(Context context, OnDialogBtnClick onDialogBtnClick) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.onDialogBtnClick = onDialogBtnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy);


        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        SpannableString spannableString = new SpannableString(CONTENT);
        MyClickableSpan myClickableSpan1 = new MyClickableSpan("https://h5app.broker.example/baoxian/v1.0.0/agreeContent?title=1&src=/pdf/insapi/download/agreement/user_proto");
        // A second instance per URL is needed because setting an already attached span object on
        // the same Spannable moves it instead of adding another range.
        MyClickableSpan myClickableSpan1_ = new MyClickableSpan("https://h5app.broker.example/baoxian/v1.0.0/agreeContent?title=1&src=/pdf/insapi/download/agreement/user_proto");
        MyClickableSpan myClickableSpan2 = new MyClickableSpan("https://h5app.broker.example/baoxian/v1.0.0/agreeContent?title=2&src=/pdf/insapi/download/agreement/user_ysbh");
        MyClickableSpan myClickableSpan2_ = new MyClickableSpan("https://h5app.broker.example/baoxian/v1.0.0/agreeContent?title=2&src=/pdf/insapi/download/agreement/user_ysbh");
        // Each range is 12 characters, end exclusive: 58..70 covers indices 58 through 69.
        spannableString.setSpan(myClickableSpan1,58,70, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(myClickableSpan2,71,83, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(myClickableSpan1_,375,387, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(myClickableSpan2_,388,400, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan under them;
        // without it the spans are drawn but never receive onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.btn_neg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs with the dialog already closed; btn_neg maps to click0 and
                // btn_exit to click1.
                dismiss();
                onDialogBtnClick.click0();
            }
        });
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onDialogBtnClick.click1();
            }
        });
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first event of a held back key, and returning
        // true consumes it so no default cancel runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnDialogBtnClick {
        void click0();

        void click1();
    }

    /**
     * Non-static so it can use the dialog's context to launch the page and read colors.
     */
    class MyClickableSpan extends ClickableSpan {

        private String content;
        public MyClickableSpan(String str) {
            this.content = str;
        }

        @Override
        public void onClick(View widget) {
            // The page URL travels under the "url" extra key.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", content);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look with the blue resource color and no underline.
            ds.setColor(context.getResources().getColor(R.color.colorBlue));
            ds.setUnderlineText(false);
        }
    }
}
