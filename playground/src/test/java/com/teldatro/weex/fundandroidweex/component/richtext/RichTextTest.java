/*
 * Checks that the rich text component turns its HTML data into a styled, linked text view, and
 * that tapping a link sends the link's address to the page in a richTextClick event.
 */
package com.teldatro.weex.fundandroidweex.component.richtext;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.teldatro.weex.fundandroidweex.component.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    @Test
    public void htmlBecomesSpansAndLinkTapsGoToThePage() throws Exception {
        WeexPage page = new WeexPage();
        FundWeexRichText richText = (FundWeexRichText) page.add(null, "fund-richtext",
                Map.of("data", "<b>Fund</b> see <a href=\"https://mp.example/f\">terms</a>\nline two"));
        TextView text = (TextView) richText.getHostView().getChildAt(0);
        Spanned spanned = (Spanned) text.getText();
        // Tags are stripped, while the newline in the data survives as a line break.
        assertEquals("Fund see terms\nline two", spanned.toString());
        // The bold tag gives one style span over the first four characters, the word Fund.
        assertEquals(1, spanned.getSpans(0, 4, StyleSpan.class).length);

        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The clickable span covers exactly the anchor text.
        assertEquals("terms", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        assertEquals("richTextClick", page.lastEvent().type);
        assertEquals("https://mp.example/f", page.lastEvent().params.get("url"));
    }
}
