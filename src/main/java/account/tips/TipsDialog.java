package account.tips;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.torviria.widget.dialog.k_2;

/**
 * A tip dialog: an optional title, a message, a positive button and, with two buttons, a negative
 * one. Both buttons close it; the listener, when given, hears the click.
 */
public class TipsDialog extends BaseDialogFragment {
    public DialogInterface.OnClickListener listener;

    /**
     * Builds the dialog; buttonCount 1 shows only the positive button.
     */
    public static TipsDialog newInstance(String title, DialogInterface.OnClickListener listener, String message,
                                         String positiveText, String negativeText, int buttonCount, String tag) {
        TipsDialog dialog = new TipsDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positiveText", positiveText);
        args.putString("negativeText", negativeText);
        args.putInt("buttonCount", buttonCount);
        args.putString("tag", tag);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        k_2 builder = new k_2(getActivity(), -2);
        String title = args.getString("title");
        if (!TextUtils.isEmpty(title)) {
            builder.I(title);
        }
        builder.C(args.getString("message"));
        builder.G(args.getString("positiveText"), listener);
        String negativeText = args.getString("negativeText");
        if (args.getInt("buttonCount", 1) > 1 && !TextUtils.isEmpty(negativeText)) {
            builder.E(negativeText, listener);
        }
        return builder.a();
    }
}
