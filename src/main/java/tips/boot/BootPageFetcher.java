/*
 * Fetches boot-page feature data from a remote endpoint on a background thread and hands the
 * parsed FeatureInfo to a callback on the main thread. BootPageTask.doInBackground builds a
 * form-encoded POST body from device info plus package and version values, then sends it. A 200
 * response goes through readStream and parseFeatureInfo, and onPostExecute delivers the result, or
 * null on any failure. The outer class is a lazily created singleton holding a thread pool and the
 * current task.
 */
package tips.boot;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import account.login.helper.LoginUtils;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.callback.CallBack;
import com.vivo.tipssdk.data.bean.FeatureInfo;
import com.vivo.tipssdk.data.bean.Function;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tips.experience.DeviceUtil;
import app.tips.experience.TipsUtil;

public final class BootPageFetcher {

    // 创建一个5条线程的线程池
    public final ExecutorService executor = Executors.newFixedThreadPool(5);

    public static BootPageFetcher instance;

    public BootPageTask currentTask;

    public static final Object lock = new Object();

    /**
     * Double-checked creation: the lock is taken only while instance is still null, so later calls
     * return without synchronizing.
     */
    public static BootPageFetcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BootPageFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * contextRef must be set before execute, because doInBackground dereferences it; callback may
     * stay null. As an AsyncTask, each task object can be executed only once.
     */
    public static final class BootPageTask extends AsyncTask<Void, Object, FeatureInfo> {
        public CallBack<FeatureInfo> callback;
        public WeakReference<Context> contextRef;

        public BootPageTask() {

        }

        @Override
        public final FeatureInfo doInBackground(Void... params) {
            OutputStream out = null;
            HttpURLConnection httpURLConnection = null;
            FeatureInfo result = null;
            // The context is held weakly; if it has already been collected, no request is made and
            // null is returned.
            Context context = contextRef.get();
            if (context != null) {
                StringBuilder urlbuilder = new StringBuilder();
                String baseurl = TipsUtil.BASE_URL;
                String host = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(baseurl, "/v3/bootPage/getBootPageInfo",
                        urlbuilder);
                // The v3 endpoint is the default. When TipsUtil.isTipsSdkSupported reports
                // support, a fresh builder produces the v5 endpoint instead, and host is the
                // address the request goes to.
                if (TipsUtil.isTipsSdkSupported(context)) {
                    urlbuilder = new StringBuilder();
                    baseurl = TipsUtil.BASE_URL;
                    host = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(baseurl, "/v5/bootPage/getBootPageInfo",
                            urlbuilder);
                }

                LoginUtils.logTipsInfo("NetTask", "host = " + host);

                // The body starts from the device info map and gains three more keys. Empty or
                // null package and version strings are sent as empty values rather than dropped.
                HashMap<String, String> sysParams = DeviceUtil.getSystemInfo(context);
                String packagename = TipsUtil.cfrom;
                if (TextUtils.isEmpty(packagename)) {
                    packagename = "";
                }
                sysParams.put("appPackageName", packagename);

                String appVersion = TipsUtil.sharedPrefKey;
                if (TextUtils.isEmpty(appVersion)) {
                    appVersion = "";
                }
                sysParams.put("versionName", appVersion);
                sysParams.put("versionCode", String.valueOf(TipsUtil.mode));
                try {
                    LoginUtils.logTipsInfo("NetTask", "origin_url = " + sysParams);

                    // Each key and value is URL-encoded as UTF-8 and joined as key=value&. For
                    // entries a=1 and b=x y the loop yields a=1&b=x+y&, and the last character is
                    // then cut to give a=1&b=x+y. HashMap keeps no fixed order, so the pair order
                    // can vary between calls.
                    StringBuffer mUrl = new StringBuffer();
                    Iterator<Map.Entry<String, String>> it = sysParams.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        String value = entry.getValue();
                        String encodeKey = URLEncoder.encode(key, "utf-8");
                        String encodeValue = URLEncoder.encode(value, "utf-8");
                        mUrl.append(encodeKey).append("=").append(encodeValue).append("&");
                    }
                    mUrl.deleteCharAt(mUrl.length() - 1);
                    LoginUtils.logTipsInfo("NetTask", "url = " + mUrl.toString());

                    // After encoding the body is plain ASCII, so its byte count matches the
                    // character count sent as Content-Length.
                    byte[] data = mUrl.toString().getBytes();
                    URL url = new URL(host);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(5000);  //设置连接超时时间
                    httpURLConnection.setRequestMethod("POST");  //设置以Post方式提交数据
                    httpURLConnection.setDoInput(true);  //打开输入流，以便从服务器获取数据
                    httpURLConnection.setDoOutput(true);  //打开输出流，以便向服务器提交数据
                    //使用URLConnection对象对服务器URL资源作出响应之前设置请求消息头的值
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); //post , get过程中，如果有中文参数需要经过URLEncoder以utf-8的形式进行编码再传输
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

                    // Getting the output stream connects. getResponseCode then waits for the
                    // reply, and HttpURLConnection caches the status, so the second call below
                    // does not resend the request.
                    out = httpURLConnection.getOutputStream();
                    out.write(data);
                    LoginUtils.logTipsInfo("NetTask", "code = " + httpURLConnection.getResponseCode());
                    // Only HTTP 200 is parsed; any other status leaves result null without reading
                    // the body.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        String response = readStream(inputStream);
                        LoginUtils.logTipsInfo("NetTask", "response = " + response);
                        result = parseFeatureInfo(response);
                    }
                } catch (IOException e) {
                    LoginUtils.logTipsErrorWithThrowable("NetTask", e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
            return result;
        }

        @Override
        public final void onPostExecute(FeatureInfo featureInfo) {
            super.onPostExecute(featureInfo);
            CallBack resultCallback = this.callback;
            LoginUtils.logTipsInfo("NetTask", "onPostExecute callback = " + resultCallback + ",task = "
                    + this);
            if (resultCallback != null) {
                LoginUtils.logTipsInfo("NetTask", "callBack onPostExecute info : " + featureInfo);
                resultCallback.onResponse(featureInfo);
            }
        }

        /**
         * Reads the stream in 1024-byte chunks into memory and decodes the whole as UTF-8. Both
         * streams are closed even if a read throws, and a null stream yields an empty string.
         */
        public static String readStream(InputStream inputStream) throws IOException {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            if (inputStream != null) {
                try {
                    while ((len = inputStream.read(buffer)) != -1) {
                        bout.write(buffer, 0, len);
                    }
                    return new String(bout.toByteArray(), "utf-8");
                } finally {
                    bout.close();
                    inputStream.close();
                }
            }
            return "";
        }

        /**
         * Returns a FeatureInfo only when the text is non-empty JSON whose stat equals 200 and
         * which has a data object; every other case, including a JSONException, returns null. stat
         * is compared as text, and optString turns a numeric 200 into "200", so either form
         * passes.
         */
        public static FeatureInfo parseFeatureInfo(String jsonStr) {
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            try {
                JSONObject jObj = new JSONObject(jsonStr);
                String state = jObj.optString("stat");

                if (TextUtils.equals("200", state)) {
                    String baseUrl = jObj.optString("baseUrl");
                    JSONObject dataJson = jObj.optJSONObject("data");
                    if (dataJson != null) {
                        String appPackPageName = dataJson.optString("appPackageName");
                        String version = dataJson.optString("version");
                        // Missing numeric fields default to 0 and missing strings to empty, as the
                        // opt methods do.
                        int id = dataJson.optInt("id");
                        long versionCode = dataJson.optLong("versionCode");
                        int type = dataJson.optInt("type");
                        int typeId = dataJson.optInt("typeId");
                        JSONArray functionsJson = dataJson.optJSONArray("functions");
                        ArrayList<Function> functions = new ArrayList<>();
                        // A missing or empty functions array still yields an empty, non-null list.
                        if (functionsJson != null && functionsJson.length() > 0) {
                            int length = functionsJson.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = (JSONObject) functionsJson.get(i);
                                String funName = obj.optString("funName");
                                String funIntroduction = obj.optString("funIntroduction");
                                String funIcon = obj.optString("funIcon");
                                Function function = new Function();
                                function.setFunName(funName);
                                function.setFunIntroduction(funIntroduction);
                                // A non-empty baseUrl is prefixed to each icon path, so base/ and
                                // icon.png give base/icon.png; otherwise the icon path is kept as
                                // sent.
                                if (!TextUtils.isEmpty(baseUrl)) {
                                    funIcon = baseUrl + funIcon;
                                }
                                function.setFunIcon(funIcon);
                                functions.add(function);
                            }
                        }
                        FeatureInfo featureInfo = new FeatureInfo();
                        featureInfo.setId(id);
                        featureInfo.setAppPackageName(appPackPageName);
                        featureInfo.setVersion(version);
                        featureInfo.setVersionCode(versionCode);
                        featureInfo.setType(type);
                        featureInfo.setTypeId(typeId);
                        featureInfo.setFunctions(functions);
                        LoginUtils.logTipsInfo("NetTask", "convertStr2Info = " + featureInfo);
                        return featureInfo;
                    }
                }
            } catch (JSONException e) {
                LoginUtils.logTipsErrorWithThrowable("NetTask", e);
            }
            return null;
        }
    }
}
