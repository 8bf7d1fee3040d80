/*
 * Click handler for the resend-code text in ModifyFamilyRoleDialog. With a network connection it
 * asks the presenter for a new code; otherwise it shows a network error prompt through the owner.
 */
package family.dialog;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.NetUtil;
import com.vivo.ic.BaseLib;

public final class ResendCodeClickListener implements View.OnClickListener
{
    private final ModifyFamilyRoleDialog	owner;

	public ResendCodeClickListener(ModifyFamilyRoleDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(android.view.View v) {
		ModifyFamilyRoleDialog owner = this.owner;
		if (NetUtil.isNetworkConnected(BaseLib.getContext()))
		{
			owner.presenter.getVerifyCode();
		}
		else
		{
			owner.notifyResult(R.string.account_vsb_network_error_tips, 0);
		}
	}
}
