/*
 * Turns an HTML string into styled text, with no image getter and the given tag handler.
 */
package com.teldatro.weex.fundandroidweex.component.richtext;

import android.text.Html;
import android.text.Spanned;

public class HtmlParser {

    @SuppressWarnings("deprecation")
    public static Spanned parse(String html, HtmlTagHandler tagHandler) {
        return Html.fromHtml(html, null, tagHandler);
    }
}
