/*
 * Sends a scanned QR code to the server and routes the result to login confirmation screens, a
 * family-invite screen, in-app or external web pages, an expired-code screen, or a failure dialog
 * with a report. Each request is stored in pendingRequest, and a timer cancels it if no answer
 * arrives within five seconds. Both callbacks clear pendingRequest, so the timer can tell whether
 * its own request is still open. The constructor registers a broadcast receiver for the sensor-use
 * dialog click, and initViewIfPresent unregisters it and detaches the activity, so the two calls
 * pair up.
 */
package com.evmerel.account.feature.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.account.ui.BaseDialogActivity;
import app.account.view.AccountView;
import app.navigation.InviteMemberNavigator;
import app.report.ReportHelper;
import logging.LogUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.feature.home.bean.ScanCodeBean;
import com.evmerel.account.feature.home.ui.QRCodeOverdueActivity;
import com.evmerel.account.feature.home.ui.ScanQRCodeActivity;
import com.evmerel.account.feature.home.web.ThirdWebActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.evmerel.account.function.web.BannerWebActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

public final class ScanQRCodePresenter extends AccountVerifyBasePresenter {
    public ScanQRCodeActivity activity;
    /**
     * The in-flight scan request, or null once a response or a non-cancel failure has been
     * handled.
     */
    public Future<Call> pendingRequest;
    public final ReportHelper reporter;
    public SensorDialogReceiver sensorDialogReceiver;

    /**
     * Registration happens only with a non-null activity; on Android 13 and later it goes through
     * the exported-receiver helper, and on earlier versions straight through registerReceiver.
     */
    public ScanQRCodePresenter(ScanQRCodeActivity scanQRCodeActivity) {
        this.activity = scanQRCodeActivity;
        this.reporter = new ReportHelper();
        if (this.activity != null) {
            IntentFilter intentFilter = new IntentFilter("com.android.systemui.action.SENSOR_USE_DIALOG_CLICK");
            this.sensorDialogReceiver = new SensorDialogReceiver(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ScanQRCodeActivity scanQRCodeActivity2 = this.activity;
                scanQRCodeActivity2.getClass();
                androidx.appcompat.widget.AccountListenerCalls.registerExportedReceiver(scanQRCodeActivity2, this.sensorDialogReceiver, intentFilter);
                return;
            }
            Context context = this.activity;
            context.getClass();
            context.registerReceiver(this.sensorDialogReceiver, intentFilter);
        }
    }

    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        Context context = this.activity;
        if (context != null) {
            context.getClass();
            context.unregisterReceiver(this.sensorDialogReceiver);
        }
        this.activity = null;
        LogUtils.logByMode("BasePresenter", "------------detachFuture------------");
    }

    public final void requestScanCode(final String scanCode) {
        // The request carries the scanned code and supportExpand set to "1".
        HashMap params = CommonUtils.newHashMap("scanCodeNum", scanCode, "supportExpand", "1");
        this.pendingRequest = OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/common/scanCode", params, new CallBack<DataRsp<ScanCodeBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                try {
                    // When the pending call was cancelled (the five-second timeout) and a view is attached, this shows
                    // the scan failure, reports 15023 and returns while pendingRequest is still
                    // set. Any exception here, including one from an already-cleared
                    // pendingRequest, is logged and falls through to clear and dismiss.
                    if (ScanQRCodePresenter.this.pendingRequest.get().isCanceled()) {
                        if (ScanQRCodePresenter.this.activity != null) {
                            ScanQRCodePresenter.this.activity.showScanFail(BaseLib.getContext().getString(R.string.scan_fail), false);
                            ScanQRCodePresenter.this.reportScanFailure(15023);
                            return;
                        }
                    }
                } catch (Exception e2) {
                    VLog.e("ScanQRCodePresenter", "", e2);
                }
                // A failure that was not a cancel also ends here, which clears the request and
                // dismisses loading without a report.
                ScanQRCodePresenter.this.pendingRequest = null;
                if (ScanQRCodePresenter.this.activity != null) {
                    ScanQRCodePresenter.this.activity.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response call, String rspString, DataRsp<ScanCodeBean> dataRsp) {
                // Cleared first, so the timeout finds no pending request and does not cancel a
                // call that has already answered.
                ScanQRCodePresenter.this.pendingRequest = null;
                if (ScanQRCodePresenter.this.activity != null && dataRsp != null) {
                    ScanCodeBean data = dataRsp.mData;
                    if (dataRsp.getCode() == 0 && data != null) {
                        // Type "0" is routed by business code; an empty code returns with nothing
                        // shown.
                        if ("0".equals(data.mType)) {
                            if (TextUtils.isEmpty(data.mBizCode)) {
                                return;
                            }
                            if ("pcLogin".equals(data.mBizCode)) {
                                // The device model falls back to the device type. Type "iPad" with
                                // an empty model opens the iPad login with "iPad" as its model,
                                // while any other device type opens the plain PC login with no
                                // extra text.
                                String deviceType = data.mDeviceType;
                                String deviceModel = data.mDeviceModel;
                                if (StringUtils.isEmpty(deviceModel)) {
                                    deviceModel = deviceType;
                                }
                                if (StringUtils.isNotEmpty(deviceType) && "iPad".equals(deviceType)) {
                                    ScanQRCodePresenter.this.activity.r0("ipadLogin", scanCode, deviceModel);
                                    return;
                                }
                                ScanQRCodePresenter.this.activity.r0("pcLogin", scanCode, "");
                            } else if ("iosPhoneLogin".equals(data.mBizCode)) {
                                ScanQRCodePresenter.this.activity.r0("iosPhoneLogin", scanCode, data.mIphoneModel);
                            } else if ("phoneLogin".equals(data.mBizCode)) {
                                ScanQRCodePresenter.this.activity.r0("phoneLogin", scanCode, "");
                            } else if ("padLogin".equals(data.mBizCode)) {
                                ScanQRCodePresenter.this.activity.r0("padLogin", scanCode, "");
                            } else if ("inviteFamilyMember".equals(data.mBizCode)) {
                                if (ScanQRCodePresenter.this.activity != null) {
                                    InviteMemberNavigator.openInviteMemberCommit(ScanQRCodePresenter.this.activity, 4, scanCode);
                                }
                            } else {
                                ScanQRCodeActivity scanQRCodeActivity = ScanQRCodePresenter.this.activity;
                                String unSupportUrl = data.mUnSupportUrl;
                                scanQRCodeActivity.getClass();
                                BannerWebActivity.startWithUrl(scanQRCodeActivity, unSupportUrl);
                            }
                        } else if ("1".equals(data.mType)) {
                            if ("0".equals(data.mJumpType)) {
                                BaseDialogActivity baseDialogActivity = ScanQRCodePresenter.this.activity;
                                String jumpUrl = data.mJumpUrl;
                                baseDialogActivity.getClass();
                                Intent webIntent = new Intent(baseDialogActivity, ThirdWebActivity.class);
                                webIntent.putExtra("url", jumpUrl);
                                baseDialogActivity.startActivity(webIntent);
                            } else if ("1".equals(data.mJumpType)) {
                                BaseDialogActivity baseDialogActivity = ScanQRCodePresenter.this.activity;
                                String jumpUrl = data.mJumpUrl;
                                String jumpPackage = data.mJumpPackage;
                                baseDialogActivity.getClass();
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(jumpUrl));
                                intent.setPackage(jumpPackage);
                                baseDialogActivity.startActivity(intent);
                            }
                        }
                    } else if (dataRsp.getCode() == 15016) {
                        BaseDialogActivity baseDialogActivity = ScanQRCodePresenter.this.activity;
                        baseDialogActivity.getClass();
                        baseDialogActivity.startActivityForResult(new Intent(baseDialogActivity, QRCodeOverdueActivity.class), 3);
                    } else if (dataRsp.getCode() == 20002) {
                        ScanQRCodePresenter.this.reportScanFailure(dataRsp.getCode());
                        ScanQRCodePresenter.this.activity.showScanFail(dataRsp.getMsg(), true);
                    } else {
                        ScanQRCodePresenter.this.reportScanFailure(dataRsp.getCode());
                        ScanQRCodePresenter.this.activity.showScanFail(dataRsp.getMsg(), false);
                    }
                }
            }
        }, false);
        // Cancel the scan request if it is still pending after five seconds
        final Future<Call> request = this.pendingRequest;
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Acts only if the request this timer was started for is still pending; a newer
                // scan replaces pendingRequest, so an older timer leaves it alone.
                if (ScanQRCodePresenter.this.pendingRequest != null && ScanQRCodePresenter.this.pendingRequest == request) {
                    try {
                        // get() waits on the future for the call before cancelling it; any error
                        // from that is logged.
                        ScanQRCodePresenter.this.pendingRequest.get().cancel();
                    } catch (Exception e) {
                        VLog.e("ScanQRCodePresenter", "", e);
                    }
                }
            }
        }, 5000);
    }

    /**
     * Maps the code to a page_type value: 15018 gives 3, 15023 gives 1, 15024 gives 2, and any
     * other code, such as 20002, gives 0. Nothing is reported when no activity is attached.
     */
    public final void reportScanFailure(int code) {
        if (this.activity != null) {
            HashMap<String, String> params = this.activity.getCommonParams();
            androidx.fragment.app.BuilderParamLogHelpers.putString(code != 15018 ? code != 15023 ? code != 15024 ? 0 : 2 : 1 : 3, "page_type", params);
            ReportHelper reportHelper = this.reporter;
            ReportConstants reportConstants = ReportConstants.SCAN_CODE_FAIL_DIALOG_SHOW;
            reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
    }
}
