/*
 * Shows HTML-formatted text in a TextView inside a ScrollView and reports taps and size back to
 * Weex as events. setText, bound to the data property, parses the text with HtmlParser. It then
 * swaps each URLSpan for a blue UrlClickSpan that fires richTextClick with the link's url, and
 * keeps every other span. After the next layout it fires sizeCallBack with the measured height. A
 * tap on the text view fires richContentClick with no parameters.
 */
package com.teldatro.weex.fundandroidweex.component.richtext;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldatro.weex.lib.util.ScreenUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class FundWeexRichText extends WXComponent<ScrollView> {

    public static final String PARAMS_URL = "url";
    public static final String EVENT_RICH_TEXT_CLICK = "richTextClick";         // 富文本中文本点击事件
    public static final String EVENT_RICH_CONTENT_CLICK = "richContentClick";         // 富文本区块点击事件

    public FundWeexRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public FundWeexRichText(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Set in initComponentHostView; null until the host view is created.
     */
    public Context context;

    @Override
    protected ScrollView initComponentHostView(@NonNull Context context) {
        this.context = context;
        ScrollView scrollView = new ScrollView(context);
        TextView textView = new TextView(context);
        // setText reads the TextView back as child 0, so it must stay the ScrollView's only child.
        scrollView.addView(textView, 0);
        return scrollView;
    }

    private class UrlClickSpan extends ClickableSpan {
        private String url;

        public UrlClickSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Map<String, Object> map = new HashMap<>();
            map.put(PARAMS_URL, url);
            // The url holds the href captured when the span was built, so each link reports its
            // own target.
            fireEvent(EVENT_RICH_TEXT_CLICK, map);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            /*去除链接下划线*/
            ds.setUnderlineText(false);
        }


    }


    /**
     * 配置富文本
     */
    @WXComponentProp(name = "data")
    public void setText(String text) {
        ScrollView scrollView = getHostView();
        final TextView textView = (TextView) scrollView.getChildAt(0);
        // text must not be null. Newlines become <br/> so they survive HTML parsing as line
        // breaks.
        text = text.replace("\n", "<br/>");
        Spanned spanned = HtmlParser.parse(text, new HtmlTagHandler());
        Object[] spans = spanned.getSpans(0, spanned.length(), Object.class);//查出所有的Span

        // Spans are read from the parsed result above, because clearSpans removes them from this
        // copy.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        spannableStringBuilder.clearSpans();
        for (int i = 0; i < spans.length; i++) {
            if (spans[i] instanceof URLSpan) {
                //单独处理点击
                URLSpan urlSpan = (URLSpan) spans[i];
                // The click span and the colour span share the URLSpan's range;
                // SPAN_EXCLUSIVE_INCLUSIVE lets text added at the range end join the span.
                spannableStringBuilder.setSpan(new UrlClickSpan(urlSpan.getURL()), spanned.getSpanStart(urlSpan),
                        spanned.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                //设置蓝色样式
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#008aff")), spanned.getSpanStart(urlSpan),
                        spanned.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                // Other spans go back on their original range but take the EXCLUSIVE_INCLUSIVE
                // flag instead of their parsed flags.
                spannableStringBuilder.setSpan(spans[i], spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i]),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        }
        textView.setText(spannableStringBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());//设置可以监听url点击事件

        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the listener fire once per setText call; each call
                // adds its own listener.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = textView.getMeasuredHeight();
                textView.getMeasuredWidth();
                Map<String, Object> params1 = new HashMap<>();
                // The measured pixel height is passed through ScreenUtil.px2dp and then reduced by
                // 33 before it is sent.
                params1.put("height", ScreenUtil.px2dp((float) height) - 33);
                fireEvent("sizeCallBack", params1);
            }
        });

        // Replaces any earlier click listener, so repeated setText calls leave a single
        // richContentClick handler.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                fireEvent(EVENT_RICH_CONTENT_CLICK, params);
            }
        });

    }

}
