/*
 * Handles the clear action of the nickname edit view. It hides the clear control and its divider,
 * refocuses the field and opens the soft keyboard on the inner EditText.
 */
package app.nickname;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CustomEditView;

public final class CleanTextListener implements CustomEditView.OnCleanListener {
    public final NicknameOs20View owner;

    public CleanTextListener(NicknameOs20View owner) {
        this.owner = owner;
    }

    @Override
    public void onClean() {
        NicknameOs20View owner = this.owner;
        owner.setCleanVisible(false);
        owner.nicknameEditView.requestFocus();
        FunctionUtils.showSoftKeyboard(
                owner.nicknameEditView.getEditText());
    }
}
