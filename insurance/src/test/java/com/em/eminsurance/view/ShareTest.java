/*
 * Robolectric tests, run with native graphics so bitmaps really encode and decode, for the share
 * dialog of WebViewActivity. One test sets a share entry through the page's headerInfo command,
 * opens the dialog from the title bar's right button and checks the WeChat request each button
 * sends. The other registers a fake media-store provider and checks that inserting a screenshot
 * makes the activity show the dialog with the screenshot joined to a card. sentBy must wrap the
 * dialog's WeChat API before any button is pressed, and await hands back the recorded requests in
 * the order they were sent.
 */
package com.em.eminsurance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elveza.android.insurance.wxapi.WXShare;
import com.em.eminsurance.R;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Sharing to WeChat: the title-bar share of a page and the share offered for a new screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so close can tear down whichever activity a test opened.
     */
    private ActivityController<WebViewActivity> controller;
    private WebView webView;

    private WebViewActivity open() {
        controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://h5.example/product")).setup();
        webView = (WebView) ((ViewGroup) controller.get().findViewById(R.id.web_container)).getChildAt(0);
        return controller.get();
    }

    @After
    public void close() {
        // Skips tests that never opened the page and activities already destroyed.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void header(String imgUrl) {
        // Sends headerInfo with the right button shown and one share entry; title and desc are
        // percent-encoded, desc mixing %20 and +, and the test expects both to decode to spaces.
        // imgUrl is pasted into the JSON unescaped, so it must not contain quotes.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "emloanapp:headerInfo({\"backEvent\":\"\","
                + "\"finishEvent\":\"\",\"finishWord\":\"\",\"leftShow\":[1],\"rightShow\":[1],\"title\":\"p\",\"titleShow\":1,"
                + "\"share\":[{\"title\":\"%E5%AE%B6%E5%BA%AD%E4%BF%9D%E9%9A%9C\",\"desc\":\"a%20plan+for%20you\","
                + "\"link\":\"https://h5.example/product?from=share\",\"imgUrl\":\"" + imgUrl + "\"}]})");
    }

    /** Records what the dialog hands the WeChat SDK, which still answers (WeChat is absent here). */
    private static List<BaseReq> sentBy(ShareDialog dialog) throws Exception {
        // Reads the dialog's private wxShare field and then its api field by reflection; renaming
        // either field breaks this helper.
        Field shareField = ShareDialog.class.getDeclaredField("wxShare");
        shareField.setAccessible(true);
        WXShare share = (WXShare) shareField.get(dialog);
        Field apiField = WXShare.class.getDeclaredField("api");
        apiField.setAccessible(true);
        IWXAPI sdk = (IWXAPI) apiField.get(share);
        List<BaseReq> sent = new ArrayList<>();
        // The proxy records each sendReq argument and forwards every call, sendReq included, to
        // the original api, so return values still come from the SDK.
        apiField.set(share, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return method.invoke(sdk, args);
        }));
        return sent;
    }

    private static SendMessageToWX.Req await(List<BaseReq> sent) throws InterruptedException {
        ServerSupport.await(() -> !sent.isEmpty());
        // Removes the request it returns, so the next await waits for a newer one; a request of
        // another type fails the cast.
        return (SendMessageToWX.Req) sent.remove(0);
    }

    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void titleBarShareSendsThePageAsWebPage() throws Exception {
        File image = new File(app.getCacheDir(), "share.png");
        // Seeded noise gives the same pixels each run, and the OR sets every alpha to ff; random
        // pixels barely compress, so the 640x320 PNG stays large.
        int[] noise = new Random(1).ints(640 * 320).map(c -> c | 0xff000000).toArray();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(noise, 640, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WebViewActivity activity = open();
        header(Uri.fromFile(image).toString());
        activity.findViewById(R.id.right_btn).performClick();
        // The test keeps using this dialog object after later right-button clicks, so it is
        // wrapped by sentBy only once.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        List<BaseReq> sent = sentBy(dialog);

        dialog.findViewById(R.id.btn_1).performClick();
        SendMessageToWX.Req req = await(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("家庭保障", req.message.title);
        assertEquals("a plan for you", req.message.description);
        assertEquals("https://h5.example/product?from=share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(120, decode(req.message.thumbData).getWidth()); // a page image over WeChat's 64 KB thumb limit
        assertTrue(req.checkArgs());

        // With an empty imgUrl the timeline share carries a 96-pixel-wide thumb rather than one
        // scaled from a page image.
        header("");
        activity.findViewById(R.id.right_btn).performClick();
        dialog.findViewById(R.id.btn_0).performClick();
        req = await(sent);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(96, decode(req.message.thumbData).getWidth());

        dialog.findViewById(R.id.btn_fresh).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        dialog.findViewById(R.id.btn_home).performClick();
        assertEquals(202, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** The device's media store: images newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows in insertion order; row i has id i + 1, both in query results and in the URI that
         * insert returns.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the URI, selection and sort order; walking the list backwards yields newest
            // first, and any projected column other than _ID is read from the row's values by
            // name, null when absent.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? i + 1 : rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Notifies observers of the inserted URI so code watching the media store reacts to
            // the new image.
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns the URI with the new size appended, e.g. /2 for the second image, matching
            // the _ID that query reports.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Turns the id back into a list index (id 2 gives rows[1]) and opens that row's DATA
            // path read-only.
            String path = rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.Images.Media.DATA);
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private void addImage(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Idles the main looper so work posted in answer to the change notification runs before
        // the test looks for a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newScreenshotSharesItWithTheCard() throws Exception {
        ServerSupport.start();
        // Registers the fake provider under MediaStore.AUTHORITY so resolver calls for media-store
        // URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        open();
        addImage("/storage/emulated/0/DCIM/Camera/IMG_20240101_1200.jpg");
        // A camera photo, not a screenshot, brings up no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        File shot = new File(app.getCacheDir(), "Screenshot_20240101_1201.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        addImage(shot.getPath());
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opened for a screenshot, the dialog hides btn_fresh, unlike the title-bar share.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_fresh).getVisibility());
        List<BaseReq> sent = sentBy(dialog);
        // Advances the main looper's clock by a second so delayed posts run, then waits for the
        // screenshot to appear in iv_screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView screen = dialog.findViewById(R.id.iv_screen);
        ServerSupport.await(() -> screen.getDrawable() != null);

        dialog.findViewById(R.id.btn_1).performClick();
        SendMessageToWX.Req req = await(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        Bitmap image = decode(((WXImageObject) req.message.mediaObject).imageData);
        assertEquals(240, image.getWidth());
        // Worked: the 100-pixel card height scaled from 300 to 240 wide is 100 × 240 / 300 = 80.
        assertEquals(400 + 80, image.getHeight()); // the screenshot, then the 300x100 card at its width
        assertEquals(200, decode(req.message.thumbData).getHeight());

        // While the activity is paused, a further screenshot brings up no second dialog, so the
        // shown count stays at one.
        controller.pause();
        addImage("/storage/emulated/0/Pictures/Screenshots/Screenshot_20240101_1202.png");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
