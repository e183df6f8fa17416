/*
 * Hands a Lottie animation to a LottieAnimationView from an asset name, a remote url, or a local
 * JSON file read whole into memory.
 */
package com.teldatro.weex.fundandroidweex.component.lottie;

import com.airbnb.lottie.LottieAnimationView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sets a Lottie animation from an asset name, a file path or an http(s) url.
 */
public class LottieLoader {

    public void load(String assetName, LottieAnimationView view) {
        view.setAnimation(assetName);
    }

    public void loadFromPath(String path, LottieAnimationView view) {
        // Any path starting with http, https included, goes to the view's url loader.
        if (path.startsWith("http")) {
            view.setAnimationFromUrl(path);
            return;
        }
        File file = new File(path);
        // The buffer is sized from the file's length; a missing file fails at FileInputStream,
        // which is only logged and leaves the view unchanged.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            view.setAnimationFromJson(new String(bytes, "UTF-8"), path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
