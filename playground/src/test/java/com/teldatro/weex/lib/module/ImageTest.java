/*
 * Checks the image calls of the "fund" module on an opened page. chooseImage starts the image
 * picker with the requested limit and answers with the items the picker returns. previewImage
 * starts the photo viewer with the URL list and current URL. saveImageToPhotosAlbum succeeds for a
 * saved bitmap file and fails for a missing path. Native graphics mode lets Bitmap creation and
 * saving run under Robolectric.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.fundandroidweex.adapter.image.view.activity.PhotoPageActivity;
import com.teldatro.weex.lib.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

    @Test
    public void chooseImageAnswersThePickedImagesPreviewShowsThemAndSaveAddsOneToTheAlbum() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        SimpleJSCallback callback = mp.call("fund", "chooseImage", "{\"count\":2}");
        // The picker is started for a result, so the callback stays empty until receiveResult
        // below delivers one.
        ShadowActivity.IntentForResult picker = shadowOf(mp.activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The count of 2 from the arguments becomes the picker singleton's selection limit.
        assertEquals(2, ImagePicker.getInstance().getSelectLimit());

        ImageItem item = new ImageItem();
        item.path = "/sdcard/DCIM/a.jpg";
        item.size = 1234;
        ArrayList<ImageItem> items = new ArrayList<>(Arrays.asList(item));
        // Hands the activity the picker's result code with one item, as the picker would on
        // return. The module maps that item to tempFilePaths and tempFiles.
        shadowOf(mp.activity).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Map<String, Object> data = data(callback);
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), data.get("tempFilePaths"));
        // The size 1234 set on the item comes back as a long in the first tempFiles entry.
        assertEquals(1234L, ((List<Map<String, Object>>) data.get("tempFiles")).get(0).get("size"));

        callback = mp.call("fund", "previewImage", "{\"urls\":[\"http://a/1.png\",\"http://a/2.png\"],\"current\":\"http://a/2.png\"}");
        Intent viewer = shadowOf(mp.activity).getNextStartedActivity();
        assertEquals(PhotoPageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://a/2.png", viewer.getStringExtra(PhotoPageActivity.EXTRA_CURRENT));
        assertEquals(2, viewer.getStringArrayListExtra(PhotoPageActivity.EXTRA_URLS).size());
        assertEquals(0, answer(callback).get("errCode"));

        // A 4x4 bitmap written to a file by BitmapUtil gives saveImageToPhotosAlbum an existing
        // path, unlike the missing one tried next.
        String file = BitmapUtil.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(0, answer(mp.call("fund", "saveImageToPhotosAlbum", "{\"filePath\":\"" + file + "\"}")).get("errCode"));
        assertEquals(-1, answer(mp.call("fund", "saveImageToPhotosAlbum", "{\"filePath\":\"/no/such.png\"}")).get("errCode"));
    }
}
