/*
 * Base for page renderers that read their page info and content container from the
 * MpRendererHolder given at construction; subclasses use the two getters below rather than the
 * holder.
 */
package com.teldatro.weex.lib.view.fragment;

import android.view.ViewGroup;

import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.view.renderer.IMpPageRenderer;
import com.teldatro.weex.lib.view.renderer.MpRendererHolder;

public abstract class BasePageRenderer implements IMpPageRenderer {

    protected MpRendererHolder mMpRendererHolder;

    public BasePageRenderer(MpRendererHolder fragment) {
        mMpRendererHolder = fragment;
    }

    protected PageInfo getPageInfo() {
        // Falls back to a new empty PageInfo, so callers get a non-null value even without a
        // holder or when the holder has no page info yet.
        PageInfo pageInfo = new PageInfo();
        if (mMpRendererHolder != null && mMpRendererHolder.getPageInfo() != null) {
            pageInfo = mMpRendererHolder.getPageInfo();
        }
        return pageInfo;
    }

    protected ViewGroup getContainer() {
        if(mMpRendererHolder != null){
            return mMpRendererHolder.getContainer();
        }
        return null;
    }
}
