/*
 * Backs a one-key login button shown inside client apps through a bound AIDL service. onCreate
 * creates an RSA key pair in the Android keystore, and registerCallBack returns its public key to
 * the client. The client then either sends the touch events of its button click with an encrypted
 * token through sendMotionEvent, or, as a whitelisted hybrid caller, calls startQuickOauth
 * directly. Callbacks are kept per scan index in callBacks, and each started login is stored in
 * activeRequests with a death recipient before OauthRequestManager starts the request.
 * unRegisterCallBack and a dead caller remove both entries, and onDestroy clears the sessions and
 * marks every manager request finished.
 */
package com.evmerel.account.feature.oauth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;

import com.evmerel.account.aidl.IRemoteEventServiceAIDL;
import com.evmerel.account.aidl.IVivoLoginButtonCallBack;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.login.support.ClickDetector;
import app.login.support.QuickLoginRsaUtils;
import app.report.ReportHelper;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OneKeyLoginButtonRemoteService extends Service {

    /**
     * Set in onCreate and used by sendMotionEvent to judge whether the reported touches are a real
     * user click.
     */
    public ClickDetector motionVerifier;
    /**
     * Static, so the sessions are shared across service instances. Keyed by the same scan index as
     * callBacks.
     */
    public static final ConcurrentHashMap<String, OneKeyLoginSession> activeRequests = new ConcurrentHashMap<>();
    /**
     * Per-instance map from scan index to the client callback. It is filled by registerCallBack
     * and startQuickOauth and read when a click is checked.
     */
    public final ConcurrentHashMap<String, IVivoLoginButtonCallBack> callBacks = new ConcurrentHashMap<>();

    public final IRemoteEventServiceAIDL.Stub binder = new IRemoteEventServiceAIDL.Stub() {
        @Override
        public final void registerCallBack(IVivoLoginButtonCallBack iVivoLoginButtonCallBack, String scanResult)
                throws RemoteException {
            VLog.i("OneKeyLoginButtonRemoteService", "registerCallBack");
            // An empty index is answered with onResult(-2, null), the same code used when a click
            // check throws.
            if (TextUtils.isEmpty(scanResult)) {
                VLog.e("OneKeyLoginButtonRemoteService", "registerCallBack index is empty");
                if (iVivoLoginButtonCallBack != null) {
                    iVivoLoginButtonCallBack.onResult(-2, null);
                    return;
                }
                return;
            }
            callBacks.put(scanResult, iVivoLoginButtonCallBack);

            String rsa;
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // Publishes the public half of the pair made in onCreate as Base64 without line
                // breaks. If the entry is missing or cannot be read, an empty string is sent
                // instead.
                rsa = Base64.encodeToString(((KeyStore.PrivateKeyEntry) keyStore.getEntry("com.evmerel.account_oauth_login",
                        null)).getCertificate().getPublicKey().getEncoded(), Base64.NO_WRAP);
            } catch (Exception e) {
                VLog.e("QuickLoginRSAUtils", "", e);
                rsa = "";
            }
            iVivoLoginButtonCallBack.onPublicKeyResult(rsa);

            // The app id is the prefix before the first 'c', so "123c45" gives "123". An index
            // that starts with 'c' or has none reports an empty id.
            int i = scanResult.indexOf("c");
            String appId = "";
            if (i > 0) {
                appId = scanResult.substring(0, i);
                androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("appid:", appId, "OneKeyLoginButtonRemoteService");
            }
            HashMap valueMap = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("app_id", appId);

            // The caller's package comes from the Binder calling UID and is reported with the app
            // id as a button-show event.
            String pkgName = FunctionUtils.getCallingPackage(getApplicationContext(), Binder.getCallingUid(), "");

            valueMap.put("package", pkgName);
            ReportHelper.getInstance().reportTraceEvent(false, ReportConstants.QUICK_OAUTH_VIVO_BUTTON_SHOW, valueMap);
        }

        @Override
        public final void startQuickOauth(IVivoLoginButtonCallBack iVivoLoginButtonCallBack, String options, String scanResult) {
            String pkgName = FunctionUtils.getCallingPackage(getApplicationContext(), Binder.getCallingUid(), "");
            callBacks.put(scanResult, iVivoLoginButtonCallBack);

            String hybridOauth = "";
            try {
                JSONObject params = new JSONObject(options);
                hybridOauth = params.optString("hybridOauth");
            } catch (Exception e) {
                VLog.e("OneKeyLoginButtonRemoteService", "", e);
            }
            // The callback is already stored above, but a login starts only for options with
            // hybridOauth "1" from a whitelisted calling package. Malformed options leave
            // hybridOauth empty and stop here.
            if (!"1".equals(hybridOauth)) {
                return;
            }
            if (!CallingPkgWhiteListManager.getInstance().checkCallingPackage(pkgName)) {
                return;
            }
            IVivoLoginButtonCallBack callBack = callBacks.get(scanResult);
            if (callBack != null) {
                try {
                    OneKeyLoginSession session = new OneKeyLoginSession();
                    // Here the whole options string becomes the session key, whereas
                    // sendMotionEvent stores the decrypted token data.
                    session.requestKey = options;
                    session.callback = new LoginButtonDeathRecipient(callBack, scanResult);
                    // If linking throws, the exception skips both storing the session and starting
                    // the request.
                    callBack.asBinder().linkToDeath(session.callback, 0);
                    CommonUtils.logByMode("OneKeyLoginButtonRemoteService", "link to death success");

                    activeRequests.put(scanResult, session);

                    String callerPackage = FunctionUtils.getCallingPackage(getApplicationContext(), Binder.getCallingUid(), "");
                    OauthRequestManager.getInstance().startOauthRequest(scanResult, callerPackage);
                } catch (Exception e) {
                    VLog.e("OneKeyLoginButtonRemoteService", "", e);
                }
            }
        }

        @Override
        public final void unRegisterCallBack(IVivoLoginButtonCallBack iVivoLoginButtonCallBack, String scanResult) {
            try {
                // Both maps are cleared before unlinking, and cancelRequest runs even if unlinking
                // throws.
                OneKeyLoginSession session = activeRequests.remove(scanResult);
                callBacks.remove(scanResult);
                if (session != null && session.callback != null && session.callback.callback != null) {
                    session.callback.callback.asBinder()
                            .unlinkToDeath(session.callback, 0);
                    CommonUtils.logByMode("OneKeyLoginButtonRemoteService", "unlink to death success");
                }
            } catch (Exception e) {
                VLog.e("OneKeyLoginButtonRemoteService", "", e);
            }

            OauthRequestManager.getInstance().cancelRequest(scanResult);
        }

        @Override
        public final void sendMotionEvent(String token, String scanResult, MotionEvent[] motionEvents, String stackTrace)
                throws RemoteException {
            VLog.i("OneKeyLoginButtonRemoteService", "sendMotionEvent start");
            // A null token ends the call without any callback.
            if (token == null) {
                return;
            }
            try {
                String realKey = QuickLoginRsaUtils.decrypt2(token);
                StackTraceElement[] stackTraceElements = QuickLoginRsaUtils.parseStackTrace(stackTrace);
                // The decrypted token must be JSON with long fields a and b and a string c, which
                // the click check receives as down time, event time and key. A missing field
                // throws, and the client gets onResult(-2, null).
                JSONObject keyData = new JSONObject(realKey);
                long downTime = keyData.getLong("a");
                long eventTime = keyData.getLong("b");
                String sKey = keyData.getString("c");
                boolean isAllowClick = motionVerifier.isUserRealClick(stackTraceElements, motionEvents,
                        downTime, eventTime, sKey);

                // A rejected click is reported as -1 and starts nothing.
                if (!isAllowClick) {
                    if (callBacks.containsKey(scanResult)) {
                        IVivoLoginButtonCallBack callBack = callBacks.get(scanResult);
                        if (callBack != null) {
                            callBack.onResult(-1, null);
                        }
                    }
                    return;
                }
                VLog.i("OneKeyLoginButtonRemoteService", "sendMotionEvent index:" + scanResult);

                if (callBacks.containsKey(scanResult)) {
                    // The three check fields are dropped so the session key holds only the
                    // remaining token data.
                    keyData.remove("a");
                    keyData.remove("b");
                    keyData.remove("c");
                    IVivoLoginButtonCallBack callBack = callBacks.get(scanResult);
                    if (callBack != null) {
                        OneKeyLoginSession session = new OneKeyLoginSession();
                        session.requestKey = keyData.toString();
                        session.callback = new LoginButtonDeathRecipient(callBack, scanResult);

                        callBack.asBinder().linkToDeath(session.callback, 0);
                        CommonUtils.logByMode("OneKeyLoginButtonRemoteService", "link to death success");

                        activeRequests.put(scanResult, session);

                        String callerPackage = FunctionUtils.getCallingPackage(getApplicationContext(), Binder.getCallingUid(), "");
                        OauthRequestManager.getInstance().startOauthRequest(scanResult, callerPackage);
                    }
                } else {
                    // With no registered callback for the index, the click passes the check but
                    // nothing starts and the client is not told.
                    VLog.e("OneKeyLoginButtonRemoteService", "index:" + scanResult + " not exist");
                }
            } catch (Exception e) {
                VLog.e("OneKeyLoginButtonRemoteService", "", e);

                if (callBacks.containsKey(scanResult)) {
                    IVivoLoginButtonCallBack callBack = callBacks.get(scanResult);
                    if (callBack != null) {
                        callBack.onResult(-2, null);
                    }
                }
            }
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        motionVerifier = new ClickDetector(this);

        // A new key pair is generated under the same alias on every onCreate. A failure is only
        // logged, leaving registerCallBack to send whatever entry exists or an empty key.
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                    "com.evmerel.account_oauth_login",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);

            builder.setDigests(KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setKeySize(2048)
                    .setUserAuthenticationRequired(false);
            keyPairGenerator.initialize(builder.build());

            keyPairGenerator.generateKeyPair();
        } catch (Exception e) {
            VLog.e("QuickLoginRSAUtils", "", e);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        activeRequests.clear();
        HashMap<String, OauthRequestInfo> oauthRequestMap = OauthRequestManager.getInstance().requests;
        Set<Map.Entry<String, OauthRequestInfo>> entrySet = oauthRequestMap.entrySet();
        for (Map.Entry<String, OauthRequestInfo> entry : entrySet) {
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            // Each manager request is flagged finished before the map is cleared, so code still
            // holding an OauthRequestInfo can see that it ended.
            entry.getValue().finished = true;
        }
        oauthRequestMap.clear();
    }

    /**
     * Bound to one callback and index. When the client process dies, it drops that index's
     * session.
     */
    public final class LoginButtonDeathRecipient implements IBinder.DeathRecipient {
        public final String index;
        public final IVivoLoginButtonCallBack callback;

        public LoginButtonDeathRecipient(IVivoLoginButtonCallBack callback, String index) {
            this.callback = callback;
            this.index = index;
        }

        @Override
        public final void binderDied() {
            activeRequests.remove(this.index);
            // The two-argument remove deletes the entry only if it still maps to this callback, so
            // a newer registration under the same index survives.
            callBacks.remove(this.index, this.callback);
            MainHandlerHolder.getMainHandler().post(new LoginButtonDeathTask());
        }
    }
}
