/*
 * Playback of one audio source: play a file with a callback, then resume, pause, stop, seek, query
 * progress and duration, destroy.
 */
package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Calls of the "audio" module.
 */
public interface IAudioModule {
    void play(String filePath, JSCallback jsCallback);

    void resume();

    void pause();

    void stop();

    void seek(int msec);

    int getProgress();

    int getDuration();

    void destroy();
}
