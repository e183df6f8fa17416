/*
 * Collects objects so they can be destroyed together, each one once, in a single call.
 */
package com.teldatro.weex.lib.manager;

import com.taobao.weex.common.Destroyable;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects released together with a page.
 */
public class DestroyableManager {
    private final List<Destroyable> mDestroyables = new ArrayList<>();

    public void add(Destroyable destroyable) {
        // Null and objects already held (by equals) are skipped.
        if (destroyable != null && !mDestroyables.contains(destroyable)) {
            mDestroyables.add(destroyable);
        }
    }

    public void remove(Destroyable destroyable) {
        mDestroyables.remove(destroyable);
    }

    public void destroyAll() {
        // Copying and clearing first lets a destroy call add or remove without disturbing the
        // loop; objects added meanwhile wait for the next destroyAll.
        List<Destroyable> destroyables = new ArrayList<>(mDestroyables);
        mDestroyables.clear();
        for (Destroyable destroyable : destroyables) {
            destroyable.destroy();
        }
    }
}
