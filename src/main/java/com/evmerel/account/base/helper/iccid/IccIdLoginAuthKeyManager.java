/*
 * Manages one signing key per ICCID in the Android KeyStore, mapping each ICCID to an alias and
 * delegating key generation and signing to the IccIdKeyStoreHelper in keyHelper. genIccIdAuthKey
 * creates the key only when isIccIdAuthKeyExist finds none, getCertificateChains exports the key's
 * certificate chain, and signIccid signs a token with it. All of them go through getIccIdKeyAlias,
 * so they act on the same entry. saveIccidCredentials separately stores credentials and the
 * current openid in account preferences keyed by the ICCID. The manager is a lazily created
 * singleton.
 */
package com.evmerel.account.base.helper.iccid;

import static logging.LogUtils.logByMode;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.StringUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Base64;

@TargetApi(28)
public final class IccIdLoginAuthKeyManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile IccIdLoginAuthKeyManager instance;
    public IccIdKeyStoreHelper keyHelper;

    /**
     * If the helper cannot be created, keyHelper stays null. genIccIdAuthKey then returns false
     * and signIccid returns null through their catch blocks.
     */
    public IccIdLoginAuthKeyManager() {
        try {
            keyHelper = new IccIdKeyStoreHelper();
        } catch (Exception e) {
            VLog.e("IccIdLoginAuthKeyManager", "", e);
        }
    }

    /**
     * For example, iccid "123" gives alias "iccid_pin_key_123"; a null iccid yields
     * "iccid_pin_key_null" by string concatenation.
     */
    public static String getIccIdKeyAlias(String iccid) {
        return "iccid_pin_key_" + iccid;
    }

    public static IccIdLoginAuthKeyManager getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        synchronized (IccIdLoginAuthKeyManager.class) {
            if (instance == null) {
                instance = new IccIdLoginAuthKeyManager();
            }
        }
        return instance;
    }

    /**
     * Writes two preference entries: the credentials under the bare iccid, and the current
     * account's openid under "iccid_openid_" plus the iccid. The log records only whether the
     * credentials are empty.
     */
    public static void saveIccidCredentials(String iccid, String credentials) {
        logByMode("IccIdLoginAuthKeyManager",
                "saveIccidCredentials, isEmpty: " + TextUtils.isEmpty(credentials));
        AccountPreferencesHelper.putString(BaseLib.getContext(), iccid, credentials);
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        AccountPreferencesHelper.putString(BaseLib.getContext(), "iccid_openid_" + iccid, openId);
    }

    /**
     * 获取iccid密钥的证书链
     */
    public final String getCertificateChains(String iccid) {
        ArrayList<String> encodedCertificateChain = new ArrayList<>();
        try {
            String alias = getIccIdKeyAlias(iccid);
            Certificate[] certificates = null;
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                Certificate[] certificateChain = keyStore.getCertificateChain(alias);
                // An empty chain is treated like a missing one.
                if (certificateChain != null && certificateChain.length != 0) {
                    certificates = certificateChain;
                } else {
                    Log.e("PINKeyManager", "Certificates is null");
                }
            } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException e) {
                VLog.e("PINKeyManager", "", e);
            }
            // If no chain was found, certificates is still null here. The exception this raises is
            // caught below, so the method returns an empty string.
            int length = certificates.length;
            for (int i = 0; i < length; i++) {
                Certificate certificate = certificates[i];
                // Each certificate's encoded form is Base64-encoded, and the results are joined
                // with commas in KeyStore order, which starts with the key's own certificate; two
                // certificates give "A,B".
                encodedCertificateChain.add(Base64.getEncoder().encodeToString(
                        certificate.getEncoded()));
            }
        } catch (Exception e) {
            VLog.e("IccIdLoginAuthKeyManager", "", e);
        }
        return TextUtils.join(",", encodedCertificateChain);
    }

    /**
     * 生成iccid密钥
     * @return 创建成功为true, 否则为false
     */
    public final boolean genIccIdAuthKey(String iccid) {
        long start = System.currentTimeMillis();
        // iccid鉴权登录需要安卓9及以上版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        if (TextUtils.isEmpty(iccid)) {
            logByMode("IccIdLoginAuthKeyManager", "genIccIdAuthKey iccid is empty");
            return false;
        }
        // An existing key and certificate are kept as they are and count as success without
        // regenerating.
        if (getInstance().isIccIdAuthKeyExist(iccid)) {
            return true;
        }
        String alias = getIccIdKeyAlias(iccid);
        int result;
        try {
            result = keyHelper.generateAuthKey(alias);
        } catch (Exception e) {
            VLog.e("IccIdLoginAuthKeyManager", "", e);
            result = -1;
        }
        // Only status 1 from the helper counts as success; its codes 3 to 6 and the -1 set here
        // all give false.
        boolean createSucceed = result == 1;
        long duration = System.currentTimeMillis() - start;
        logByMode("IccIdLoginAuthKeyManager", "genIccIdAuthKey cost: " + duration);
        return createSucceed;
    }

    public final boolean isIccIdAuthKeyExist(String iccid) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        if (StringUtils.isEmpty(iccid)) {
            logByMode("IccIdLoginAuthKeyManager", "isIccIdAuthKeyExist check iccid empty.");
            return false;
        }
        try {
            String alias = getIccIdKeyAlias(iccid);
            boolean exist = false;
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
                Certificate certificate = keyStore.getCertificate(alias);
                // Both the private key and its certificate must be present for the key to count as
                // existing.
                if (privateKey != null && certificate != null) {
                    exist = true;
                }
            } catch (IOException | CertificateException | NoSuchAlgorithmException
                    | UnrecoverableKeyException | KeyStoreException e) {
                VLog.e("PINKeyManager", "", e);
            }
            return exist;
        } catch (Exception e) {
            VLog.e("IccIdLoginAuthKeyManager", "", e);
        }
        return false;
    }

    public final String signIccid(String ssoMsgToken, String iccid) {
        // A null or empty token is signed as zero bytes rather than failing.
        if (TextUtils.isEmpty(ssoMsgToken)) {
            ssoMsgToken = "";
        }
        String signature = null;
        try {
            byte[] signData = keyHelper.signData(getIccIdKeyAlias(iccid),
                    ssoMsgToken.getBytes(StandardCharsets.UTF_8));
            // If signData returned null, encoding it throws, and the catch below leaves the result
            // null.
            signature = Base64.getEncoder().encodeToString(signData);
        } catch (Exception e) {
            VLog.e("IccIdLoginAuthKeyManager", "", e);
        }
        return signature;
    }
}
