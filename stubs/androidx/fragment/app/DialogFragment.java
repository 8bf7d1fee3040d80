// Stand-in for androidx.fragment:fragment DialogFragment (served only as an AAR): a fragment that
// shows its view in a Dialog of its own, shown while the fragment is started; dismissing the
// dialog removes the fragment.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private Dialog mDialog;
    private boolean cancelable = true;
    private boolean dismissed;
    private boolean viewDestroyed;

    /** Returns the dialog this fragment shows; override to give another. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext());
    }

    /** Returns the dialog, or null before it is created. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** Sets whether back and touches outside cancel the dialog. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    /** Adds the fragment under the tag; its dialog shows once the host is started. */
    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    /** Dismisses the dialog, tells onDismiss and removes the fragment. */
    public void dismiss() {
        dismissInternal(false);
    }

    /** allowStateLoss: called from onDismiss, which is then not told again. */
    private void dismissInternal(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            if (!allowStateLoss) {
                onDismiss(mDialog);
            }
        }
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction().remove(this);
            if (allowStateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!viewDestroyed) {
            dismissInternal(true);
        }
    }

    /** Creates the dialog and returns an inflater of its context. */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        viewDestroyed = false;
        mDialog = onCreateDialog(savedInstanceState);
        if (mDialog == null) {
            return super.onGetLayoutInflater(savedInstanceState);
        }
        mDialog.setCancelable(cancelable);
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
        return LayoutInflater.from(mDialog.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (mDialog != null && view != null && view.getParent() == null) {
            mDialog.setContentView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null) {
            viewDestroyed = false;
            mDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            viewDestroyed = true;
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
