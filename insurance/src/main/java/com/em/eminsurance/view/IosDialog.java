/*
 * Wraps an Android Dialog in a custom style and exposes chained builder methods. Each of the five
 * builders creates a new non-cancelable Dialog with its own layout and rebinds the shared fields
 * for message and buttons; only updateBuilder also binds version. The setters then write into
 * whichever views the latest builder bound. Call one builder, then the setters, then show; a
 * setter called before any builder dereferences a null field. Button handlers read the listener
 * fields at click time and pass the dialog, so listeners can be set after the builder has run.
 */
package com.em.eminsurance.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.em.eminsurance.R;

public class IosDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mMessage;
    private TextView mVersion;
    private TextView mPositiveBtnText;
    private TextView mNegativeBtnText;
    /**
     * Shared by every builder's handlers and not cleared when a new builder runs, so a listener
     * set for one dialog stays in place for the next dialog this instance builds.
     */
    private DialogInterface.OnClickListener mPositiveBtnClickListener;
    private DialogInterface.OnClickListener mNegativeBtnClickListener;

    public IosDialog(Context context) {
        mContext = context;
    }

    /**
     * Single-button variant that binds only the message and positive views. setNegativeButton
     * after this reaches whatever negative view an earlier builder bound, or throws if none did.
     */
    public IosDialog tipBuilder() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog = new Dialog(mContext, R.style.IosDialog);
        // Back presses and outside taps do not close the dialog, and the click handlers never
        // dismiss it. The listener receives mDialog as its DialogInterface and must call dismiss
        // itself.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_ios);

        mMessage = (TextView) mDialog.findViewById(R.id.message);
        mPositiveBtnText = (TextView) mDialog.findViewById(R.id.ok);
        mPositiveBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does nothing and the dialog stays open.
                if (mPositiveBtnClickListener != null) {
                    mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }

    /**
     * Two-button variant: the same wiring as tipBuilder plus the cancel view, which reports
     * BUTTON_NEGATIVE.
     */
    public IosDialog selectBuilder() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog = new Dialog(mContext, R.style.IosDialog);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_ios_2);

        mMessage = (TextView) mDialog.findViewById(R.id.message);
        mPositiveBtnText = (TextView) mDialog.findViewById(R.id.ok);
        mPositiveBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveBtnClickListener != null) {
                    mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        mNegativeBtnText = (TextView) mDialog.findViewById(R.id.cancel);
        mNegativeBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeBtnClickListener != null) {
                    mNegativeBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }
    /**
     * The only builder that binds mVersion, so setVersion needs this builder to run first.
     */
    public IosDialog updateBuilder() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog = new Dialog(mContext, R.style.IosDialog);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_update);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // With CENTER gravity, y is a pixel offset from the centre, so -100 lifts the dialog 100
        // pixels above centre. The change takes effect through setAttributes.
        attributes.y=-100;
        window.setAttributes(attributes);
        mMessage = (TextView) mDialog.findViewById(R.id.message);
        mVersion = (TextView) mDialog.findViewById(R.id.version);
        mPositiveBtnText = (TextView) mDialog.findViewById(R.id.ok);
        mPositiveBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveBtnClickListener != null) {
                    mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        mNegativeBtnText = (TextView) mDialog.findViewById(R.id.cancel);
        mNegativeBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeBtnClickListener != null) {
                    mNegativeBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }

    /**
     * Same two-button wiring as selectBuilder, using the dialog_gps layout.
     */
    public IosDialog gpsBuilder() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog = new Dialog(mContext, R.style.IosDialog);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_gps);

        mMessage = (TextView) mDialog.findViewById(R.id.message);
        mPositiveBtnText = (TextView) mDialog.findViewById(R.id.ok);
        mPositiveBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveBtnClickListener != null) {
                    mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        mNegativeBtnText = (TextView) mDialog.findViewById(R.id.cancel);
        mNegativeBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeBtnClickListener != null) {
                    mNegativeBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }

    /**
     * Same two-button wiring as selectBuilder, using the dialog_contacts layout.
     */
    public IosDialog contactsBuilder() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog = new Dialog(mContext, R.style.IosDialog);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_contacts);

        mMessage = (TextView) mDialog.findViewById(R.id.message);
        mPositiveBtnText = (TextView) mDialog.findViewById(R.id.ok);
        mPositiveBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveBtnClickListener != null) {
                    mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        mNegativeBtnText = (TextView) mDialog.findViewById(R.id.cancel);
        mNegativeBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeBtnClickListener != null) {
                    mNegativeBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }

    public IosDialog setMessage(String msg) {
        mMessage.setText(msg);
        return this;
    }
    /**
     * mVersion is bound only by updateBuilder; after any other builder it is null or still points
     * at an older dialog's view.
     */
    public IosDialog setVersion(String msg) {
        mVersion.setText(msg);
        return this;
    }

    public IosDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        mPositiveBtnText.setText(text);
        mPositiveBtnClickListener = listener;
        return this;
    }

    /**
     * color is an ARGB colour int passed to setTextColor, such as Color.GRAY or 0xFF999999, not a
     * colour resource id.
     */
    public IosDialog setNegativeButton(String text, int color, final DialogInterface.OnClickListener listener) {
        mNegativeBtnText.setText(text);
        mNegativeBtnText.setTextColor(color);
        mNegativeBtnClickListener = listener;
        return this;
    }

    /**
     * Shows the dialog from the latest builder; dialogs from earlier builders are no longer
     * referenced by this instance.
     */
    public void show() {
        mDialog.show();
    }
}
