/*
 * Top-anchored, full-width dialog fragment that lists up to six action buttons (collect, share,
 * minimize, desktop, info, debug) and an optional service provider line, and forwards taps to a
 * MorePanelActionListener. Labels and icons come from three static arrays indexed by action; the
 * setters rewrite those arrays in place, and rebuildButtons reads them to inflate one item per
 * visible action. Arguments are read in onCreate and the window, views and content are set up in
 * onCreateView, so setters called before the dialog is added only change state, and the buttons
 * are built from it later.
 */
package com.teldatro.weex.fundandroidweex.adapter.navMore.view;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.taobao.weex.common.Destroyable;

public class MorePanelDialog extends DialogFragment implements Destroyable {

    /**
     * Argument keys read by readArguments; company decides whether the service line is shown.
     */
    public static final String ARG_NAME = "name";
    public static final String ARG_WEALTH_ID = "wealth_id";
    public static final String ARG_WEALTH_NAME = "wealth_name";
    public static final String ARG_COMPANY = "company";

    private View rootView;
    private TextView nameText;
    private LinearLayout serviceLine;
    private TextView serviceText;
    private ImageView closeButton;
    private LinearLayout buttonLine;
    private LinearLayout buttonLine2;

    private MorePanelActionListener actionListener;
    /**
     * Buttons per row; it also divides the screen width to size each button.
     */
    private static final int MAX_VISIBLE_BUTTONS = 5;

    private String name;
    private String wealthId;
    private String wealthName;
    private String company;

    private boolean debugEnabled;
    private boolean minimized;
    /**
     * When false, the collect button is left out and setCollected is ignored.
     */
    private boolean collectable = true;
    private boolean collected;

    /**
     * When true, the debug button at index 5 is included.
     */
    private boolean extended;

    /**
     * Indexed by action: 0 collect, 1 share, 2 minimize, 3 desktop, 4 info, 5 debug, matching the
     * switch in createButtonListener. The arrays are static, so a setter's change applies to every
     * instance of this class.
     */
    private static int[] titleRes = new int[]{
            R.string.mp_more_btn_collect,
            R.string.mp_more_btn_share,
            R.string.mp_more_btn_minimize,
            R.string.mp_more_btn_desktop,
            R.string.mp_more_btn_info,
            R.string.mp_more_btn_open_debug_tool
    };

    private static int[] iconRes = new int[]{
            R.drawable.mp_btn_mg_menu_collection_normal,
            R.drawable.mp_btn_mg_menu_share_normal,
            R.drawable.mp_btn_mg_menu_minimized_normal,
            R.drawable.mp_btn_mg_menu_desktop_normal,
            R.drawable.mp_btn_mg_menu_about_normal,
            R.drawable.mp_btn_mg_menu_debug_on_normal
    };

    private static int[] pressedIconRes = new int[]{
            R.drawable.mp_btn_mg_menu_collection_pressed,
            R.drawable.mp_btn_mg_menu_share_pressed,
            R.drawable.mp_btn_mg_menu_minimized_pressed,
            R.drawable.mp_btn_mg_menu_desktop_pressed,
            R.drawable.mp_btn_mg_menu_about_pressed,
            R.drawable.mp_btn_mg_menu_debug_on_normal
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so the no-title style and theme are in place before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mp_more_panel_dialog_theme);

        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mp_layout_more_panel_dialog, container, false);

        setupWindow();
        bindViews();
        setupContent();

        return rootView;
    }

    @Override
    public void destroy() {
        // The listener is dropped first so no action can fire while the dialog goes away.
        actionListener = null;
        dismiss();
    }

    /**
     * 获取实例时传入的参数
     */
    private void readArguments() {
        // Without arguments, all four fields stay null; the name text is then set to null and the
        // service line is hidden.
        if (getArguments() == null) {
            return;
        }
        name = getArguments().getString(ARG_NAME);
        wealthId = getArguments().getString(ARG_WEALTH_ID);
        wealthName = getArguments().getString(ARG_WEALTH_NAME);
        company = getArguments().getString(ARG_COMPANY);
    }

    /**
     * 配置弹窗属性,如显示位置等
     */
    private void setupWindow() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT; // 使其横向填满屏幕
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void bindViews() {
        nameText = (TextView) rootView.findViewById(R.id.more_panel_name_text);
        serviceLine = (LinearLayout) rootView.findViewById(R.id.more_panel_service_line);
        serviceText = (TextView) rootView.findViewById(R.id.more_panel_service_text);
        closeButton = (ImageView) rootView.findViewById(R.id.more_panel_close_view);
        buttonLine = (LinearLayout) rootView.findViewById(R.id.more_panel_button_line);
        buttonLine2 = (LinearLayout) rootView.findViewById(R.id.more_panel_button_line2);
    }

    private void setupContent() {
        if (getDialog() != null) {
            // Tapping outside cancels the panel without notifying the listener.
            getDialog().setCanceledOnTouchOutside(true);
        }
        nameText.setText(name);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePanelDialog.this.dismiss();
            }
        });

        // Buttons are built before the service line; updateServiceLine then places the first
        // button row below whichever line is visible.
        rebuildButtons();
        updateServiceLine();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        if (this.debugEnabled) {
            // Index 5 only switches between the open and close debug labels, and its normal and
            // pressed icons are the same drawable.
            titleRes[5] = R.string.mp_more_btn_close_debug_tool;
            iconRes[5] = R.drawable.mp_btn_mg_menu_debug_off_normal;
            pressedIconRes[5] = R.drawable.mp_btn_mg_menu_debug_off_normal;
        } else {
            titleRes[5] = R.string.mp_more_btn_open_debug_tool;
            iconRes[5] = R.drawable.mp_btn_mg_menu_debug_on_normal;
            pressedIconRes[5] = R.drawable.mp_btn_mg_menu_debug_on_normal;
        }
        // Before the fragment is added the views do not exist yet, so only the arrays change, and
        // onCreateView builds the buttons from them.
        if(isAdded()){
            rebuildButtons();
        }
    }

    public void setExtended(boolean extended) {
        // No rebuild follows, so the change takes effect the next time the buttons are built.
        this.extended = extended;
    }

    public void setCollectable(boolean collectable) {
        // Like setExtended, this does not rebuild and applies on the next build.
        this.collectable = collectable;
    }

    public void setCollected(boolean collected) {
        // While collecting is disabled this has no effect, not even on the collected flag; call
        // setCollectable(true) first.
        if (!collectable) {
            return;
        }

        this.collected = collected;
        if (this.collected) {
            titleRes[0] = R.string.mp_more_btn_cancel_collect;
            iconRes[0] = R.drawable.mp_btn_mg_menu_cancel_normal;
            pressedIconRes[0] = R.drawable.mp_btn_mg_menu_cancel_pressed;
        } else {
            titleRes[0] = R.string.mp_more_btn_collect;
            iconRes[0] = R.drawable.mp_btn_mg_menu_collection_normal;
            pressedIconRes[0] = R.drawable.mp_btn_mg_menu_collection_pressed;
        }

        if (isAdded()) {
            rebuildButtons();
        }
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
        if (this.minimized) {
            titleRes[2] = R.string.mp_more_btn_cancel_minimize;
            iconRes[2] = R.drawable.mp_btn_mg_menu_minimized_cancel_normal;
            pressedIconRes[2] = R.drawable.mp_btn_mg_menu_minimized_cancel_pressed;
        } else {
            titleRes[2] = R.string.mp_more_btn_minimize;
            iconRes[2] = R.drawable.mp_btn_mg_menu_minimized_normal;
            pressedIconRes[2] = R.drawable.mp_btn_mg_menu_minimized_pressed;
        }

        if(isAdded()){
            rebuildButtons();
        }
    }

    public void setActionListener(MorePanelActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void updateServiceLine() {
        // A non-empty company shows the service line, places the first button row below it and
        // makes the line a shortcut to the info action.
        if (!TextUtils.isEmpty(company)) {
            serviceLine.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLine.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.more_panel_service_line);
            buttonLine.setLayoutParams(params);

            // The label is a fixed Chinese service provider caption followed by the company name.
            serviceText.setText("服务方：" + company);
            serviceLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling onInfo, in the same order the buttons use.
                    MorePanelDialog.this.dismiss();
                    if (actionListener != null) {
                        actionListener.onInfo();
                    }
                }
            });
        } else {
            serviceLine.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLine.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.more_panel_top_line);
            buttonLine.setLayoutParams(params);
        }
    }

    private void rebuildButtons() {
        if (buttonLine != null) {
            // Both rows are emptied first so repeated rebuilds from the setters never duplicate
            // items; the second row stays gone unless an overflow item is added to it.
            buttonLine.removeAllViews();
        }
        if (buttonLine2 != null) {
            buttonLine2.removeAllViews();
            buttonLine2.setVisibility(View.GONE);
        }

        // For example, on a screen 1080 px wide each button is 216 px wide.
        int buttonWidth = ScreenUtil.getScreenWidth() / MAX_VISIBLE_BUTTONS;
        // begin and end are inclusive array indexes: collectable and extended gives 0 to 5, six
        // buttons, and neither gives 1 to 4, four buttons.
        int begin = collectable ? 0 : 1;
        int end = extended ? 5 : 4;
        final int countOnPhone = end - begin + 1;
        for (int i = begin; i <= end; i++) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
            LinearLayout mItemView = (LinearLayout) mLayoutInflater.inflate(R.layout.mp_item_more_panel_button, null);
            TextView text = (TextView) mItemView.findViewById(R.id.more_button_text);
            text.setText(titleRes[i]);
            StateListDrawable sd = new StateListDrawable();
            Drawable normal = getContext().getResources().getDrawable(iconRes[i]);
            Drawable pressed = getContext().getResources().getDrawable(pressedIconRes[i]);
            // The pressed state is added first because StateListDrawable uses the first matching
            // entry, and the empty state set matches every state.
            sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
            sd.addState(new int[]{}, normal);
            ImageView icon = (ImageView) mItemView.findViewById(R.id.more_button_icon);
            icon.setImageDrawable(sd);
            mItemView.setOnClickListener(createButtonListener(i));
            // more than one row of buttons: overflow goes to the second line
            if (countOnPhone > MAX_VISIBLE_BUTTONS && i >= MAX_VISIBLE_BUTTONS) {
                // With six buttons only index 5, the debug button, goes here; with five or fewer
                // the second row stays hidden.
                buttonLine2.addView(mItemView);
                buttonLine2.setVisibility(View.VISIBLE);
            } else {
                buttonLine.addView(mItemView);
            }

            // The item was inflated with no parent, so it only has layout params once addView has
            // given it defaults; the width is therefore set after adding.
            ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
            layoutParams.width = buttonWidth;
        }
    }

    private View.OnClickListener createButtonListener(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing and the panel stays open.
                if (actionListener == null) {
                    return;
                }
                if (getDialog() != null) {
                    // Hides the window at once, before the fragment dismissal is committed.
                    MorePanelDialog.this.getDialog().hide();
                }
                MorePanelDialog.this.dismiss();
                // index is the array position, not the visible slot, so this mapping holds whether
                // or not the collect button is shown.
                switch (index) {
                    case 0:
                        actionListener.onCollect();
                        break;
                    case 1:
                        actionListener.onShare();
                        break;
                    case 2:
                        actionListener.onMinimize();
                        break;
                    case 3:
                        actionListener.onDesktop();
                        break;
                    case 4:
                        actionListener.onInfo();
                        break;
                    case 5:
                        actionListener.onDebug();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public interface MorePanelActionListener {
        public void onCollect();

        public void onMinimize();

        public void onShare();

        public void onDesktop();

        public void onInfo();

        public void onDebug();
    }
}
