/*
 * Connects three JS image calls to the host adapters from FundRegisterCenter and answers each
 * through JsReply. chooseImage works in two steps. It stores the callback and raw params, then
 * opens the host's picker. The later onChooseImageFinish, reached through the adapter's default
 * method, replies with that stored pair and clears it. previewImage and saveImageToPhotosAlbum
 * answer within the same call.
 */
package com.teldatro.weex.lib.extend.image.helper;

import android.content.Context;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.apicompat.FundSaveImageToPhotosBean;
import com.teldatro.weex.lib.bean.image.ChooseImageItem;
import com.teldatro.weex.lib.bean.image.ReqImgChoose;
import com.teldatro.weex.lib.bean.image.ReqImgPreview;
import com.teldatro.weex.lib.module.helper.JsReply;
import com.teldatro.weex.lib.util.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * fund.chooseImage / previewImage / saveImageToPhotosAlbum through the host's image adapters
 * (their getters throw when the host registered none).
 */
public class ImageHelper {
    /**
     * Created eagerly and shared, so every caller sees the same pending choose state.
     */
    private static final ImageHelper INSTANCE = new ImageHelper();

    /**
     * Only one chooseImage can be pending. A second call before the picker returns overwrites
     * this, and only the latest caller is answered.
     */
    private JSCallback mChooseCallback;
    private String mChooseParams;

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the host's picker (count defaults to 9); the host's onChooseImageFinish answers.
     */
    public synchronized void chooseImage(Context context, String params, JSCallback callback) {
        // A null parse result or a count of 0 or -1 falls back to 9; a count of 3 is passed as 3.
        ReqImgChoose req = JsonUtil.fromJson(params, ReqImgChoose.class);
        mChooseCallback = callback;
        mChooseParams = params;
        FundRegisterCenter.getChooseImageAdapter().chooseImage(context, req == null || req.getCount() <= 0 ? 9 : req.getCount());
    }

    /**
     * Answers the waiting chooseImage with {tempFilePaths, tempFiles: [{path, size}]}.
     */
    public synchronized void onChooseImageFinish(ArrayList<ChooseImageItem> items) {
        // A finish with nothing pending is dropped, e.g. a second delivery after the reply was
        // already sent.
        if (mChooseCallback == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        List<HashMap<String, Object>> files = new ArrayList<>();
        // Each item adds one entry to both lists in the same order, so tempFilePaths[i] and
        // tempFiles[i] describe the same image. An empty list still answers success with two empty
        // arrays.
        for (ChooseImageItem item : items) {
            paths.add(item.getPath());
            HashMap<String, Object> file = new HashMap<>();
            file.put("path", item.getPath());
            file.put("size", item.getSize());
            files.add(file);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("tempFilePaths", paths);
        data.put("tempFiles", files);
        JsReply.success(mChooseCallback, mChooseParams, data);
        // Cleared after replying, so a repeated finish stops at the check above.
        mChooseCallback = null;
    }

    public void previewImage(Context context, String params, JSCallback callback) {
        ReqImgPreview req = JsonUtil.fromJson(params, ReqImgPreview.class);
        if (req == null || req.getUrls() == null || req.getUrls().isEmpty()) {
            JsReply.fail(callback, params, "urls is empty");
            return;
        }
        // indexOf gives -1 when current is not among urls, and the clamp turns that into 0. If
        // current equals urls[2], preview opens at 2. Success is sent right after the handoff, not
        // when the preview closes.
        FundRegisterCenter.getPreviewImageAdapter().previewImage(context, req.getUrls(), Math.max(0, req.getUrls().indexOf(req.getCurrent())));
        JsReply.success(callback, params, null);
    }

    public void saveImageToPhotosAlbum(Context context, String params, JSCallback callback) {
        FundSaveImageToPhotosBean bean = JsonUtil.fromJson(params, FundSaveImageToPhotosBean.class);
        // The adapter is fetched and called only when filePath is present. A false return gives
        // the same failure reply as a missing path.
        if (bean != null && bean.getFilePath() != null
                && FundRegisterCenter.getSaveImageAdapter().saveImageToPhotosAlbum(context, bean.getFilePath())) {
            JsReply.success(callback, params, null);
        } else {
            JsReply.fail(callback, params, "image not saved");
        }
    }
}
