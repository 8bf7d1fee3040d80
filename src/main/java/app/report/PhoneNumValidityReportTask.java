/*
 * Background task that, at most once per seven days per user, reports whether the logged-in
 * account's bound phone number matches either SIM's number, with the last four digits and radio
 * state of each SIM. It shares a ReportingFlag with whoever starts it, and every exit path of
 * safeRun, as well as onError, sets reporting back to false. The time of the last report is kept
 * as a per-user long and is written only after the report is sent.
 */
package app.report;

import android.os.Build;
import android.text.TextUtils;

import app.switchui.CommonUtils;
import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;

public final class PhoneNumValidityReportTask extends SafeRunnable {

    /**
     * Shared in-progress flag; each return path below must clear it, or the flag stays set.
     */
    public final ReportingFlag state;

    public PhoneNumValidityReportTask(ReportingFlag state) {
        this.state = state;
    }

    @Override
    public final void onError(Throwable e) {
        state.reporting.set(false);
    }

    @Override
    public final void safeRun() {
        if (!BBKAccountManager.getInstance().isLogin()) {
            state.reporting.set(false);
            VLog.i("PhoneNumValidityReportManager", "not login");
            return;
        }
        // A stored value of 0 is treated as never reported, so the time window is skipped.
        long time = AccountPreferencesHelper.getUserLong("key_report_phone_num_validity");
        long currentTime = System.currentTimeMillis();
        // The window is 7*24*60*60*1000 = 604,800,000 ms; for example, a report three days ago
        // gives a difference of about 259,200,000, which is under the limit, so the task skips.
        if (time != 0 && currentTime - time < 7 * 24 * 60 * 60 * 1000L) {
            VLog.i("PhoneNumValidityReportManager", "7 days has reported !!!!!");
            state.reporting.set(false);
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            CommonUtils.logByMode("PhoneNumValidityReportManager", "android version below 33");
            state.reporting.set(false);
            return;
        }
        String simNumber1 = SimInfoHelper.getInstance().getSimNumber(0, true);
        String simNumber2 = SimInfoHelper.getInstance().getSimNumber(1, true);
        // The area code is removed so the SIM numbers can be compared with the bound number below.
        simNumber1 = FunctionUtils.removeAreaCode(simNumber1);
        simNumber2 = FunctionUtils.removeAreaCode(simNumber2);
        String phonenum = BBKAccountManager.getInstance().getUserData("phonenum");
        String openId = BBKAccountManager.getInstance().getOpenId();

        // True only when a bound number exists and exactly equals one of the SIM numbers, so two
        // empty values never count as a match.
        boolean contains = !TextUtils.isEmpty(phonenum)
                && (TextUtils.equals(simNumber1, phonenum)
                || TextUtils.equals(simNumber2, phonenum));

        // Only an 11-character number yields its last four characters (indices 7 to 10); any other
        // length sends an empty string.
        String simNum1 = TextUtils.isEmpty(simNumber1) || simNumber1.length() != 11 ?
                "" : TextUtils.substring(simNumber1, 7, 11);
        String simNetworkType1 = "";
        String simServiceStatus1 = "";
        String simSignalStrength1 = "";
        if (!TextUtils.isEmpty(simNumber1) && simNumber1.length() == 11) {
            simNum1 = TextUtils.substring(simNumber1, 7, 11);
            // Radio state is read only for a SIM with a valid-length number, and a null state
            // leaves the three fields empty.
            SimStateBean simState = SimInfoHelper.getInstance().getSimState(0);
            if (simState != null) {
                simNetworkType1 = String.valueOf(simState.mNetworkType);
                simServiceStatus1 = String.valueOf(simState.mServiceStateCode);
                simSignalStrength1 = String.valueOf(simState.mSignalStrengthValue);
            }
        }

        String simNum2 = TextUtils.isEmpty(simNumber2) || simNumber2.length() != 11 ?
                "" : TextUtils.substring(simNumber2, 7, 11);
        String simNetworkType2 = "";
        String simServiceStatus2 = "";
        String simSignalStrength2 = "";
        if (!TextUtils.isEmpty(simNumber2) && simNumber2.length() == 11) {
            simNum2 = TextUtils.substring(simNumber2, 7, 11);
            SimStateBean simState = SimInfoHelper.getInstance().getSimState(1);
            if (simState != null) {
                simNetworkType2 = String.valueOf(simState.mNetworkType);
                simServiceStatus2 = String.valueOf(simState.mServiceStateCode);
                simSignalStrength2 = String.valueOf(simState.mSignalStrengthValue);
            }
        }

        HashMap<String, String> params = MapUtils.newHashMap("openid", openId, "sim1_num", simNum1);
        params.put("sim1_network_type", simNetworkType1);
        params.put("sim1_service_status", simServiceStatus1);
        params.put("sim1_signal_strength", simSignalStrength1);
        params.put("sim2_num", simNum2);
        params.put("sim2_network_type", simNetworkType2);
        params.put("sim2_service_status", simServiceStatus2);
        params.put("sim2_signal_strength", simSignalStrength2);
        // Flags use "1" for yes and "2" for no, the same as the insertion and binding flags below.
        params.put("phone_number_fit", contains ? "1" : "2");
        params.put("is_sim1_insert_card", SimInfoHelper.getInstance().isSimInserted2(0) ? "1" : "2");
        params.put("is_sim2_insert_card", SimInfoHelper.getInstance().isSimInserted2(1) ? "1" : "2");
        params.put("is_bind", !TextUtils.isEmpty(phonenum) ? "1" : "2");

        ReportHelper.getInstance().reportImmediateNow(ReportConstants.PHONE_NUM_VALIDITY_INFO, params);

        // A fresh time is saved after sending, and it starts the next seven-day window.
        AccountPreferencesHelper.putUserLong(System.currentTimeMillis(), "key_report_phone_num_validity");
        state.reporting.set(false);
    }
}
