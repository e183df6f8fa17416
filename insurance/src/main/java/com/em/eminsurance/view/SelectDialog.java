/*
 * Builds its content in onCreate: a white ListView over the given list, pinned to the bottom edge
 * at full width with its own window animation. The position handed to the listener indexes into
 * the same list, so the caller maps it back to the string it passed in. A touch outside closes the
 * sheet with no callback.
 */
package com.em.eminsurance.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.em.eminsurance.R;
import com.em.eminsurance.adapter.SelectDialogAdapter;

import java.util.List;

/**
 * Bottom sheet listing the given strings; a tap closes it and hands the row's position to the
 * listener.
 */
public class SelectDialog extends Dialog {
    private Activity activity;
    private List<String> list;
    private OnSelectListener onSelectListener;

    public SelectDialog(Activity activity, List<String> list, OnSelectListener onSelectListener) {
        super(activity, R.style.AlertDialogStyle);
        this.activity = activity;
        this.list = list;
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new SelectDialogAdapter(list, activity));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The listener is called without a null check, so a null listener throws on the
                // first tap; the sheet is already dismissed by then.
                onSelectListener.onItemSelect(view, position, id);
            }
        });
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width turns the dialog into a full-width sheet along
        // the lower edge of the screen.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
    }

    public interface OnSelectListener {
        void onItemSelect(View view, int position, long id);
    }
}
