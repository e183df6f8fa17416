/*
 * Colours the first occurrence of one or two key substrings inside a TextView's text, and copies a
 * string to the clipboard, confirming with a toast.
 */
package com.em.eminsurance.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class FontUtil {
    // 指定文本字体染色
    public static void setHighlightTextView(String content, String startKey, TextView textView, int color) {
        // Only the first occurrence is coloured, and startKey must occur in content, because a -1
        // index would give setSpan an invalid range. For content "Total 100" and key "100", the
        // span covers indices 6 to 9.
        int accountBegin = content.indexOf(startKey);
        int accountEnd = accountBegin + startKey.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // With EXCLUSIVE_INCLUSIVE, text inserted right after the key takes the colour, while text
        // inserted right before it does not.
        builder.setSpan(new ForegroundColorSpan(color), accountBegin, accountEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    public static void setHighlightTextView(String content, String startKey, String startKeyPlus, TextView textView, int startKeyColor, int startKeyPlusColor) {
        int accountBegin = content.indexOf(startKey);
        int accountEnd = accountBegin + startKey.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new ForegroundColorSpan(startKeyColor), accountBegin, accountEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second key is located independently of the first; if the two ranges overlap, both
        // spans are applied to the shared characters.
        accountBegin = content.indexOf(startKeyPlus);
        accountEnd = accountBegin + startKeyPlus.length();
        builder.setSpan(new ForegroundColorSpan(startKeyPlusColor), accountBegin, accountEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }


    public static void copy2Clipboard(Activity act, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the label "text" and the content as plain text; the toast is shown
        // after the clip is set.
        ClipData clipData = ClipData.newPlainText("text", content);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.show(act, "复制到剪贴板成功");
    }
}
