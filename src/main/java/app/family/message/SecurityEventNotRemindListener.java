/*
 * Handles the "do not remind" action on a security event card. When the presenter already has
 * noMoreRemindersOpened set, the ignore runnable runs at once. Otherwise a show event is reported
 * and a confirmation dialog is built: its confirm listener wraps the same runnable and its cancel
 * listener is separate. The merged ROM version chooses which dialog builder is used. A card click
 * coded "5" and "4" is reported whenever a presenter exists, even if its activity is null.
 */
package app.family.message;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.dialog.helper.CompatAlertDialogBuilder;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventIgnoreRunnable;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;
import com.evmerel.account.feature.family.ui.SecurityEventListDialogClickListener;
import com.evmerel.account.feature.family.ui.SecurityEventNotRemindClickListener;
import com.torviria.core.utils.VRomVersionUtils;

import java.util.HashMap;

public final class SecurityEventNotRemindListener implements View.OnClickListener {
    public final SecurityEventViewHolder owner;

    public SecurityEventNotRemindListener(SecurityEventViewHolder owner, SecurityEventListRspBean.SecurityEventItem item) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SecurityEventViewHolder owner = this.owner;
        SecurityEventListPresenter presenter = owner.presenter;
        if (presenter == null) {
            return;
        }

        BaseDialogActivity view = presenter.activity;
        if (view != null) {
            // With the flag set, no dialog appears and no show event is reported; the runnable
            // runs directly on this thread.
            if (presenter.noMoreRemindersOpened) {
                new SecurityEventIgnoreRunnable(presenter).run();
            } else {
                HashMap<String, String> params = view.getCommonParams();
                app.report.ReportHelper.reportTraceEvent(true,
                        ReportConstants.SECURITY_EVENT_NOT_REMIND_SHOW, params);
                SecurityEventListActivity listActivity = presenter.activity;
                SecurityEventIgnoreRunnable confirmAction = new SecurityEventIgnoreRunnable(presenter);
                float romVersion = VRomVersionUtils.getMergedRomVersion(listActivity);
                com.torviria.widget.dialog.a_2 dialogBuilder;
                // Newer ROMs use the TorviRia dialog, older ones fall back to the system alert dialog
                if (romVersion >= 13.0F) {
                    dialogBuilder = new com.torviria.widget.dialog.k_2(listActivity, -2);
                } else {
                    CompatAlertDialogBuilder compatBuilder = new CompatAlertDialogBuilder(listActivity, -2);
                    dialogBuilder = compatBuilder;
                    Context context = dialogBuilder.b;
                    // The compat builder's state is reset before a theme is chosen: no builder, no
                    // title and neither the delete nor the cancel style.
                    compatBuilder.builder = null;
                    compatBuilder.titleView = null;
                    compatBuilder.title = null;
                    compatBuilder.deleteStyle = false;
                    compatBuilder.cancelStyle = false;
                    // getIdentifier returns 0 when no such style exists. So themeId > 0 means the
                    // named alert theme is present in that external package; otherwise the builder
                    // uses the context's default dialog theme.
                    int themeId = context.getResources()
                            .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                    if (themeId > 0) {
                        compatBuilder.builder = new AlertDialog.Builder(context, themeId);
                    } else {
                        compatBuilder.builder = new AlertDialog.Builder(context);
                    }
                }
                // The prompt, confirm and cancel strings are resolved from listActivity. The
                // confirm listener wraps the ignore runnable, and the cancel listener is created
                // with 0 and the activity.
                dialogBuilder.p(listActivity.getString(R.string.prompt_baby_crying));
                dialogBuilder.m(listActivity.getString(R.string.confirm_label),
                        new SecurityEventNotRemindClickListener(listActivity, confirmAction));
                dialogBuilder.h(listActivity.getString(R.string.cancel_btn),
                        new SecurityEventListDialogClickListener(0, listActivity));
                dialogBuilder.a().show();
            }
        }
        // This report is sent after either path, whether the dialog was shown or the runnable ran
        // at once.
        owner.presenter.reportCardClick("5", "4", "");
    }
}
