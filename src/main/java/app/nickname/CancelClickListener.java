/*
 * Closes the owner's i_2 dialog when clicked, and does nothing if that dialog is null or no longer
 * showing.
 */
package app.nickname;

import android.view.View;

import com.torviria.widget.dialog.i_2;

public final class CancelClickListener implements View.OnClickListener {
    public final NicknameOs20View owner;

    public CancelClickListener(NicknameOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        i_2 dlg = owner.dialog;
        if (dlg != null && dlg.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
