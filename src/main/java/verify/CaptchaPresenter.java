package verify;

import com.evmerel.account.base.constant.ReportConstants;

import java.util.HashMap;

import app.report.ReportHelper;
import ui.ReportView;

/**
 * Reports how the slide captcha popup went: whether its page loaded and whether the user passed
 * the check, with the screen's own report parameters.
 */
public final class CaptchaPresenter {

    public ReportView view;

    public ReportHelper reportHelper;

    /** Reports the page load: success ("1") or failure ("2") with its reason, and how long it took. */
    public void reportLoadResult(int fromType, boolean success, long duration, String reason) {
        HashMap<String, String> params = params(fromType);
        params.put("result", success ? "1" : "2");
        params.put("duration", String.valueOf(duration));
        if (reason != null) {
            params.put("reason", reason);
        }
        ReportHelper.reportTraceEvent(true, ReportConstants.SLIDE_VERIFY_PAGE_IN, params);
    }

    /** Reports the check: success ("1") or failure ("2") with the page's reason. */
    public void reportVerifyResult(int fromType, String reason, boolean success) {
        HashMap<String, String> params = params(fromType);
        params.put("result", success ? "1" : "2");
        params.put("reason", reason);
        ReportHelper.reportTraceEvent(true, ReportConstants.SLIDE_VERIFY_RESULT, params);
    }

    private HashMap<String, String> params(int fromType) {
        HashMap<String, String> params = view != null ? view.getReportParams() : new HashMap<String, String>();
        params.put("from_type", String.valueOf(fromType));
        return params;
    }
}
