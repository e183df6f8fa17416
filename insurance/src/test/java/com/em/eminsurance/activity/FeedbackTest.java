/*
 * Submits both feedback forms as a user would and reads back what the server received. Images
 * reach the forms through a faked system picker: image writes a one-colour PNG into the cache, and
 * pick answers the ACTION_PICK request with its file Uri. The newer Feedback2EmActivity sends
 * content, a label type, a Base64 phone and images, shrinking a wide one. The older
 * FeedbackActivity requires a type choice and sends RTX, a plain phone and the files as picked.
 * The last test recreates both forms and leaves them while a send is in flight.
 */
package com.em.eminsurance.activity;

import static com.em.eminsurance.ServerSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.em.eminsurance.R;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.server.InsuranceServer;
import com.em.eminsurance.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/** The two feedback forms post their multipart forms, images included, to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
    private InsuranceServer server;

    @Before
    public void startServer() throws Exception {
        server = ServerSupport.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void feedback2EmSendsContentTypePhoneAndImagesThenCloses() throws Exception {
        Feedback2EmActivity activity = Robolectric.buildActivity(Feedback2EmActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_txt)).setText("保单页面打不开");
        ((EditText) activity.findViewById(R.id.feedback_phonenumber)).setText("13800000000");
        RecyclerView labels = activity.findViewById(R.id.rv_label_2);
        // The label at adapter position 2 becomes feedBackType 2 in the posted form.
        labels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content).performClick();
        // This 2000 px wide image is sent scaled to 1600 px, while the small one later goes out
        // byte for byte.
        File big = image(activity, "big.png", 2000, 1000, Color.RED);
        File middle = image(activity, "middle.png", 40, 40, Color.GREEN);
        File small = image(activity, "small.png", 30, 20, Color.BLUE);
        // Each image needs a fresh tap on the add button, which opens the picker that pick then
        // answers.
        for (File file : new File[]{big, middle, small}) {
            activity.findViewById(R.id.btn_add_img).performClick();
            pick(activity, file);
        }
        // Removes the second picture, the green one, leaving two of at most four; the two sent are
        // therefore the red and the blue image.
        activity.findViewById(R.id.iv_pic2_d).performClick();
        assertEquals("(选填 2/4)", ((TextView) activity.findViewById(R.id.tv_num_pic)).getText().toString());

        activity.findViewById(R.id.right_btn).performClick();
        // The loading dialog is up while the multipart post runs; await then lets the answer
        // arrive until the form closes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        await(activity::isFinishing);

        InsuranceServer.Feedback feedback = server.feedbacks.get(0);
        assertEquals("/feedBack/saveFeedBack", feedback.path);
        assertEquals("保单页面打不开", feedback.fields.get("feedBackContent"));
        assertEquals("2", feedback.fields.get("feedBackType"));
        // The newer form Base64-encodes the phone, so it is decoded before comparing.
        assertEquals("13800000000", new String(Base64.decode(feedback.fields.get("phone"), Base64.DEFAULT)));
        assertEquals(new HashSet<>(Arrays.asList("feedbackImage1", "feedbackImage2")), feedback.files.keySet());
        byte[] first = feedback.files.get("feedbackImage1");
        Bitmap sent = BitmapFactory.decodeByteArray(first, 0, first.length);
        // 2000 px in, 1600 px out: the big image was re-encoded at a smaller width.
        assertEquals(1600, sent.getWidth());
        assertArrayEquals(Files.readAllBytes(small.toPath()), feedback.files.get("feedbackImage2"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedback2EmSubmitStaysOffBelowFiveCharacters() {
        Feedback2EmActivity activity = Robolectric.buildActivity(Feedback2EmActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.feedback_txt);
        TextView submit = activity.findViewById(R.id.tv_bar_right);
        // Four characters: the submit label shows alpha 0.3, and a tap does nothing, with no
        // loading dialog and no closing.
        content.setText("打不开了");
        assertEquals(0.3f, submit.getAlpha(), 0);
        activity.findViewById(R.id.right_btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        // A fifth character is enough to enable submitting, shown by full alpha.
        content.setText("打不开了！");
        assertEquals(1f, submit.getAlpha(), 0);
    }

    @Test
    public void olderFormNeedsATypeThenPostsRtxFormAndShowsTheAnswer() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_rtx)).setText("zhangsan");
        ((EditText) activity.findViewById(R.id.feedback_txt)).setText("理赔进度不刷新");
        ((EditText) activity.findViewById(R.id.feedback_phonenumber)).setText("13900000000");
        activity.findViewById(R.id.right_btn).performClick();
        // A submit without a checked type is answered with this prompt toast.
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        ((RadioButton) activity.findViewById(R.id.feedback_rd2)).setChecked(true);
        File one = image(activity, "one.png", 30, 30, Color.CYAN);
        File two = image(activity, "two.png", 20, 30, Color.MAGENTA);
        for (File file : new File[]{one, two}) {
            activity.findViewById(R.id.btn_add_img).performClick();
            // The older form's add button first opens a dialog with a ListView of sources; row 0
            // leads to the picker, and the list is found by searching the dialog's view tree.
            findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
            pick(activity, file);
        }
        activity.findViewById(R.id.right_btn).performClick();
        // The server's JSON answer is shown as a toast, so waiting for one that contains code
        // means the request has been answered.
        await(() -> !server.received.isEmpty() && ShadowToast.getTextOfLatestToast().contains("code"));

        InsuranceServer.Feedback feedback = server.feedbacks.get(0);
        assertEquals("/HandlerTestInfoNew.ashx", feedback.path);
        assertEquals("zhangsan", feedback.fields.get("RTX"));
        assertEquals("理赔进度不刷新", feedback.fields.get("Content"));
        // Radio button 2 is sent as Type 3; in the last test, button 3 gives 4.
        assertEquals("3", feedback.fields.get("Type"));
        // The older form sends the phone as typed, without Base64.
        assertEquals("13900000000", feedback.fields.get("Phone"));
        // These small images are posted byte for byte as picked.
        assertArrayEquals(Files.readAllBytes(one.toPath()), feedback.files.get("File1"));
        assertArrayEquals(Files.readAllBytes(two.toPath()), feedback.files.get("File2"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("{\"code\":0"));
    }

    @Test
    public void recreatedFormsStayOneAndLeavingWhileSendingIsSafe() throws Exception {
        // recreate destroys and rebuilds the activity, so a form fragment added on every create
        // would show up twice here.
        ActivityController<Feedback2EmActivity> newer = Robolectric.buildActivity(Feedback2EmActivity.class).setup().recreate();
        assertEquals(1, forms(newer.get()));
        ((EditText) newer.get().findViewById(R.id.feedback_txt)).setText("保单页面打不开");
        newer.get().findViewById(R.id.right_btn).performClick();
        // The screen is destroyed while its request is in flight; awaitAnswer then runs the looper
        // until the server has answered and no OkGo call is left, so the late answer reaches a
        // destroyed activity without failing the test.
        newer.pause().stop().destroy();
        ServerSupport.awaitAnswer(server, "/feedBack/saveFeedBack");

        ActivityController<FeedbackActivity> older = Robolectric.buildActivity(FeedbackActivity.class).setup().recreate();
        assertEquals(1, forms(older.get()));
        ((EditText) older.get().findViewById(R.id.edt_rtx)).setText("zhangsan");
        ((EditText) older.get().findViewById(R.id.feedback_txt)).setText("希望增加续保提醒");
        ((RadioButton) older.get().findViewById(R.id.feedback_rd3)).setChecked(true);
        older.get().findViewById(R.id.right_btn).performClick();
        older.pause().stop().destroy();
        ServerSupport.awaitAnswer(server, "/HandlerTestInfoNew.ashx");
        // The second feedback received; radio button 3 maps to Type 4.
        assertEquals("4", server.feedbacks.get(1).fields.get("Type"));
    }

    /**
     * Counts the fragments placed in the home_fragment container.
     */
    private static int forms(FragmentActivity activity) {
        int forms = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            forms += fragment.getId() == R.id.home_fragment ? 1 : 0;
        }
        return forms;
    }

    /**
     * Depth-first search returning the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A real PNG of one colour, as the gallery would hold it. */
    private static File image(Activity activity, String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the file holds exactly the
            // colour given.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the system picker the form opened with the given image. */
    private static void pick(Activity activity, File file) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the form handle the result before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
