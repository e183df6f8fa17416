/*
 * Exposes FundLottieView to Weex pages as a component. The host view is built with this component
 * as both its progress and its state listener, so playback frames come back through
 * onAnimatorUpdate and state changes through onAnimationListener, and each is turned into a page
 * event. Properties reach setProperty, which reads the raw value with a fallback and calls the
 * matching setter; the src and path setters load an animation into the inner LottieAnimationView
 * through LottieLoader. The JS methods only delegate to the host view, so they need
 * initComponentHostView to have run.
 */
package com.teldatro.weex.fundandroidweex.component.lottie;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.airbnb.lottie.LottieDrawable;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * lazyload false. Sends "update" events with "progress" and "change" events with "state".
 */
@Component(lazyload = false)
public class WXFPLottie extends WXComponent<FundLottieView> implements FundLottieView.AnimationStateListener, FundLottieView.AnimatorProgressListener {

    public WXFPLottie(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected FundLottieView initComponentHostView(@NonNull Context context) {
        // Both listeners are set on creation, so this host view reports events for its whole life
        // without any later registration.
        FundLottieView view = new FundLottieView(context);
        view.setAnimationUpdate(this);
        view.setAnimationListener(this);
        return view;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Handled keys return true, so the base setProperty never sees them.
        switch (key) {
            case "src":
                // An unreadable value falls back to null, which the setter's empty check then
                // skips.
                setLottieSrc(WXUtils.getString(param, null));
                return true;
            case "repeatcount":
                // Falls back to 0, so an unreadable count means the animation does not repeat.
                setRepeatCount(WXUtils.getInteger(param, 0));
                return true;
            case "repeatmode":
                setRepeatMode(WXUtils.getInteger(param, LottieDrawable.RESTART));
                return true;
            case "path":
                setLottieImgPath(WXUtils.getString(param, null));
                return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "src")
    public void setLottieSrc(String src) {
        // A null or empty src is ignored and the current animation is kept.
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // "loading" becomes "loading.json". A name that already ends in "json", even without a
        // dot, is left unchanged.
        if (!src.endsWith("json")) {
            src = src + ".json";
        }
        // Each call uses a new LottieLoader.
        new LottieLoader().load(src, getHostView().getLottieAnimView());
    }

    @WXComponentProp(name = "path")
    public void setLottieImgPath(String path) {
        // Unlike src, no ".json" is added; the path goes to loadFromPath exactly as given.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        new LottieLoader().loadFromPath(path, getHostView().getLottieAnimView());
    }

    @JSMethod
    public void play() {
        getHostView().play();
    }

    @JSMethod
    public void stop() {
        // Also rewinds to progress 0, because FundLottieView.stop sets that after cancelling.
        getHostView().stop();
    }

    @JSMethod
    public void resume() {
        getHostView().resume();
    }

    @JSMethod
    public void pause() {
        getHostView().pause();
    }

    @JSMethod
    public void seek(float progress){
        // Progress goes straight to FundLottieView.setProgress, whose listener is annotated for 0
        // to 1.
        getHostView().setProgress(progress);
    }

    @WXComponentProp(name = "repeatcount")
    public void setRepeatCount(int count) {
        getHostView().setRepeatCount(count);
    }

    @WXComponentProp(name = "repeatmode")
    public void setRepeatMode(int mode) {
        getHostView().setRepeatMode(mode);
    }

    @Override
    public void onAnimatorUpdate(float value) {
        // A new map is built for each frame, holding only the progress value.
        Map<String, Object> map = new HashMap<>();
        map.put("progress", value);
        fireEvent("update", map);
    }

    @Override
    public void onAnimationListener(String state) {

        // The map carries only the state string, one of the four values that FundLottieView sends.
        Map<String, Object> map = new HashMap<>();
        map.put("state", state);
        fireEvent("change", map);
    }

}
