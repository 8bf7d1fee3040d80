/*
 * Click handler for the cancel button of the double-check verification screen. It dismisses the
 * activity's verification dialog, if one is held, and then finishes the activity.
 */
package account.verify.listeners;

import android.view.View;

import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;
import com.torviria.widget.dialog.i_2;

/**
 * 取消监听
 */
public final class DoubleCheckCancelListener implements View.OnClickListener{

    private final DoubleCheckVerifyDialogActivity activity;

    public DoubleCheckCancelListener(DoubleCheckVerifyDialogActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        DoubleCheckVerifyDialogActivity activity = this.activity;
        i_2 dialog = activity.verifyDialog;
        // verifyDialog may be null; the activity is finished in both cases.
        if(dialog != null){
            dialog.dismiss();
        }
        activity.finish();
    }
}
