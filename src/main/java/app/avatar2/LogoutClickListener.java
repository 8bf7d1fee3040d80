/*
 * Shows the confirmation dialog for leaving the family group after reporting the click to the
 * presenter. The extra message is added only when the presenter's member status reports cloud
 * space in use, and the confirm button is wired to LogoutConfirmListener.
 */
package app.avatar2;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.bean.FamilyMemStatusBean;

/** Click listener for the logout/quit-group item. */
public final class LogoutClickListener implements View.OnClickListener {
    public final FamilySelfDetailsHolder page;

    public LogoutClickListener(FamilySelfDetailsHolder holder) {
        this.page = holder;
    }

    @Override
    public final void onClick(View view) {
        // The click is reported even when no dialog can be shown because the activity is gone or
        // finishing.
        page.presenter.reportExitAndDisbandClick();
        if (page.activity != null && !page.activity.isFinishing()) {
            String title = page.activity.getString(R.string.family_group_logout_title);
            FamilyMemStatusBean status = page.presenter.memberStatus;
            // The message stays empty when the status is null or reports no cloud space use. The
            // isEmpty check below then skips passing it to the builder.
            String message = "";
            if (status != null && status.isCloudSpaceUsed()) {
                message = page.activity.getString(R.string.family_group_logout_tips);
            }
            String confirm = page.activity.getString(R.string.quit);
            String cancel = page.activity.getString(R.string.cancel_btn);
            com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(page.activity, -3);
            builder.I(title);
            if (!TextUtils.isEmpty(message)) {
                builder.C(message);
            }
            builder.G(confirm, new LogoutConfirmListener(page));
            builder.E(cancel, null);
            builder.a().show();
        }
    }
}
