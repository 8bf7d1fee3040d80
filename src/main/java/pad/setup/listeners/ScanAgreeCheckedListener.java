/*
 * Drives the privacy agreement checkbox on the scan login screen. Checking it records the consent
 * flag, sets up the page and crash collection, reports page entry and the agree click, resets
 * scanState and requests QR code data. Unchecking it resets the privacy-shown flag, swaps the
 * description layout for the privacy layout, animates the QR and description images out, and
 * cancels the pending scan-result task; the QR layout is hidden once the animation ends.
 */
package pad.setup.listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.CompoundButton;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.helper.SystemUtils2;
import app.report.ReportHelper;
import account.base.activity.BaseAccountActivity;

import java.util.HashMap;

public final class ScanAgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final PadSetupScanLoginActivity activity;

	public ScanAgreeCheckedListener(PadSetupScanLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PadSetupScanLoginActivity activity=this.activity;
		// The flag is stored before either branch runs, so the skip button listener sees the new
		// choice at once.
		activity.isScanLoginEnabled = isChecked;

		if (isChecked) {
			NetUtil.isNetworkConnected(BaseLib.getContext());
			activity.initPage();
			CommonUtils.logByMode("ScanLoginSetupActivity", "mark request allowd...");
			// Crash collection is set up only in the agreed branch.
			CrashCollectorWrapper.initOnce(SystemUtils2.app);
			activity.loginPresenter.reportLoginPageIn();
			if (activity.loginPresenter.view != null) {
				HashMap<String, String> mParams = activity.loginPresenter.view.getCommonParams();
				// page_type "3" marks this click; the report uses the presenter view's common
				// parameters and is skipped when the view is null.
				com.evmerel.account.base.data.CommonUtils.putToMap("page_type", "3", mParams);
				ReportHelper.reportTraceEvent(true, ReportConstants.AGREE_PRIVACY_CLICK, mParams);
			}
			// scanState is set to 0 before the QR code request is issued.
			activity.scanState = 0;
			activity.loginPresenter.requestQRCodeInfo2();
		} else {
			// Revoking consent resets the shared privacy-shown flag and makes the checkbox layout
			// visible at once, before its fade-in runs.
			BaseAccountActivity.resetPrivacyAgreedShown();
			activity.scanCodeDescLayout.setVisibility(View.GONE);
			activity.privacyCheckLayout.setVisibility(View.VISIBLE);
			String tag1 = "ScanLoginSetupActivity";
			StringBuilder sb = new StringBuilder();
			sb.append("mIvScanDesp translationX is: ");
			sb.append(activity.scanDespImage.getTranslationX());
			sb.append(",");
			sb.append("x is:");
			sb.append(activity.scanDespImage.getX());
			VLog.i(tag1, sb.toString());
			VLog.i(tag1, "mIvQRCode translationX is: " + activity.qrCodeImage.getTranslationX() + "," + "x is:" + activity.qrCodeImage.getX());
			AnimatorSet set = new AnimatorSet();
			// All five animations run together for 300 ms: the description image slides 100 dp
			// right and the QR image 100 dp left while both fade from 1 to 0, and the privacy
			// layout fades from 0 to 1.
			ObjectAnimator despAnimator = ObjectAnimator.ofFloat(activity.scanDespImage, "translationX",
					new float[]{0.0f, FunctionUtils.dp2px(100f)});
			ObjectAnimator despAnimator2 = ObjectAnimator.ofFloat(activity.scanDespImage, "alpha",
					new float[]{1.0f, 0.0f});
			ObjectAnimator des2Animator3 = ObjectAnimator.ofFloat(activity.qrCodeImage, "translationX",
					new float[]{0, - FunctionUtils.dp2px(100f)});
			ObjectAnimator des2Animator4 = ObjectAnimator.ofFloat(activity.qrCodeImage, "alpha",
					new float[]{1.0f, 0.0f});
			ObjectAnimator scanLoginAnimator = ObjectAnimator.ofFloat(activity.privacyCheckLayout, "alpha",
					new float[]{0.0f, 1.0f});
			set.playTogether(despAnimator, despAnimator2, des2Animator3, des2Animator4, scanLoginAnimator);
			set.setDuration(300L);
			// Mode 0 makes the end listener hide qrCodeLayout once the animation finishes.
			set.addListener(new ScanAnimatorEndListener(0, activity));
			set.start();
			// The scan-result task is cancelled at once, not at animation end.
			activity.loginPresenter.cancelScanResultTask();
		}
	}
}
