/*
 * Wraps a native cipher library behind the CipherApi interface. Each operation first checks that
 * the native library loaded, builds a NativeRequest, runs it through a do-while loop that asks
 * shouldRetry whether to call again, and rejects a null response, a nonzero error or a null
 * output. Encrypt and sign results are wrapped in a packet from CipherPacketFactory that carries a
 * token, key version and encrypt type, while decrypt results come back raw. State lives in a
 * CipherConfig that getInstance fills through initialize and shares between the debug and
 * non-debug instances. Package name, token, unique id and key versions come from that config.
 */
package com.vivo.seckeysdk.utils;

import app.helper.SystemUtils2;
import apk.zip.CommonUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;

import java.security.SecureRandom;
import java.util.Arrays;

import packet.CipherPacket;
import packet.CipherPacketFactory;
import packet.CipherPacketFixedKey;
import packet.CipherPacketRandomKey;

import cipher.CipherApi;
import cipher.CipherConfig;
import cipher.CipherEnvelope;
import cipher.CodecUtil;
import cipher.HashUtil;

/**
 * Keeps at most two instances, one per debug flag, and sends every request through the native
 * layer. Most methods read config without a null check, so an instance is only usable once
 * getInstance has given it a config.
 */
public final class SdkCipher implements CipherApi {
    /**
     * Slot 1 holds the debug instance and slot 0 the other one. Both slots are read and written
     * only inside the synchronized getInstance.
     */
    public static final SdkCipher[] instances = new SdkCipher[2];
    /**
     * Fixed at construction. When true, shouldRetry reports each native result.
     */
    public final boolean debug;
    /**
     * Stays null after the constructor. getInstance either creates and initializes a new config or
     * reuses the other slot's config, so the two instances can end up sharing one object.
     */
    public CipherConfig config;

    /**
     * Leaves config null. A caller that builds an instance directly must assign config before
     * calling any operation, or the first config access fails.
     */
    public SdkCipher(boolean debug) {
        this.debug = debug;
        this.config = null;
    }

    /**
     * Returns the cached instance for this flag if there is one. Otherwise it creates one, and
     * builds a fresh config only when neither slot is filled yet.
     */
    public static synchronized SdkCipher getInstance(Context context, boolean debug) {
        SdkCipher instance = instances[debug ? 1 : 0];
        if (instance != null) {
            return instance;
        }
        instance = new SdkCipher(debug);
        // The opposite slot: index 0 when debug is true, index 1 when it is false.
        SdkCipher other = instances[debug ? 0 : 1];
        if (other == null) {
            // A new config starts in cipher mode 4 and holds the caller's context, which
            // initialize needs for the package name and the native init.
            instance.config = new CipherConfig();
            instance.config.cipherMode = 4;
            instance.config.context = context;
            if (instance.initialize()) {
                instances[debug ? 1 : 0] = instance;
            }
        } else {
            // The second instance takes the first one's config as is and skips initialize. A later
            // setCipherMode or updateToken on either instance changes the token the other one
            // sees.
            instance.config = other.config;
            instances[debug ? 1 : 0] = instance;
        }
        return instances[debug ? 1 : 0];
    }

    /**
     * Called first by every operation that reaches the native layer, so a missing native library
     * shows up as error 182 before any request is built.
     */
    public static void ensureNativeLoaded() throws SecurityKeyException {
        if (!SDKCipherNative.isLoadSoOK) {
            throw RequestTextHelpers.logSecurityKeyError(
                    182, "SecurityKey",
                    "SDKCipherNative libvivoseckey.so is load failed, please check!",
                    "libvivoseckey.so is load failed,please check!"
            );
        }
    }

    // Reports the result and tells whether a failed or missing response should be retried (at most twice in total).
    public final boolean shouldRetry(int cipherType, int actionType, int retryCount, NativeResponse response) {
        // Reporting only happens for a debug instance. Action 21322, which verifyDigest uses for
        // its re-encryption, is never reported.
        boolean reportEnabled = this.debug;
        if (response != null) {
            if (reportEnabled && actionType != 21322)
                CommonUtils.reportSecurityDataSimple(this.config.context, cipherType, retryCount, actionType, response.getErr());
            // Success ends the loop. The caller then reads the output from this same response.
            if (response.getErr() == 0)
                return false;
            SystemUtils2.logError("SecurityKey", "Actiontype " + CommonUtils.getActionName(actionType) + "error: " + response.getErr());
            // Callers increment retryCount before calling here. The first failure arrives with 1
            // and asks for a retry; the second arrives with 2 and stops, so the native call runs
            // at most twice.
            return retryCount < 2;
        }
        // A null response is reported with the code 1000 in place of a native error number.
        if (reportEnabled && actionType != 21322)
            CommonUtils.reportSecurityDataSimple(this.config.context, cipherType, retryCount, actionType, 1000);
        SystemUtils2.logError("SecurityKey", "Actiontype " + CommonUtils.getActionName(actionType) + "return null");
        return retryCount < 2;
    }

    /**
     * Encrypts with the versioned AES key and wraps the output in a type-1 packet with encrypt
     * type 5, which aesDecrypt accepts. The action code 21312 is passed only to shouldRetry for
     * reporting.
     */
    public final byte[] aesEncrypt(int keyVersion, byte[] data) throws SecurityKeyException {
        ensureNativeLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        nativeRequest.setData(data);
        nativeRequest.setKeyVersion(keyVersion);
        int retryCount = 0;
        NativeResponse nativeResponse;
        // The do-while runs the request once before any retry check. When the loop ends, the
        // response may still be null or carry an error, which the checks below turn into
        // exceptions.
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(4, 21312, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesEncrypt response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "aesEncrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesEncrypt output is null", "unknown error!");
        // The token and the packet key version come from the response, not from the keyVersion
        // argument, so the packet records the version the native layer actually used.
        String token = this.config.buildToken(nativeResponse.getKeyVersion());
        int responseKeyVersion = nativeResponse.getKeyVersion();
        byte[] output = nativeResponse.getOutput();
        CipherPacket cipherPacket = CipherPacketFactory.create(1);
        cipherPacket.keyVersion = responseKeyVersion;
        cipherPacket.encryptType = 5;
        cipherPacket.body = output;
        cipherPacket.packageName = token;
        // build must run after every field is set; data is read only after it.
        cipherPacket.build();
        return cipherPacket.data;
    }

    /**
     * Encrypts with the random-key AES mode and returns a type-4 packet that carries everything
     * decryptProtocolPackageV4 later needs: IV, additional data, MAC and ECC public key.
     */
    public final byte[] aesRandomKeyEncrypt(byte[] data) throws SecurityKeyException {
        ensureNativeLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES_RANDOM.ordinal());
        SecureRandom secureRandom = new SecureRandom();
        // A fresh 12-byte IV is drawn on each call. The same array goes into the request and into
        // the packet, so a decrypt can supply the identical IV.
        byte[] iv = new byte[12];
        secureRandom.nextBytes(iv);
        nativeRequest.setIV(iv);
        nativeRequest.setData(data);
        int retryCount = 0;
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(8, 21312, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-3, "SecurityKey", "aesRandomKeyEncrypt response is null", "aes encrypt error");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "aesRandomKeyEncrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-3, "SecurityKey", "aesRandomKeyEncrypt output is null", "aes encrypt error");
        // Uses its own fixed token prefix instead of config.buildToken. packageName is only set by
        // initialize, so before that the token ends in "null".
        String token = "randomkey_v1@" + this.config.packageName;
        byte[] output = nativeResponse.getOutput();
        byte[] additionalData = nativeResponse.getAdditionalData();
        byte[] galoisMac = nativeResponse.getGaloisMAC();
        byte[] eccPublicKey = nativeResponse.getEccPublicKey();
        CipherPacketRandomKey cipherPacketRandomKey = (CipherPacketRandomKey) CipherPacketFactory.create(4);
        cipherPacketRandomKey.packageName = token;
        // Key version 5 and encrypt type 18 are fixed here and do not depend on config or the
        // response.
        cipherPacketRandomKey.keyVersion = 5;
        cipherPacketRandomKey.encryptType = 18;
        cipherPacketRandomKey.body = output;
        cipherPacketRandomKey.iv = iv;
        // The native response supplies these three fields. decryptProtocolPackageV4 rejects a
        // packet in which any of them is null.
        cipherPacketRandomKey.additionalData = additionalData;
        cipherPacketRandomKey.galoisMac = galoisMac;
        cipherPacketRandomKey.eccPublicKey = eccPublicKey;
        cipherPacketRandomKey.build();
        return cipherPacketRandomKey.data;
    }

    /**
     * Fills the shared config: unique id, key version, package name, short name and token. Returns
     * false on a null config or context, a failed native init, a native error, or a null package
     * name; getInstance does not cache the instance in those cases.
     */
    public final boolean initialize() {
        CipherConfig cipherConfig = this.config;
        if (cipherConfig == null || cipherConfig.context == null) {
            SystemUtils2.logError("SecurityKey", "Configure or context is null!");
            return false;
        }
        // The flag is set before the library check, so it is true even when the library is
        // missing.
        SDKCipherNative.initClass = true;
        if (!SDKCipherNative.isLoadSoOK) {
            SystemUtils2.logError("SecurityKey", "SDKCipherNative libvivoseckey.so is load failed, please check!");
            return true;
        }
        if (!SDKCipherNative.init(this.config.context)) {
            SystemUtils2.logError("SecurityKey", "SDKCipherNative init fail!");
            return false;
        }
        // Asks the native layer for the unique id. This request uses encrypt type 0 and no data
        // and, unlike the operations, runs exactly once.
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.GET_UNIQUE_ID.ordinal());
        nativeRequest.setEncryptType(0);
        NativeResponse nativeResponse = SDKCipherNative.execute(nativeRequest);
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "SDKCipherNative get fail:" + nativeResponse.getErr());
            return false;
        }
        // The output bytes become a String in the platform default charset. A null or empty result
        // is stored as "Unknown", so getUniqueId never returns empty after a successful
        // initialize.
        String uniqueId = nativeResponse.getOutput() != null ? new String(nativeResponse.getOutput()) : null;
        if (TextUtils.isEmpty(uniqueId))
            uniqueId = "Unknown";
        this.config.uniqueId = uniqueId;
        // This key version comes from the unique-id response and is stored on config before the
        // token is built.
        this.config.keyVersion = nativeResponse.getKeyVersion();
        HashUtil.format(nativeResponse.getPubicKeyHash());
        String packageName = this.config.context.getPackageName();
        if (packageName == null) {
            SystemUtils2.logError("SecurityKey", "sdk cipher packageName fail");
            return false;
        }
        // Mode is set back to 4 here, so a config reused after setCipherMode(3) returns to mode 4
        // if initialize runs again.
        CipherConfig packageConfig = this.config;
        packageConfig.cipherMode = 4;
        packageConfig.packageName = packageName;
        packageConfig.shortName = packageName;
        // The short name is the text after the last dot. For example, "com.example.app" gives
        // "app", and a name with no dot stays whole.
        if (!TextUtils.isEmpty(packageName)) {
            int dotIndex = packageName.lastIndexOf('.');
            if (dotIndex != -1)
                this.config.shortName = packageName.substring(dotIndex + 1);
        } else {
            this.config.shortName = "unknown";
        }
        if (this.config.shortName.length() > 16)
            this.config.shortName = this.config.shortName.substring(0, 15);
        // Must run after cipherMode and packageName are set above, because the token is built from
        // both.
        updateToken();
        return true;
    }

    /**
     * Same flow as aesEncrypt, except that the caller picks the action code reported through
     * shouldRetry and the packet gets encrypt type 17. aesDecrypt also accepts 17.
     */
    public final byte[] aesEncryptWithType(int keyVersion, int actionType, byte[] data) throws SecurityKeyException {
        ensureNativeLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        nativeRequest.setData(data);
        nativeRequest.setKeyVersion(keyVersion);
        int retryCount = 0;
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(4, actionType, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesEncrypt response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "aesEncrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesEncrypt output is null", "unknown error!");
        String token = this.config.buildToken(nativeResponse.getKeyVersion());
        int responseKeyVersion = nativeResponse.getKeyVersion();
        byte[] output = nativeResponse.getOutput();
        CipherPacket cipherPacket = CipherPacketFactory.create(1);
        cipherPacket.keyVersion = responseKeyVersion;
        cipherPacket.encryptType = 17;
        cipherPacket.body = output;
        cipherPacket.packageName = token;
        cipherPacket.build();
        return cipherPacket.data;
    }

    public final void updateToken() {
        int mode = this.config.cipherMode;
        if (mode == 4 || mode == 1 || mode == 3) {
            if (this.config.getKeyVersion(1) == 1) {
                this.config.token = "jnisgmain@" + this.config.packageName;
            } else {
                this.config.token = "jnisgmain_v2@" + this.config.packageName;
            }
        } else {
            this.config.token = this.config.packageName;
        }
    }

    /**
     * RSA encryption with the given key version. The output is wrapped in a type-1 packet with
     * encrypt type 7 and reported under action 21314.
     */
    public final byte[] rsaEncrypt(int keyVersion, byte[] data) throws SecurityKeyException {
        ensureNativeLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
        nativeRequest.setData(data);
        nativeRequest.setKeyVersion(keyVersion);
        int retryCount = 0;
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(4, 21314, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "rsaEncrypt response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "rsaEncrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "rsaEncrypt output is null", "unknown error!");
        String token = this.config.buildToken(nativeResponse.getKeyVersion());
        int responseKeyVersion = nativeResponse.getKeyVersion();
        byte[] output = nativeResponse.getOutput();
        CipherPacket cipherPacket = CipherPacketFactory.create(1);
        cipherPacket.keyVersion = responseKeyVersion;
        cipherPacket.encryptType = 7;
        cipherPacket.body = output;
        cipherPacket.packageName = token;
        cipherPacket.build();
        return cipherPacket.data;
    }

    /**
     * Reverses aesRandomKeyEncrypt. It parses the packet, checks each field, and passes IV,
     * additional data, MAC and ECC key to the native decrypt separately from the body. The cast
     * fails with ClassCastException if the parsed packet is not a random-key packet.
     */
    public final byte[] decryptProtocolPackageV4(byte[] packageData) throws SecurityKeyException {
        ensureNativeLoaded();
        CipherPacketRandomKey cipherPacketRandomKey = (CipherPacketRandomKey) CipherPacketFactory.parse(packageData);
        if (TextUtils.isEmpty(cipherPacketRandomKey.packageName))
            throw RequestTextHelpers.logSecurityKeyError(150, "SecurityKey", "buildProtocolPackageV4 packageName is empty!", "crypto header problem");
        byte[] body = cipherPacketRandomKey.body;
        if (body == null)
            throw RequestTextHelpers.logSecurityKeyError(151, "SecurityKey", "buildProtocolPackageV4 body is null!", "crypto body problem");
        byte[] iv = cipherPacketRandomKey.iv;
        if (iv == null)
            throw RequestTextHelpers.logSecurityKeyError(150, "SecurityKey", "buildProtocolPackageV4 IV is null!", "crypto header problem");
        byte[] additionalData = cipherPacketRandomKey.additionalData;
        if (additionalData == null)
            throw RequestTextHelpers.logSecurityKeyError(150, "SecurityKey", "buildProtocolPackageV4 AAD is null!", "crypto header problem");
        byte[] galoisMac = cipherPacketRandomKey.galoisMac;
        if (galoisMac == null)
            throw RequestTextHelpers.logSecurityKeyError(150, "SecurityKey", "buildProtocolPackageV4 GMAC is null!", "crypto header problem");
        byte[] eccPublicKey = cipherPacketRandomKey.eccPublicKey;
        if (eccPublicKey == null)
            throw RequestTextHelpers.logSecurityKeyError(150, "SecurityKey", "buildProtocolPackageV4 eccPubKey is null!", "crypto header problem");
        // The key version comes from the packet, not from config, and is not compared with any
        // current version.
        int keyVersion = cipherPacketRandomKey.keyVersion;
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES_RANDOM.ordinal());
        nativeRequest.setKeyVersion(keyVersion);
        nativeRequest.setIV(iv);
        nativeRequest.setAdditionalData(additionalData);
        nativeRequest.setGaloisMAC(galoisMac);
        nativeRequest.setEccPublicKey(eccPublicKey);
        nativeRequest.setData(body);
        int retryCount = 0;
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(8, 21313, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-3, "SecurityKey", "aesRandomKeyDecrypt response is null", "aes decrypt error");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "aesRandomKeyDecrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-3, "SecurityKey", "aesRandomKeyDecrypt output is null", "aes decrypt error");
        // The output is returned as is, not wrapped in a packet.
        return nativeResponse.getOutput();
    }

    /**
     * Signs data with the given key version. The signature goes into a type-1 packet with encrypt
     * type 9, which signatureVerify later reads through CipherEnvelope.
     */
    public final byte[] sign(int keyVersion, byte[] data) throws SecurityKeyException {
        ensureNativeLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.SIGN.ordinal());
        int retryCount = 0;
        nativeRequest.setEncryptType(0);
        nativeRequest.setData(data);
        nativeRequest.setKeyVersion(keyVersion);
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(4, 21316, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "sign response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "sign fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "sign output is null", "unknown error!");
        String token = this.config.buildToken(nativeResponse.getKeyVersion());
        int responseKeyVersion = nativeResponse.getKeyVersion();
        byte[] output = nativeResponse.getOutput();
        CipherPacket cipherPacket = CipherPacketFactory.create(1);
        cipherPacket.keyVersion = responseKeyVersion;
        cipherPacket.encryptType = 9;
        cipherPacket.body = output;
        cipherPacket.packageName = token;
        cipherPacket.build();
        return cipherPacket.data;
    }

    /**
     * Encrypts with the fixed AES key and returns a type-3 packet that stores the random prefix as
     * its iv, so decryptProtocolPackage can put the same prefix back in front of the body.
     */
    public final byte[] aesEncryptByFixedKey(byte[] data) throws SecurityKeyException {
        ensureNativeLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
        SecureRandom secureRandom = new SecureRandom();
        byte[] iv = new byte[16];
        secureRandom.nextBytes(iv);
        // The random 16 bytes are sent in front of the plaintext.
        byte[] input = new byte[data.length + 16];
        int retryCount = 0;
        System.arraycopy(iv, 0, input, 0, 16);
        System.arraycopy(data, 0, input, 16, data.length);
        nativeRequest.setData(input);
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(6, 21312, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesEncryptByFixed response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "aesEncryptByFixed fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesEncryptByFixed output is null", "unknown error!");
        String token = "fixedKey@" + this.config.packageName;
        byte[] output = nativeResponse.getOutput();
        // The fixed-key packet always carries key version 1 and encrypt type 16, whatever the
        // current config versions are.
        CipherPacketFixedKey cipherPacketFixedKey = (CipherPacketFixedKey) CipherPacketFactory.create(3);
        cipherPacketFixedKey.keyVersion = 1;
        cipherPacketFixedKey.encryptType = 16;
        cipherPacketFixedKey.body = output;
        cipherPacketFixedKey.packageName = token;
        cipherPacketFixedKey.iv = iv;
        cipherPacketFixedKey.build();
        return cipherPacketFixedKey.data;
    }

    /**
     * Reverses aesEncryptByFixedKey. It joins the packet's iv and body back into one array and
     * decrypts it with the fixed-key mode, using the packet's key version.
     */
    public final byte[] decryptProtocolPackage(byte[] packageData) throws SecurityKeyException {
        ensureNativeLoaded();
        CipherPacketFixedKey cipherPacketFixedKey = (CipherPacketFixedKey) CipherPacketFactory.parse(packageData);
        if (TextUtils.isEmpty(cipherPacketFixedKey.packageName))
            throw RequestTextHelpers.logSecurityKeyError(150, "SecurityKey", "buildProtocolPackage packageName is empty!", "crypto header problem");
        byte[] body = cipherPacketFixedKey.body;
        if (body == null)
            throw RequestTextHelpers.logSecurityKeyError(151, "SecurityKey", "buildProtocolPackage body is null!", "crypto body problem");
        int keyVersion = cipherPacketFixedKey.keyVersion;
        byte[] iv = cipherPacketFixedKey.iv;
        new String(iv);
        // The iv must be at least 16 bytes; anything shorter fails with error -10 before any
        // native call.
        if (iv.length <= 15)
            throw new SecurityKeyException("aes decrypt error", -10);
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
        nativeRequest.setKeyVersion(keyVersion);
        // For example, a 16-byte iv and a 32-byte body become a 48-byte input, with the iv first,
        // the same order aesEncryptByFixedKey used.
        byte[] input = new byte[iv.length + body.length];
        int ivLength = iv.length;
        int retryCount = 0;
        System.arraycopy(iv, 0, input, 0, ivLength);
        System.arraycopy(body, 0, input, iv.length, body.length);
        nativeRequest.setData(input);
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(6, 21313, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesDecrypt response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "aesDecrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesDecrypt output is null", "unknown error!");
        return nativeResponse.getOutput();
    }

    @Override
    public final byte[] encryptDigest(byte[] data) throws SecurityKeyException {
        // Encodes the data with CodecUtil, encrypts the encoded bytes with the current type-1 key
        // version under action 21321, and returns a packet with encrypt type 17.
        byte[] encoded = CodecUtil.encode(data).getBytes();
        return aesEncryptWithType(this.config.getKeyVersion(1), 21321, encoded);
    }

    @Override
    public final byte[] exportKey(int keyType) throws SecurityKeyException {
        // Always throws error 152, for every keyType.
        throw RequestTextHelpers.logSecurityKeyError(152, "SecurityKey", "exportKey not supported", "operate mode not match");
    }

    @Override
    public final boolean signatureVerify(byte[] data, byte[] signature) throws SecurityKeyException {
        ensureNativeLoaded();
        CipherEnvelope cipherEnvelope = CipherEnvelope.parse(signature);
        int currentKeyVersion = this.config.getKeyVersion(4);
        int dataKeyVersion = cipherEnvelope.keyVersion;
        // Packets newer than the current type-4 key version are rejected. For example, packet
        // version 3 against current version 2 fails with error 183, while equal or older versions
        // go on.
        if (dataKeyVersion > currentKeyVersion)
            throw RequestTextHelpers.logSecurityKeyError(
                    183, "SecurityKey",
                    "signatureVerify  not supported for pkg.KeyVersion(" + dataKeyVersion + ") > sdk_currentKeyVersion(" + currentKeyVersion + ")",
                    "decrypt  keyversion  of the data is greater than the currently supported version"
            );
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.VERIFY.ordinal());
        nativeRequest.setEncryptType(0);
        nativeRequest.setKeyVersion(dataKeyVersion);
        byte[] signatureBody = cipherEnvelope.body;
        // A null data array or a null signature body fails here with NullPointerException before
        // any native call.
        byte[] input = new byte[data.length + signatureBody.length];
        System.arraycopy(data, 0, input, 0, data.length);
        System.arraycopy(signatureBody, 0, input, data.length, signatureBody.length);
        nativeRequest.setData(input);
        int retryCount = 0;
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(4, 21317, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "signatureVerify response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "sign fail:" + nativeResponse.getErr());
            return false;
        }
        return true;
    }

    @Override
    public final String getUniqueId() {
        // Null until initialize has run on this config.
        return this.config.uniqueId;
    }

    @Override
    public final String getToken() {
        // Reflects the last updateToken call on the shared config, so a setCipherMode on the other
        // instance also changes this value.
        return this.config.token;
    }

    @Override
    public final byte[] rsaDecrypt(byte[] data) throws SecurityKeyException {
        ensureNativeLoaded();
        // Checks the packet's key version against the current type-2 version, as signatureVerify
        // does against type 4, then decrypts the body with RSA.
        CipherEnvelope cipherEnvelope = CipherEnvelope.parse(data);
        int currentKeyVersion = this.config.getKeyVersion(2);
        int dataKeyVersion = cipherEnvelope.keyVersion;
        if (dataKeyVersion > currentKeyVersion)
            throw RequestTextHelpers.logSecurityKeyError(
                    183, "SecurityKey",
                    "rsaDecrypt  not supported for pkg.KeyVersion(" + dataKeyVersion + ") > sdk_currentKeyVersion(" + currentKeyVersion + ")",
                    "decrypt  keyversion  of the data is greater than the currently supported version"
            );
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
        nativeRequest.setKeyVersion(dataKeyVersion);
        nativeRequest.setData(cipherEnvelope.body);
        int retryCount = 0;
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(4, 21315, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "rsaDecrypt response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "rsaDecrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "rsaDecrypt output is null", "unknown error!");
        return nativeResponse.getOutput();
    }

    @Override
    public final boolean verifyDigest(byte[] data, byte[] digest) throws SecurityKeyException {
        // Re-encrypts the encoded data with the digest's own key version and compares only the
        // packet bodies. It returns true only when they match byte for byte, and headers are
        // ignored.
        String encoded = CodecUtil.encode(data);
        CipherEnvelope cipherEnvelope = CipherEnvelope.parse(digest);
        byte[] encodedBytes = encoded.getBytes();
        // Action 21322 keeps these internal re-encryptions out of the reports in shouldRetry. Any
        // encryption failure is thrown rather than returned as false.
        return Arrays.equals(CipherEnvelope.parse(aesEncryptWithType(cipherEnvelope.keyVersion, 21322, encodedBytes)).body, cipherEnvelope.body);
    }

    @Override
    public final boolean isKeyUpdateSupported() {
        // Key updates are not supported, so updateKey and isKeyUpdated also return constant false.
        return false;
    }

    @Override
    public final byte[] aesEncryptData(byte[] data) throws SecurityKeyException {
        // Uses the current type-1 key version from config, which initialize or the native layer
        // set; the caller does not choose it.
        return aesEncrypt(this.config.getKeyVersion(1), data);
    }

    @Override
    public final int getCipherMode() {
        // Reads the shared config, so a mode set on the other instance shows here too.
        return this.config.cipherMode;
    }

    @Override
    public final boolean updateKey(boolean force) {
        return false;
    }

    @Override
    public final boolean isKeyUpdated() {
        return false;
    }

    @Override
    public final int getKeyVersion(int keyType) {
        return this.config.getKeyVersion(keyType);
    }

    @Override
    public final boolean setCipherMode(int mode) {
        // Only modes 3 and 4 are accepted. Any other value is logged and leaves mode and token
        // unchanged.
        if (mode != 3 && mode != 4) {
            SystemUtils2.logError("SecurityKey", "setCipherMode not supported:" + mode);
            return false;
        }
        this.config.cipherMode = mode;
        // The token depends on the mode, so it is rebuilt right after the change. Modes 3 and 4
        // both give the prefixed form.
        updateToken();
        return true;
    }

    @Override
    public final byte[] aesDecrypt(byte[] data) throws SecurityKeyException {
        ensureNativeLoaded();
        CipherEnvelope cipherEnvelope = CipherEnvelope.parse(data);
        int encryptType = cipherEnvelope.encryptType;
        // Accepts types 5, 3, 4, 17 and 15, which covers packets from aesEncrypt (5) and
        // aesEncryptWithType (17). Fixed-key (16), RSA (7) and signature (9) packets fail with
        // error 154.
        if (encryptType != 5 && encryptType != 3 && encryptType != 4 && encryptType != 17 && encryptType != 15) {
            SystemUtils2.logError("SecurityKey", "aesDecrypt decrypt type " + encryptType + " is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        }
        // The limit is the current type-1 key version. A packet with a higher version fails with
        // 183, and older versions are passed on to the native layer.
        int currentKeyVersion = this.config.getKeyVersion(1);
        int dataKeyVersion = cipherEnvelope.keyVersion;
        if (dataKeyVersion > currentKeyVersion)
            throw RequestTextHelpers.logSecurityKeyError(
                    183, "SecurityKey",
                    "aesDecrypt  not supported for pkg.KeyVersion(" + dataKeyVersion + ") > sdk_currentKeyVersion(" + currentKeyVersion + ")",
                    "decrypt  keyversion  of the data is greater than the currently supported version"
            );
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        nativeRequest.setKeyVersion(dataKeyVersion);
        nativeRequest.setData(cipherEnvelope.body);
        int retryCount = 0;
        NativeResponse nativeResponse;
        do {
            nativeResponse = SDKCipherNative.execute(nativeRequest);
            retryCount++;
        } while (shouldRetry(4, 21313, retryCount, nativeResponse));
        if (nativeResponse == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesDecrypt response is null", "unknown error!");
        if (nativeResponse.getErr() != 0) {
            SystemUtils2.logError("SecurityKey", "aesDecrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        }
        if (nativeResponse.getOutput() == null)
            throw RequestTextHelpers.logSecurityKeyError(-1000, "SecurityKey", "aesDecrypt output is null", "unknown error!");
        // Like rsaDecrypt, this returns the plain output with no packet wrapping.
        return nativeResponse.getOutput();
    }

    @Override
    public final byte[] signData(byte[] data) throws SecurityKeyException {
        // Signs with the current type-2 key version, the same type rsaDecrypt checks against.
        return sign(this.config.getKeyVersion(2), data);
    }

    // Builds only the packet header for the given encrypt type.
    @Override
    public final byte[] getCipherHeader(int encryptType) throws SecurityKeyException {
        ensureNativeLoaded();
        int keyVersion;
        // Types 6 and 10 take the type-2 key version; 5, 17 and 15 take the type-1 version; 16
        // uses 1; every other type gets version 0.
        switch (encryptType) {
            default:
                keyVersion = 0;
                break;
            case 10:
            case 6:
                keyVersion = this.config.getKeyVersion(2);
                break;
            case 5:
            case 17:
            case 15:
                keyVersion = this.config.getKeyVersion(1);
                break;
            case 16:
                keyVersion = 1;
                break;
        }
        // The fixed-key header draws a new random 16-byte iv on every call and uses the fixed-key
        // token, matching the packet shape aesEncryptByFixedKey builds.
        if (encryptType == 16) {
            String token = "fixedKey@" + this.config.packageName;
            SecureRandom secureRandom = new SecureRandom();
            byte[] iv = new byte[16];
            secureRandom.nextBytes(iv);
            CipherPacketFixedKey cipherPacketFixedKey = (CipherPacketFixedKey) CipherPacketFactory.create(3);
            cipherPacketFixedKey.keyVersion = 1;
            cipherPacketFixedKey.encryptType = encryptType;
            cipherPacketFixedKey.packageName = token;
            cipherPacketFixedKey.iv = iv;
            cipherPacketFixedKey.build();
            return cipherPacketFixedKey.header;
        }
        // All other types use a type-1 packet whose token comes from buildToken with the version
        // chosen above. Only the header is returned; no body is set.
        String token = this.config.buildToken(keyVersion);
        CipherPacket cipherPacket = CipherPacketFactory.create(1);
        cipherPacket.keyVersion = keyVersion;
        cipherPacket.encryptType = encryptType;
        cipherPacket.packageName = token;
        cipherPacket.build();
        return cipherPacket.header;
    }

    @Override
    public final String getSecurityInfo() throws SecurityKeyException {
        // Always throws error 601.
        throw new SecurityKeyException("Not Supported.", 601);
    }

    @Override
    public final byte[] rsaEncryptData(byte[] data) throws SecurityKeyException {
        // Encrypts with the current type-2 key version, the same one rsaDecrypt checks incoming
        // packets against.
        return rsaEncrypt(this.config.getKeyVersion(2), data);
    }
}
