/*
 * Detects screenshots by watching the media store: startListen registers an observer, and each
 * change reads the newest image row and filters it by time window, repeated path and path keywords
 * before calling the listener. The listener is read when a change arrives, so setListener may come
 * before or after startListen. createScreenShotBitmap works on its own and turns a reported path
 * into a shareable image.
 */
package com.em.eminsurance.base;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.em.eminsurance.databinding.ShareScreenshotLayoutBinding;

/**
 * 监听截屏：媒体库新增的图片路径含截屏关键字、且在开始监听后10秒内加入时回调onShot
 */
public class ScreenShotListenManager {
    /**
     * All entries are lowercase because they are matched against the lowercased path.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "截屏"};

    private final Context mContext;
    private OnScreenShotListener mListener;
    private ContentObserver mObserver;
    private long mStartListenTime;
    /**
     * The last reported path, so repeated change notifications for the same newest image fire
     * onShot only once.
     */
    private String mLastPath;

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    private ScreenShotListenManager(Context context) {
        mContext = context;
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        mStartListenTime = System.currentTimeMillis();
        // The main-looper Handler delivers onChange, and with it the query and onShot, on the main
        // thread.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                handleMediaChange();
            }
        };
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void stopListen() {
        if (mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    private void handleMediaChange() {
        String path;
        long dateAdded;
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The query sorts newest first, so only the first row is examined; an empty result
            // reports nothing.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            path = cursor.getString(0);
            // DATE_ADDED is stored in seconds, so it is scaled to milliseconds to compare with
            // currentTimeMillis.
            dateAdded = cursor.getLong(1) * 1000;
        } catch (Exception e) {
            // No permission to read the media store: nothing is reported.
            e.printStackTrace();
            return;
        }
        // The one-second slack absorbs the whole-second precision of DATE_ADDED: when listening
        // starts at 10500 ms, an image stamped at 10 s (10000 ms) still passes because 10000 >=
        // 9500. The image must also be at most 10 s old when the change arrives.
        if (path == null || path.equals(mLastPath) || dateAdded < mStartListenTime - 1000
                || System.currentTimeMillis() - dateAdded > 10000) {
            return;
        }
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                mLastPath = path;
                if (mListener != null) {
                    mListener.onShot(path);
                }
                return;
            }
        }
    }

    /**
     * 把截图放进share_screenshot_layout，按屏幕宽度排版后画成一张图；读不到截图时返回null
     */
    public Bitmap createScreenShotBitmap(Context context, String path) {
        Bitmap shot = BitmapFactory.decodeFile(path);
        if (shot == null) {
            return null;
        }
        ShareScreenshotLayoutBinding binding = ShareScreenshotLayoutBinding.inflate(LayoutInflater.from(context));
        binding.iv.setImageBitmap(shot);
        View root = binding.getRoot();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // An exact screen width with an unspecified height lets the layout take its natural height
        // for that width; layout must follow measure before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // createBitmap rejects a zero height, so an empty layout still yields a bitmap one pixel
        // high.
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
