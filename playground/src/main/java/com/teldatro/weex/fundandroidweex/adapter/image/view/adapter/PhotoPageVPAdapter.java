/*
 * PagerAdapter that creates one ImageView per page and loads its URL through the registered image
 * load adapter. In loop mode with two or more URLs it reports a fixed 100 pages and maps each
 * position onto the list with a modulo, so swiping past the last image shows the first again. The
 * list must be replaced through setUrls, because count is cached from it.
 */
package com.teldatro.weex.fundandroidweex.adapter.image.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldatro.weex.lib.api.FundRegisterCenter;

import java.util.List;

public class PhotoPageVPAdapter extends PagerAdapter {


    private static final int MAX_VIRTUAL_COUNT = 100;
    private List<String> urls;
    private Context context;
    private boolean loop;
    private int count;

    public PhotoPageVPAdapter(Context context, List<String> urls, boolean loop) {
        this.urls = urls;
        this.count = urls.size();
        this.context = context;
        this.loop = loop;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
        this.count = this.urls.size();
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 URLs position 7 gives index 1; without loop the position is used
        // unchanged.
        int index = loop ? position % count : position;
        String url = urls.get(index);

        ImageView imageView = new ImageView(context);
        FundRegisterCenter.getImageLoadAdapter().loadImage(context, url, imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        if (!loop || count == 0 || count == 1) {
            return count;
        } else {
            return MAX_VIRTUAL_COUNT;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
