package common;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.widget.dialog.common.CommonDialog;

/**
 * The app's custom dialog (DialogHelper.showCustomDialog): a title, an optional subtitle, the
 * content text and a positive and a negative button, shown as a common dialog whose message is the
 * subtitle over the content.
 */
public class CustomDialog extends CommonDialog {

    /** Makes the dialog with its texts, style and tag as arguments. */
    public static CustomDialog newInstance(String title, String subtitle, String content, String posLabel,
                                           String negLabel, int style, String tag) {
        CustomDialog dialog = new CustomDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        String msg = content;
        if (!TextUtils.isEmpty(subtitle)) {
            msg = TextUtils.isEmpty(content) ? subtitle : subtitle + "\n" + content;
        }
        args.putString("msg", msg);
        args.putString("poslabel", posLabel);
        args.putString("neglabel", negLabel);
        args.putInt("style", style);
        args.putString("tag", tag);
        dialog.setArguments(args);
        return dialog;
    }

    /** Hands the button clicks to a content-text listener: positive with the tag, negative. */
    public CustomDialog setContentTextClickListener(final confirm.ContentTextDialog.ContentTextClickListener clickListener) {
        this.callback = new CommonDialogCallback() {
            @Override
            public void onCommonPositiveClick(String tag) {
                clickListener.onContentTextPositiveClick(tag);
            }

            @Override
            public void onCommonNegativeClick(String tag) {
                clickListener.onContentTextNegativeClick();
            }
        };
        return this;
    }
}
