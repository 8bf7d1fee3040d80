/*
 * Resolves one object from a host activity when invoked, choosing by branch number which activity
 * type the host must be and which view or extra to fetch. Most branches look up a view by id in
 * the activity layout. Branch 5 searches inside the decor view of the activity's verification
 * dialog, and the default branch reads a string extra. Results are not cached, so each call
 * searches again and can return null when the target is absent.
 */
package app.account.glue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.selection.VCheckBox;

import kotlin.jvm.functions.Function0;

public final class ActivityViewLookup implements Function0 {
    /**
     * Fixed at construction; values above 5, and negatives, reach the default branch.
     */
    public final int branch;
    /**
     * Typed as Activity because every branch here casts it to a concrete activity; a mismatched
     * branch and host pairing fails with ClassCastException in invoke.
     */
    public final Activity host;

    public ActivityViewLookup(Activity activity, int branch) {
        this.branch = branch;
        this.host = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) this.host;
                return (ClickableTextView) accountIntroduceActivity.findViewById(R.id.titleRightBtntextview);
            case 1:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) this.host;
                return (TextView) loginScanSetupActivity.findViewById(R.id.tv_scan_tips);
            case 2:
                SubuserSetupActivity subuserSetupActivity = (SubuserSetupActivity) this.host;
                // Branches 0 and 2 query the same id, titleRightBtntextview, in different
                // activities, one typed as ClickableTextView and one as plain TextView.
                return (TextView) subuserSetupActivity.findViewById(R.id.titleRightBtntextview);
            case 3:
                WechatInfoConfirmActivity wechatInfoConfirmActivity = (WechatInfoConfirmActivity) this.host;
                return (VCheckBox) wechatInfoConfirmActivity.findViewById(R.id.tips_checkbox);
            case 4:
                AccountExitFindPhoneTipActivity accountExitFindPhoneTipActivity = (AccountExitFindPhoneTipActivity) this.host;
                return (VListContent) accountExitFindPhoneTipActivity.findViewById(R.id.location_item);
            case 5:
                // The dialog chain can stop at three points: no dialog yet, no window, or no decor
                // view. Any of them leaves the result null instead of throwing.
                Dialog dialog = ((VerifyOrganizerDialogActivity) this.host).getVerifyDialog();
                LinearLayout linearLayout = null;
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            // Searches the dialog's own view tree, not the activity layout, so the
                            // id must belong to the dialog's content.
                            linearLayout = (LinearLayout) decorView.findViewById(R.id.dialog_content_lv);
                        }
                    }
                }
                return linearLayout;
            default:
                FaceVerifyEntranceActivity faceVerifyEntranceActivity = (FaceVerifyEntranceActivity) this.host;
                Intent intent = faceVerifyEntranceActivity.getIntent();
                if (intent != null) {
                    // getStringExtra gives null when bizScene was not put, so this branch can
                    // return null even with an intent present.
                    return intent.getStringExtra("bizScene");
                }
                return null;
        }
    }
}
