/*
 * Opens the invite-member commit screen for a result with the scan result, invite type 4, page
 * origin 0 and a flag marking the account main screen as the origin. A null activity is a no-op.
 */
package app.navigation;

import com.evmerel.account.base.libwrapper.ARouterWrapper;
import app.account.ui.BaseLoginActivity;

public interface InviteMemberNavigator {
    static void openInviteMemberCommit(final BaseLoginActivity baseActivity, final int requestCode, final String scanResult) {
        if (baseActivity == null) {
            return;
        }

        ARouterWrapper.buildPostcard(baseActivity, "/feature_family/InviteMemberCommitActivity").withInt("fromInviteType", 4).withInt("pageFrom", 0).withString("scanResult", scanResult).withBoolean("isFormAccountMain", true).navigation(baseActivity, requestCode);
    }
}
