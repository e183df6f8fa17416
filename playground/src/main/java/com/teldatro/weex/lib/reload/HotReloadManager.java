/*
 * Keeps at most one web socket per page URL, in a map guarded by the instance lock. Registering
 * the same URL again cancels the old socket before opening a new one. Messages are moved to the
 * main thread, while close and failure reach the listener on OkHttp's own thread.
 */
package com.teldatro.weex.lib.reload;

import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.util.MainThreadHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Hot reload of pages served by a development server: a web socket is opened to the server of
 * the page URL, and every message it sends reloads the page (on the main thread).
 */
public class HotReloadManager {
    private static final HotReloadManager sInstance = new HotReloadManager();
    private final Map<String, WebSocket> mSockets = new HashMap<>();

    public static HotReloadManager getInstance() {
        return sInstance;
    }

    public synchronized void register(String url, final HotReloadEvent.HotReloadListener listener) {
        // A null or unparseable URL, or a null listener, registers nothing and leaves any existing
        // socket for that URL open.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || listener == null) {
            return;
        }
        WebSocket old = mSockets.remove(url);
        if (old != null) {
            old.cancel();
        }
        HttpUrl server = httpUrl.newBuilder().encodedPath("/").query(null).build();
        WebSocket socket = NetworkClient.getClient().newWebSocket(new Request.Builder().url(server).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage();
                    }
                });
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                listener.onClosed();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // A failure is reported as a close too, so the listener learns the connection
                // ended whichever way it did.
                listener.onClosed();
            }
        });
        // The key is the URL string as given, not the server address, so the lookup above matches
        // only an identical string.
        mSockets.put(url, socket);
    }
}
