package pad.setup.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupHasLoginActivity;

import account.login2.LoginStateManager;

public final class HasLoginCloseClickListener implements View.OnClickListener {

	public final PadSetupHasLoginActivity activity;

	public HasLoginCloseClickListener(PadSetupHasLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PadSetupHasLoginActivity activity=this.activity;
		// Sets mCallbackState to 2 before finishing. The -3 login event is posted only when
		// mLoginJumpType is null or empty.
		activity.mCallbackState = 2;
		if (TextUtils.isEmpty(activity.mLoginJumpType)) {
			LoginStateManager.getInstance();
			LoginStateManager.postLoginEvent(-3, activity.fromContext);
		}
		activity.finish();
	}
}
