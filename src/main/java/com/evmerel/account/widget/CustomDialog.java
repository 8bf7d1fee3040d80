package com.evmerel.account.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialog with a title, a message and up to two buttons, made by its builder.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Collects the dialog's title, message and buttons; create() builds the dialog.
     */
    public static class CustomDialogBuilder {
        private final Context mContext;
        private int mTitleId;
        private String mMessage;
        private int mPositiveTextId;
        private DialogInterface.OnClickListener mPositiveListener;
        private int mNegativeTextId;
        private DialogInterface.OnClickListener mNegativeListener;

        public CustomDialogBuilder(Context context) {
            mContext = context;
        }

        /** Sets the title from a string resource. */
        public CustomDialogBuilder setTitle(int titleId) {
            mTitleId = titleId;
            return this;
        }

        /** Sets the message text. */
        public CustomDialogBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /** Sets the positive button's text resource and click listener. */
        public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveTextId = textId;
            mPositiveListener = listener;
            return this;
        }

        /** Sets the negative button's text resource and click listener. */
        public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeTextId = textId;
            mNegativeListener = listener;
            return this;
        }

        /** Builds the dialog; buttons without a text resource are left out. */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            if (mTitleId != 0) {
                dialog.setTitle(mTitleId);
            }
            dialog.setMessage(mMessage);
            if (mPositiveTextId != 0) {
                dialog.setButton(BUTTON_POSITIVE, mContext.getString(mPositiveTextId), mPositiveListener);
            }
            if (mNegativeTextId != 0) {
                dialog.setButton(BUTTON_NEGATIVE, mContext.getString(mNegativeTextId), mNegativeListener);
            }
            return dialog;
        }
    }
}
