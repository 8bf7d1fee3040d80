package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.torviria.widget.dialog.k_2;

/**
 * Tells the user that the account belongs to another region (the server's message, argument
 * "msg"). When it closes, a host activity that is an OnDismissListener is told.
 */
public class GlobalizationDialog extends BaseDialogFragment {

    /** Told when the region dialog has closed. */
    public interface OnDismissListener {
        void onGlobleDialogDismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        k_2 builder = new k_2(getActivity(), -2);
        builder.C(args.getString("msg"));
        builder.G(getString(R.string.globalization_dialog_button_text), null);
        return builder.a();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity instanceof OnDismissListener) {
            ((OnDismissListener) activity).onGlobleDialogDismiss();
        }
    }
}
