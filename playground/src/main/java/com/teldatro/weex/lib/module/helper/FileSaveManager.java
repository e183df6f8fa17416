/*
 * Carries out network and file calls for pages. Each call parses its JSON parameter into a bean
 * and replies through JsReply. Generic requests go through the host's http adapter, and uploads
 * and downloads go through the shared OkHttp client, answering from its asynchronous callbacks.
 * Downloads are written into a "fundPlayground" folder of the cache directory with a timestamp
 * prefix. saveFile then copies such a file into the save directory and deletes the source. The
 * only state is the save directory path, shared by every caller of the singleton.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;
import android.text.TextUtils;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.http.FundDownloadFileBean;
import com.teldatro.weex.lib.bean.http.FundRequestBean;
import com.teldatro.weex.lib.bean.http.FundSaveFileBean;
import com.teldatro.weex.lib.bean.http.FundUploadFileBean;
import com.teldatro.weex.lib.extend.network.IFundHttpAdapter;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * fund.request (through the http adapter), uploadFile, downloadFile (into the cache directory)
 * and saveFile (a downloaded file moved into the save directory, which the host may set).
 */
public class FileSaveManager {
    private static final FileSaveManager INSTANCE = new FileSaveManager();

    /**
     * Null or empty means the default folder under getFilesDir(), since getSaveDirectory tests
     * with TextUtils.isEmpty.
     */
    private String mSaveDirectory;

    public static FileSaveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null keeps the default, &lt;files&gt;/fundPlayground/files.
     */
    public void setSaveDirectory(String directory) {
        mSaveDirectory = directory;
    }

    private File getSaveDirectory() {
        // The path is computed on each call, so a change through setSaveDirectory applies to the
        // next saveFile.
        return TextUtils.isEmpty(mSaveDirectory)
                ? new File(AppContext.getContext().getFilesDir(), "fundPlayground" + File.separator + "files")
                : new File(mSaveDirectory);
    }

    /**
     * Answers {statusCode, header, data}; data is the body parsed as JSON when it is JSON.
     */
    public void request(Context context, final String params, final JSCallback callback) {
        FundRequestBean bean = JsonUtil.fromJson(params, FundRequestBean.class);
        if (bean == null) {
            JsReply.fail(callback, params, "invalid parameters");
            return;
        }
        FundRegisterCenter.getHttpAdapter().request(bean, new IFundHttpAdapter.HttpListener() {
            @Override
            public void onResponse(int statusCode, HashMap<String, String> headers, String body) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("statusCode", statusCode);
                data.put("header", headers);
                // A body that yields null from the JSON parse is passed through as the raw string,
                // so data is either a parsed structure or text.
                Object json = JsonUtil.fromJson(body, Object.class);
                data.put("data", json == null ? body : json);
                JsReply.success(callback, params, data);
            }

            @Override
            public void onFailure(String errMsg) {
                // The adapter's error message goes unchanged into errMsg.
                JsReply.fail(callback, params, errMsg);
            }
        });
    }

    private static Request.Builder requestBuilder(String url, Map<String, String> header) {
        Request.Builder builder = new Request.Builder().url(url);
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                // header() replaces any earlier value of the same name rather than adding a second
                // one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * Answers {statusCode, data} with the server's reply.
     */
    public void uploadFile(final String params, final JSCallback callback) {
        FundUploadFileBean bean = JsonUtil.fromJson(params, FundUploadFileBean.class);
        File file = bean == null || bean.getFilePath() == null ? null : new File(bean.getFilePath());
        // The file must exist as a regular file and the url must be non-empty before any body is
        // built. bean is known non-null once file is non-null.
        if (file == null || !file.isFile() || TextUtils.isEmpty(bean.getUrl())) {
            JsReply.fail(callback, params, "file or url missing");
            return;
        }
        // The file part is named by the "name" parameter, or "file" when that is empty, and is
        // sent as application/octet-stream under the file's own name.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(TextUtils.isEmpty(bean.getName()) ? "file" : bean.getName(), file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")));
        if (bean.getFormData() != null) {
            for (Map.Entry<String, String> entry : bean.getFormData().entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        Request request;
        try {
            // OkHttp rejects a malformed url with IllegalArgumentException, which is answered as
            // "invalid url" instead of escaping.
            request = requestBuilder(bean.getUrl(), bean.getHeader()).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            JsReply.fail(callback, params, "invalid url");
            return;
        }
        NetworkClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JsReply.fail(callback, params, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HashMap<String, Object> data = new HashMap<>();
                data.put("statusCode", response.code());
                // The whole reply body is read into a string, an empty string when there is none.
                // The status code is passed through whatever its value.
                data.put("data", response.body() == null ? "" : response.body().string());
                JsReply.success(callback, params, data);
            }
        });
    }

    /**
     * Answers {statusCode, tempFilePath}.
     */
    public void downloadFile(final String params, final JSCallback callback) {
        FundDownloadFileBean bean = JsonUtil.fromJson(params, FundDownloadFileBean.class);
        Request request;
        try {
            // A null bean throws NullPointerException here, which the RuntimeException catch also
            // turns into "invalid url".
            request = requestBuilder(bean.getUrl(), bean.getHeader()).build();
        } catch (RuntimeException e) {
            JsReply.fail(callback, params, "invalid url");
            return;
        }
        final String name = request.url().pathSegments().get(request.url().pathSize() - 1);
        NetworkClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JsReply.fail(callback, params, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File dir = new File(AppContext.getContext().getCacheDir(), "fundPlayground");
                // mkdirs is run before each write so that a cleared cache directory is recreated.
                dir.mkdirs();
                // The millisecond prefix keeps repeated downloads of one url apart: 123_b.pdf,
                // then 456_b.pdf.
                File file = new File(dir, System.currentTimeMillis() + "_" + (TextUtils.isEmpty(name) ? "file" : name));
                copy(response.body().byteStream(), file);
                HashMap<String, Object> data = new HashMap<>();
                data.put("statusCode", response.code());
                data.put("tempFilePath", file.getAbsolutePath());
                JsReply.success(callback, params, data);
            }
        });
    }

    /**
     * Moves the file into the save directory and answers {savedFilePath}.
     */
    public void saveFile(String params, JSCallback callback) {
        FundSaveFileBean bean = JsonUtil.fromJson(params, FundSaveFileBean.class);
        File source = bean == null || bean.getTempFilePath() == null ? null : new File(bean.getTempFilePath());
        if (source == null || !source.isFile()) {
            JsReply.fail(callback, params, "tempFilePath not found");
            return;
        }
        File dir = getSaveDirectory();
        dir.mkdirs();
        File target = new File(dir, source.getName());
        try {
            // The target keeps the source's name, timestamp prefix included. An existing file of
            // that name is overwritten by FileOutputStream.
            copy(new FileInputStream(source), target);
        } catch (IOException e) {
            JsReply.fail(callback, params, e.getMessage());
            return;
        }
        // The source is removed only after a successful copy, so a failed copy leaves the
        // temporary file in place.
        source.delete();
        HashMap<String, Object> data = new HashMap<>();
        data.put("savedFilePath", target.getAbsolutePath());
        JsReply.success(callback, params, data);
    }

    private static void copy(InputStream in, File target) throws IOException {
        // Both streams are closed by try-with-resources, including the input stream the caller
        // passed in.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
