/*
 * Handles the nickname dialog: it submits a new nickname, fetches a random suggestion and reports
 * confirm clicks. Both requests are asynchronous POSTs whose futures are kept so initViewIfPresent
 * can cancel them after clearing dialogActivity. The callbacks update the dialog only while it is
 * still attached. commitNickname's results go through reportConfirmClick, which maps the calling
 * page to report parameters and sends the event.
 */
package com.evmerel.account.feature.info.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.ui.NicknameDialogActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改昵称
 **/
public final class NicknameDialogPresenter extends AccountVerifyBasePresenter {
   /**
    * 上报、获取参数辅助类
    */
   public ReportHelper reportHelper;

   /**
    * Kept only so detach can cancel the request; the callbacks never reset it, so it does not
    * block repeat commits.
    */
   public Future<Call> commitFuture;
   /**
    * Also acts as an in-flight guard: while it is non-null, requestRandomNickname returns at once,
    * and both callbacks reset it.
    */
   public Future<Call> randomNickFuture;
   /**
    * Added to the report as scene_identify only when non-empty.
    */
   public String sceneIdentify;

   public NicknameDialogActivity dialogActivity;

   @Override
   public final void initViewIfPresent(AccountView accountView) {
      VLog.i("NicknameDialogPresenter", "detachView()");
      super.initViewIfPresent(accountView);
      // The view is cleared before cancelling, so callbacks fired afterwards skip the dialog.
      dialogActivity = null;
      app.ui.listeners.BasePresenter.cancelFuture(commitFuture);
      app.ui.listeners.BasePresenter.cancelFuture(randomNickFuture);
   }

   /**
    * 提交昵称修改请求
    *
    * @param nickname        修改后的昵称
    * @param pageType        跳转到该弹窗的页面
    * @param isDefaultNickUp 此次是否是默认昵称升级的
    *                        true 本地默认昵称升级本地昵称
    *                        false 只是普通的提交昵称修改信息，和默认昵称升级无关。
    */
   public final void commitNickname(final String nickname, final String pageType, final String source, final boolean isDefaultNickUp) {
      VLog.i("NicknameDialogPresenter", "commitNickname() enter");

      HashMap<String, String> params = new HashMap<>();
      params.put("nickname", nickname);
      // "1" marks an upgrade of the local default nickname and "0" a plain edit.
      params.put("defaultpersonalizedNickname", isDefaultNickUp ? "1" : "0");

      commitFuture = OkHttpManager.getInstance().submitAsync(Method.POST,
              "https://account.example/userplatform/apk/update/userinfo",
              params, new CallBack<DataRsp<PersonalInfoVO>>() {
                 @Override
                 public void onFailure(Call call, Exception e) {
                    if (dialogActivity != null) {
                       dialogActivity.showToast(R.string.account_vsb_network_error_tips, Toast.LENGTH_SHORT);
                       // The error toast always appears, but the dialog closes only when the call
                       // itself was cancelled.
                       if (call != null && call.isCanceled()) {
                          dialogActivity.finish();
                       }
                    }
                    // Reported regardless of attachment, but reportConfirmClick sends nothing once
                    // dialogActivity is null.
                    reportConfirmClick(pageType, "net error", source, false);
                 }

                 @Override
                 public void onResponse(Response response,
                                        String responseStr, DataRsp<PersonalInfoVO> responeBean) {
                    // A null body is handled before the attachment check, so it shows the
                    // commit_error toast and a failure report only if the dialog is still there.
                    if (responeBean == null) {
                       if (dialogActivity != null) {
                          dialogActivity.showToast(R.string.commit_error, Toast.LENGTH_SHORT);
                       }
                       reportConfirmClick(pageType, "responseBean is null", source, false);
                       return;
                    }
                    // A detached dialog gets no UI update and no report for a non-null reply.
                    if (dialogActivity == null) {
                       return;
                    }
                    int code = responeBean.getCode();
                    switch (code) {
                       case 0: // 成功
                          // Success is reported with an empty reason; reportConfirmClick then
                          // replaces it with the text "null".
                          reportConfirmClick(pageType, "", source, true);
                          PersonalInfoVO nickNameInfoBean = responeBean.mData;
                          if (null != nickNameInfoBean) {
                             // 下载最新的头像
                             new AvatarPresenter(BaseLib.getContext()).checkAndDownloadAvatarWithNickname(null, null,
                                     nickNameInfoBean.getNickname());
                          }

                          //修改成功，提示用户
                          dialogActivity.showResultCode(0, responeBean.getMsg());
                          // The result is set before finish so the calling screen receives
                          // RESULT_OK.
                          dialogActivity.setResult(Activity.RESULT_OK);
                          dialogActivity.finish();
                          break;
                       case 20002: // 实名不足
                          if (dialogActivity != null) {
                             // Code 20002 is not reported; it opens verification with request code
                             // 2020 and hides the dialog layout instead of closing it.
                             AccountVerifyNavigator.openAccountVerify(dialogActivity, 2020);
                             dialogActivity.dialogDelegate.setLayoutHidden(true);
                          }
                          break;
                       default:
                          // Other codes are reported with the numeric code as the reason; when the
                          // data has msgShowType 1, the message is shown inside the dialog,
                          // otherwise as a general result.
                          reportConfirmClick(pageType, String.valueOf(code), source, false);
                          PersonalInfoVO personalInfoVO = responeBean.mData;
                          if (personalInfoVO != null && personalInfoVO.getMsgShowType() == 1) {
                             //仅仅使用回调的msg
                             dialogActivity.dialogDelegate.showError(responeBean.getMsg());
                          } else {
                             //提示用户错误
                             dialogActivity.showResultCode(0, responeBean.getMsg());
                          }
                          break;
                    }
                 }
              }, false);

   }

   /**
    * 随机获取昵称
    */
   public final void requestRandomNickname() {
      VLog.i("NicknameDialogPresenter", "getRandomNickname() enter");
      // Skips the call while an earlier request is pending, so repeated taps send only one
      // request.
      if (randomNickFuture != null) {
         return;
      }
      HashMap<String, String> params = new HashMap();
      randomNickFuture = OkHttpManager.getInstance().submitAsync(Method.POST,
              "https://account.example/userplatform/getRandomNickName",
              params, new CallBack<DataRsp<String>>() {
                 @Override
                 public void onFailure(Call call, Exception e) {
                    randomNickFuture = null;
                    if (dialogActivity != null) {
                       dialogActivity.showToast(R.string.account_vsb_network_error_tips, Toast.LENGTH_SHORT);
                    }
                 }

                 @Override
                 public void onResponse(Response response,
                                        String responseStr, DataRsp<String> responeBean) {
                    randomNickFuture = null;
                    if (responeBean == null) {
                       return;
                    }

                    // The dialog is filled only for code 0 with a non-empty name; every other
                    // reply is silently ignored.
                    if (responeBean.getCode() == 0) {
                       String nickName = responeBean.mData;
                       if (!TextUtils.isEmpty(nickName)) {
                          if (dialogActivity != null) {
                             dialogActivity.dialogDelegate.fillNickname(nickName);
                          }

                       }
                    }
                 }
              }, false);
   }

   /**
    * Maps the calling page to report fields: "AccountMainFragment" gives page_type "1",
    * "accountPersonalCenter" gives page_type "3", and any other value, for example "settings", is
    * sent as widget_state with page_type "null"; reportHelper must be set while a dialog is
    * attached.
    */
   public final void reportConfirmClick(String pageType, String responseUrl, String source, boolean issuc) {
      if (dialogActivity != null) {
         HashMap<String, String> params = dialogActivity.getCommonParams();
         if ("AccountMainFragment".equals(pageType)) {
            params.put("page_type", "1");
            params.put("widget_state", "null");
         } else if ("accountPersonalCenter".equals(pageType)) {
            params.put("widget_state", "null");
            params.put("page_type", "3");
         } else {
            params.put("widget_state", pageType);
            params.put("page_type", "null");
         }
         //表示是否成功 1-成功;2-失败
         params.put("issuc", issuc ? "1" : "2");
         // On failure the given text becomes the reason, such as "net error" or "12113"; on
         // success it is the literal string "null".
         if (!issuc) {
            //接口信息
            params.put("reason", responseUrl);
         } else {
            params.put("reason", "null");
         }
         // Source and scene are added only when non-empty, so those keys are sometimes missing
         // from the event.
         if (!TextUtils.isEmpty(source)) {
            params.put("src", source);
         }
         if (!TextUtils.isEmpty(sceneIdentify)) {
            params.put("scene_identify", sceneIdentify);
         }
         reportHelper.reportTraceEvent(true, ReportConstants.NICKNAME_DIALOG_ACTIVITY_CONFIRM_CLICK, params);
      }

   }
}
