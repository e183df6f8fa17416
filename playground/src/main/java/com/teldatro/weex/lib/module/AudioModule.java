/*
 * Exposes audio playback to Weex JavaScript: each JS method forwards to the player from
 * AudioPlayer.getInstance(), and destroying the host activity also tears that player down.
 * uiThread = false makes Weex run these calls off the UI thread.
 */
package com.teldatro.weex.lib.module;

import com.teldatro.weex.lib.module.audio.AudioPlayer;
import com.teldatro.weex.lib.module.listener.IAudioModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class AudioModule extends WXModule implements IAudioModule {

    @Override
    @JSMethod(uiThread = false)
    public void play(String filePath, JSCallback jsCallback) {
        // jsCallback is passed to the player untouched, so when it is called and with what is
        // decided by AudioPlayer.
        AudioPlayer.getInstance().play(filePath, jsCallback);
    }

    @Override
    @JSMethod(uiThread = false)
    public void resume() {
        AudioPlayer.getInstance().resume();
    }

    @Override
    @JSMethod(uiThread = false)
    public void pause() {
        AudioPlayer.getInstance().pause();
    }

    @Override
    @JSMethod(uiThread = false)
    public void stop() {
        AudioPlayer.getInstance().stop();
    }

    @Override
    @JSMethod(uiThread = false)
    public void seek(int msec) {
        AudioPlayer.getInstance().seek(msec);
    }

    @Override
    @JSMethod(uiThread = false)
    public int getProgress() {
        return AudioPlayer.getInstance().getProgress();
    }

    @Override
    @JSMethod(uiThread = false)
    public int getDuration() {
        return AudioPlayer.getInstance().getDuration();
    }

    @Override
    @JSMethod(uiThread = false)
    public void destroy() {
        AudioPlayer.getInstance().destroy();
    }

    @Override
    public void onActivityDestroy() {
        // The player is destroyed after the base cleanup, so playback does not outlive the hosting
        // activity even if JS never calls destroy().
        super.onActivityDestroy();
        AudioPlayer.getInstance().destroy();
    }
}
