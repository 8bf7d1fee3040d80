/*
 * Performs one blocking HTTP request on the calling thread and reports the outcome through the
 * HttpResponed callback as an integer code plus, on success, the response text. connect checks for
 * an active network, stores the callback, id, url and parameter map in instance fields, and
 * optionally adds device and locale fields. It then dispatches to a GET, a multipart POST or a
 * form-encoded POST, which read those fields, so an instance serves one request at a time. Codes:
 * 300 success, 202 no network, 201 parameter or URL building failure, 205 bad status, exception or
 * too many redirects, 208 I/O failure in the form POST.
 */
package com.vivo.vcard.net;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.vcard.ic.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Title: HttpConnect
 * Description: http请求
 */
public class HttpConnect {
    private static final String TAG = "HttpConnect"; // 打印Log的tag标签
    public static final String FROM = "game";
    public static final int CONNECT_TYPE_HTTPCONNECTION_GET = 2; // httpUrlConnection
                                                                 // GET
                                                                 // 请求数据。
    public static final int CONNECT_TYPE_HTTPCONNECTION_POST = 3; // httpUrlConnection
                                                                  // POST
                                                                  // 请求数据。
    public static final int CONNECT_TYPE_HTTPCONNECTION_POST_PARAM = 4; // httpUrlConnection
                                                                        // POST
                                                                        // 请求数据携带参数
    public static final int RESULT_TYPE_STRING = 0; // 结果类型 String

    private static final boolean DEBUG = false;

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds, so each phase may
     * wait up to 20 seconds.
     */
    private static int TIMEOUT_IN_MILLIONS = 20000;
    /**
     * Caps connection attempts in doHttpConnectionGet, counting the first request: with 4, at most
     * three redirects are followed before the request fails with 205.
     */
    protected static final int MAX_REDIRECTS = 4;

    private Context mContext = null;
    /**
     * Passed back unchanged as the second argument of every respond call, so the caller can tell
     * its requests apart.
     */
    private Object mConnectionId = null;
    private HttpResponed mResponedCallback = null;
    private String mUrlAddress = null;
    private HashMap<String, String> mRequestParams = null;
    private int mConnectType = -1;
    /**
     * Set by cancelConnect and never reset. It only suppresses respond calls and does not stop a
     * request already in progress, so a cancelled instance never reports again.
     */
    private boolean canceled = false;
    private Configuration mConfig = null;
    /**
     * When true, connect adds the imei, model, locale and cs fields to the parameter map before
     * dispatch; setappendGreneralInfomation can turn this off.
     */
    private boolean appendGreneralInfomation = true;

    private static final String PREFFIX = "--";
    private static final String LINEND = "\r\n";

    /**
     * Keeps the context and its resource Configuration, whose locale later becomes the locale
     * parameter.
     */
    public HttpConnect(Context context, String appName, String appID) {
        mContext = context;
        mConfig = mContext.getResources().getConfiguration();
    }

    public void cancelConnect() {
        LogUtil.d(TAG, "Cancel Connect");
        canceled = true;
    }

    /**
     * HttpConnect 请求分发
     * 
     * @param url
     * @param postParam
     * @param requestParams
     * @param connectType
     * @param resultType
     * @param connectionId
     * @param responedCallback
     */
    public void connect(String url, HashMap<String, String> postParam,
            HashMap<String, String> requestParams, int connectType, int resultType,
            Object connectionId, HttpResponed responedCallback) {
        //创建连接管理对象
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //检测网络
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        //没有网络，回调无网络状态
        if (networkinfo == null) {
            // With no active network no request is attempted: only the callback and id are stored,
            // and respond receives 202 with no data.
            mResponedCallback = responedCallback;
            mConnectionId = connectionId;
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, null);
            }
        } else {//有网络
            //设置参数
            mResponedCallback = responedCallback;
            mConnectionId = connectionId;
            mUrlAddress = url;
            // A map supplied by the caller is used as is, not copied, so the general fields added
            // below also appear in the caller's map.
            mRequestParams = requestParams == null ? new HashMap<String, String>() : requestParams;
            mConnectType = connectType;
            //所有的请求加入默认参数：imei,model,locale,cs
            if (appendGreneralInfomation) {
                appendGreneralInfomation(mRequestParams);
            }
            /* 判断请求类型分发请求 */
            switch (connectType) {
                case CONNECT_TYPE_HTTPCONNECTION_GET:
                    // HttpUrlConnection GET 请求数据方式
                    doHttpConnectionGet(mUrlAddress, connectType);
                    break;
                case CONNECT_TYPE_HTTPCONNECTION_POST:
                    // HttpUrlConnection POST 多个Form方式
                    doHttpConnectionPost(mUrlAddress, connectType);
                    break;
                case CONNECT_TYPE_HTTPCONNECTION_POST_PARAM:
                    // HttpUrlConnection POST 单个Form方式
                    doHttpConnectionPost_PARAM(mUrlAddress, connectType);
                    break;
                // An unknown connect type is only logged; respond is not called, so the caller
                // gets no result.
                default:
                    LogUtil.e(TAG, "connect, unsupport connect type: " + connectType);
                    break;
            }
        }
    }

    public void setappendGreneralInfomation(boolean append) {
        appendGreneralInfomation = append;
    }

    /**
     * Writes into the given map and overwrites any values the caller set for imei, model, locale
     * or cs.
     */
    private void appendGreneralInfomation(HashMap<String, String> requestParams) {
        if (requestParams == null) {
            return;
        }

        // 获取SIM卡的信息
        TelephonyManager telephonymanager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // imei, model and locale are added only when the telephony service is available; cs is
        // added in every case.
        if (telephonymanager != null) {
            String DEVICE_ID = null;
            try {
                // getDeviceId can throw SecurityException when the phone-state permission is
                // missing; the exception is caught and the fixed fallback below is used.
                DEVICE_ID = telephonymanager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            String MODEL = Build.MODEL;

            // A null device id and the literal "0" both lead to the same fixed placeholder value.
            if (DEVICE_ID == null || DEVICE_ID.equals("0")) {
                requestParams.put("imei", "012345678987654");
            } else {
                requestParams.put("imei", DEVICE_ID);
            }

            requestParams.put("model", MODEL);
            requestParams.put("locale", mConfig.locale.toString());
        } else {
            LogUtil.e(TAG, "appendGreneralInfomation, can not get TelephonyManager instance");
        }
        requestParams.put("cs",String.valueOf(0));
    }

    /**
     * 将参数的值打包成valueList
     * 
     * @param requestParams
     * @return
     */
    public static ArrayList<String> getParamsList(HashMap<String, String> requestParams) {
        // Collects values only and drops the keys, in the HashMap's iteration order, which is
        // unspecified. Null values become empty strings, and requestParams must not be null.
        ArrayList<String> valueList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            valueList.add(value);
        }
        return valueList;
    }

    /**
     * GET 请求数据
     * 
     * @param address
     * @param connectType
     */
    private void doHttpConnectionGet(String address, int connectType) {
        LogUtil.d(TAG, "doHttpConnectionGet ,url : " + address);
        // Reads the map that connect stored and extended, not a copy of it.
        HashMap<String, String> requestParams = mRequestParams;
        String data = "";
        // url拼接请求参数
        try {
            // Builds a string of "&key=value" pairs with both sides URL-encoded. Any exception
            // here, such as encode rejecting a null value, ends the request with 201.
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                String tmpData = "&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(entry.getValue(), "UTF-8");
                data += tmpData;
            }
        } catch (Exception e) { // 此处捕获异常，通知出错。
            e.printStackTrace();
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId,
                        201, null); // PROTOCOL_ERROR
            }
            return;
        }
        // 如果参数不为空，则将&替换为?
        if (!data.equals("")) {
            // URLEncoder turns any '&' inside a key or value into %26, so the first '&' is always
            // the leading separator. For example, {a=1, b=x y} gives "?a=1&b=x+y" in map order,
            // appended to the address.
            address += data.replaceFirst("&", "?");
        }
        LogUtil.d(TAG, "request url=" + StringUtils.processUrl(address));
        URL url = null;
        try {
            url = new URL(address);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId,
                        201, null); // PROTOCOL_ERROR
            }
            return;
        }
        HttpURLConnection conn = null;
        int responseCode = 0;
        int redirect_count = 0;
        // A do-while, so the first attempt runs before redirect_count is checked; each redirect
        // loops back with the updated url.
        do {
            redirect_count++;
            try {
                // Each pass opens a fresh connection, and the finally block disconnects it whether
                // the pass returns, throws or breaks for a redirect.
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(TIMEOUT_IN_MILLIONS); // 设置读取超时时间
                conn.setConnectTimeout(TIMEOUT_IN_MILLIONS); // 连接超时时间
                conn.setRequestMethod("GET");// 设置请求方式
                conn.setUseCaches(false);// 设置缓存
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("accept-charset", "UTF-8"); // encoding
                conn.setRequestProperty("connection", "Keep-Alive");// 设置是否Keep-A
                conn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; "
                        +"U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                // 启用自动调整请求转向
                HttpURLConnection.setFollowRedirects(true);

                // 获取响应结果
                responseCode = conn.getResponseCode();
                switch (responseCode) {
                    case HttpURLConnection.HTTP_OK: {
                        // 将得到的InputStream转化为String类型
                        String json = GzipUtils.getJsonStringFromGZIPInputStream(conn.getInputStream());
                        if (mResponedCallback != null && !canceled) {
                            mResponedCallback.respond(this, mConnectionId,
                                    300, json); // 告知调用者请求响应成功，并将json数据传递给调用者。
                        }
                        return;
                    }
                    // setFollowRedirects is a static, process-wide switch, so the platform may
                    // already have followed some redirects itself; these four statuses are the
                    // ones still handled here by hand.
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307: {
                        // 重定向，更新url后重试
                        String location = conn.getHeaderField("Location");
                        // Location is resolved against the current url, so a relative value such
                        // as /next keeps the current scheme and host.
                        url = new URL(url, location);
                        break;
                    }
                    // Any other status, such as 404 or 500, is logged and ends the request with
                    // 205.
                    default:
                        LogUtil.e(TAG,
                                "doHttpClientConnect, status code error, status code is "
                                        + responseCode);
                        if (mResponedCallback != null && !canceled) {
                            mResponedCallback.respond(this, mConnectionId,
                                    205, null); // 请求错误
                        }
                        return;
                }
            } catch (Exception e) {
                // Failures while connecting, reading the body or resolving a redirect target all
                // end the request with 205.
                e.printStackTrace();
                LogUtil.d(TAG, "error happens, url=" + address);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId,
                            205, null);
                }
                return;
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect(); // 释放连接资源
                    } catch (Exception e) {
                    }
                }
            }
        } while (redirect_count < MAX_REDIRECTS);
        // Reached only when every allowed attempt answered with a redirect status.
        LogUtil.e(TAG, "doHttpConnectionGet, too many redirects, url=" + address);
        if (mResponedCallback != null && !canceled) {
            mResponedCallback.respond(this, mConnectionId,
                    205, null); // 请求错误
        }
    }

    /**
     * POST 请求数据，以multipart表单提交参数
     * 
     * @param address
     * @param connectType
     */
    private void doHttpConnectionPost(String address, int connectType) {

        LogUtil.d(TAG, "doHttpConnectionPost" + address);

        HashMap<String, String> requestParams = mRequestParams;
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }
        // Holds URL-encoded copies of the usable pairs. Entries whose key or value is null or
        // empty are left out of the body.
        HashMap<String, String> udata = new HashMap<String, String>();

        // 拼接请求参数。
        try {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
                udata.put(key, value);
                LogUtil.d(TAG, StringUtils.processUrl(key) + "  " + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId,
                        201, null);
            }
            return;
        }

        HttpURLConnection conn = null;
        try {
            // 用于分割数据
            String boundary = UUID.randomUUID().toString(); // 创建唯一标识
            URL url = new URL(address);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS); // 读取超时 单位：毫秒
            conn.setUseCaches(false); // 不得使用Cache
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("accept", "text/html"); // 接受类型
            conn.setRequestProperty("accept-charset", "UTF-8"); // 编码
            conn.setRequestProperty("Accept-Encoding", "identity");
            // Each part written below starts with "--" plus this boundary, and the body ends with
            // "--", the boundary, then "--".
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // getOutputStream opens the connection. With setDoOutput(true) and no method set,
            // HttpURLConnection sends the request as POST.
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());

            byte[] end_data = (PREFFIX + boundary + PREFFIX + LINEND).getBytes();
            // 得到参数体部分的字符串。
            if (udata != null && !udata.isEmpty()) {// 处理其他参数
                // Each part carries one field name and its already URL-encoded value, so the
                // server receives x+y rather than x y.
                for (Map.Entry<String, String> entry : udata.entrySet()) {
                    // 解析参数
                    String t = PREFFIX + boundary + LINEND
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
                            + LINEND + "Content-Type: text/plain; charset=" + "UTF-8" + LINEND
                            + "Content-Transfer-Encoding: 8bit" + LINEND + LINEND + entry.getValue()
                            + LINEND;
                    os.write(t.getBytes());
                }
            }
            // The closing boundary is written even when no parts were, which gives a body holding
            // only the terminator.
            os.write(end_data);
            os.flush();
            os.close();

            // getResponseCode sends the finished body and waits for the status; it throws on
            // network failure, and the catch below reports that as 205.
            int resoponseCode = conn.getResponseCode();
            // 根据响应码处理请求
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Only status 200 yields 300 with the body read through GzipUtils; every other
                // status yields 205.
                String json = GzipUtils.getJsonStringFromGZIPInputStream(conn.getInputStream());
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300,
                            json);
                }
            } else {
                LogUtil.e(TAG, "doHttpClientConnect, status code error, status code is "
                        + resoponseCode);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId,
                            205, null);// 请求错误
                }
            }
        } catch (Exception e) {
            // 请求异常
            e.printStackTrace();
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId,
                        205, null);
            }
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return;
    }

    /**
     * POST 请求数据携带参数
     * 
     * @param address
     * @param connectType
     */
    private void doHttpConnectionPost_PARAM(String address, int connectType) {
        LogUtil.d(TAG, "----------doHttpConnectionPost_PARAM" + address);

        HashMap<String, String> requestParams = mRequestParams;
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }

        // The builder receives the raw key and value and does its own encoding, so getEncodedQuery
        // gives a form body such as a=1&b=x%20y.
        Uri.Builder builder = new Uri.Builder();
        // udata is filled only to tell whether any pair passed the emptiness check; its encoded
        // values are not what gets sent.
        HashMap<String, String> udata = new HashMap<String, String>();
        try {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                // If either encode call throws, the request stops with 201 before any connection
                // is opened.
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
                udata.put(key, value);
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId,
                        201, null);
            }
            return;
        }
        String query = builder.build().getEncodedQuery();
        LogUtil.d(TAG, "query: " + query);

        HttpURLConnection conn = null;
        try {
            URL url = new URL(address);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("accept-charset", "UTF-8"); // encoding
            conn.setRequestProperty("connection", "Keep-Alive");// 设置是否Keep-AliVE
            conn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; "
                    +"U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

            // 得到参数体部分的字符串。
            if (udata != null && !udata.isEmpty()) {// 处理其他参数
                // The body is written only when at least one usable pair exists; otherwise the
                // POST goes out with an empty body.
                outputStream.write(query.getBytes(Charset.forName("UTF-8")));
            }
            outputStream.flush();
            outputStream.close();

            int resoponseCode = conn.getResponseCode();
            // 响应码
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 将得到的InputStream转化为String类型
                String json = GzipUtils.getJsonStringFromGZIPInputStream(conn.getInputStream());
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300,
                            json); // 告知相关的调用者，请求响应成功，并传递json数据。
                }
            } else {
                LogUtil.e(TAG, "doHttpClientConnect, status code error, status code is "
                        + resoponseCode);
                if (mResponedCallback != null && !canceled) {
                    mResponedCallback.respond(this, mConnectionId,
                            205, null);// 请求错误
                }
            }

        } catch (IOException e) { // io异常
            // An IOException from opening, writing or reading the status is reported as 208; other
            // exceptions fall to the next catch and yield 205.
            e.printStackTrace();
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId,
                        208, null);
            }
        } catch (Exception e) { // 其他异常
            e.printStackTrace();
            if (mResponedCallback != null && !canceled) {
                mResponedCallback.respond(this, mConnectionId,
                        205, null);
            }
        } finally {
            //释放连接资源
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 获取包名
     * 
     * @return
     */
    private String getPackageName() {
        String packageName = mContext.getPackageName();
        LogUtil.d(TAG, "packageNames=" + packageName);
        return packageName;
    }

    public void disconnect() {
    }

}
