/*
 * Handles the reply to a profile-field edit posted by PersonalInfoPresenter.postUserInfoUpdate,
 * turning it into a cache write, a commit report, a screen update and a call on the caller's
 * PersonalInfoCallback. It reads the presenter's public view and infoCache fields directly, so UI
 * steps depend on presenter.view being non-null at the moment the reply arrives.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.net.CallBack;

import account.info.view.PersonalInfoView;

import okhttp3.Call;
import okhttp3.Response;

class UserInfoUpdateCallback extends CallBack<DataRsp<PersonalInfoVO>> {
    public final PersonalInfoPresenter presenter;

    /**
     * Passed through as widget_bsnm in every commit report sent from here.
     */
    public final String widgetBs;
    // 修改回调
    public final PersonalInfoPresenter.PersonalInfoCallback callback;
    // 无返回数据时的提示文本
    public final int errorResId;


    public UserInfoUpdateCallback(
            final PersonalInfoPresenter presenter,
            final String widgetBs,
            final PersonalInfoPresenter.PersonalInfoCallback callback,
            final int errorResId) {
        this.presenter = presenter;
        this.widgetBs = widgetBs;
        this.callback = callback;
        this.errorResId = errorResId;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (presenter.view != null) {
            presenter.view.setLayoutMode(R.string.account_vsb_network_error_tips,
                    0);
        }
        presenter.reportCommitSuccess("0", widgetBs, "net error", false);

        if (null != callback) {
            callback.onError(-88888);
        }

    }

    @Override
    public void onResponse(Response response, String url
            , DataRsp<PersonalInfoVO> dataRsp) {
        // Success needs code 0 and a payload. Code 0 with a null payload falls to the third
        // branch, where it is reported as a failure with reason "0".
        if (null != dataRsp && dataRsp.getCode() == 0 && dataRsp.mData != null) {
            PersonalInfoVO personalInfoVO = dataRsp.mData;
            // A real-name value of 0 records 1; any other value records -1.
            apk.zip.CommonUtils.updateRealNameStat(personalInfoVO.getRealName() == 0 ? 1 : -1);

            if (null != callback) {
                // The callback runs before the cache write and the report, so an exception thrown
                // by it skips both.
                callback.onSuccess(personalInfoVO);
            }

            presenter.infoCache.saveInfo(personalInfoVO);
            presenter.reportCommitSuccess("2", widgetBs, "null", true);

        } else if (null != dataRsp && dataRsp.getCode() == 20002) {
            presenter.reportCommitSuccess("0", widgetBs, String.valueOf(dataRsp.getCode()), false);
            if (presenter.view != null) {
                ((PersonalInfoView) presenter.view).showLoading2();
            }
            if (null != callback) {
                callback.onError(20002);
            }

        } else if (null != dataRsp) {
            presenter.reportCommitSuccess("0", widgetBs, String.valueOf(dataRsp.getCode()), false);
            if (presenter.view != null) {
                presenter.view.showResultCode(0, dataRsp.getMsg());
            }
            if (null != callback) {
                callback.onError(dataRsp.getCode());
            }
        } else {

            // A null body sends no report. The fallback message and the onError call, which
            // receives the resource id as its code, both happen only while a view is attached.
            if (presenter.view != null) {
                presenter.view.setLayoutMode(errorResId, 0);
                if (null != callback) {
                    callback.onError(errorResId);
                }
            }
        }
    }
}
