package neterror;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.evmerel.account.R;

/**
 * Dialog a dialog-style page shows when it finds no network. "Set network" asks the page
 * (Listener) to open the network settings; "cancel" closes it.
 */
public class NetErrorDialog extends DialogFragment {

    /** Package of the app the page works for. */
    public final String pkgName;

    public NetErrorDialog() {
        this(null);
    }

    public NetErrorDialog(String pkgName) {
        this.pkgName = pkgName;
    }

    /** Implemented by the page that shows the dialog. */
    public interface Listener {
        void openNetworkSettings();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.network_error)
                .setMessage(R.string.net_error_tips)
                .setPositiveButton(R.string.set_network, (dialog, which) -> {
                    if (activity instanceof Listener) {
                        ((Listener) activity).openNetworkSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /** Closes the dialog if it is showing. */
    public void dismissSafely() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dismiss();
        }
    }
}
