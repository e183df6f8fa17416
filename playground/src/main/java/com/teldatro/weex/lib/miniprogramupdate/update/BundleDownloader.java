/*
 * Fetches zip bundles over HTTP with the shared OkHttp client and writes each response body to a
 * given file path, reporting each result through DownloaderListener. The single-item download
 * wraps the body in ProgressResponseBody so reading it reports progress. When a release, non-gray
 * request fails at the network level, it asks a backup endpoint for another URL and tries once
 * more there, without progress reporting. The batch download fires one request per URL and counts
 * completions in fields guarded by mLock, so onDownloadFinish comes after the last per-item
 * callback. Both paths end in saveAndReport, which turns the file write into a success or failure
 * callback.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import android.text.TextUtils;

import com.teldatro.weex.lib.bean.db.ZipHostUrlResp;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.manager.LifecycleHelper;
import com.teldatro.weex.lib.util.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class BundleDownloader {
    /**
     * Completed batch requests, successful or not; reset to 0 by each batch call and compared with
     * mDownloads after every increment.
     */
    private int mDownLoaded;
    /**
     * Size of the current batch, the count at which onDownloadFinish fires.
     */
    private int mDownloads;
    /**
     * Guards both counters, because the batch's OkHttp callbacks run on dispatcher threads and may
     * overlap.
     */
    private ReentrantLock mLock = new ReentrantLock();

    /**
     * Callbacks arrive on OkHttp callback threads; onDownloadFinish is called only by the batch
     * download.
     */
    interface DownloaderListener{
        void onDownloadFinish();

        void onDownloadOneSucc(String path, String appId);

        void onDownloadOneFailed(String appId);
    }

    /**
     * Downloads one bundle to path. Returns without any callback when url, appId or path is empty
     * or the listener is null, so the caller hears nothing in those cases.
     */
    void download(String url, final String path, final String appId, final boolean isRelease, final boolean isGray, final DownloaderListener downloadListener, final ProgressResponseBody.ProgressListener progressListener){
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(path) || downloadListener == null){
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        // A derived client is built from the shared one, so the progress interceptor applies to
        // this call only and the shared client is left without it.
        NetworkClient.getClient()
                .newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // wrap the body so that reading it reports download progress
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), progressListener))
                                .build();
                    }
                })
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only a network-level failure on a release, non-gray download falls back
                        // to the backup URL; an HTTP error status below goes straight to
                        // onDownloadOneFailed with no retry.
                        if(isRelease && !isGray){
                            queryBackUpZipUrl(appId, path, downloadListener);
                        }else{
                            downloadListener.onDownloadOneFailed(appId);
                        }

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            InputStream inputStream = response.body().byteStream();
                            saveAndReport(inputStream, path, appId, downloadListener);

                        } else {
                            downloadListener.onDownloadOneFailed(appId);
                        }
                    }
                });
    }

    /**
     * Asks the backup endpoint for appId's alternate zip URL. The JSON reply must parse and carry
     * resultCode 0, and its datas value is then used as the URL to download. A network error, HTTP
     * error, missing body, unparseable JSON or nonzero code each report one failure.
     */
    private void queryBackUpZipUrl(final String appId, final String path, DownloaderListener downloadListener){
        Request request = new Request.Builder()
                .url(LifecycleHelper.getBackUpZipUrl(appId))
                .build();
        NetworkClient.getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        downloadListener.onDownloadOneFailed(appId);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if(body != null){
                                ZipHostUrlResp zipHostUrlResp = JsonUtil.fromJson(body.string(), ZipHostUrlResp.class);
                                if(zipHostUrlResp != null && zipHostUrlResp.getResultCode() == 0){
                                    downloadByBackUpZipUrl(appId, path, zipHostUrlResp.getDatas(), downloadListener);
                                }else{
                                    downloadListener.onDownloadOneFailed(appId);
                                }
                            }else{
                                downloadListener.onDownloadOneFailed(appId);
                            }
                        } else {
                            downloadListener.onDownloadOneFailed(appId);
                        }
                    }
                });
    }

    /**
     * Second and last attempt for a single download: a plain GET of the backup URL with the shared
     * client, so no progress is reported, and any failure here ends in onDownloadOneFailed.
     */
    private void downloadByBackUpZipUrl(final String appId, final String path, String url, final DownloaderListener downloaderListener){
        Request request = new Request.Builder()
                .url(url)
                .build();
        NetworkClient.getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        downloaderListener.onDownloadOneFailed(appId);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if(body != null){
                                InputStream inputStream = body.byteStream();
                                saveAndReport(inputStream, path, appId, downloaderListener);
                            }else{
                                downloaderListener.onDownloadOneFailed(appId);
                            }
                        } else {
                            downloaderListener.onDownloadOneFailed(appId);
                        }
                    }
                });
    }


    /**
     * Downloads several bundles in parallel, pairing urls, paths and appIds by index. Returns with
     * no callback when the listener is null, urls is null or empty, or paths differs in size from
     * urls. Each call resets the shared counters, so the instance tracks one batch at a time.
     * Batch items get no progress reporting and no backup-URL fallback.
     */
    void download(List<String> urls, List<String> paths, final List<String> appIds, final DownloaderListener downloaderListener){
        if(downloaderListener == null || urls == null || urls.size() <= 0 || paths == null || paths.size() != urls.size()){
            return;
        }

        // Example: three URLs set mDownloads to 3; the counter reaches 1, 2 and then 3 in whatever
        // order the responses land, and only the callback that makes it 3 fires onDownloadFinish.
        mDownloads = urls.size();
        mDownLoaded = 0;
        for(int i = 0; i < mDownloads; i++){
            final String path = paths.get(i);
            final String appId = appIds.get(i);

            String url = urls.get(i);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            NetworkClient.getClient().newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The increment, the per-item callback and the finish check share one
                            // critical section, so by the time the count reaches the total, every
                            // other item's callback has already returned.
                            mLock.lock();
                            try{
                                mDownLoaded++;
                                downloaderListener.onDownloadOneFailed(appId);
                                if(mDownLoaded == mDownloads){
                                    downloaderListener.onDownloadFinish();
                                }

                            }finally {
                                mLock.unlock();
                            }

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            mLock.lock();
                            try{
                                // Counted before the body is saved, and the file write runs while
                                // the lock is held, so a slow write delays the other items'
                                // callbacks.
                                mDownLoaded++;

                                if (response.isSuccessful()) {
                                    InputStream inputStream = response.body().byteStream();
                                    saveAndReport(inputStream, path, appId, downloaderListener);
                                } else {
                                    downloaderListener.onDownloadOneFailed(appId);
                                }
                                if(mDownLoaded == mDownloads){
                                    downloaderListener.onDownloadFinish();
                                }
                            }finally {
                                mLock.unlock();
                            }

                        }
                    });
        }
    }

    /** Saves the download and tells the listener whether that one download succeeded. */
    private void saveAndReport(InputStream inputStream, String path, String appId, DownloaderListener listener){
        if (saveToFile(inputStream, path)) {
            listener.onDownloadOneSucc(path, appId);
        } else {
            listener.onDownloadOneFailed(appId);
        }
    }

    /**
     * Writes the stream to path, creating missing parent directories first. Returns false when the
     * directories cannot be created or any exception is thrown during the write. On success both
     * streams are closed before returning true.
     */
    private boolean saveToFile(InputStream inputStream, String path){
        FileOutputStream outputStream = null;
        try {
            File file = new File(path);
            File parentFile = file.getParentFile();
            if(!parentFile.exists()){
                boolean mkdirs = parentFile.mkdirs();
                if(!mkdirs){
                    return false;
                }
            }
            // Any earlier file at path is replaced by a fresh, empty one before writing.
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            // Copies in chunks of up to 1048 bytes; the loop stops as soon as read returns -1 at
            // end of stream, or 0.
            byte[] bytes = new byte[1048];
            int c;
            while ((c = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, c);
            }
            outputStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            // Runs after both the success return and the catch. Closing streams that were already
            // closed on the success path has no effect under the Closeable contract.
            if(outputStream != null){
                try {
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
