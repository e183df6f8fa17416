/*
 * Two-button capsule for the mini program navigation bar, with a close button and a more button
 * separated by a divider. Each constructor inflates the layout into this LinearLayout.
 * onFinishInflate, which runs after the view is inflated from XML, looks up the children, forwards
 * clicks to the optional NavClickListener and sets the transparent border. setStyle switches the
 * icons, divider colour and border between a white variant and a default variant, and needs
 * onFinishInflate to have run first.
 */
package com.teldatro.weex.lib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldatro.weex.lib.R;

/**
 * NavButton
 * @description 导航按钮
 */
public class NavButton extends LinearLayout {

    private View mNavCloseBtn;
    private View mNavMoreBtn;
    private ImageView mNavCloseImageView;
    private ImageView mNavMoreImageView;
    private View mNavBtnDivider;
    private NavClickListener mNavClickListener;

    public NavButton(Context context) {
        super(context);
        init(context);
    }

    public NavButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Attaches the layout's children directly to this view, so findViewById in onFinishInflate can
     * reach them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mp_view_mp_nav_close_btn, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNavCloseBtn = findViewById(R.id.nav_close_btn);
        mNavCloseImageView = (ImageView) findViewById(R.id.nav_close_view);

        mNavMoreBtn = findViewById(R.id.nav_more_btn);
        mNavMoreImageView = (ImageView) findViewById(R.id.nav_more_view);

        mNavBtnDivider = findViewById(R.id.nav_btn_divider);

        // Clicks are dropped while no listener is set. The listener field is read at click time,
        // so it can be set after inflation.
        mNavCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNavClickListener != null) {
                    mNavClickListener.onNavCloseClick();
                }
            }
        });
        mNavMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNavClickListener != null) {
                    mNavClickListener.onNavMoreClick();
                }
            }
        });
        setBackgroundResource(R.drawable.mp_border_close_btn_trans);
    }

    /**
     * beWhite is unboxed, so passing null throws NullPointerException. The false branch restores
     * the same transparent border that onFinishInflate sets.
     */
    public void setStyle(Boolean beWhite) {
        if (beWhite) {
            mNavMoreImageView.setImageResource(R.drawable.mp_btn_fund_nav_more_white_normal);
            mNavCloseImageView.setImageResource(R.drawable.mp_btn_fund_nav_close_white_normal);
            mNavBtnDivider.setBackgroundResource(R.color.mp_nav_btn_border_white);
            setBackgroundResource(R.drawable.mp_border_close_btn_white);
        } else {
            mNavMoreImageView.setImageResource(R.drawable.mp_btn_fund_nav_more_normal);
            mNavCloseImageView.setImageResource(R.drawable.mp_btn_fund_nav_close_normal);
            mNavBtnDivider.setBackgroundResource(R.color.f_c16);
            setBackgroundResource(R.drawable.mp_border_close_btn_trans);
        }
    }

    public void setNavClickListener(NavClickListener navClickListener) {
        mNavClickListener = navClickListener;
    }

    public interface NavClickListener {
        void onNavCloseClick();

        void onNavMoreClick();
    }
}
