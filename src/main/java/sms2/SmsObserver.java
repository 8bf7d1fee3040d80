package sms2;

import android.Manifest;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import datamatrix.VerifyHelper;
import app.switchui.CommonUtils;
import app.account.ui.PermissionCheckActivity;

/**
 * <p>Description : 短信监听注册器.</p>
 */
public class SmsObserver extends ContentObserver implements PermissionsHelper.ResultCallback {
    public Context mContext;
    public SmsHandler mHandler;
    public boolean mRegisted = false;

    // handler需在super()之前创建，故放在静态方法中
    public SmsObserver(SmsCodeCallback listener, VerifyHelper codeParser) {
        this(createHandler(listener, codeParser));
    }

    protected SmsObserver(SmsHandler handler) {
        super(handler);
        mHandler = handler;
        mContext = BaseLib.getContext();
    }

    private static SmsHandler createHandler(SmsCodeCallback listener, VerifyHelper codeParser) {

        SmsHandler handler = new SmsHandler();
        handler.listener = listener;
        handler.codeParser = codeParser;

        return handler;
    }

    public static boolean isAfterLastSend(String msgReceiveTime) {
        if (TextUtils.isEmpty(msgReceiveTime)) {
            return false;
        } else {
            String strLastSendSucDate = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "sms_send_success_time", "0");
            return Long.valueOf(msgReceiveTime) > Long.valueOf(strLastSendSucDate);
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        VLog.i("SmsObserver", "onChange");

        if (uri != null && "content://sms/raw".equals(uri.toString())) {
            return;
        }
        if (uri != null && "content://com.vivo.mms.extendsmsprovider/inbox".equals(uri.toString())) {
            VLog.i("SmsObserver", "SOIP_SMS_INBOX");
            queryLatestSms("content://com.vivo.mms.extendsmsprovider/inbox", "number", "content");
        } else  {
            VLog.i("SmsObserver", "SMS_INBOX");
            queryLatestSms("content://sms/inbox", "address", "body");
        }
    }

    public final void queryLatestSms(String uriStr, String numberStr, String contentStr) {
        String[] msgs;
        Uri uri = Uri.parse(uriStr);
        try {
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, "date desc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String smsSender = cursor.getString(cursor.getColumnIndexOrThrow(numberStr));
                    String smsBody = cursor.getString(cursor.getColumnIndexOrThrow(contentStr));
                    String msgReceiveTime = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    String readFlag = cursor.getString(cursor.getColumnIndexOrThrow("read"));

                    if (mHandler != null && "0".equals(readFlag) && isAfterLastSend(msgReceiveTime)) {
                        VLog.i("SmsObserver", "get msg code success!");
                        msgs = new String[]{smsSender, smsBody};
                        Message message = mHandler.obtainMessage(1001, msgs);
                        message.sendToTarget();
                    }
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            VLog.e("SmsObserver", "获取短信权限失败", e);
        } catch (Exception e) {
            VLog.e("SmsObserver", "获取短信失败", e);
        }
    }

    public void register(PermissionCheckActivity activity) {
        CommonUtils.logByMode("SmsObserver", "registerSMSObserver");
        if (mRegisted) {
            CommonUtils.logByMode("SmsObserver", "already registed!");
            return;
        }
        mRegisted = true;
        if (activity != null && FunctionUtils.hasSimAndEnable(BaseLib.getContext())) {
            registerWithPermission(activity, null);
        }
    }

    public final void registerObservers() {
        VLog.i("SmsObserver", "registerSmsObserverInternal");
        Uri uri = Uri.parse("content://sms");
        Uri soipUri = Uri.parse("content://com.vivo.mms.extendsmsprovider");
        if (mContext != null) {
            try {
                mContext.getContentResolver().registerContentObserver(uri, true, this);
                mContext.getContentResolver().registerContentObserver(soipUri, true, this);
            } catch (Exception e) {
                VLog.e("SmsObserver", "registerSMSObserver failed", e);
            }
        }
    }

    @Override
    public void onResult3(boolean hasPermission) {
        if (hasPermission) {
            Context context = mContext;
            if (context instanceof PermissionCheckActivity) {
                register((PermissionCheckActivity) context);
            }
        }
    }

    public final void unregister() {
        if (mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(this);
        }
        if (mHandler != null) {
            mHandler = null;
        }
    }

    public void registerWithPermission(PermissionCheckActivity activity, PermissionsHelper.ResultCallback callback) {
        if (PermissionsHelper.isPermissionGranted(Manifest.permission.READ_SMS)) {
            registerObservers();
        } else {
            activity.requestPermission(Manifest.permission.READ_SMS, 12, this);
        }
    }
}
