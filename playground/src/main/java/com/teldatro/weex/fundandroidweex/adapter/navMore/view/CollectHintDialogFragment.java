/*
 * Dialog fragment that shows an animated hint image with rounded corners, a checkbox and an
 * acknowledge button. The checkbox writes its state straight to preferences under key_collect_hint
 * on every change, and the button only dismisses the dialog. The window is made transparent and
 * given the centre dialog animation before the views are bound and the animation is loaded.
 */
package com.teldatro.weex.fundandroidweex.adapter.navMore.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.util.PreferenceUtil;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.extend.image.CornerType;
import com.teldatro.weex.lib.util.ScreenUtil;

public class CollectHintDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageView hintImage;
    private CheckBox checkBox;
    private TextView knowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mp_dialog_collect_hint, container, false);

        Window window = getDialog().getWindow();
        if (window != null) {
            // The transparent background removes the default dialog backdrop from behind the
            // inflated layout.
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setWindowAnimations(R.style.mp_anim_dialog_center);
        }

        bindViews(view);
        loadHintAnimation();
        return view;
    }

    private void loadHintAnimation() {
        // Loads the GIF resource into hintImage with a 7 dp radius on all corners; the last
        // argument is passed to the adapter unchanged.
        FundRegisterCenter.getImageLoadAdapter().loadGifCornerTime(getContext(), R.drawable.mp_collect_anim, hintImage, ScreenUtil.dp2px(7.0F), CornerType.ALL, 2);
    }

    private void bindViews(View view) {

        knowButton = (TextView) view.findViewById(R.id.tv_i_know);
        hintImage = (ImageView) view.findViewById(R.id.iv_collect_hint);

        checkBox = (CheckBox) view.findViewById(R.id.cb_collect);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle rather than when the dialog closes, so the choice is kept
                // even if the user leaves without pressing the button.
                PreferenceUtil.putBoolean("key_collect_hint", isChecked);
            }
        });

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
