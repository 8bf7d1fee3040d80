/*
 * Handles the forget-password click on the double-check screen, then reports the click. When the
 * presenter's verifyFrom is 3, the account name is cleared and verification is handed to an
 * IAccountCheckVerifyInterface service looked up through ARouter, with request code 2007. Any
 * other value opens the find-password flow with the activity's phone number and area code. Both
 * the routing and the report run only while the presenter still holds its view.
 */
package account.verify.listeners;

import android.view.View;

import com.evmerel.account.base.abs.IAccountCheckVerifyInterface;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.verify.presenter.DoubleCheckDialogVerifyPresenter;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;

import java.util.HashMap;

import app.navigation.FindPasswordNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 忘记密码监听
 */
public final class DoubleCheckForgetListener implements View.OnClickListener{

    private final DoubleCheckVerifyDialogActivity activity;

    public DoubleCheckForgetListener(DoubleCheckVerifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DoubleCheckVerifyDialogActivity activity = this.activity;

        //两种验证方式跳转不同
        DoubleCheckDialogVerifyPresenter presenter = activity.presenter;
        // Read from the activity, but the navigation below uses the presenter's view as its
        // context.
        String phoneNum = activity.phoneNum;
        String newPhoneAreaCode = activity.areaCode;
        DoubleCheckVerifyDialogActivity verifyDialogActivity = presenter.view;
        // Without a view neither route is taken; the report below checks the view again
        // separately.
        if(verifyDialogActivity != null) {
            int verifyFrom = presenter.verifyFrom;
            if(verifyFrom == 3) {
                verifyDialogActivity.setAccountName("");
                ARouter serviceLocator = ARouter.getInstance();
                serviceLocator.getClass();
                IAccountCheckVerifyInterface proxy = ARouter.getInstance().navigation(IAccountCheckVerifyInterface.class);
                // The lookup can return null, and then the click only sends the report.
                if(proxy != null){
                    proxy.startVerify(verifyDialogActivity, presenter, 2007);
                }
            } else {
                //请求忘记密码
                FindPasswordNavigator.openFindPasswordWithRegion(verifyDialogActivity, "1", phoneNum, newPhoneAreaCode);
            }
        }

        // The presenter is read again; its report parameters come from getReportParams and go out
        // under DC_COMMON_DIALOG_FORGET_CLICK.
        DoubleCheckDialogVerifyPresenter presenterAgain = activity.presenter;
        if(presenterAgain.view != null){
            HashMap<String, String> params = presenterAgain.getReportParams();
            ReportSingleton.getInstance().getClass();
            ReportConstants constants = ReportConstants.DC_COMMON_DIALOG_FORGET_CLICK;
            presenterAgain.reporter.getClass();
            ReportHelper.reportTraceEvent(true, constants, params);
        }
    }
}
