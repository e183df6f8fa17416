package com.teldatro.weex.fundandroidweex.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.extend.image.CropType;
import com.teldatro.weex.lib.extend.image.adapter.IImageLoadAdapter;
import com.teldatro.weex.lib.extend.share.IFundShareAdapter;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.BitmapUtil;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.base.IMiniProgramPageHolder;

/**
 * The sample's mini-program sharing: a share sheet over a screenshot, the app's poster image, and
 * views rendered to image files. As the library's share adapter it opens the share sheet for the
 * page in front (the title bar's more button, fund.showShare).
 */
public class ShareHelper implements IFundShareAdapter {

    public interface ShareCallback {
        void onImageReady(String imageFilePath);

        void onError();
    }

    /**
     * Opens MpShareDialogFragment over a screenshot of the activity.
     */
    public static void share(Activity activity, FragmentManager fragmentManager, PageInfo pageInfo) {
        Bundle args = new Bundle();
        args.putParcelable(MpShareDialogFragment.pageInfoKey, pageInfo);
        args.putString(MpShareDialogFragment.imageUrlKey, saveViewToFile(activity.getWindow().getDecorView()));
        MpShareDialogFragment dialog = new MpShareDialogFragment();
        dialog.setArguments(args);
        dialog.show(fragmentManager, "MpShareDialogFragment");
    }

    @Override
    public void showDefaultSetting(FragmentActivity activity) {
        IMiniProgramPage page = activity instanceof IMiniProgramPageHolder ? ((IMiniProgramPageHolder) activity).getMiniProgramPage() : null;
        share(activity, activity.getSupportFragmentManager(), page == null ? null : page.getPageInfo());
    }

    /**
     * Saves the current mini program's icon as the poster image.
     */
    public static void generatePoster(PageInfo pageInfo, final ShareCallback callback) {
        MiniProgramEntity entity = AppUtil.getMiniProgramEntity();
        if (entity == null || TextUtils.isEmpty(entity.getIcon())) {
            callback.onError();
            return;
        }
        FundRegisterCenter.getImageLoadAdapter().getCropImageBitmap(AppContext.getContext(), entity.getIcon(), 200, 200, CropType.TOP, new IImageLoadAdapter.BitmapListener() {
            @Override
            public void loadComplete(Bitmap bm) {
                String path = bm == null ? null : BitmapUtil.saveBitmap(bm);
                if (TextUtils.isEmpty(path)) {
                    callback.onError();
                } else {
                    callback.onImageReady(path);
                }
            }
        });
    }

    /**
     * Draws the view into an image file; a view never laid out is laid out at screen width first.
     */
    public static String saveViewToFile(View view) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return BitmapUtil.saveBitmap(bitmap);
    }
}
