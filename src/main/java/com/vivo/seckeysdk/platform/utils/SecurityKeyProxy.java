/*
 * Reaches a platform key service through reflection and runs encrypt and decrypt requests on it,
 * tagged with the app's package name and signing public key. The constructor picks the backend
 * once: on API 27 and below the hidden android.security.KeyStore singleton and its mBinder field,
 * above that a reflectively constructed instance of the vendor cipher class named in
 * keyServiceClass. encrypt and decrypt check input sizes, then call operate, which invokes
 * vivoSecurityKeyOperate and copies whichever result type comes back into the local
 * VivoSecurityKeyResult. init must be called with a Context first, since the signature lookup and
 * package name both come from it.
 */
package com.vivo.seckeysdk.platform.utils;

import app.helper.SystemUtils2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.store.SecurityUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import codec.HexCodec;
import com.vivo.ic.VLog;

public final class SecurityKeyProxy {

    /**
     * Backend object: the KeyStore singleton on older releases or the vendor proxy instance on
     * newer ones; stays null if reflection failed in the constructor.
     */
    public Object keyService = null;
    public String keyServiceClass;
    public String packageName = null;
    public Context context = null;
    /**
     * Binder taken from the KeyStore's mBinder field; used as the call target only on API 27 and
     * below.
     */
    public Object keyStoreBinder;
    /**
     * An empty string means not yet computed; getSignatureHash fills it and returns it on later
     * calls.
     */
    public String cachedSignatureHash;

    public SecurityKeyProxy() {
        keyServiceClass = "";
        cachedSignatureHash = "";
        keyStoreBinder = null;

        // O_MR1 is API 27, so this branch covers Android 8.1 and earlier.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            Object keyStoreService = null;
            keyServiceClass = "android.security.KeyStore";
            try {
                Method getInstance = Class.forName("android.security.KeyStore").getDeclaredMethod("getInstance");
                getInstance.setAccessible(true);
                keyStoreService = getInstance.invoke(null);
            } catch (Throwable e) {
                SecurityUtil.logError(e);
            }
            keyService = keyStoreService;
            try {
                Field binderField = Class.forName("android.security.KeyStore").getDeclaredField("mBinder");
                binderField.setAccessible(true);
                // If getInstance failed, keyService is null and reading this instance field
                // throws, which is caught and logged, leaving keyStoreBinder null.
                keyStoreBinder = binderField.get(keyService);
            } catch (Throwable e) {
                SecurityUtil.logError(e);
            }
        } else {
            keyServiceClass = "com.vivo.services.cipher.utils.SecurityKeyProxy";
            try {
                Constructor<?> constructor = Class.forName("com.vivo.services.cipher.utils.SecurityKeyProxy")
                        .getDeclaredConstructor();
                constructor.setAccessible(true);
                keyService = constructor.newInstance();
            } catch (Throwable e) {
                SecurityUtil.logError(e);
            }
        }
    }

    /**
     * Argument order follows the reflected signature: the seventh slot is always passed as null
     * and the Base64 public key goes eighth. When the returned object is neither known result
     * type, including null, the method returns a result holding only code -1000.
     */
    public final VivoSecurityKeyResult operate(int keyType, int operateType, int encryptType, int keyVersion, String packageName, int modeFlag, String publicKeyBase64, byte[] data) {
        Object result;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // The older path invokes through the IKeystoreService interface on the binder rather
            // than on the KeyStore object itself.
            result = SecurityUtil.invokeMethod("android.security.IKeystoreService", "vivoSecurityKeyOperate",
                    new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class,
                            byte[].class},
                    this.keyStoreBinder, new Object[]{keyType, operateType, encryptType, keyVersion, packageName, modeFlag, null, publicKeyBase64, data});
        } else {
            result = SecurityUtil.invokeMethod(keyServiceClass, "vivoSecurityKeyOperate",
                    new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class, byte[].class},
                    this.keyService, new Object[]{keyType, operateType, encryptType, keyVersion, packageName, modeFlag, null, publicKeyBase64, data});
        }
        VivoSecurityKeyResult inter = null;
        if (result instanceof com.vivo.services.cipher.utils.VivoSecurityKeyResult) {
            com.vivo.services.cipher.utils.VivoSecurityKeyResult serviceResult = (com.vivo.services.cipher.utils.VivoSecurityKeyResult) result;
            inter = new VivoSecurityKeyResult(serviceResult.resultCode, serviceResult.operateData, serviceResult.keyVersion,
                    serviceResult.uniqueId, serviceResult.publicKeyHash, serviceResult.needUpdateKey);
        } else if (result instanceof android.security.keymaster.VivoSecurityKeyResult) {
            android.security.keymaster.VivoSecurityKeyResult keystoreResult = (android.security.keymaster.VivoSecurityKeyResult) result;
            inter = new VivoSecurityKeyResult(keystoreResult.resultCode, keystoreResult.operateData, keystoreResult.keyVersion,
                    keystoreResult.uniqueId, keystoreResult.publicKeyHash, keystoreResult.needUpdateKey);
        }

        if (inter == null) {
            inter = new VivoSecurityKeyResult(-1000);
        }
        return inter;
    }

    /**
     * Ids are not contiguous (VK is 4), so a key type's wire value must come from getId, not
     * ordinal; encrypt and decrypt take the int directly from callers.
     */
    public enum KeyType {
        NONE(0),
        EK(1),
        SK(2),
        VK(4),
        END(5);
        
        private int id;

        private KeyType(int value) {
            this.id = value;
        }

        public final int getId() {
            return this.id;
        }
    }

    /**
     * Sent to the service by ordinal, so reordering or inserting constants changes the values
     * sent; ENCRYPT is 1 and DECRYPT is 2.
     */
    public enum OperateType {
        NONE,
        ENCRYPT,
        DECRYPT,
        SIGN,
        VERIFY,
        UPDATE,
        UPDATE_WITH_NAME,
        GET_UNIQUE_ID,
        WRITE_SFS,
        READ_SFS,
        EXPORT_KEY,
        INVOKE_CMD,
        END
    }

    /**
     * Also compared and sent by ordinal: AES is 1 and RSA is 2.
     */
    public enum EncryptType {
        NONE,
        AES,
        RSA,
        END
    }

    /**
     * Package name and public key are looked up before validation, so invalid input still triggers
     * the package manager query. Empty data, more than 204800 bytes for AES or more than 245 bytes
     * for RSA returns code -201; for example a 246-byte RSA input returns -201 without reaching
     * operate. Other encryptType values get only the non-empty check, and the mode flag is always
     * 0.
     */
    public final VivoSecurityKeyResult encrypt(int keyType, byte[] data, int encryptType, int keyVersion) {
        String signaturePublicKey = getSignaturePublicKey();
        String keyPackageName = getKeyPackageName();
        if (data == null || data.length == 0 || (encryptType == EncryptType.AES.ordinal() && data.length > 204800) || (encryptType == EncryptType.RSA.ordinal() && data.length > 245)) {
            SystemUtils2.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }
        return operate(keyType, OperateType.ENCRYPT.ordinal(), encryptType, keyVersion, keyPackageName, 0, signaturePublicKey, data);
    }

    /**
     * Same checks as encrypt with limits raised to 204816 bytes for AES and 256 for RSA, 16 and 11
     * above the encrypt limits, and the caller's modeFlag passed through.
     */
    public final VivoSecurityKeyResult decrypt(int keyType, byte[] data, int encryptType, int keyVersion, int modeFlag) {
        String signaturePublicKey = getSignaturePublicKey();
        String keyPackageName = getKeyPackageName();
        if (data == null || data.length == 0 || (encryptType == EncryptType.AES.ordinal() && data.length > 204816) || (encryptType == EncryptType.RSA.ordinal() && data.length > 256)) {
            SystemUtils2.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }
        return operate(keyType, OperateType.DECRYPT.ordinal(), encryptType, keyVersion, keyPackageName, modeFlag, signaturePublicKey, data);
    }

    /**
     * Returns the Base64 form of the public key in the app's first signing certificate, or null
     * when init was not called, the package lookup fails or the key cannot be read. Base64 flag 0
     * is DEFAULT, which inserts line breaks, so the string carries newline characters.
     */
    public final String getSignaturePublicKey() {
        PublicKey publicKey;
        Context context = this.context;
        if (context == null) {
            SystemUtils2.logError("SecurityKeyProxy", "SecurityKeyContext is null");
            return null;
        }
        String packageName = context.getPackageName();
        PackageManager packageManager = this.context.getPackageManager();
        if (packageName == null || packageManager == null) {
            return null;
        }
        try {
            // 64 is PackageManager.GET_SIGNATURES, which fills the signatures array read below; a
            // null array would throw and be caught as a generic Exception, returning null.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
            if (packageInfo != null && packageInfo.signatures.length > 0) {
                Signature signature = packageInfo.signatures[0];
                Object key;
                try {
                    // Signature#getPublicKey is hidden, so it is reached through reflection
                    Method getPublicKey = Signature.class.getDeclaredMethod("getPublicKey");
                    getPublicKey.setAccessible(true);
                    key = getPublicKey.invoke(signature);
                } catch (Throwable e) {
                    SecurityUtil.logError(e);
                    key = null;
                }
                publicKey = (PublicKey) key;
                if (publicKey != null) {
                    return new String(Base64.encode(publicKey.getEncoded(), 0));
                }
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e("SecurityKeyProxy", "NameNotFoundException", e);
            return null;
        } catch (Exception e) {
            VLog.e("SecurityKeyProxy", "Exception", e);
            return null;
        }
    }

    /**
     * Hex SHA-256 digest of the Base64 public key string's bytes in the platform default charset,
     * computed once and cached. When no key is available the cache stays empty, so the lookup is
     * retried on the next call.
     */
    public final String getSignatureHash() {
        if (TextUtils.isEmpty(this.cachedSignatureHash)) {
            String str = "";
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                String signaturePublicKey = getSignaturePublicKey();
                if (signaturePublicKey != null) {
                    instance.update(signaturePublicKey.getBytes());
                    byte[] digest = instance.digest();
                    str = HexCodec.encodeHex(digest);
                }
            } catch (NoSuchAlgorithmException e) {
                VLog.e("SecurityKeyProxy", "Error: " + e.getMessage(), e);
            } catch (Exception e) {
                VLog.e("SecurityKeyProxy", "Error: " + e.getMessage(), e);
            }
            this.cachedSignatureHash = str;
        }
        return this.cachedSignatureHash;
    }

    /**
     * Returns false for a null context without storing anything; for the "android" package it
     * stores the context and name but still returns false.
     */
    public final boolean init(Context context) {
        if (context == null) {
            return false;
        }
        this.context = context;
        this.packageName = context.getPackageName();
        return !this.packageName.equals("android");
    }

    /**
     * Prefers the name saved by init and falls back to the context, returning null when neither
     * was set.
     */
    public final String getKeyPackageName() {
        String str = this.packageName;
        if (str != null) {
            return str;
        }
        Context context = this.context;
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }
}
