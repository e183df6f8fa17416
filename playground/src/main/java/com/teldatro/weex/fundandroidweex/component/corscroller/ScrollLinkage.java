package com.teldatro.weex.fundandroidweex.component.corscroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps FundScrollComponents that share an identifier at the same horizontal offset: a scroll of
 * one moves the attached others, and one laid out later takes the group's offset.
 */
public class ScrollLinkage {

    private static final List<FundScrollComponent> scrollers = new ArrayList<>();
    private static final Map<String, Integer> offsets = new HashMap<>();

    public static void register(FundScrollComponent scroller) {
        if (!scrollers.contains(scroller)) {
            scrollers.add(scroller);
        }
    }

    public static void onAttached(FundScrollComponent scroller) {
        register(scroller);
    }

    public static void onDetached(FundScrollComponent scroller) {
        scrollers.remove(scroller);
    }

    public static void onGlobalLayout(FundScrollComponent scroller, String identify) {
        Integer x = identify == null ? null : offsets.get(identify);
        if (x != null) {
            follow(scroller, x);
        }
    }

    /**
     * The scroller came to rest: the others settle on its final offset.
     */
    public static void onScrollIdle(FundScrollComponent scroller, String identify) {
        onScrolled(scroller, identify, scroller.getInnerView().getScrollX(), 0);
    }

    public static void onScrolled(FundScrollComponent scroller, String identify, int x, int y) {
        if (identify == null) {
            return;
        }
        offsets.put(identify, x);
        for (FundScrollComponent other : new ArrayList<>(scrollers)) {
            if (other != scroller && other.isAttached() && identify.equals(other.getIdentify())) {
                other.stopScroll();
                follow(other, x);
            }
        }
    }

    public static void release() {
        scrollers.clear();
        offsets.clear();
    }

    /**
     * The follower is told to ignore its own scroll event, so it does not drive the group back.
     */
    private static void follow(FundScrollComponent scroller, int x) {
        if (scroller.getInnerView().getScrollX() != x) {
            scroller.forbidScroll();
            scroller.getInnerView().scrollTo(x, 0);
        }
    }
}
