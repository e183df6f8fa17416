/*
 * Plays one sound at a time through a single MediaPlayer: play releases any earlier player, sets
 * the source and prepares it in the background, then starts it once it is ready. All methods lock
 * the instance, and until preparation ends the control methods do nothing and the getters return
 * 0.
 */
package com.teldatro.weex.lib.module.audio;

import android.media.MediaPlayer;

import com.teldatro.weex.lib.module.helper.JsReply;
import com.teldatro.weex.lib.util.AppUtil;
import com.taobao.weex.bridge.JSCallback;

/**
 * The one audio player of the "audio" module. play answers its callback when the sound ends
 * or fails; a new play ends the previous one. Times are in milliseconds.
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer mPlayer;
    private boolean mPrepared;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * filePath is an http(s) url, an absolute path or a file of the current mini program.
     */
    public synchronized void play(final String filePath, final JSCallback callback) {
        // The callback of the released player is never answered.
        destroy();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(AppUtil.getLocalPath(filePath));
        } catch (Exception e) {
            // A source that cannot be set fails at once, and the player is released before the
            // reply.
            player.release();
            JsReply.fail(callback, filePath, "cannot play " + filePath);
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation ends in a later call, so mPrepared is set under the same lock as the
                // controls that read it.
                synchronized (AudioPlayer.this) {
                    mPrepared = true;
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                JsReply.success(callback, filePath, null);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                JsReply.fail(callback, filePath, "play error " + what);
                // Returning true marks the error as handled, so the completion listener does not
                // also answer the callback.
                return true;
            }
        });
        mPlayer = player;
        // Stays false until onPrepared; e.g. getDuration called right after play returns 0.
        mPrepared = false;
        player.prepareAsync();
    }

    public synchronized void resume() {
        if (mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public synchronized void pause() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Pauses and rewinds, so resume plays from the start.
     */
    public synchronized void stop() {
        if (mPrepared) {
            // pause takes the same lock again, which Java allows for the thread that already holds
            // it.
            pause();
            mPlayer.seekTo(0);
        }
    }

    public synchronized void seek(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        }
    }

    public synchronized int getProgress() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public synchronized int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public synchronized void destroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mPrepared = false;
        }
    }
}
