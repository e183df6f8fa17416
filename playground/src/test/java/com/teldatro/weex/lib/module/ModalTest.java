/*
 * Checks the dialog and toast calls of the "fund" module on the page the Opened rule provides.
 * showModal answers only once a button is pressed, and showActionSheet answers the tapped index,
 * or errCode -1 when cancelled. showLoading answers an id that hideLoading must match.
 * ShadowDialog exposes the latest dialog shown, so each test acts on it directly and then runs the
 * looper again to let the answer arrive.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.call;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModalTest {
    @Rule
    public MiniProgramPage.Opened mp = new MiniProgramPage.Opened();

    @Test
    public void theModalChoiceReachesTheCallback() throws Exception {
        SimpleJSCallback callback = new SimpleJSCallback();
        call(mp.activity, "showModal", "{\"title\":\"Delete\",\"content\":\"Delete the photo?\",\"confirmText\":\"Yes\"}", callback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete the photo?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // There is no answer yet: showModal answers from the button handler, not when the dialog
        // opens.
        assertTrue(callback.getResults().isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so work posted by the click finishes before the answer is read.
        MiniProgramPage.awaitRender(mp.activity);
        assertEquals(true, data(callback).get("confirm"));
        assertEquals(false, data(callback).get("cancel"));
    }

    @Test
    public void actionSheetAnswersTheTappedItemAndFailsWhenCancelled() throws Exception {
        SimpleJSCallback tapped = new SimpleJSCallback();
        call(mp.activity, "showActionSheet", "{\"itemList\":[\"Camera\",\"Album\"]}", tapped);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(1, data(tapped).get("tapIndex"));

        SimpleJSCallback cancelled = new SimpleJSCallback();
        call(mp.activity, "showActionSheet", "{\"itemList\":[\"Camera\",\"Album\"]}", cancelled);
        // Cancelling the dialog instead of choosing an item yields errCode -1 in the answer's
        // data.
        ShadowDialog.getLatestDialog().cancel();
        MiniProgramPage.awaitRender(mp.activity);
        assertEquals(-1, data(cancelled).get("errCode"));
    }

    @Test
    public void toastAndLoadingAreHiddenByTheIdsTheyAnswer() throws Exception {
        SimpleJSCallback toast = new SimpleJSCallback();
        call(mp.activity, "showToast", "{\"title\":\"Saved\"}", toast);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        SimpleJSCallback loading = new SimpleJSCallback();
        call(mp.activity, "showLoading", "{\"title\":\"Wait\"}", loading);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // hideLoading with an id other than the loading's leaves the dialog showing. Only the id
        // answered by showLoading closes it.
        call(mp.activity, "hideLoading", "other", new SimpleJSCallback());
        assertTrue(dialog.isShowing());
        call(mp.activity, "hideLoading", data(loading).get("id"), new SimpleJSCallback());
        assertFalse(dialog.isShowing());
    }
}
