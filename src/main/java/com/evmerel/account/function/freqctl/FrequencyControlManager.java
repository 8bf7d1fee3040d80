/*
 * Rate-limits calls per calling package using process-wide static maps keyed by package name, and
 * reports allow or deny through a FrequencyCallback. checkFrequencyConfig2 strips a process suffix
 * and seeds the config cache with defaults. It asks the server once per package for a config via
 * requestConfig2, then counts calls in a window measured from the first request. Going over the
 * count stores a deny time and refuses until a refuse period passes; after that, a limited number
 * of resets reopen access. The current package and version sit in shared static fields that
 * requestConfig2 and doSatisfyControl read, so checkFrequencyConfig2 must set them first.
 */
package com.evmerel.account.function.freqctl;

import static app.switchui.CommonUtils.logByMode;

import android.os.SystemClock;
import android.text.TextUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.function.freqctl.bean.FrequencyConfigBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class FrequencyControlManager {
    private static final String TAG = "FrequencyControlManager";

    //当前访问的包名
    public static String packageName;
    //请求的版本号
    public static String bizVersion;
    //记录访问次数
    public static final ConcurrentHashMap<String, Integer> mRequestCount = new ConcurrentHashMap<>();
    //记录第一次访问时间
    public static final ConcurrentHashMap<String, Long> mFirstRequestTime = new ConcurrentHashMap<>();
    //拒绝服务的时间
    public static final ConcurrentHashMap<String, Long> mDenyTime = new ConcurrentHashMap<>();
    //已重置次数
    public static final ConcurrentHashMap<String, Integer> mResetCount = new ConcurrentHashMap<>();
    //是否已请求过云侧配置
    public static final ConcurrentHashMap<String, Boolean> mRequestFlag = new ConcurrentHashMap<>();

    //默认配置
    public static final long defaultTimeInterval = 5 * 60 * 1000L;//默认5min
    public static final int defaultMaxRequestCount = 200;//默认200次
    public static final long defaultResetTimeInterval = 30 * 60 * 1000L;//默认30min
    public static final int defaultMaxResetCount = 10;//默认10次

    //各包名对应的频率配置
    public static final ConcurrentHashMap<String, FrequencyConfigBean> configCache = new ConcurrentHashMap<>();

    /**
     * The callback runs synchronously on the caller's thread, right after the state of every map
     * is logged.
     */
    public static void callBackResult(boolean result, FrequencyCallback callback) {
        logByMode(TAG, "callBack " + result);
        logByMode(TAG, "mRequestCount is:  " + mRequestCount.toString() + " mFirstRequestTime is:" + mFirstRequestTime.toString() +
                " mDenyTime is: " + mDenyTime.toString() + " mResetCount is: " + mResetCount.toString() +
                " mRequestFlag is: " + mRequestFlag.toString());
        logByMode(TAG, "callBackResult callback");
        callback.onResult(result);
    }

    public interface FrequencyCallback {
        void onResult(boolean result);
    }

    /**
     * 频率控制检测
     *
     * @param pkg      包名
     * @param version  包名对应版本号
     * @param callback 回调
     */
    public static void checkFrequencyConfig2(String pkg, String version, FrequencyCallback callback) {
        logByMode(TAG, "checkFrequencyConfig() enter");

        //去掉进程名后缀
        if (TextUtils.isEmpty(pkg)) {
            // An empty package returns without ever calling the callback.
            return;
        }
        if (pkg.contains(":")) {
            // A process name such as "com.app:remote" becomes "com.app", so every process of one
            // app shares one budget.
            packageName = pkg.split(":")[0];
        } else {
            packageName = pkg;
        }
        logByMode(TAG, "PackageName is: " + packageName);
        bizVersion = version;

        //本地没有配置时，先使用默认配置
        if (!configCache.containsKey(packageName) || configCache.get(packageName) == null) {
            FrequencyConfigBean bean = new FrequencyConfigBean();
            bean.setRequestInterval(defaultTimeInterval);
            bean.setRequestCount(defaultMaxRequestCount);
            bean.setRefuseInterval(defaultResetTimeInterval);
            bean.setResetCount(defaultMaxResetCount);
            configCache.put(packageName, bean);
        }

        // requestConfig2 is asynchronous, so early checks for a package still use the defaults
        // seeded above. The flag is set inside requestConfig2, so this request fires once per
        // package for the life of the process.
        if (!mRequestFlag.containsKey(packageName)) {
            //未请求过云侧配置时，请求配置
            requestConfig2();
        }

        //频率控制开始
        logByMode(TAG, "frequencyControlCheck ");
        FrequencyConfigBean configBean = configCache.get(packageName);
        long requestInterval = defaultTimeInterval;
        int requestCount = defaultMaxRequestCount;
        // The refuse period is extended by the request interval. With defaults that is 30 + 5 = 35
        // minutes.
        long refuseInterval = defaultResetTimeInterval + defaultTimeInterval;
        int resetCount = defaultMaxResetCount;
        if (configBean != null) {
            requestInterval = configBean.getRequestInterval();
            requestCount = configBean.getRequestCount();
            refuseInterval = configBean.getRefuseInterval() + requestInterval;
            resetCount = configBean.getResetCount();
        }
        logByMode(TAG, "defaultTimeInterval is: " + requestInterval +
                " defaultMaxRequestCount is: " + requestCount +
                " defaultResetTimeInterval is: " + refuseInterval +
                " defaultMaxResetCount is: " + resetCount);
        if (!mDenyTime.containsKey(packageName)) {
            //未被拒绝服务时
            if (mRequestCount.containsKey(packageName)) {
                //已访问过
                int lastRequestCount = 1;
                Integer lastCount = mRequestCount.get(packageName);
                if (lastCount != null) {
                    lastRequestCount = lastCount;
                }
                logByMode(TAG, "last requestTimes is:  " + lastRequestCount);
                // The count includes the current call. With the default limit of 200, the 201st
                // call inside one window is refused.
                lastRequestCount++;
                mRequestCount.put(packageName, lastRequestCount);

                // If no window start is stored, the current time is used, which gives an interval
                // of zero.
                long firstTime = SystemClock.elapsedRealtime();
                Long firstReq = mFirstRequestTime.get(packageName);
                if (firstReq != null) {
                    firstTime = firstReq;
                }
                long currentTime = SystemClock.elapsedRealtime();
                long timeInterval = Math.abs(currentTime - firstTime);
                logByMode(TAG, "timeInterval is：" + timeInterval);

                if (timeInterval <= requestInterval) {
                    //timeInterval时间段内
                    if (lastRequestCount > requestCount) {
                        logByMode(TAG, " over requestCount ");
                        //超过访问次数，拒绝服务
                        logByMode(TAG, "doUnSatisfyControl ");
                        // The deny time is stored before requestConfig2 runs, so that request
                        // carries isRefused=1. The count is cleared as well.
                        mDenyTime.put(packageName, Math.abs(SystemClock.elapsedRealtime()));
                        mRequestCount.remove(packageName);
                        requestConfig2();
                        callBackResult(false, callback);
                    } else {
                        callBackResult(true, callback);
                    }
                } else {
                    logByMode(TAG, " over request time interval ");
                    // The window has expired, so counting restarts at 1 and the call is allowed.
                    doSatisfyControl(callback);
                }
            } else {
                logByMode(TAG, " the first request ");
                doSatisfyControl(callback);
            }
        } else {
            //denyTime时
            if (resetCount < 0) {
                // A negative reset count refuses every later call for this package, because only
                // the reset path below removes the deny entry.
                logByMode(TAG, " always deny service");
                callBackResult(false, callback);
            } else {
                long denyTime;
                // The refuse period is timed from the start of the window that was exceeded, not
                // from the deny time. With defaults, access can return 35 minutes after that
                // window began.
                if (mFirstRequestTime.get(packageName) != null) {
                    denyTime = mFirstRequestTime.get(packageName);
                } else {
                    denyTime = SystemClock.elapsedRealtime();
                }

                long currentTime = SystemClock.elapsedRealtime();
                long timeInterval = Math.abs(currentTime - denyTime);
                logByMode(TAG, "timeInterval is：" + timeInterval);

                if (timeInterval <= refuseInterval) {
                    logByMode(TAG, " its not time to reset ");
                    callBackResult(false, callback);
                } else {
                    if (mResetCount.containsKey(packageName)) {
                        int lastResetTimes = 1;
                        Integer lastResetCount = mResetCount.get(packageName);
                        if (lastResetCount != null) {
                            lastResetTimes = lastResetCount;
                        }
                        logByMode(TAG, "last resetTimes is：" + lastResetTimes);
                        lastResetTimes++;
                        mResetCount.put(packageName, lastResetTimes);
                        // Every reset is counted, including the first. With the default of 10, ten
                        // resets reopen access and the eleventh is refused. The counter then keeps
                        // growing, so every later call is refused too.
                        if (lastResetTimes <= resetCount) {
                            logByMode(TAG, "start reset ");
                            //重置成功
                            mDenyTime.remove(packageName);
                            doSatisfyControl(callback);
                        } else {
                            logByMode(TAG, "over resetTimes ");
                            callBackResult(false, callback);
                        }
                    } else {
                        //首次重置
                        mResetCount.put(packageName, 1);
                        //重置成功
                        mDenyTime.remove(packageName);
                        doSatisfyControl(callback);
                    }
                }
            }
        }
    }

    //允许访问，重新开始计数
    public static void doSatisfyControl(FrequencyCallback callback) {
        // Starts a new window with count 1 for the shared packageName, so it depends on
        // checkFrequencyConfig2 having set that field.
        logByMode(TAG, "doSatisfyControl ");
        mFirstRequestTime.put(packageName, Math.abs(SystemClock.elapsedRealtime()));
        mRequestCount.put(packageName, 1);
        callBackResult(true, callback);
    }

    public static void requestConfig2() {
        logByMode(TAG, "requestConfig() enter");
        HashMap<String, String> params = new HashMap<>();
        // Captured before the asynchronous call, because packageName is shared and a later check
        // for another package can overwrite it.
        final String requestPkg = packageName;
        params.put("bizPackage", packageName);
        if (TextUtils.isEmpty(bizVersion)) {
            // With no version given, the installed version code is sent instead. It also stays in
            // bizVersion for later calls.
            bizVersion = String.valueOf(FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), packageName));
        }
        params.put("bizVersion", bizVersion);
        if (mDenyTime.containsKey(packageName)) {
            params.put("isRefused", "1");
        }
        // The flag is set before any response arrives, so a failed request is not retried on the
        // next check; only a denial calls requestConfig2 again.
        mRequestFlag.put(packageName, true);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/querySdkBasicValue", params, new CallBack<DataRsp<FrequencyConfigBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestConfig() onFailure Exception :", e);
            }

            @Override
            public void onResponse(Response response, String bodyStr, DataRsp<FrequencyConfigBean> responeBean) {
                logByMode(TAG, "requestConfig(), onResponse，  responeBean is: " + responeBean.toString());
                // A null body or a nonzero code leaves the cached config as it was.
                if (responeBean.mData == null) {
                    return;
                }
                if (responeBean.getCode() == 0) {
                    FrequencyConfigBean data = responeBean.mData;
                    logByMode(TAG, "data is: " + data.toString());
                    // A zero field falls back to its default. The bean is cached under the
                    // package the request was sent for.
                    if (data.getRequestInterval() == 0) {
                        data.setRequestInterval(defaultTimeInterval);
                    }
                    if (data.getRequestCount() == 0) {
                        data.setRequestCount(defaultMaxRequestCount);
                    }
                    if (data.getRefuseInterval() == 0) {
                        data.setRefuseInterval(defaultResetTimeInterval);
                    }
                    if (data.getResetCount() == 0) {
                        data.setResetCount(defaultMaxResetCount);
                    }
                    //存入缓存
                    configCache.put(requestPkg, data);
                }
            }
        }, false);
    }

}
