/*
 * Parent for the verification-method dialogs that report when they appear. On show it takes the
 * event map from the verify presenter and names the pending verification method. It then rates how
 * the account's bound phone number matches the inserted SIM cards and sends one trace event.
 * Subclasses supply their method code through getVerifyType.
 */
package app.verify.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BaseVerifyDialogPresenter;

import java.util.HashMap;

import app.factory.AccountVerifyDialogFactory;
import app.report.ReportHelper;
import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;

/**
 * 需要上报的验证方式弹窗共同父类
 */
public abstract class BaseVerifyMethodDialog extends BaseVerifyDialog<BaseVerifyDialogPresenter> {

    private static final String TAG = "AccountBaseVerifyMethodDialog";

    public BaseVerifyMethodDialog(AbstractVerifyView activity, AccountVerifyPresenter accountVerifyPresenter) {
        super(activity, accountVerifyPresenter);
        CommonUtils.logByMode(TAG, "AccountBaseVerifyMethodDialog scene = " + accountVerifyPresenter.scene);
    }

    /**
     * Method code passed to AccountVerifyDialogFactory.getVerifyMethodName to name the method in
     * the show report.
     */
    public abstract int getVerifyType();

    @Override
    public void onShow(DialogInterface dialog) {
        // presenter must be assigned before the dialog shows, because it and its inner presenter
        // are used here without a null check.
        BaseVerifyDialogPresenter presenter = this.presenter;
        // 上报 弹窗展现
        HashMap<String, String> eventMap = presenter.presenter.createParams();
        // safe_verify is added only when the presenter's pending request is itself a method
        // dialog; otherwise the map is sent without it.
        if (presenter.pendingRequest instanceof BaseVerifyMethodDialog) {
            eventMap.put("safe_verify",
                    AccountVerifyDialogFactory.getVerifyMethodName(((BaseVerifyMethodDialog) presenter.pendingRequest).getVerifyType()));
        }
        String accountPhoneNum = BBKAccountManager.getInstance().getUserData("phonenum");
        int simConsistent; // SIM卡一致性：4未绑定手机号，3有SIM卡号码与账号一致，2有SIM卡但号码均不一致，1未插SIM卡
        if (TextUtils.isEmpty(accountPhoneNum)) {
            simConsistent = 4;
        } else {
            // Slot 0 is checked first, then slot 1, each SIM number passing through removeAreaCode
            // before the exact comparison. Example: account number set, slot 0 empty, slot 1
            // holding a different number gives 2.
            boolean isSim1Insert = SimInfoHelper.getInstance().isSimInserted2(0);
            if (isSim1Insert
                    && accountPhoneNum.equals(FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getSimNumber(0, false)))) {
                simConsistent = 3;
            } else {
                boolean isSim2Insert = SimInfoHelper.getInstance().isSimInserted2(1);
                if (isSim2Insert
                        && accountPhoneNum.equals(FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getSimNumber(1, false)))) {
                    simConsistent = 3;
                } else if (isSim1Insert || isSim2Insert) {
                    simConsistent = 2;
                } else {
                    simConsistent = 1;
                }
            }

        }
        androidx.fragment.app.BuilderParamLogHelpers.putString(simConsistent, "simConsistent", eventMap);
        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_DIALOG_SHOW, eventMap);
    }
}
