package com.teldatro.weex.lib.reload;

/**
 * Events of a hot reload connection.
 */
public class HotReloadEvent {

    public interface HotReloadListener {
        /** The development server sent a change: reload the page. */
        void onMessage();

        void onClosed();
    }
}
