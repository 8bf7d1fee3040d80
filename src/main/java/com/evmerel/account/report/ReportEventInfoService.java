/*
 * Sends one report for each start request. Each onStartCommand stores the intent and posts it,
 * with its startId, to a background thread created on first use. That thread builds POST
 * parameters from the intent extras, device details and an optional extra map, then sends them
 * through OkHttpManager to the URL taken from the intent. The service stops itself for that
 * startId when the request answers, fails, or throws while being built, and onDestroy ends the
 * thread.
 */
package com.evmerel.account.report;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.evmerel.account.base.libwrapper.IdentifierHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.imei.ImeiUtil;

import java.util.HashMap;
import java.util.Set;

import okhttp3.Response;

public class ReportEventInfoService extends Service {
    private HandlerThread handlerThread = null;
    private ReportHandler handler = null;
    private Intent intent;
    private Context context;

    /**
     * Called from onStartCommand on the main thread. The thread and its handler are created
     * together once and reused for every later request.
     */
    private void sendHandlerMessage(int selectorType, int startId) {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("com.evmerel.ACCOUNT_INFO");
            handlerThread.start();
            handler = new ReportHandler(handlerThread.getLooper());
        }
        // The message takes the intent field's value at send time, so a later start that replaces
        // the field does not alter a request already queued. arg1 carries the startId later passed
        // to stopSelf.
        handler.sendMessage(handler.obtainMessage(selectorType, startId, 0, intent));
    }

    private class ReportHandler extends Handler {

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 2 is handled, which is the value onStartCommand posts. An exception while
            // building the request, such as from a null intent or a non-String value in the extra
            // map, stops the service for that startId here, since no network callback will run.
            if (msg.what == 2) {
                try {
                    reportPlayTimeInfo((Intent) msg.obj, msg.arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf(msg.arg1);
                }
            }
        }

    }

    private void reportPlayTimeInfo(Intent intent, final int startId) {
        VLog.i("ReportEventInfoService", "--------getreportPlayTimeInfo()------");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("openid", intent.getStringExtra("openid"));
        params.put("subopenid", intent.getStringExtra("subopenid"));
        params.put("model", SystemUtils.getProductName());
        // Sends oaid, vaid and aaid when IdentifierHelper reports support, and the imei otherwise,
        // never both sets.
        if (IdentifierHelper.isSupported(context)) {
            String oaid = IdentifierHelper.getOaid(context);
            String vaid = IdentifierHelper.getVaid(context);
            String aaid = IdentifierHelper.getAaid(context);
            params.put("oaid", oaid);
            params.put("vaid", vaid);
            params.put("aaid", aaid);
        } else {
            String imei = ImeiUtil.getImei(context);
            params.put("imei", imei);
        }

        params.put("ec", SystemUtils.getUfsid());
        params.put("createtime", String.valueOf(System.currentTimeMillis()));

        params.put("apk_version", intent.getStringExtra("apk_version"));
        params.put("sdk_version", intent.getStringExtra("sdk_version"));
        params.put("temp", intent.getStringExtra("temp"));
        params.put("cfrom", intent.getStringExtra("cfrom"));
        params.put("type", intent.getStringExtra("type"));

        params.put("status", intent.getStringExtra("status"));
        params.put("package", intent.getStringExtra("package"));

        params.put("origin", intent.getStringExtra("origin"));
        params.put("fromDetail", intent.getStringExtra("fromDetail"));

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Entries of the serializable extraparams map are copied last, so they overwrite any
            // parameter of the same name; for example an entry type=x replaces the intent's type
            // extra.
            HashMap layDataList = (HashMap) extras.getSerializable("extraparams");
            VLog.i("ReportEventInfoService", "map" + layDataList + "SystemClock.currentThreadTimeMillis()" + System.currentTimeMillis());
            VLog.i("ReportEventInfoService", "params" + params);
            if (layDataList != null) {
                Set<String> keySet = layDataList.keySet();
                for (String key : keySet) {
                    String value = (String) layDataList.get(key);
                    params.put(key, value);
                }
            }
        }
        VLog.i("ReportEventInfoService", "URL=" + intent.getStringExtra("url"));
        // Both callbacks call stopSelf with this request's startId. Under Service rules that stops
        // the service only if this is the latest start, so a newer overlapping request keeps it
        // alive.
        OkHttpManager.getInstance().request(Method.POST, false, intent.getStringExtra("url"), null, params, true, new CallBack<String>() {
            @Override
            public void onResponse(Response call, String origin, String extra) {
                VLog.i("ReportEventInfoService", "-----onResponse()----origin=" + origin);
                stopSelf(startId);
            }


            @Override
            public void onFailure(okhttp3.Call call, Exception exception) {
                VLog.e("ReportEventInfoService", "-----onFailure()----", exception);
                stopSelf(startId);
            }
        });


    }

    @Override
    public void onCreate() {
        super.onCreate();
        VLog.i("ReportEventInfoService", "----------------onCreate-----------------");
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        VLog.i("ReportEventInfoService", "onDestroy");
        if (handlerThread != null) {
            // Quitting the looper drops messages still queued, so requests not yet begun are never
            // sent.
            handlerThread.quit();
            handlerThread = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        VLog.i("ReportEventInfoService", "----------------onStart-----------------");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VLog.i("ReportEventInfoService", "----------------onStartCommand-----------------");
        this.intent = intent;
        // The application context is stored before posting because reportPlayTimeInfo reads this
        // field on the handler thread.
        context = this.getApplicationContext();
        sendHandlerMessage(2, startId);
        // The default onStartCommand calls onStart, so that log appears after the message is
        // already posted.
        return super.onStartCommand(intent, flags, startId);
    }
}
