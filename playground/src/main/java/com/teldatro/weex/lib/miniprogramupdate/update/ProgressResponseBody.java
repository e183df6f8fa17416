/*
 * Wraps an OkHttp response body to report download progress: every read through its source adds to
 * a running byte count and tells the listener the chunk size, the body length, the total so far
 * and whether more may come.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Response body that reports each read to a listener: the bytes of this read, the body length,
 * the bytes read so far and whether reading goes on.
 */
class ProgressResponseBody extends ResponseBody {

    interface ProgressListener {
        void update(long bytesRead, long contentLength, long loadedLength, boolean isLoading);
    }

    private final ResponseBody mBody;
    private final ProgressListener mListener;
    private BufferedSource mSource;

    ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        mBody = body;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() {
        return mBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one stream and one running
        // count.
        if (mSource == null) {
            mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                private long mLoaded;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 marks the end and adds nothing.
                    if (read > 0) {
                        mLoaded += read;
                    }
                    // No report goes out before the first byte, so an empty body reports nothing;
                    // e.g. reads of 1024 and 500 bytes from a 1524-byte body give
                    // (1024,1524,1024,true), (500,1524,1524,true), then at the end
                    // (0,1524,1524,false).
                    if (mListener != null && mLoaded > 0) {
                        mListener.update(Math.max(read, 0), contentLength(), mLoaded, read != -1);
                    }
                    return read;
                }
            });
        }
        return mSource;
    }
}
