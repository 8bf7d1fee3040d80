/*
 * Starts MsgNotGetActivity, but first shows the no-message permission dialog instead when
 * SmsObserverNew says permission is still needed.
 */
package app.login.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.login.web.MsgNotGetActivity;

import app.account.ui.BaseDialogActivity;
import account.login.BaseLoginActivity;
import sms2.SmsObserverNew;

public final class MsgNotGetClickListener implements View.OnClickListener {
    public final MsgLoginFragment owner;

    public MsgNotGetClickListener(MsgLoginFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseAccountFragment fragment = this.owner;
        BaseLoginActivity activity = fragment.presenter;
        if (activity != null && SmsObserverNew.needRequestPermission(activity)) {
            PermissionsHelper.showNoMessagePermissionDialog(fragment.presenter, null);
            return;
        }
        // Checked again because the permission branch above is skipped when there is no activity;
        // a detached fragment does nothing.
        BaseDialogActivity context = fragment.presenter;
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, MsgNotGetActivity.class));
    }
}
