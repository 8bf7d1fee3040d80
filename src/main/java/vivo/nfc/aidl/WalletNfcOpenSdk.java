/*
 * Process-wide entry point for the wallet card query. getInstance hands out one shared object.
 * init creates and binds a single RemoteControlNfcCardService. setHandleCallbackAndQuery, which
 * needs init first, stores the client callback and starts a query either at once or after a
 * delayed rebind. Static helpers check the wallet package version, read eSE support from system
 * properties, and build deep-link URIs into the wallet.
 */
package vivo.nfc.aidl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.evmerel.account.base.libwrapper.NfcCardCallback;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;
import wallet.report.NfcReportUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class WalletNfcOpenSdk {
    public WalletNfcOpenSdk() {
    }
    /**
     * Created once by init; until then setHandleCallbackAndQuery only logs and returns.
     */
    public RemoteControlNfcCardService service;
    public static WalletNfcOpenSdk instance;
    /**
     * Guards lazy creation in getInstance, so concurrent first calls still share one instance.
     */
    public static final Object lock = new Object();
    /**
     * Set by init so that checkWalletVersion does not set up the report tracker a second time.
     */
    public static boolean initialized;

    public static WalletNfcOpenSdk getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new WalletNfcOpenSdk();
            }
            return instance;
        }
    }

    @SuppressLint("LongLogTag")
    public final void init(final Context context) {
        Log.i("VWNS_SDK_WalletNfcOpenSDK", "init()--->");
        if (context == null) {
            Log.e("VWNS_SDK_WalletNfcOpenSDK", "context is null. error!");
            return;
        }
        //init report
        NfcReportUtils.initTracker(context);
        initialized = true;
        if(service == null) {
            service = new RemoteControlNfcCardService();
            service.bindRemoteService(context);
        }
        else {
            Log.i("VWNS_SDK_WalletNfcOpenSDK", "handlerRemoteControlNFCCardService is not null.");
        }
    }

    @SuppressLint("LongLogTag")
    public final void setHandleCallbackAndQuery(NfcCardCallback callback) {
        if (service == null) {
            Log.i("VWNS_SDK_WalletNfcOpenSDK", "handlerRemoteControlNFCCardService is null!");
            return;
        }
        Log.d("VWNS_RemoteControlNFCCardService", "setHandleCallback--->");
        service.handleCallback = callback;
        Log.i("VWNS_RemoteControlNFCCardService", "handleNfcCardData-->");
        if (!checkWalletVersion(service.context)) {
            Log.e("VWNS_RemoteControlNFCCardService", "vivo wallet Version error!");
            ArrayList finishedData = new ArrayList();
            if (service.cardInfoList != null) {
                for (int i = 0; i < service.cardInfoList.size(); i++) {
                    NfcCardInfo cardInfo = (NfcCardInfo) service.cardInfoList.get(i);
                    cardInfo.status = "3";
                    finishedData.add(cardInfo);
                }
            }
            NfcCardCallback handleCallback = service.handleCallback;
            if (handleCallback != null) {
                handleCallback.handleCardData(finishedData);
            }
            RemoteControlNfcCardService.lastMessage = "vivo wallet Version error";
        } else {
            service.finished = false;
            if (!service.connected) {
                // Not connected yet: rebind and start the query once the service is back
                RemoteControlNfcCardService.statusCode = "0";
                service.reBindServiceDelayed(2, 0);
            } else {
                RemoteControlNfcCardService.statusCode = "1";
                service.resumeRemoteTask();
            }
        }
    }

    @SuppressLint("LongLogTag")
    public static boolean isEseSupported() {
        try
        {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method ese = c.getDeclaredMethod("get", new Class[] { String.class, String.class });
            String eseValue = (String)ese.invoke(null, new Object[] { "persist.vivo.support.ese", "false" });

            if (Boolean.parseBoolean(eseValue)) {
                return true;
            }
            String eseValue2 = (String)ese.invoke(c, new Object[] { "persist.vendor.vivo.support.ese", "false" });
            return Boolean.parseBoolean(eseValue2);
        }
        catch (Exception e) {
            androidx.viewpager2.adapter.LogHelpers.logError("error reflect to get system property ", "VWNS_SDK_WalletNfcOpenSDK", e);
        }
        return false;
    }

    @SuppressLint("LongLogTag")
    public static boolean checkWalletVersion(Context context) {
        if (!initialized) {
            NfcReportUtils.initTracker(context);
        }
        if(context == null) {
            Log.e("VWNS_SDK_WalletNfcOpenSDK", "checkWalletVersion context is null!");
            NfcReportUtils.reportWalletVersion("0");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo info = pm.getPackageInfo("com.vivo.wallet", 0);
                if ((info != null) && (info.versionCode >= 46300)) {
                    NfcReportUtils.reportWalletVersion("1");
                    return true;
                }
            }
            catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                Log.e("VWNS_SDK_WalletNfcOpenSDK", "checkWalletVersion NameNotFoundException " + localNameNotFoundException);
            }
            catch (Exception e) {
                androidx.viewpager2.adapter.LogHelpers.logError("checkWalletVersion Exception ", "VWNS_SDK_WalletNfcOpenSDK", e);
            }
        }
        NfcReportUtils.reportWalletVersion("0");
        return false;
    }

    public static String buildCardBagUri(String source) {
        // Uri.Builder encodes source, so characters such as spaces or & in it cannot break the
        // query; parameters appear in the order they are appended.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("vivowallet");
        uriBuilder.authority("com.vivo.wallet");
        uriBuilder.path("/cardbag/CardBagListActivity");
        uriBuilder.appendQueryParameter("source", source);
        uriBuilder.appendQueryParameter("page", "com.vivo.pay.cardbag.CardBagListActivity");
        uriBuilder.appendQueryParameter("f_spm", "25_28_2_372_507_20220617");
        uriBuilder.appendQueryParameter("bf", "1");
        uriBuilder.appendQueryParameter("ig", "1");
        return uriBuilder.toString();
    }

    public static String buildCloudCardUri(String source) {
        // Built the same way as buildCardBagUri; only the path, the page value and the fixed f_spm
        // and ig values differ.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("vivowallet");
        uriBuilder.authority("com.vivo.wallet");
        uriBuilder.path("/cloudcard/CloudCardActivity");
        uriBuilder.appendQueryParameter("source", source);
        uriBuilder.appendQueryParameter("page", "com.vivo.pay.buscard.activity.CloudCardActivity");
        uriBuilder.appendQueryParameter("f_spm", "25_28_2_371_507_20220617");
        uriBuilder.appendQueryParameter("bf", "1");
        uriBuilder.appendQueryParameter("ig", "3");
        return uriBuilder.toString();
    }
}
