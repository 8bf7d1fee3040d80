/*
 * Confirm-button handler for ModifyFamilyRoleDialog. It copies the typed code into
 * owner.verifyCode, or sets it to null when the field is missing or empty.
 */
package family.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;

public final class ModifyRoleConfirmListener implements View.OnClickListener
{
    private final ModifyFamilyRoleDialog	owner;

	public ModifyRoleConfirmListener(ModifyFamilyRoleDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(android.view.View v) {
		ModifyFamilyRoleDialog owner = this.owner;
		if (owner.codeInput != null && !TextUtils.isEmpty(owner.codeInput.getEditableText()))
		{
			owner.verifyCode = owner.codeInput.getEditableText().toString();
		}
		else
		{
			owner.verifyCode = null;
		}
		// An empty code never reaches the presenter; the owner shows an input prompt instead.
		if (TextUtils.isEmpty(owner.verifyCode))
		{
			owner.notifyResult(R.string.register_account_verify_input, 0);
		}
		else
		{
			owner.presenter.verifyCode(owner.verifyCode);
		}
	}
}
