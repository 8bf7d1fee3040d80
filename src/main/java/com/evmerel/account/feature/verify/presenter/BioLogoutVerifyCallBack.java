/*
 * Network callback held by BioLogoutVerifyDialogPresenter for a request that returns account info.
 * Failure and response end the same way: the outer verify presenter's state is reset to 0 and
 * reportVerifyResult(0, true) is called. A response can also copy its random number into the outer
 * presenter first, but only when the scene should dismiss on finish and the number is non-empty.
 */
package com.evmerel.account.feature.verify.presenter;

import androidx.appcompat.widget.RequestTextHelpers;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.CommonUtils;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class BioLogoutVerifyCallBack extends CallBack<DataRsp<AccountInfoEx>> {
    public final BioLogoutVerifyDialogPresenter presenter;

    public BioLogoutVerifyCallBack(BioLogoutVerifyDialogPresenter bioLogoutVerifyDialogPresenter) {
        this.presenter = bioLogoutVerifyDialogPresenter;
    }

    @Override
    public void onFailure(Call call, Exception exc) {
        VLog.i("BioLogoutVerifyDialogPresenter", "------------------onFailure-------------=");
        BioLogoutVerifyDialogPresenter bioLogoutVerifyDialogPresenter = this.presenter;
        // A failure is not reported as an error here; it takes the same final steps as a completed
        // response.
        bioLogoutVerifyDialogPresenter.presenter.setVerifyState(0);
        bioLogoutVerifyDialogPresenter.reportVerifyResult(0, true);
    }

    @Override
    public void onResponse(Response response, String content, DataRsp<AccountInfoEx> reqResult) {
        VLog.i("BioLogoutVerifyDialogPresenter", "--------doFingerPrintLogin(), onResponse-------------");
        BioLogoutVerifyDialogPresenter bioLogoutVerifyDialogPresenter = this.presenter;
        AccountInfoEx accountInfoEx;
        if (reqResult != null) {
            int code = reqResult.getCode();
            RequestTextHelpers.logErrorCode("code=", ",msg=", reqResult.getMsg(), code, "BioLogoutVerifyDialogPresenter");
            // randomNum is only replaced by a non-empty value, so an empty or missing one in the
            // response keeps the previous number.
            if (bioLogoutVerifyDialogPresenter.scene.shouldDismissOnFinish()
                    && (accountInfoEx = reqResult.mData) != null
                    && CommonUtils.isNotEmpty(accountInfoEx.getRandomNum())) {
                bioLogoutVerifyDialogPresenter.presenter.randomNum = accountInfoEx.getRandomNum();
            }
        }
        // Reached for null and non-null results alike, so the state is reset whatever the code
        // was.
        bioLogoutVerifyDialogPresenter.presenter.setVerifyState(0);
        bioLogoutVerifyDialogPresenter.reportVerifyResult(0, true);
    }
}
