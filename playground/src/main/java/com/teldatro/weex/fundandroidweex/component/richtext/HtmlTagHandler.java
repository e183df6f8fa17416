package com.teldatro.weex.fundandroidweex.component.richtext;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * List items, for Android versions whose Html does not lay them out itself: each on its own line
 * after a bullet.
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"li".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            output.append("• ");
        } else {
            output.append('\n');
        }
    }
}
