/*
 * Dismisses the dialog kept in the owner's DialogHolder when clicked. The holder, its dialog and
 * isShowing are checked in turn, so a click before showDialog or after dismissal does nothing.
 */
package app.nickname;

import android.app.Dialog;
import android.view.View;

import dialogs.DialogHolder;

public final class DismissClickListener implements View.OnClickListener {
    public final NicknameNoOs20View owner;

    public DismissClickListener(NicknameNoOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DialogHolder holder = owner.dialogWrapper;
        if (holder != null) {
            Dialog shown = holder.dialog;
            if (shown != null && shown.isShowing()) {
                shown.dismiss();
            }
        }
    }
}
