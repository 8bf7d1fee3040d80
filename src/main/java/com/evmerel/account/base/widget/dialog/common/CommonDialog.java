package com.evmerel.account.base.widget.dialog.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;

/**
 * The app's common two-button dialog. Its arguments carry title, msg, poslabel, neglabel and tag;
 * each button click is reported with the tag to the callback, to the listener and as the fragment
 * result "common_dialog_result_key".
 */
public class CommonDialog extends BaseDialogFragment {
    /** Receives the button clicks; null while no screen listens. */
    public CommonDialogCallback callback;
    /** Receives the clicks and the show, cancel and dismiss of the dialog; null while none. */
    public Listener listener;
    /** Whether a button press closes the dialog; set by the screens that show it. */
    public boolean autoDismiss = true;

    /** Button and account-name reports of a common dialog, each with the dialog's tag. */
    public interface CommonDialogCallback {
        default void onAccountNameChanged(String tag) {
        }

        default void onCommonPositiveClick(String tag) {
        }

        default void onCommonNegativeClick(String tag) {
        }

        /** The dialog went away (any button, back or outside), with its tag. */
        default void onCommonDismiss(String tag) {
        }
    }

    /** Clicks and state of a common dialog, the clicks with the dialog's tag. */
    public interface Listener {
        void onCommonPositiveClick(String tag);

        void onDialogNegativeClick(String tag);

        void onDialogCancel(String tag);

        void onDialogShow();

        void onDialogDismiss();
    }

    /** Item clicks of a list dialog: the item's index and the dialog's tag. */
    public interface DialogClickListener {
        void onDialogItemClick(int index, String tag);
    }

    /** Sets the listener of the dialog. */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The tag the dialog reports with: the argument "tag", else the fragment's tag. */
    public String getDialogTag() {
        Bundle args = getArguments();
        String tag = args == null ? null : args.getString("tag");
        return tag != null ? tag : getTag();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (!TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        if (!TextUtils.isEmpty(args.getString("msg"))) {
            builder.setMessage(args.getString("msg"));
        }
        DialogInterface.OnClickListener positiveClick = (dialog, which) -> {
            String tag = getDialogTag();
            if (callback != null) {
                callback.onCommonPositiveClick(tag);
            }
            if (listener != null) {
                listener.onCommonPositiveClick(tag);
            }
            postResult(0);
        };
        DialogInterface.OnClickListener negativeClick = (dialog, which) -> {
            String tag = getDialogTag();
            if (callback != null) {
                callback.onCommonNegativeClick(tag);
            }
            if (listener != null) {
                listener.onDialogNegativeClick(tag);
            }
            postResult(1);
        };
        if (!TextUtils.isEmpty(args.getString("poslabel"))) {
            builder.setPositiveButton(args.getString("poslabel"), positiveClick);
        }
        if (!TextUtils.isEmpty(args.getString("neglabel"))) {
            builder.setNegativeButton(args.getString("neglabel"), negativeClick);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(d -> {
            bindButton(alertDialog, DialogInterface.BUTTON_POSITIVE, positiveClick);
            bindButton(alertDialog, DialogInterface.BUTTON_NEGATIVE, negativeClick);
        });
        return alertDialog;
    }

    /** Routes a button's clicks to the given handler and closes the dialog only while autoDismiss is set. */
    private void bindButton(AlertDialog dialog, int which, DialogInterface.OnClickListener click) {
        Button button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> {
                click.onClick(dialog, which);
                if (autoDismiss) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Hands the pressed button (clickBtnType 0 positive, 1 negative) with the tag to the screen's fragment result
     * listener of "common_dialog_result_key".
     */
    private void postResult(int clickBtnType) {
        Bundle result = new Bundle();
        result.putInt("clickBtnType", clickBtnType);
        result.putString("tag", getDialogTag());
        if (getFragmentManager() != null) {
            getFragmentManager().setFragmentResult("common_dialog_result_key", result);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onDialogShow();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogCancel(getDialogTag());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onCommonDismiss(getDialogTag());
        }
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }
}
