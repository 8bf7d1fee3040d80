/*
 * Sends one report for each start request. Each start is queued as a message on a background
 * HandlerThread created on first use. There the handler copies the Intent and start id into
 * fields, and getreportPlayTimeInfo builds a parameter map from the Intent's extras, device
 * identifiers and the current time. The map is posted to the URL from the url extra, and the
 * string response listener releases the request and stops the service for that start id.
 */
package com.evmerel.account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evmerel.account.net.HttpRequest;
import com.evmerel.account.net.ResponseListener;
import com.vivo.ic.SystemUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReportEventInfoService extends Service {
	private static final String TAG = "VivoAccountManager";

	private static final String URL = "url";
	private static final String OPENID = "openid";
	private static final String SUBOPENID = "subopenid";
	private static final String APK_VERSION = "apk_version";
	private static final String SDK_VERSION = "sdk_version";
	private static final String TEMP = "temp";
	private static final String CFROM = "cfrom";
	private static final String TYPE = "type";
	private static final String STATUS = "status";
	private static final String PCKGE = "package";
	private static final String ORIGIN = "origin";
	private static final String FROMDETAIL = "fromDetail";
	private static final int MSG_REPORTPLAYTIMEINFO = 2;

	private HandlerThread mBackgroundThread = null;
	private BackgroundHandler mBackgroundHandler = null;
	/**
	 * mIntent and mReportStartId hold the message being handled; they are written and read only on
	 * the background thread, one message at a time.
	 */
	private Intent mIntent;
	private int mReportStartId;
	private Context mContext;

	@Override
	public void onCreate() {

		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public void onDestroy() {
		Log.i(TAG,"onDestroy");
		if (mBackgroundThread != null) {
			// Quitting the looper ends the thread, and messages still queued are dropped.
			mBackgroundThread.quit();
			mBackgroundThread = null;
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		mContext = getApplicationContext();
		doInBackground(MSG_REPORTPLAYTIMEINFO, intent, startId);
		return super.onStartCommand(intent, flags, startId);
	}

	private void doInBackground(int type, Intent intent, int startId) {
		// The thread and handler are created on the first start and reused by later starts until
		// onDestroy.
		if (mBackgroundThread == null) {
			mBackgroundThread = new HandlerThread("com.evmerel.ACCOUNT_INFO");
			mBackgroundThread.start();
			mBackgroundHandler = new BackgroundHandler(
					mBackgroundThread.getLooper());
		}
		// startId rides in arg1 and the Intent in obj, so the starts are handled in arrival order.
		mBackgroundHandler.obtainMessage(type, startId, 0, intent).sendToTarget();
	}

	private class BackgroundHandler extends Handler {
		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REPORTPLAYTIMEINFO:
				try {
					mIntent = (Intent) msg.obj;
					mReportStartId = msg.arg1;
					getreportPlayTimeInfo();
				} catch (Exception e) {
					e.printStackTrace();
					// If building or sending throws, the service is stopped for this start id
					// here, because otherwise only the response listener stops it.
					stopSelf(msg.arg1);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private Map<String,String> getreportPlayTimeInfo(){
		Log.d(TAG, "getreportPlayTimeInfo()------");
		Map<String, String> params = new HashMap<String, String>();
		params.put(OPENID, mIntent.getStringExtra(OPENID));
		params.put(SUBOPENID, mIntent.getStringExtra(SUBOPENID));
		String imei = null;
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			imei = tm.getDeviceId();
		}
		String model = SystemUtils.getProductName();
		params.put("model", model);
		params.put("imei", imei);
		params.put("ec", SystemUtils.getUfsid());
		params.put("createtime", System.currentTimeMillis() + "");
		params.put(APK_VERSION, mIntent.getStringExtra(APK_VERSION));
		params.put(SDK_VERSION, mIntent.getStringExtra(SDK_VERSION));
		params.put(TEMP, mIntent.getStringExtra(TEMP));
		params.put(CFROM, mIntent.getStringExtra(CFROM));
		params.put(TYPE, mIntent.getStringExtra(TYPE));
		params.put(STATUS, mIntent.getStringExtra(STATUS));
		params.put(PCKGE, mIntent.getStringExtra(PCKGE));
		params.put(ORIGIN, mIntent.getStringExtra(ORIGIN));
		params.put(FROMDETAIL, mIntent.getStringExtra(FROMDETAIL));
		@SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) mIntent.getExtras().getSerializable("extraparams"); 
		Log.i("ReportEventLoginInfo","map"+map+"SystemClock.currentThreadTimeMillis()"+System.currentTimeMillis());
		Log.i("ReportEventLoginInfo","params"+ params);
		if (map != null) {
			Set<String> ketSet = map.keySet();
			for (String key : ketSet) {
				String value = map.get(key);
				params.put(key, value);
			}
		}

		HttpRequest hr = new HttpRequest(getApplicationContext());
		hr.addCommonParams = false;
		hr.request(mIntent.getStringExtra(URL), params, 0,
				1,
				new GetreportPlayTimeResponed());
        // handleMessage ignores the returned map; the request is the only effect.
        return params;
		
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	private class GetreportPlayTimeResponed implements ResponseListener {
		/**
		 * The start id is captured when the listener is built, so a later message that changes
		 * mReportStartId cannot change which start this response stops.
		 */
		private final int mRequestStartId = mReportStartId;

		@Override
		public void respond(HttpRequest request, Object type,
				int connectionState, String in) {
			request.release();
			// stopSelf(int) stops only when this is the newest start id, so a late response does
			// not end a service that has newer work queued.
			stopSelf(mRequestStartId);
			Log.d(TAG, "connStatus=" + connectionState
					+ ", GetreportPlayTimeResponed.in=" + in);
		}

		/**
		 * Only the string overload stops the service; the Bitmap overload ignores the response.
		 */
		@Override
		public void respond(HttpRequest request, Object type,
				int connectionState, Bitmap in) {

		}

	}

}
