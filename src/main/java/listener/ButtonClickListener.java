/*
 * Handles a tap on the face-verify entrance's submit button by adding business code and scenario
 * to the activity's common params for a trace report, making the progress bar visible, then asking
 * the activity's presenter to upload the privacy state.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity;

import java.util.HashMap;

import app.report.ReportHelper;

/** Click listener of the face-verify entrance's submit button: reports the click, shows the button's loading and sends the privacy agreement. */
public final class ButtonClickListener implements View.OnClickListener {
    public final ProgressBarAnimButton button;
    public final FaceVerifyEntranceActivity activity;

    public ButtonClickListener(ProgressBarAnimButton button, FaceVerifyEntranceActivity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> params = activity.getCommonParams();
        // Without common params the trace event is skipped, but the progress bar and the upload
        // below still run.
        if (params != null) {
            params.put("external_business_code", activity.getBusinessCode());
            params.put("external_business_scenario_code", activity.getBusinessScenario());
            ReportHelper.reportTraceEvent(true, ReportConstants.FACE_VERIFY_ENTRANCE_VERIFY_BTN_CLICK, params);
        }
        button.progressBar.setVisibility(View.VISIBLE);
        Intent intent = activity.getIntent();
        // All four values come from the launching intent; a missing string extra is passed as null
        // and a missing fromOutVerify as false.
        activity.getPresenter().uploadPrivacyState(intent.getStringExtra("randomNum"),
                intent.getStringExtra("bizScene"), intent.getStringExtra("clientId"),
                intent.getBooleanExtra("fromOutVerify", false));
    }
}
