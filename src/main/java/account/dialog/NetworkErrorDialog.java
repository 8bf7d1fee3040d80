package account.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;

/**
 * Dialog shown when a request finds no network. "Set network" asks the host to open the network
 * settings; cancelling asks it to retry later (onRetry).
 */
public class NetworkErrorDialog extends DialogFragment {
    public final int type;
    public String pkgName;

    public NetworkErrorDialog() {
        this(0);
    }

    public NetworkErrorDialog(int type) {
        this.type = type;
    }

    /** The screen that shows this dialog through show(). */
    private FragmentActivity host;

    /** Makes the dialog for the screen, to be shown with show(). */
    public NetworkErrorDialog(FragmentActivity host) {
        this(0);
        this.host = host;
    }

    /** Shows the dialog on the host screen. */
    public void show() {
        show(host.getSupportFragmentManager(), "NetErrorDialog");
    }

    /** Implemented by the host activity. */
    public interface Callback {
        void openNetworkSettings();

        void onRetry();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.network_error)
                .setMessage(R.string.net_error_tips)
                .setPositiveButton(R.string.set_network, (dialog, which) -> {
                    if (activity instanceof Callback) {
                        ((Callback) activity).openNetworkSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (activity instanceof Callback) {
                        ((Callback) activity).onRetry();
                    }
                })
                .create();
    }

    /** Closes the dialog if it is showing. */
    public void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dismiss();
        }
    }
}
