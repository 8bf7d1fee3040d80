/*
 * Resolves a view or presenter for an activity by switchingField on each invoke. Values 0 to 4
 * look up fixed ids in the activity's own layout. Value 5 searches inside a dialog the activity
 * exposes. All other values create a new face-verify presenter.
 */
package app.account.glue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.evmerel.account.R;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.evmerel.account.function.faceverify.ui.FaceVerifyLaunchActivity;
import com.evmerel.account.function.faceverify.ui.presenter.FaceVerifyLaunchPresenter;

import kotlin.jvm.functions.Function0;

public final class ActivityViewProvider implements Function0 {
    public final int switchingField;
    public final Activity activity;

    public ActivityViewProvider(Activity activity, int i) {
        this.switchingField = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.switchingField;
        if (i == 0) {
            return this.activity.findViewById(R.id.titleLeftBtntextview);
        }
        if (i == 1) {
            return this.activity.findViewById(R.id.btn_fetch);
        }
        if (i == 2) {
            return this.activity.findViewById(R.id.subuser_setup_tips1);
        }
        if (i == 3) {
            return this.activity.findViewById(R.id.confirm_btn);
        }
        if (i == 4) {
            return this.activity.findViewById(R.id.tv_sign_out_tips);
        }
        // Any value outside 0 to 5 lands here, not only 6. Those values require the activity to be
        // a FaceVerifyLaunchActivity.
        if (i != 5) {
            return new FaceVerifyLaunchPresenter((FaceVerifyLaunchActivity) this.activity);
        }
        // Value 5 walks from dialog to window to decor view and returns null at the first missing
        // link. The id is searched in the dialog's hierarchy, not the activity's.
        Dialog dialog = ((VerifyOrganizerDialogActivity) this.activity).getVerifyDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    return decorView.findViewById(R.id.find_pwd);
                }
            }
        }
        return null;
    }
}
