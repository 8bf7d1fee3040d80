/*
 * Save-button handler for RemarkSetDialog. It commits the owner's remarkText for targetOpenId
 * through the presenter; an empty remark instead shows the input hint, throttled to once per 2000
 * ms.
 */
package family.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;

public final class RemarkSaveClickListener implements View.OnClickListener
{
	private final RemarkSetDialog	owner;

	public RemarkSaveClickListener(RemarkSetDialog owner)
    {

		this.owner = owner;
    }

	@Override
	public final void onClick(View view) {
		RemarkSetDialog owner = this.owner;

		if (TextUtils.isEmpty(owner.remarkText)) {
			long nowTime = System.currentTimeMillis();
			if (nowTime - owner.lastToastTime > 2000) {
				owner.notifyResult(R.string.remark_input_hint, 0);
				owner.lastToastTime = nowTime;
			}
		} else {
			owner.presenter.commitRemark(owner.targetOpenId, owner.remarkText);
		}

	}
}
