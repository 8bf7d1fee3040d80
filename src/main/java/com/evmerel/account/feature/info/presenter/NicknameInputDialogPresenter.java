/*
 * Drives a nickname edit dialog: it posts a new nickname to the account service, fetches
 * server-suggested random nicknames into the dialog, and sends trace reports about both. Every
 * method reads the shared dialogFragment field and returns at once if it is null or not added.
 * Each network callback repeats that check because the response can arrive after the dialog has
 * gone. The hosting activity, reached through the dialog, decides which report is sent:
 * PersonalInfoActivity or PersonalInfoActivityOld. The reporter field is used without a null
 * check, so it must be set before any report path runs.
 */
package com.evmerel.account.feature.info.presenter;

import app.switchui.CommonUtils;
import app.contract.BaseDialogHelper;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import accessibility.FocusHelper;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.DataUtils;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.ui.PersonalInfoActivity;
import com.evmerel.account.feature.info.ui.PersonalInfoActivityOld;
import com.evmerel.account.feature.info.ui.dialog.NicknameInputDialog;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class NicknameInputDialogPresenter extends BaseDialogHelper {
    public ReportHelper reporter;
    public NicknameInputDialog dialogFragment;

    /**
     * Returns null when no dialog is attached to this presenter; otherwise returns the fragment's
     * own activity, which Android also gives as null once the fragment is detached.
     */
    public final FragmentActivity getActivity() {
        NicknameInputDialog fragment = dialogFragment;
        return fragment != null ? fragment.getActivity() : null;
    }

    /**
     * Posts nickname as the request body while the openid user id and the stored token ride as URL
     * parameters, then branches on the response code. Code 0 finishes the edit, 20002 sends the
     * user to account verification, and anything else shows an error and keeps the dialog open.
     */
    public final void uploadNickname(String nickname) {
        CommonUtils.logByMode("NicknameInputDialogPresenter", "uploadNickname");
        if (dialogFragment == null) {
            return;
        }
        if (!dialogFragment.isAdded()) {
            return;
        }
        HashMap<String, String> rawParams = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("nickname", nickname);
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("userid", BBKAccountManager.getInstance().getUserData("openid"));
        urlParams.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        OkHttpManager.getInstance().submitRequest(Method.POST, true, "https://accountinfo.example/userplatform/apk/update/userinfo", urlParams, rawParams, true, new CallBack<DataRsp<PersonalInfoVO>>() {
            @Override  // com.evmerel.account.base.net.CallBack
            public void onFailure(Call call, Exception e) {
                if (dialogFragment == null) {
                    return;
                }
                if (!dialogFragment.isAdded()) {
                    return;
                }
                // Network failure shows the generic network tip and records a failed commit with
                // reason "net err"; the dialog is not dismissed.
                dialogFragment.notifyResult(R.string.account_vsb_network_error_tips, 0);
                reportCommitResult(NicknameInputDialogPresenter.this, "0", false, "net err");
            }

            @Override  // com.evmerel.account.base.net.CallBack
            public void onResponse(Response response, String result, DataRsp<PersonalInfoVO> data) {
                if (dialogFragment == null) {
                    return;
                }
                if (!dialogFragment.isAdded()) {
                    return;
                }
                // A null body is counted as a failed commit and shown as a generic commit error.
                if (data == null) {
                    reportCommitResult(NicknameInputDialogPresenter.this, "0", false, "response is null");
                    dialogFragment.notifyResult(R.string.commit_error, 0);
                    return;
                }
                // Success path: report the commit with login type "3", pass the nickname the
                // server sent back to AvatarPresenter's avatar check, hand the returned info to
                // the listener, then dismiss.
                if (data.getCode() == 0) {
                    dialogFragment.notifyError(0, data.getMsg());
                    reportCommitResult(NicknameInputDialogPresenter.this, "3", true, null);
                    PersonalInfoVO personalInfoVO = data.mData;
                    // The listener is still called, with null, when the server sends no data; only
                    // the avatar check is skipped.
                    if (personalInfoVO != null) {
                        AvatarPresenter presenter = new AvatarPresenter(BaseLib.getContext());
                        presenter.checkAndDownloadAvatarWithNickname(null, null, personalInfoVO.getNickname());
                    }

                    CommonUtils.logByMode("NicknameInputDialog", "setResult");
                    NicknameInputDialog.NicknameChangeListener listener = dialogFragment.listener;
                    if (listener != null) {
                        listener.onPersonalInfoSelected(personalInfoVO);
                    }
                    dialogFragment.dismissDialog();

                } else if (data.getCode() == 20002) {
                    if (dialogFragment != null && dialogFragment.isAdded()) {
                        if (getActivity() != null && getActivity() instanceof PersonalInfoActivity) {
                            PersonalInfoActivity activity = (PersonalInfoActivity) getActivity();
                            AccountVerifyNavigator.openAccountVerify(activity, 99);
                        }
                    }
                    dialogFragment.dismissDialog();
                } else {
                    // Any other code is reported as a failure with the numeric code as reason, so
                    // code 10005 gives reason "10005".
                    reportCommitResult(NicknameInputDialogPresenter.this, "0", false, String.valueOf(data.getCode()));
                    // With msgShowType 1 the server message is shown inline in errorTipsView; an
                    // empty message is only logged and leaves the tips view as it was. Other
                    // types, or no data, go through notifyError instead.
                    if (data.mData != null && data.mData.getMsgShowType() == 1) {
                        NicknameInputDialog inputDialog = dialogFragment;
                        String tips = data.getMsg();
                        if (!TextUtils.isEmpty(tips)) {
                            inputDialog.errorTipsView.setVisibility(View.VISIBLE);
                            inputDialog.errorTipsView.setText(tips);
                            Dialog shownDialog = inputDialog.dialog;
                            // With TalkBack on, accessibility focus moves to the shown tips 100 ms
                            // later on the content view, if contentView is non-null.
                            if (shownDialog != null && FunctionUtils.sMIsTalkbackEnable) {
                                View view = inputDialog.contentView;
                                if (view != null) {
                                    view.postDelayed(() -> FocusHelper.requestFocus(inputDialog.errorTipsView), 100L);
                                }
                            }
                        } else {
                            VLog.i("NicknameInputDialog", "nickname error tips is null");
                        }
                    } else {
                        dialogFragment.notifyError(0, data.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Sends an empty parameter map and, on code 0 with a non-empty value, writes the returned
     * nickname into the dialog. Network failures show the network tip; other codes and null bodies
     * are ignored silently.
     */
    public final void fetchRandomNickname() {
        CommonUtils.logByMode("NicknameInputDialogPresenter", "getRandomNickname");
        if (dialogFragment == null) {
            return;
        }
        if (!dialogFragment.isAdded()) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/getRandomNickName", param, new CallBack<DataRsp<String>>() {

            @Override  // com.evmerel.account.base.net.CallBack
            public void onFailure(Call call, Exception e) {
                if (dialogFragment == null) {
                    return;
                }
                if (!dialogFragment.isAdded()) {
                    return;
                }
                if (dialogFragment != null && dialogFragment.isAdded()) {
                    dialogFragment.notifyResult(R.string.account_vsb_network_error_tips, 0);
                }
            }

            @Override  // com.evmerel.account.base.net.CallBack
            public void onResponse(Response response, String result, DataRsp<String> data) {
                if (dialogFragment == null) {
                    return;
                }
                if (!dialogFragment.isAdded()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (data.getCode() == 0 && !TextUtils.isEmpty(data.mData)) {
                    dialogFragment.setNickname(data.mData);
                }
            }
        }, false);
    }

    /**
     * Same request as fetchRandomNickname, but each decoded response is also reported as a
     * guide-item result. Code 0 counts as success even when the nickname is empty; any other code
     * is a failure carrying the server message. Network failures and null bodies produce no
     * report.
     */
    public final void fetchRandomNicknameOld() {
        CommonUtils.logByMode("NicknameInputDialogPresenter", "getRandomNicknameOld");
        if (dialogFragment == null) {
            return;
        }
        if (!dialogFragment.isAdded()) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/getRandomNickName", param, new CallBack<DataRsp<String>>() {


            @Override
            public void onFailure(Call call, Exception e) {
                if (dialogFragment == null) {
                    return;
                }
                if (!dialogFragment.isAdded()) {
                    return;
                }
                if (dialogFragment != null && dialogFragment.isAdded()) {
                    dialogFragment.notifyResult(R.string.account_vsb_network_error_tips, 0);
                }
            }

            @Override
            public void onResponse(Response response, String result, DataRsp<String> data) {
                if (dialogFragment == null) {
                    return;
                }
                if (!dialogFragment.isAdded()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                switch (data.getCode()) {
                    case 0:
                        if (!TextUtils.isEmpty(data.mData)) {
                            dialogFragment.setNickname(data.mData);
                        }
                        reportGuideItemResult("", true);
                        break;
                    case 20002:
                        reportGuideItemResult(data.getMsg(), false);
                        break;
                    default:
                        reportGuideItemResult(data.getMsg(), false);
                        break;
                }
            }
        }, false);
    }


    /**
     * Reports the guide-item outcome only when the host is PersonalInfoActivityOld; other hosts
     * send nothing. Example: reportGuideItemResult("", true) adds widget_bsnm "2", issuc "1" and
     * an empty reason to the activity's common params.
     */
    public final void reportGuideItemResult(String errorMsg, boolean isSuccess) {
        HashMap<String, String> params;
        if (dialogFragment == null) {
            return;
        }
        if (!dialogFragment.isAdded()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof PersonalInfoActivityOld)) {
            params = ((PersonalInfoActivityOld) activity).getCommonParams();
            params.put("widget_bsnm", String.valueOf(2));
            params.put("issuc", isSuccess ? "1" : "2");
            params.put("reason", errorMsg);
            ReportSingleton.getInstance();
            reporter.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_GUIDE_ITEM_CLICK_RESULT, params);
        }
    }

    /**
     * Reports the commit only from PersonalInfoActivity. issuc is "1" on success and "2"
     * otherwise. page_type is "2" when the dialog's isFromBubble flag is set, else "1".
     */
    public final void reportNicknameCommit(String errorMsg, boolean isSuccess) {
        HashMap<String, String> params;
        if (dialogFragment == null) {
            return;
        }
        if (!dialogFragment.isAdded()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof PersonalInfoActivity)) {
            params = ((PersonalInfoActivity) activity).getCommonParams();
            params.put("issuc", isSuccess ? "1" : "2");
            params.put("reason", errorMsg);
            DataUtils.putToMap("page_type", dialogFragment.isFromBubble ? "2" : "1", params);
            reporter.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_NICKNAME_DIALOG_COMMIT_CLICK, params);
        }
    }

    /**
     * Routes a commit outcome by the dialog's type. Type 0 goes to reportNicknameCommit, which
     * ignores loginType. Type 1 sends PERSONAL_INFO_COMMIT_SUCCESS from PersonalInfoActivityOld
     * with loginType as widget_bs, even on failure. Other types report nothing. Callers pass "3"
     * with success and "0" with failure, so a successful type 1 commit yields issuc "1", widget_bs
     * "3" and a null reason.
     */
    public static void reportCommitResult(NicknameInputDialogPresenter presenter, String loginType, boolean isSuccess, String errorMsg) {
        if (presenter.dialogFragment != null && presenter.dialogFragment.isAdded()) {
            if (presenter.dialogFragment.type == 0) {
                presenter.reportNicknameCommit(errorMsg, isSuccess);
            } else if (presenter.dialogFragment.type == 1) {
                if (presenter.dialogFragment != null && presenter.dialogFragment.isAdded() && presenter.getActivity() != null && (presenter.getActivity() instanceof PersonalInfoActivityOld)) {
                    HashMap<String, String> params = ((PersonalInfoActivityOld) presenter.getActivity()).getCommonParams();
                    params.put("issuc", isSuccess ? "1" : "2");
                    params.put("reason", errorMsg);
                    params.put("widget_bsnm", "2");
                    params.put("widget_bs", loginType);
                    ReportSingleton.getInstance();
                    presenter.reporter.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_COMMIT_SUCCESS, params);
                }
            }
        }
    }
}
