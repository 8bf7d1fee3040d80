/*
 * Handles the "not using this phone number" click on the identity verification screen. It first
 * reports a click event, only when the presenter holds its base dialog activity, using that
 * activity's common parameters plus a page-from entry derived from codeType. Then, if unusedFlag
 * is set, it shows a two-item list dialog whose item clicks go back to the activity; otherwise it
 * opens the account appeal route directly.
 */
package account.verify.listeners;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.verify.presenter.IdentifyVerifyPresenter;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

/**
 * 没在使用此手机号码
 */
public final class IdentifyAppealListener implements View.OnClickListener{

    private final IdentifyVerifyActivity activity;

    public IdentifyAppealListener(IdentifyVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IdentifyVerifyActivity activity = this.activity;
        IdentifyVerifyPresenter presenter = activity.presenter;
        String codeType = activity.codeType;
        BaseDialogActivity baseDialogActivity = presenter.activity;
        if(baseDialogActivity != null){
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            ReportSingleton.getInstance().getClass();
            ReportConstants constants = ReportConstants.IDENTIFY_PHONE_NO_USE_CLICK;
            // Adds the page-from entry for codeType to the same map before it is reported.
            IdentifyVerifyPresenter.putPageFrom(codeType, params);
            presenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, constants, params);
        }

        if(activity.unusedFlag) {
            CommonUtils.logByMode("IdentifyVerifyActivity", "showChooseDialog");
            // Items go in this order, ec_contact_identify then appeal_identify; the returned
            // controller is kept in dialogController, and the activity becomes its
            // itemClickListener.
            ArrayList stringItems = new ArrayList();
            stringItems.add(activity.getString(R.string.ec_contact_identify));
            stringItems.add(activity.getString(R.string.appeal_identify));
            (activity.dialogController = DialogHelper.showListDialog(activity, activity.getDialogFragmentManager(), "ChooseDialog", stringItems)).itemClickListener = activity;
        } else {
            ARouterWrapper.buildPostcard(activity, "/feature_security/AccountAppealActivity").navigation(activity);
        }
    }
}
