/*
 * Wraps a platform security-key service that encrypts, decrypts, signs and checks signatures
 * either in TEE mode (2) or in soft mode (3), and keeps one shared instance per app package. Each
 * public operation first makes sure the key it needs is ready. isKeyReady runs syncDeviceInfo
 * lazily and may fetch keys from a server through updateKey, fetchKeyFromServer and storeKey. The
 * operation then calls SecurityKeyProxy, making up to two attempts under shouldRetry, and wraps
 * the output in a CipherPacket. Shared state lives in the ClientInfo held by state: the real mode,
 * the requested mode, ids, packed key versions, and a timestamp that keeps AES calls 20 ms apart.
 * When auto mode is requested and a TEE call fails with a negative or network code, the encrypt
 * and sign entry points switch to soft mode and retry.
 */
package keycipher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.emoji2.text.InflateTextHelpers;

import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.platform.utils.SecurityKeyProxy;
import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;
import com.vivo.seckeysdk.utils.SDKCipherConfig;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import securitykey.ClientInfo;
import securitykey.KeyRequestTask;
import securitykey.KeyResult;
import cipher.CipherEnvelope;
import cipher.CodecUtil;
import codec.HexCodec;
import app.helper.SystemUtils2;
import packet.CipherPacket;
import packet.CipherPacketFactory;
import apk.zip.CommonUtils;
import app.store.SecurityUtil;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.ic.VLog;

/**
 * Implements SecurityKeyService over a SecurityKeyProxy; obtain it through getInstance so every
 * caller in a package shares one object and its ClientInfo. Readiness checks, device sync and key
 * updates are synchronized on the instance, while the encrypt and decrypt bodies themselves are
 * not.
 */
public final class PlatformCipher implements SecurityKeyService {
    /**
     * When true, the default, a missing key or a stale TEE key triggers a server update in
     * isKeyReady and checkKeyVersion; when false, those paths only report the current version or
     * throw 153.
     */
    public boolean autoUpdateKey;
    /**
     * Set once syncDeviceInfo succeeds; while it is false, isKeyReady runs a full sync first and
     * getUniqueId answers "Unknown".
     */
    public boolean initialized;
    /**
     * Packed soft-mode key versions from querySoftUniqueId, one byte per key type as decoded by
     * extractKeyByte; its low byte also selects the tag prefix in buildKeyTag.
     */
    public int keyVersion;
    /**
     * Maps package name to PlatformCipher; it is read and filled only inside getInstance, under
     * the class lock.
     */
    public static volatile HashMap instances = new HashMap<>();
    /**
     * Holds -1 until isNativeAvailable first runs, then 1 if the platform cipher class loads and 0
     * if it does not.
     */
    public static int supportState = -1;
    /**
     * Mutable ClientInfo shared by every method: real mode, requested mode, ids, key versions, the
     * proxy and the timing stamps.
     */
    public final ClientInfo state;
    /**
     * Packed TEE key versions from queryTeeUniqueId, compared in checkKeyVersion and returned per
     * type by getKeyStatus.
     */
    public int teeVersion;
    /**
     * Set to true by queryTeeUniqueId once a TEE query returns a non-empty unique id; after
     * construction, nothing in this class sets it back to false.
     */
    public boolean teeSupported;
    /**
     * Always 7, the union of key type bits 1, 2 and 4; used by getUpdateKeyRequestParams and as
     * the key type of the UPDATE operation in storeKey.
     */
    public final int updateKeyType;

    @Override
    public byte[] aesEncrypt(byte[] input) throws SecurityKeyException {
        ClientInfo info = this.state;
        try {
            // checkInputData runs inside the try, so a failure in its readiness check can also
            // lead to the soft fallback.
            checkInputData(input);
            // 5 is the packet encryptType stamped on the result, and it is the only type
            // decryptAes accepts.
            return aesEncryptWithKey(info.keyType, 5, input);
        } catch (SecurityKeyException e) {
            // Falls back only when the real mode is TEE, the code is negative or a network code,
            // and auto mode is requested; in every other case switchToSoftMode returns false or is
            // skipped, and the original exception is rethrown.
            if (!isSoftFallbackCode(e.getErrorCode()) || !switchToSoftMode()) {
                throw e;
            }
            SystemUtils2.logSecurityWarning(info, "Aes Encrypt Auto Switch to Soft Mode");
            checkInputData(input);
            // Repeats the checks and reads info.keyType again, because switchToSoftMode and its
            // device sync have just rewritten it.
            return aesEncryptWithKey(info.keyType, 5, input);
        }
    }

    @Override
    public byte[] aesEncrypt(byte[] input, String keyInfo) throws SecurityKeyException {
        // The input is checked before the try, so in this overload a failed check is thrown
        // directly and never reaches the soft fallback.
        checkInputData(input);
        ClientInfo info = this.state;
        int cipherMode = info.keyType;
        int encryptionType = 5;
        // keyInfo is JSON whose optional cipherMode and encryptionType override the defaults; for
        // example {"cipherMode":3} forces soft mode. Unparsable JSON is only logged, and the call
        // proceeds with the current mode and type 5.
        try {
            JSONObject object = new JSONObject(keyInfo);
            if (object.has("cipherMode")) {
                cipherMode = object.getInt("cipherMode");
            }
            if (object.has("encryptionType")) {
                encryptionType = object.getInt("encryptionType");
            }
        } catch (JSONException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        try {
            return aesEncryptWithKey(cipherMode, encryptionType, input);
        } catch (SecurityKeyException e) {
            if (!isSoftFallbackCode(e.getErrorCode()) || !switchToSoftMode()) {
                throw e;
            }
            SystemUtils2.logSecurityWarning(info, "Aes Encrypt Auto Switch to Soft Mode");
            // Unlike the one-argument overload, the retry names mode 3 directly instead of
            // re-reading info.keyType.
            return aesEncryptWithKey(3, encryptionType, input);
        }
    }

    @Override
    public String getUniqueId() {
        // Before a successful sync there is no unique id, so a fixed placeholder is returned and
        // no initialization is triggered.
        if (!this.initialized) {
            SystemUtils2.logSecurityError(this.state, "security key cipher is not available while g");
            return "Unknown";
        }
        return this.state.appKey;
    }

    @Override
    public int getKeyVersion(int keyType) {
        try {
            // Only when the real mode is TEE and auto mode (1) is requested can a missing key push
            // the object into soft mode; isKeyReady may first try a server update itself.
            if (this.state.keyType == 2 && this.state.errorCode == 1) {
                if (!isKeyReady(keyType)) {
                    switchToSoftMode();
                }
            }
        } catch (SecurityKeyException e) {
            SystemUtils2.logSecurityErrorWithException(this.state, "isKeyReady Fail. Error: " + e.getMessage(), e);
            // A failing readiness check is treated like a missing key, and the object switches to
            // soft mode when that is allowed.
            switchToSoftMode();
        }
        // Read after any switch, so the version belongs to whichever mode is now in use.
        return this.state.getKeyVersion(keyType);
    }

    @Override
    public String getToken() {
        // clientId is the key tag that buildKeyTag produced during the last sync.
        return this.state.clientId;
    }

    @Override
    public int getSoftKeyVersion(int keyType) {
        // Decodes the soft-mode packed versions; for example, keyVersion 0x030201 gives 1 for key
        // type 1, 2 for key type 2 and 3 for key type 4.
        return extractKeyByte(this.keyVersion, keyType);
    }

    @Override
    public byte[] buildPacketHeader(int type) throws SecurityKeyException {
        // Map the packet type to the key type it is made with
        int keyType;
        // Types 5, 15 and 17 map to key type 1, types 6 and 10 to key type 2, and any other type
        // to 0; for example, type 10 reads the version of key type 2.
        if (type != 5) {
            keyType = 2;
            if (type != 6 && type != 10) {
                if (type != 15 && type != 17) {
                    keyType = 0;
                } else {
                    keyType = 1;
                }
            }
        } else {
            keyType = 1;
        }
        // getKeyVersion may run readiness checks and switch to soft mode before it reads the
        // version.
        int keyVersionFor = getKeyVersion(keyType);
        String tag = this.state.clientId;
        // The packet is built without a body, and only its header is returned.
        CipherPacket packet = CipherPacketFactory.create(1);
        packet.keyVersion = keyVersionFor;
        packet.encryptType = type;
        packet.packageName = tag;
        packet.build();
        return packet.header;
    }

    @Override
    public boolean isAutoUpdateKey() {
        return this.autoUpdateKey;
    }

    @Override
    public boolean isSupported() {
        // Reports only whether a TEE query has ever returned a unique id, not whether the current
        // mode is TEE.
        return this.teeSupported;
    }

    @Override
    public byte[] rsaEncrypt(byte[] input, String keyInfo) throws SecurityKeyException {
        ClientInfo info = this.state;
        int keyType = info.keyType;
        try {
            // getInt throws when cipherMode is absent, so a missing key keeps the current mode
            // just as malformed JSON does.
            keyType = new JSONObject(keyInfo).getInt("cipherMode");
        } catch (JSONException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        try {
            // rsaEncryptData makes its own null, length and key-ready checks inside this try, so
            // their failures can also lead to the fallback.
            return rsaEncryptData(keyType, input);
        } catch (SecurityKeyException e) {
            if (!isSoftFallbackCode(e.getErrorCode()) || !switchToSoftMode()) {
                throw e;
            }
            SystemUtils2.logSecurityWarning(info, "rsa Encrypt Auto Switch to Soft Mode");
            // The retry is pinned to mode 3, whatever mode the device sync settled on.
            return rsaEncryptData(3, input);
        }
    }

    @Override
    public byte[] rsaEncrypt(byte[] input) throws SecurityKeyException {
        ClientInfo info = this.state;
        try {
            return rsaEncryptData(info.keyType, input);
        } catch (SecurityKeyException e) {
            if (!isSoftFallbackCode(e.getErrorCode()) || !switchToSoftMode()) {
                throw e;
            }
            SystemUtils2.logSecurityWarning(info, "rsa Encrypt Auto Switch to Soft Mode");
            return rsaEncryptData(info.keyType, input);
        }
    }

    @Override
    public String getUpdateKeyRequestParams() {
        // Asks for key type bits 7, that is, all three keys; the result is null while the TEE id,
        // package name or sign hash is still missing.
        return buildKeyRequestParams(this.updateKeyType);
    }

    @Override
    public byte[] sign(byte[] signed, String keyInfo) throws SecurityKeyException {
        ClientInfo info = this.state;
        int keyType = info.keyType;
        try {
            // As in rsaEncrypt, a JSON string without cipherMode keeps the current mode.
            keyType = new JSONObject(keyInfo).getInt("cipherMode");
        } catch (JSONException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        try {
            // signData builds a type-9 packet, one of the two types verifySignature accepts.
            return signData(keyType, signed);
        } catch (SecurityKeyException e) {
            if (!isSoftFallbackCode(e.getErrorCode()) || !switchToSoftMode()) {
                throw e;
            }
            SystemUtils2.logSecurityWarning(info, "Sign Auto Switch to Soft Mode");
            return signData(3, signed);
        }
    }

    @Override
    public byte[] sign(byte[] signed) throws SecurityKeyException {
        ClientInfo info = this.state;
        try {
            return signData(info.keyType, signed);
        } catch (SecurityKeyException e) {
            if (!isSoftFallbackCode(e.getErrorCode()) || !switchToSoftMode()) {
                throw e;
            }
            SystemUtils2.logSecurityWarning(info, "Sign Auto Switch to Soft Mode");
            return signData(info.keyType, signed);
        }
    }

    @Override
    public boolean verifySignature(byte[] content, byte[] signature) throws SecurityKeyException {
        // The method either returns true or throws; a failed check never yields false.
        long startTime = System.currentTimeMillis();
        ClientInfo info = this.state;
        if (content == null || signature == null) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "signatureVerify input data is null", "invalid input params!", 102);
        } else if (content.length > 204800) {
            SystemUtils2.logSecurityError(info, "signatureVerify input data length " + content.length + " max length:204800");
            throw new SecurityKeyException("input length > 200k", 141);
        } else if (!isKeyReady(4)) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "security key cipher is not available while v", "not available!", 101);
        } else {
            CipherEnvelope envelope = CipherEnvelope.parse(signature);
            byte[] encryptedKey = envelope.body;
            // A signature body must be exactly 256 bytes; any other length fails with 142.
            if (encryptedKey.length != 256) {
                SystemUtils2.logSecurityError(info, "signatureVerify length: " + encryptedKey.length + " must equals 256");
                throw new SecurityKeyException("sign length != 256", 142);
            }
            // In TEE mode a stale envelope version may trigger a key update, and the call throws
            // if the versions still differ afterwards.
            checkKeyVersion(envelope, 4, "signatureVerify");
            int dType = envelope.encryptType;
            if (10 != dType && 9 != dType) {
                SystemUtils2.logSecurityError(info, "signatureVerify decrypt type " + dType + "is not supported");
                throw new SecurityKeyException("encrypt type of data is not supported", 154);
            }
            // The proxy receives the content followed by the signature body in one buffer; for
            // example, 100 bytes of content and a 256-byte signature make a 356-byte buffer.
            int totalLength = content.length + encryptedKey.length;
            byte[] bytesAll = new byte[totalLength];
            System.arraycopy(content, 0, bytesAll, 0, content.length);
            System.arraycopy(encryptedKey, 0, bytesAll, content.length, encryptedKey.length);
            VivoSecurityKeyResult result;
            int i = 0;
            do {
                SecurityKeyProxy keyProxy = info.keyProxy;
                int keyType = envelope.getMode();
                String pubKey = keyProxy.getSignaturePublicKey();
                String pk = keyProxy.getKeyPackageName();
                // 205056 is 204800 plus the 256-byte signature.
                if (totalLength != 0 && totalLength <= 205056) {
                    // The mode and key version come from the envelope, so the check uses the key
                    // that made the signature rather than the current mode.
                    result = keyProxy.operate(keyType, SecurityKeyProxy.OperateType.VERIFY.ordinal(), 0, SecurityKeyProxy.KeyType.VK.ordinal(), pk, envelope.keyVersion, pubKey, bytesAll);
                } else {
                    SystemUtils2.logError("SecurityKeyProxy", "input data error");
                    result = new VivoSecurityKeyResult(-201);
                }
                i++;
            } while (shouldRetry(21317, i, result));
            int code = result.resultCode;
            if (code != 0) {
                logCipherError(result, envelope, 4, "signatureVerify");
                throw new SecurityKeyException("sign verify error ", code);
            }
            SystemUtils2.logSecurityInfo(info, "signatureVerify consume time: " + (System.currentTimeMillis() - startTime));
            return true;
        }
    }

    @Override
    public boolean importKey(String keyBase64) throws SecurityKeyException {
        // Null or empty input returns false without touching the key store.
        if (TextUtils.isEmpty(keyBase64)) {
            return false;
        }
        // The string is decoded with HexCodec.fromHex; storeKey then rejects a null result or
        // fewer than 32 bytes.
        byte[] bKey = HexCodec.fromHex(keyBase64);
        storeKey(bKey);
        return true;
    }

    @Override
    public byte[] exportKey(int keyType) throws SecurityKeyException {
        byte[] keyData = null;
        ClientInfo info = this.state;
        long startTime = System.currentTimeMillis();
        try {
            // Probes by reflection for an exportKey(int) method on the platform cipher class; when
            // it is absent, the method returns null instead of throwing.
            Class.forName("com.vivo.services.cipher.SecurityKeyCipher").getDeclaredMethod("exportKey", Integer.TYPE).setAccessible(true);
        } catch (Exception e) {
            SystemUtils2.logSecurityError(info, "exportKey interface not exist");
            return null;
        }
        // Export needs key type 1 ready and TEE as the real mode; in soft mode the call throws
        // 101.
        if (!isKeyReady(1)) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "security key cipher is not available while e", "not available!", 101);
        }
        if (info.keyType != 2) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "Not support key exported", "not available!", 101);
        }
        VivoSecurityKeyResult result;
        int i = 0;
        do {
            SecurityKeyProxy keyProxy = info.keyProxy;
            int cipherMode = info.keyType;
            String pubKey = keyProxy.getSignaturePublicKey();
            String pk = keyProxy.getKeyPackageName();
            // The requested keyType goes into the key type slot of the EXPORT_KEY operation, with
            // key version 0 and no input data.
            result = keyProxy.operate(cipherMode, SecurityKeyProxy.OperateType.EXPORT_KEY.ordinal(), 0, keyType, pk, 0, pubKey, null);
            i++;
        } while (shouldRetry(21319, i, result));
        int code = result.resultCode;
        if (code == 0) {
            keyData = result.operateData;
            if (keyData == null) {
                throw DeviceCodeLogUtils.newSecurityKeyException(info, "exportKey operateData is null", "security storage read error", 1000);
            }
        } else {
            SystemUtils2.logSecurityError(info, "exportKey error: " + code);
            // Codes -16 and -26 are logged but not thrown, so for them the caller receives null.
            if (code != -16 && code != -26) {
                throw new SecurityKeyException("security storage read error", code);
            }
        }
        SystemUtils2.logSecurityDebug(info, "exportKey consume time: " + (System.currentTimeMillis() - startTime));
        return keyData;
    }

    @Override
    public boolean updateAllKeys() throws SecurityKeyException {
        SystemUtils2.logSecurityDebug(this.state, "Update all key");
        // 7 sets bits 1, 2 and 4, so every key type is requested in one update.
        return updateKey(7, false);
    }

    @Override
    public boolean setAutoUpdateKey(boolean isAutoUpdate) {
        ClientInfo info = this.state;
        SystemUtils2.logSecurityInfo(info, "setAutoUpdateKey  " + isAutoUpdate);
        this.autoUpdateKey = isAutoUpdate;
        // Echoes the argument back to the caller.
        return isAutoUpdate;
    }

    @Override
    public boolean switchCipherMode(int mode) throws SecurityKeyException {
        SystemUtils2.logSecurityInfo(this.state, InflateTextHelpers.concatTextValue(mode, "switch mode of cipher to "));
        ClientInfo info = this.state;
        // The requested mode is kept in errorCode; 1 means auto and lets later TEE failures switch
        // the object to soft mode.
        info.errorCode = mode;
        // Auto resolves to TEE when a TEE query has succeeded and to soft otherwise; any other
        // value becomes the real mode as given.
        if (mode != 1) {
            info.keyType = mode;
        } else if (this.teeSupported) {
            info.keyType = 2;
        } else {
            info.keyType = 3;
        }
        // The sync may still overwrite keyType from the unique id it receives, and it throws if
        // the chosen mode cannot be queried.
        syncDeviceInfo(false);
        return true;
    }

    @Override
    public boolean verifySignFast(byte[] encrypted, byte[] target) throws SecurityKeyException {
        final ClientInfo info = this.state;
        byte[] targetByte = null;
        try {
            checkInputData(encrypted);
            // The ciphertext is base64-encoded and encrypted again under action 21322, an action
            // that shouldRetry does not report.
            targetByte = aesSignFast(info.keyType, 21322, CodecUtil.encode(encrypted).getBytes());
        } catch (SecurityKeyException e) {
            if (!isSoftFallbackCode(e.getErrorCode()) || !switchToSoftMode()) {
                throw e;
            }
            SystemUtils2.logSecurityWarning(info, "Aes Encrypt Auto Switch to Soft Mode");
            checkInputData(encrypted);
            targetByte = aesSignFast(info.keyType, 21322, CodecUtil.encode(encrypted).getBytes());
        }
        CipherEnvelope targetEnvelope = CipherEnvelope.parse(targetByte);
        CipherEnvelope srcEnvelope = CipherEnvelope.parse(target);
        // Only the packet bodies are compared, so header differences such as key version or tag do
        // not affect the answer.
        return Arrays.equals(targetEnvelope.body, srcEnvelope.body);
    }

    @Override
    public byte[] rsaDecrypt(byte[] encrypted) throws SecurityKeyException {
        long startTime = System.currentTimeMillis();
        final ClientInfo info = this.state;
        if (encrypted == null) {
            // Null input fails with 102 before any key work is done.
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "rsaDecrypt input data is null", "invalid input params!", 102);
        } else if (!isKeyReady(2)) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "security key cipher is not available rD", "not available!", 101);
        } else {
            CipherEnvelope envelope = CipherEnvelope.parse(encrypted);
            byte[] encryptedKey = envelope.body;
            // An RSA body over 256 bytes fails with 131.
            if (encryptedKey.length > 256) {
                SystemUtils2.logSecurityError(info, "rsaDecrypt input data length:" + encryptedKey.length + " max length:256");
                throw new SecurityKeyException("input length > 256", 131);
            }
            checkKeyVersion(envelope, 2, "rsaDecrypt");
            int dType = envelope.encryptType;
            // Types 6 and 7 are accepted; rsaEncryptData produces type 7.
            if (6 != dType && 7 != dType) {
                SystemUtils2.logSecurityError(info, "rsaDecrypt decrypt type " + dType + " is not supported");
                throw new SecurityKeyException("encrypt type of data is not supported", 154);
            }
            VivoSecurityKeyResult result;
            int i = 0;
            do {
                SecurityKeyProxy keyProxy = info.keyProxy;
                int keyType = envelope.getMode();
                int type = SecurityKeyProxy.EncryptType.RSA.ordinal();
                int token = SecurityKeyProxy.KeyType.SK.getId();
                int version = envelope.keyVersion;
                // The mode and key version come from the envelope, not from the current state,
                // with the RSA algorithm and the SK key id.
                result = keyProxy.decrypt(keyType, envelope.body, type, token, version);
                i++;
            } while (shouldRetry(21315, i, result));
            int code = result.resultCode;
            if (code != 0) {
                logCipherError(result, envelope, 2, "rsaDecrypt");
                throw new SecurityKeyException("rsa decrypt error", code);
            }
            byte[] output = result.operateData;
            if (output == null) {
                throw DeviceCodeLogUtils.newSecurityKeyException(info, "rsaDecrypt operateData is null", "rsa decrypt error", 1000);
            }
            SystemUtils2.logSecurityInfo(info, "rsaDecrypt consume time: " + (System.currentTimeMillis() - startTime));
            return output;
        }
    }

    @Override
    public byte[] encryptAes(byte[] plainBytes) throws SecurityKeyException {
        byte[] encryptedBytes = null;
        ClientInfo info = this.state;
        try {
            checkInputData(plainBytes);
            // The base64 text of the plaintext is encrypted, not the raw bytes, under action
            // 21321.
            byte[] base64 = CodecUtil.encode(plainBytes).getBytes();
            encryptedBytes = aesSignFast(info.keyType, 21321, base64);
        } catch (SecurityKeyException e) {
            if (!isSoftFallbackCode(e.getErrorCode()) || !switchToSoftMode()) {
                throw e;
            }
            SystemUtils2.logSecurityWarning(info, "Aes Encrypt Auto Switch to Soft Mode");
            checkInputData(plainBytes);
            byte[] base642 = CodecUtil.encode(plainBytes).getBytes();
            encryptedBytes = aesSignFast(info.keyType, 21321, base642);
        }
        return encryptedBytes;
    }

    @Override
    public int getCipherMode() {
        try {
            // In auto TEE mode the object falls to soft only when none of key types 1, 2 and 4 is
            // ready; the checks short-circuit, so a ready key 1 skips the other two.
            if (this.state.keyType == 2 && this.state.errorCode == 1) {
                if (!isKeyReady(1) && !isKeyReady(2) && !isKeyReady(4)) {
                    switchToSoftMode();
                }
            }
        } catch (SecurityKeyException e) {
            SystemUtils2.logSecurityErrorWithException(this.state, "isKeyReady Fail. Error: " + e.getMessage(), e);
            switchToSoftMode();
        }
        return this.state.keyType;
    }

    @Override
    public byte[] decryptAes(byte[] encryptedData) throws SecurityKeyException {
        long startTime = System.currentTimeMillis();
        ClientInfo info = this.state;
        if (encryptedData == null) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "aesDecrypt input data is null", "invalid input params!", 102);
        } else if (!isKeyReady(1)) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "security key cipher is not available while aD", "not available!", 101);
        } else {
            // Keep at least 20 ms between consecutive AES operations
            long startReceiveTime = info.expireTime;
            // For example, if the last AES call stamped 1000 and now is 1012, the thread sleeps 8
            // ms; a gap of 20 ms or more, or a clock not past the stamp, means no sleep.
            if (startTime > startReceiveTime) {
                long diff = startTime - startReceiveTime;
                if (diff < 20) {
                    try {
                        Thread.sleep(20 - diff);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged, and decryption goes ahead.
                        VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
                    }
                }
            }
            CipherEnvelope envelope = CipherEnvelope.parse(encryptedData);
            byte[] encryptData = envelope.body;
            // The ciphertext limit is 16 bytes above the 204800-byte plaintext limit in
            // checkInputData; longer input fails with 121.
            if (encryptData.length > 204816) {
                SystemUtils2.logSecurityError(info, "aesDecrypt input data length " + encryptData.length + " max length:204816");
                throw new SecurityKeyException("input length > 200k + 16", 121);
            }
            checkKeyVersion(envelope, 1, "aesDecrypt");
            int dType = envelope.encryptType;
            // Only type 5, the default type of aesEncrypt, is accepted.
            if (5 != dType) {
                SystemUtils2.logSecurityError(info, "aesDecrypt decrypt type " + dType + " is not supported");
                throw new SecurityKeyException("encrypt type of data is not supported", 154);
            }
            VivoSecurityKeyResult result;
            int i = 0;
            do {
                SecurityKeyProxy proxy = info.keyProxy;
                int keyType = envelope.getMode();
                int type = SecurityKeyProxy.EncryptType.AES.ordinal();
                int token = SecurityKeyProxy.KeyType.EK.getId();
                int version = envelope.keyVersion;
                // As in rsaDecrypt, the envelope's mode and version select the key, here the AES
                // algorithm with the EK key id.
                result = proxy.decrypt(keyType, envelope.body, type, token, version);
                i++;
            } while (shouldRetry(21313, i, result));
            int code = result.resultCode;
            if (code != 0) {
                logCipherError(result, envelope, 1, "aesDecrypt");
                throw new SecurityKeyException("aes decrypt error", code);
            }
            byte[] output = result.operateData;
            if (output == null) {
                throw DeviceCodeLogUtils.newSecurityKeyException(info, "aesDecrypt operateData is null", "aes decrypt error", 1000);
            }
            SystemUtils2.logSecurityInfo(info, "aesDecrypt consume time: " + (System.currentTimeMillis() - startTime));
            // The end time is stamped so that the next AES call is paced from this point.
            info.expireTime = System.currentTimeMillis();
            return output;
        }
    }

    /**
     * Key types 1, 2 and 4 occupy bits 0–7, 8–15 and 16–23; any other type gives 0. For example,
     * flags 0x0A0B0C give 0x0C for 1, 0x0B for 2 and 0x0A for 4.
     */
    public static int extractKeyByte(int flags, int keyType) {
        if (keyType == 1) {
            return flags & 255;
        }
        if (keyType == 2) {
            return (flags >> 8) & 255;
        }
        if (keyType != 4) {
            return 0;
        }
        return (flags >> 16) & 255;
    }

    /**
     * Writes one error line; for key-version mismatch codes it adds the device's version, mode and
     * environment plus the envelope. The getKeyVersion and getCipherMode calls inside run
     * readiness checks, so logging can itself switch the object to soft mode.
     */
    public final void logCipherError(VivoSecurityKeyResult result, CipherEnvelope envelope, int keyType, String action) {
        StringBuilder builder = new StringBuilder(action);
        builder.append(" error: ");
        int code = result.resultCode;
        builder.append(code);
        if (SecurityKeyException.keyVersionNotMatched(code)) {
            builder.append(" Please check env info ");
            int version = getKeyVersion(keyType);
            StringBuffer buffer = new StringBuffer();
            buffer.append("{device kt= " + keyType + ", kv=" + version);
            buffer.append(", mode= ");
            int mode = getCipherMode();
            buffer.append(mode);
            // Mode 3 is labeled soft and mode 2 TEE with its decoded environment; other modes get
            // no label.
            if (mode == 3) {
                buffer.append("-Soft");
            } else if (mode == 2) {
                buffer.append("-TEE, env= ");
                buffer.append(CipherEnvelope.envToString(getKeyVersion(keyType)));
            }
            builder.append(buffer.append("}").toString());
            builder.append(envelope.toString());
        }
        SystemUtils2.logSecurityError(this.state, builder.toString());
    }

    public final void checkKeyVersion(CipherEnvelope envelope, int keyType, String action) throws SecurityKeyException {
        // Only TEE envelopes (mode 2) are checked; soft envelopes pass without comparison.
        if (envelope.getMode() != 2) {
            return;
        }
        if (envelope.getMode() == 2) {
            // Compares against the TEE version byte; for example, teeVersion 0x020000 with keyType
            // 4 gives 2, so an envelope with version 1 does not match.
            int current = extractKeyByte(this.teeVersion, keyType);
            int target = envelope.keyVersion;
            if (target != current) {
                StringBuilder builder = new StringBuilder(action).append(" key version is not match current:");
                ClientInfo info = this.state;
                SystemUtils2.logSecurityWarning(info, builder.append(info.getKeyVersion(keyType)).append(" target:").append(target).toString());
                SystemUtils2.logSecurityWarning(info,
                        action + " Please check env info. machine's env:" + CipherEnvelope.envToString(info.getKeyVersion(keyType))
                        + ". but cipher's env:" + CipherEnvelope.envToString(target));
                // Without auto update a mismatch is final and throws 153.
                if (!this.autoUpdateKey) {
                    throw new SecurityKeyException("security key not match", 153);
                }
                // A successful update goes through storeKey, whose full sync refreshes teeVersion
                // before the second comparison.
                if (!updateKey(keyType, true)) {
                    SystemUtils2.logSecurityError(info, action.concat(" update key fail"));
                    throw new SecurityKeyException("update key fail", 155);
                }
                if (target != extractKeyByte(this.teeVersion, keyType)) {
                    SystemUtils2.logSecurityError(info, action.concat(" key version still not match after sync key with server"));
                    throw new SecurityKeyException("security key not match", 153);
                }
            }
        }
    }

    /**
     * Reports every attempt except action 21322, returns false on success, and otherwise logs and
     * allows one more try. For example, a failure at retryCount 1 returns true and a failure at
     * retryCount 2 returns false, so each calling loop makes at most two calls.
     */
    public final boolean shouldRetry(int actionType, int retryCount, VivoSecurityKeyResult result) {
        ClientInfo info = this.state;
        int errorCode = result.resultCode;
        if (actionType != 21322) {
            CommonUtils.reportSecurityData(info.context, info.keyType, retryCount, actionType, errorCode, "");
        }
        if (errorCode == 0) {
            return false;
        }
        SystemUtils2.logSecurityError(info, "Actiontype " + CommonUtils.getActionName(actionType) + "error: " + errorCode);
        return retryCount < 2;
    }

    public PlatformCipher(Context context) {
        // Starts with the real mode TEE, auto mode requested, auto update on and all packed
        // versions at zero.
        this.initialized = false;
        this.autoUpdateKey = true;
        this.keyVersion = 0;
        this.teeVersion = 0;
        this.teeSupported = false;
        this.updateKeyType = 7;
        ClientInfo info = new ClientInfo();
        this.state = info;
        // Long.MAX_VALUE keeps currentTime - endTime negative, so the eight-hour TEE retry in
        // isKeyReady cannot fire until endTime is first set to a real time.
        info.endTime = Long.MAX_VALUE;
        info.keyType = 2;
        info.keyProxy = new SecurityKeyProxy();
        info.context = context;
        info.errorCode = 1;
        String packageName = context.getPackageName();
        // For the package named android no names are set and the proxy is not initialized.
        if (!packageName.equals("android")) {
            // currentCount holds the full package name, which is later used as the key tag and as
            // the kt request parameter.
            info.currentCount = context.getPackageName();
            info.moduleName = info.currentCount;
            if (info.moduleName == null || TextUtils.isEmpty(info.moduleName)) {
                info.moduleName = "unknown";
            } else {
                // Keep only the last segment of the package name
                int li = info.moduleName.lastIndexOf('.');
                if (li != -1) {
                    // For example, com.example.notes becomes notes.
                    info.moduleName = info.moduleName.substring(li + 1);
                }
            }
            // Names over 16 characters are cut to their first 15, so a 17-character name keeps 15.
            if (info.moduleName.length() > 16) {
                ClientInfo clientInfo = info;
                clientInfo.moduleName = clientInfo.moduleName.substring(0, 15);
            }
            // The proxy is initialized with the context before any operation can reach it.
            info.keyProxy.init(context);
        }
        SystemUtils2.logSecurityDebug(info, "Create new PlatformCipher");
    }

    /**
     * Runs the pre-checks shared by the AES encrypt paths: key type 1 must be ready, calls are
     * paced, and input must be non-null and at most 204800 bytes. The readiness check comes first,
     * so even a null input may cause a sync or key update.
     */
    public final void checkInputData(byte[] encryptedData) throws SecurityKeyException {
        long startTime = System.currentTimeMillis();
        boolean keyReady = isKeyReady(1);
        final ClientInfo info = this.state;
        if (!keyReady) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "security key cipher is not available while aE", "not available!", 101);
        }
        // Keep at least 20 ms between consecutive AES operations
        long startReceiveTime2 = info.expireTime;
        if (startTime > startReceiveTime2) {
            long diff = startTime - startReceiveTime2;
            if (diff < 20) {
                try {
                    Thread.sleep(20 - diff);
                } catch (InterruptedException e) {
                    VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
                }
            }
        }
        // Null input fails with 102 and over-limit input with 120.
        if (encryptedData == null) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "aesEncrypt input data is null", "invalid input params!", 102);
        } else if (encryptedData.length > 204800) {
            SystemUtils2.logSecurityError(info, "aesEncrypt input data length " + encryptedData.length + " max length:204800");
            throw new SecurityKeyException("input length > 200k", 120);
        }
    }

    public final synchronized void syncDeviceInfo(boolean syncAll) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        ClientInfo info = this.state;
        int keyType = info.keyType;
        SystemUtils2.logSecurityInfo(info, "sync device information getAll=" + syncAll + ",realCipherMode=" + keyType);
        VivoSecurityKeyResult teeResult = null;
        VivoSecurityKeyResult softResult = null;
        // A full sync queries both TEE and soft; a partial sync queries only the current real
        // mode.
        if (syncAll) {
            teeResult = queryTeeUniqueId();
            softResult = querySoftUniqueId();
        } else if (keyType == 2) {
            teeResult = queryTeeUniqueId();
        } else {
            softResult = querySoftUniqueId();
        }
        // With TEE as the real mode, the TEE answer is used unless auto mode is requested and that
        // answer carries a negative or network code. In that case the soft answer is used, and it
        // is queried now if the partial sync skipped it.
        if (keyType == 2) {
            // In auto mode fall back to the soft cipher when the TEE query fails
            if (this.state.errorCode == 1 && (teeResult == null || isSoftFallbackCode(teeResult.resultCode))) {
                this.state.keyType = 3;
                if (softResult == null) {
                    softResult = querySoftUniqueId();
                }
                result = softResult;
            } else {
                result = teeResult;
            }
        } else if (keyType != 3 || softResult == null) {
            result = null;
        } else {
            result = softResult;
        }
        if (result == null) {
            ClientInfo info2 = this.state;
            String msg = "realCipherMode=" + SecurityKeyCipher.modeToString(info2.keyType) + ",mCipherMode=" + SecurityKeyCipher.modeToString(info2.errorCode) + ",getAll=" + syncAll;
            SystemUtils2.logSecurityError(info2, "Get device information return null," + msg);
            throw new SecurityKeyException("init failed!", 1000);
        } else if (result.resultCode != 0) {
            ClientInfo info3 = this.state;
            SystemUtils2.logSecurityError(info3, "Get device information error: " + result.resultCode + ",realCipherMode=" + SecurityKeyCipher.modeToString(info3.keyType) + ",mCipherMode=" + SecurityKeyCipher.modeToString(info3.errorCode) + ",getAll=" + syncAll);
            throw new SecurityKeyException("init failed!", result.resultCode);
        } else {
            ClientInfo info4 = this.state;
            // The unique id decides the real mode: the literal 0000 id means soft, and any other
            // id means TEE.
            if (result.uniqueId.equals("0000")) {
                info4.keyType = 3;
            } else {
                info4.keyType = 2;
            }
            info4.appKey = result.uniqueId;
            String str = info4.appKey;
            // For that soft id, a keystore unique id is fetched by reflection and used when it is
            // non-empty.
            if ("0000".equals(str)) {
                SecurityKeyProxy keyProxy = info4.keyProxy;
                Object objKeystoreUniqueId = SecurityUtil.invokeMethod(keyProxy.keyServiceClass, "vivoKeystoreGetUniqueID", new Class[0], keyProxy.keyService, new Object[0]);
                String tmp = objKeystoreUniqueId == null ? "" : (String) objKeystoreUniqueId;
                info4.appKey = !TextUtils.isEmpty(tmp) ? tmp : "0000";
            }
            // flags receives the packed key versions of the mode just synced.
            info4.flags = result.keyVersion;
            // On API level 27 the sign hash comes from the proxy instead of the hex of result.publicKeyHash.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                info4.appSignHash = info4.keyProxy.getSignatureHash();
            } else {
                info4.appSignHash = HexCodec.toHex(result.publicKeyHash);
            }
            // The tag depends on the final mode, so it is rebuilt on every sync.
            info4.clientId = buildKeyTag(info4.keyType);
            this.initialized = true;
        }
    }

    /**
     * errorCode is the action number passed to shouldRetry. The packet type is always 17 and the
     * version comes from result.keyVersion. The expireTime stamp paces the next AES operation.
     */
    public final byte[] aesSignFast(int cipherMode, int errorCode, byte[] input) throws SecurityKeyException {
        long startTime = System.currentTimeMillis();
        // The tag is computed from the mode passed in, before encryption starts.
        String tag = buildKeyTag(cipherMode);
        SecurityKeyProxy securityKeyImpl = this.state.keyProxy;
        VivoSecurityKeyResult result = null;
        int i = 0;
        do {
            // Encrypts with the AES algorithm and the EK key id; both callers pass base64 text
            // here.
            result = securityKeyImpl.encrypt(cipherMode, input, SecurityKeyProxy.EncryptType.AES.ordinal(), SecurityKeyProxy.KeyType.EK.getId());
            i++;
        } while (shouldRetry(errorCode, i, result));
        int errorCode2 = result.resultCode;
        if (errorCode2 != 0) {
            SystemUtils2.logSecurityError(this.state, "signFastImpl error: " + errorCode2);
            throw new SecurityKeyException("aes encrypt error", errorCode2);
        }
        byte[] cipher = result.operateData;
        if (cipher == null) {
            throw DeviceCodeLogUtils.newSecurityKeyException(this.state, "signFastImpl operateData is null ", "aes encrypt error", 1000);
        }
        CipherPacket packet = CipherPacketFactory.create(1);
        // The packet carries the key version reported by this encryption, not a cached value.
        packet.keyVersion = result.keyVersion;
        packet.encryptType = 17;
        packet.body = cipher;
        packet.packageName = tag;
        packet.build();
        byte[] buffer = packet.data;
        SystemUtils2.logSecurityInfo(this.state, "signFastImpl consume time: " + (System.currentTimeMillis() - startTime));
        this.state.expireTime = System.currentTimeMillis();
        return buffer;
    }

    public final byte[] rsaEncryptData(int cipherMode, byte[] input) throws SecurityKeyException {
        long startTime = System.currentTimeMillis();
        String tag = buildKeyTag(cipherMode);
        ClientInfo info = this.state;
        if (input == null) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "rsaEncrypt input data is null", "invalid input params!", 102);
        } else if (input.length > 245) {
            SystemUtils2.logSecurityError(info, "rsaEncrypt input data length:" + input.length + "max length:245");
            throw new SecurityKeyException("input length > 245", 130);
        } else if (!isKeyReady(4)) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "security key cipher is not available while rE", "not available!", 101);
        } else {
            SecurityKeyProxy securityKeyImpl = info.keyProxy;
            VivoSecurityKeyResult result = null;
            int i = 0;
            do {
                // Encrypts with the VK key id, while rsaDecrypt uses the SK key id.
                result = securityKeyImpl.encrypt(cipherMode, input, SecurityKeyProxy.EncryptType.RSA.ordinal(), SecurityKeyProxy.KeyType.VK.getId());
                i++;
            } while (shouldRetry(21314, i, result));
            int cipherMode2 = result.resultCode;
            if (cipherMode2 != 0) {
                SystemUtils2.logSecurityError(info, "rsaEncrypt error:" + cipherMode2);
                throw new SecurityKeyException("rsa encrypt error", cipherMode2);
            } else if (result.operateData == null) {
                throw DeviceCodeLogUtils.newSecurityKeyException(info, "rsaEncrypt operateData is null", "rsa encrypt error", 1000);
            } else {
                CipherPacket packet = CipherPacketFactory.create(1);
                packet.keyVersion = result.keyVersion;
                // Type 7 is one of the two types rsaDecrypt accepts.
                packet.encryptType = 7;
                packet.body = result.operateData;
                packet.packageName = tag;
                packet.build();
                byte[] buffer = packet.data;
                SystemUtils2.logSecurityInfo(info, "rsaEncrypt consume time: " + (System.currentTimeMillis() - startTime));
                return buffer;
            }
        }
    }

    public final byte[] signData(int cipherMode, byte[] input) throws SecurityKeyException {
        long startTime = System.currentTimeMillis();
        String tag = buildKeyTag(cipherMode);
        ClientInfo info = this.state;
        if (input == null) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "sign input data is null", "invalid input params!", 102);
        } else if (input.length > 204800) {
            SystemUtils2.logSecurityError(info, "sign input data length " + input.length + " max length:204800");
            throw new SecurityKeyException("input length > 200k", 140);
        } else if (!isKeyReady(2)) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "security key cipher is not available while s", "not available!", 101);
        } else {
            SecurityKeyProxy keyProxy = info.keyProxy;
            VivoSecurityKeyResult result = null;
            int i = 0;
            do {
                String pubKey = keyProxy.getSignaturePublicKey();
                String pk = keyProxy.getKeyPackageName();
                // An empty array yields -201 here without calling the proxy; shouldRetry counts it
                // as a failure, so it is tried twice and then thrown.
                if (input.length == 0 || input.length > 204800) {
                    SystemUtils2.logError("SecurityKeyProxy", "input data error");
                    result = new VivoSecurityKeyResult(-201);
                } else {
                    // Signs with the SK key type in the given mode, at key version 0.
                    result = keyProxy.operate(cipherMode, SecurityKeyProxy.OperateType.SIGN.ordinal(), 0, SecurityKeyProxy.KeyType.SK.ordinal(), pk, 0, pubKey, input);
                }
                i++;
            } while (shouldRetry(21316, i, result));
            int cipherMode2 = result.resultCode;
            if (cipherMode2 != 0) {
                SystemUtils2.logSecurityError(info, "sign error: " + cipherMode2);
                throw new SecurityKeyException("sk sign error:", cipherMode2);
            } else if (result.operateData == null) {
                throw DeviceCodeLogUtils.newSecurityKeyException(info, "sign operateData is null", "sk sign error:", 1000);
            } else {
                CipherPacket packet = CipherPacketFactory.create(1);
                packet.keyVersion = result.keyVersion;
                // Type 9 is one of the two types verifySignature accepts.
                packet.encryptType = 9;
                packet.body = result.operateData;
                packet.packageName = tag;
                packet.build();
                byte[] buffer = packet.data;
                SystemUtils2.logSecurityInfo(info, "sign consume time: " + (System.currentTimeMillis() - startTime));
                return buffer;
            }
        }
    }

    public final synchronized boolean isKeyReady(int keyType) throws SecurityKeyException {
        // Answers whether the key of keyType can be used, syncing on first use and, when auto
        // update is on, fetching missing keys.
        if (!this.initialized) {
            syncDeviceInfo(true);
        }
        if (!this.autoUpdateKey) {
            // Without auto update, only a non-zero version counts as ready.
            return this.state.getKeyVersion(keyType) != 0;
        } else if ((this.state.keyType == 2 || this.state.errorCode == 3) && this.state.getKeyVersion(keyType) != 0) {
            return true;
        } else {
            long currentTime = System.currentTimeMillis();
            // Missing keys are gathered as bits, so one update can fetch several types.
            int updateKeyType = computeKeyFlags();
            ClientInfo info = this.state;
            int mode = info.keyType;
            if (mode == 2) {
                SystemUtils2.logSecurityWarning(info, "Try to get key " + keyType + "again");
                // In TEE mode the attempt time is stamped, and the update result is the answer, so
                // false means the key could not be fetched.
                this.state.endTime = currentTime;
                return updateKey(updateKeyType, false);
            }
            // In auto mode, retry the TEE cipher at most once every 8 hours
            if (info.currentVer == 1 && this.state.errorCode == 1 && mode == 3 && currentTime - this.state.endTime > 28800000) {
                SystemUtils2.logSecurityDebug(this.state, "Auto try to get keyType " + keyType + " again");
                boolean update = false;
                try {
                    this.state.keyType = 2;
                    syncDeviceInfo(false);
                    update = updateKey(computeKeyFlags(), false);
                } catch (SecurityKeyException e) {
                    // Non-network failures set currentVer to 2, which stops these periodic
                    // retries.
                    if (!isNetworkErrorCode(e.getErrorCode())) {
                        this.state.currentVer = 2;
                    }
                }
                // When the TEE attempt yields no key, the time is stamped and the object returns
                // to soft mode with a fresh sync.
                if (!update) {
                    this.state.endTime = currentTime;
                    info.keyType = 3;
                    syncDeviceInfo(false);
                    return true;
                }
            }
            // Reached in soft mode without a retry, and it returns true even when the soft key
            // version is 0.
            return true;
        }
    }

    public final synchronized boolean updateKey(int flags, boolean isVerify) throws SecurityKeyException {
        SystemUtils2.logSecurityInfo(this.state, "Update key " + flags + ", autoUpdateKey " + this.autoUpdateKey);
        Context context = this.state.context;
        if (context != null) {
            // The region comes from a system property, and a second property is read when the
            // first is unknown or N.
            String countryCode = KeyRequestTask.getSystemProp(context, "ro.product.country.region");
            if ("unknown".equals(countryCode) || "N".equals(countryCode)) {
                countryCode = KeyRequestTask.getSystemProp(context, "ro.product.customize.bbk");
            }
            SystemUtils2.logDebug("SecurityKey", "countryCode:" + countryCode);
            // Only regions N or starting with CN may fetch keys; everything else, including a null
            // context, ends in the refusal below.
            if (countryCode != null && ("N".equals(countryCode) || countryCode.startsWith("CN"))) {
                if (!this.teeSupported) {
                    SystemUtils2.logSecurityError(this.state, "Update key fail: device is not supported tee");
                    return false;
                } else if (!CodecUtil.isNetworkAvailable(this.state.context)) {
                    SystemUtils2.logError("SecurityKey", "updateKey network is not Available");
                    throw new SecurityKeyException("network is not Available", 157);
                } else {
                    // flags select the key types; storeKey writes the fetched bytes and re-syncs
                    // the state.
                    byte[] keyData = fetchKeyFromServer(flags, null, isVerify);
                    storeKey(keyData);
                    return true;
                }
            }
        }
        SystemUtils2.logSecurityError(this.state, "Not Allowed to Update key from F machine");
        return false;
    }

    public final String buildKeyTag(int cipherMode) {
        String tag;
        // TEE mode uses the bare package name; other modes add a prefix, the v2 one when the soft
        // low byte is 2 or more. For example, keyVersion 0x000102 and package p give
        // jnisgmain_v2@p.
        if (cipherMode == 2) {
            tag = this.state.currentCount;
        } else if ((this.keyVersion & 255) >= 2) {
            tag = "jnisgmain_v2@" + this.state.currentCount;
        } else {
            tag = "jnisgmain@" + this.state.currentCount;
        }
        return tag;
    }

    public final byte[] aesEncryptWithKey(int cipherMode, int errorCode, byte[] input) throws SecurityKeyException {
        long startTime = System.currentTimeMillis();
        String tag = buildKeyTag(cipherMode);
        SecurityKeyProxy securityKeyImpl = this.state.keyProxy;
        VivoSecurityKeyResult result = null;
        int i = 0;
        do {
            result = securityKeyImpl.encrypt(cipherMode, input, SecurityKeyProxy.EncryptType.AES.ordinal(), SecurityKeyProxy.KeyType.EK.getId());
            // Action 21312 tags AES encryption in shouldRetry reporting.
            i++;
        } while (shouldRetry(21312, i, result));
        int cipherMode2 = result.resultCode;
        if (cipherMode2 != 0) {
            SystemUtils2.logSecurityError(this.state, "aesEncrypt error: " + cipherMode2);
            throw new SecurityKeyException("aes encrypt error", cipherMode2);
        }
        byte[] encryptData = result.operateData;
        if (encryptData == null) {
            throw DeviceCodeLogUtils.newSecurityKeyException(this.state, "aesEncrypt operateData is null ", "aes encrypt error", 1000);
        }
        CipherPacket packet = CipherPacketFactory.create(1);
        packet.keyVersion = result.keyVersion;
        // The errorCode argument becomes the packet encryptType, which is 5 from both aesEncrypt
        // overloads by default.
        packet.encryptType = errorCode;
        packet.body = encryptData;
        packet.packageName = tag;
        packet.build();
        byte[] buffer = packet.data;
        SystemUtils2.logSecurityInfo(this.state, "aesEncrypt consume time: " + (System.currentTimeMillis() - startTime));
        // Stamps the time used by the 20 ms pacing in checkInputData and decryptAes.
        this.state.expireTime = System.currentTimeMillis();
        return buffer;
    }

    public final void storeKey(byte[] keyData) throws SecurityKeyException {
        // Null key material or fewer than 32 bytes fails with 103 before the proxy is called.
        if (keyData == null || keyData.length < 32) {
            throw DeviceCodeLogUtils.newSecurityKeyException(this.state, "storeKey: input keyData error", "update key fail", 103);
        }
        long startTime = System.currentTimeMillis();
        SecurityKeyProxy keyProxy = this.state.keyProxy;
        VivoSecurityKeyResult result = null;
        int i = 0;
        do {
            String pubKey = keyProxy.getSignaturePublicKey();
            String pk = keyProxy.getKeyPackageName();
            // The write always targets mode 2 with key types 7, whatever the current mode.
            result = keyProxy.operate(2, SecurityKeyProxy.OperateType.UPDATE.ordinal(), 0, this.updateKeyType, pk, 0, pubKey, keyData);
            i++;
        } while (shouldRetry(21311, i, result));
        int cipherMode = result.resultCode;
        if (cipherMode != 0) {
            SystemUtils2.logSecurityError(this.state, "updateKeyV2 error: " + cipherMode);
            // A failed write sets currentVer to 2, which turns off the periodic TEE retry in
            // isKeyReady.
            this.state.currentVer = 2;
            throw new SecurityKeyException("update key fail", cipherMode);
        }
        // A full sync reloads the ids and both packed version sets, so later checks see the new
        // keys.
        syncDeviceInfo(true);
        SystemUtils2.logSecurityInfo(this.state, "Save Key consume time: " + (System.currentTimeMillis() - startTime));
    }

    public final String buildKeyRequestParams(int cipherMode) {
        ClientInfo info = this.state;
        // Requires the TEE id, the package name, a key type value from 1 to 7 and the sign hash;
        // if any is missing it logs and returns null.
        if (TextUtils.isEmpty(info.clientToken) || TextUtils.isEmpty(info.currentCount) || cipherMode <= 0 || cipherMode > 7 || TextUtils.isEmpty(info.appSignHash)) {
            SystemUtils2.logSecurityError(info, "Request(update key) params: id=" + info.appKey + ";packageName=" + info.clientId + ";keyType=" + cipherMode + ";appSignHash=" + info.appSignHash);
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", this.state.clientToken);
        params.put("kt", this.state.currentCount);
        params.put("ktp", String.valueOf(cipherMode));
        params.put("pkh", this.state.appSignHash);
        ClientInfo info2 = this.state;
        String countryCode = KeyRequestTask.getSystemProp(info2.context, "ro.product.country.region");
        if ("unknown".equals(countryCode) || "N".equals(countryCode)) {
            countryCode = KeyRequestTask.getSystemProp(info2.context, "ro.product.customize.bbk");
        }
        // cc uses the same region lookup as updateKey.
        params.put("cc", countryCode);
        StringBuffer query = new StringBuffer();
        try {
            // Values are URL-encoded as UTF-8 and joined as key=value pairs separated by &;
            // HashMap order is not fixed, so the pair order can vary, for example
            // uid=u1&kt=a.b&ktp=7&pkh=h&cc=CN.
            for (Map.Entry<String, String> tmp : params.entrySet()) {
                query.append(tmp.getKey()).append("=").append(URLEncoder.encode(tmp.getValue(), "utf-8")).append("&");
            }
            if (query.length() > 0) {
                // Drops the trailing & that the loop leaves behind.
                query.deleteCharAt(query.length() - 1);
            }
            return query.toString();
        } catch (Exception e) {
            ClientInfo info3 = this.state;
            SystemUtils2.logSecurityErrorWithException(info3, "Build request data Error: " + e.getMessage(), e);
            return null;
        }
    }

    public final byte[] fetchKeyFromServer(int flags, String url, boolean isVerify) throws SecurityKeyException {
        ClientInfo info = this.state;
        long startTime = System.currentTimeMillis();
        int retry = 0;
        byte[] keyData = null;
        // Loops until a request succeeds, retrying network codes once; each failed attempt is
        // reported under action 21311.
        while (true) {
            retry++;
            try {
                keyData = requestKeyFromNetwork(flags, url, isVerify);
                break;
            } catch (SecurityKeyException e) {
                int errorCode = e.getErrorCode();
                String errorMsg = e.getMessage();
                CommonUtils.reportSecurityData(info.context, info.keyType, retry, 21311, errorCode, errorMsg);
                SystemUtils2.logSecurityError(info, "update key network occur exception:" + e.getErrorCode());
                // Non-network errors are thrown at once, and a network error on the second attempt
                // is thrown as well. Before that throw, currentVer is set to 1 so isKeyReady may
                // retry TEE later. For example, 161 and then 161 give two attempts followed by the
                // throw.
                if (!isNetworkErrorCode(e.getErrorCode()) || retry == 2) {
                    if (isNetworkErrorCode(e.getErrorCode())) {
                        info.currentVer = 1;
                    }
                    throw e;
                } else if (retry > 2) {
                    break;
                }
            } catch (Exception e) {
                // Any other exception is reported as 1000 and rethrown as 171, which counts as a
                // network code.
                CommonUtils.reportSecurityData(info.context, info.keyType, retry, 21311, 1000, "");
                SystemUtils2.logSecurityErrorWithException(info, "update key network occur Error:" + e.getMessage(), e);
                throw new SecurityKeyException("update key fail", 171);
            }
        }
        SystemUtils2.logSecurityInfo(info, "Get key from server consume time: " + (System.currentTimeMillis() - startTime));
        if (keyData != null) {
            return keyData;
        }
        throw DeviceCodeLogUtils.newSecurityKeyException(info, "update key network keyData is null", "update key fail", 172);
    }

    public final byte[] requestKeyFromNetwork(int flags, String businessUrl, boolean isVerify) throws SecurityKeyException {
        ClientInfo info = this.state;
        // Passes the request parameters (null when they could not be built), the business URL and
        // the SDK cache settings to the task.
        KeyRequestTask task = new KeyRequestTask(info, buildKeyRequestParams(flags), businessUrl, isVerify, SDKCipherConfig.cacheUpdateKeyResponse, SDKCipherConfig.cacheResponseMaxTime);
        FutureTask<KeyResult> futureTask = new FutureTask<>(task);
        new Thread(futureTask).start();
        KeyResult keyResult = null;
        try {
            // Waits at most 3000 ms; a timeout becomes 161, a network code that fetchKeyFromServer
            // retries, and FutureTask.get does not cancel the running task.
            keyResult = futureTask.get(3000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            SystemUtils2.logSecurityErrorWithException(info, "update key network timeout:" + e.getMessage(), e);
            throw new SecurityKeyException("update key time out", 161);
        } catch (Exception e) {
            SystemUtils2.logSecurityErrorWithException(info, "update key network error:" + e.getMessage(), e);
            throw new SecurityKeyException("update key fail", 1000);
        }
        if (keyResult == null) {
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "update key network return null", "update key fail", 1000);
        } else if (!keyResult.success) {
            if (keyResult.error != null) {
                SystemUtils2.logSecurityError(info, "update key network occur exception");
                throw keyResult.error;
            }
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "update key network occur unkown error", "update key fail", 1000);
        } else {
            byte[] keyBody = keyResult.data;
            if (keyBody != null) {
                return keyBody;
            }
            throw DeviceCodeLogUtils.newSecurityKeyException(info, "update key network keys is null", "update key fail", 1000);
        }
    }

    public final boolean isSoftFallbackCode(int errorCode) {
        // Only TEE as the real mode can fall back.
        if (this.state.keyType != 2) {
            return false;
        }
        // Negative proxy codes and network codes qualify; for example, -201 or 161 return true and
        // 153 returns false.
        return errorCode < 0 || isNetworkErrorCode(errorCode);
    }

    public static boolean isNetworkErrorCode(int errorCode) {
        // Codes 156, 157 and 161 through 172 count as network failures; 158 to 160 do not.
        switch (errorCode) {
            case 156:
            case 157:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
                return true;
            default:
                return false;
        }
    }

    public final int computeKeyFlags() {
        ClientInfo info = this.state;
        int flags = 0;
        // Sets bit 1, 2 or 4 for each key type whose version is 0; for example, versions 3, 0 and
        // 0 give 6.
        if (info.getKeyVersion(1) == 0) {
            flags = 0 | 1;
        }
        if (info.getKeyVersion(2) == 0) {
            flags |= 2;
        }
        if (info.getKeyVersion(4) == 0) {
            return flags | 4;
        }
        return flags;
    }

    public final VivoSecurityKeyResult querySoftUniqueId() {
        SecurityKeyProxy keyProxy = this.state.keyProxy;
        int result = 0;
        VivoSecurityKeyResult ret = null;
        do {
            String pubKey = keyProxy.getSignaturePublicKey();
            String pk = keyProxy.getKeyPackageName();
            // Queries mode 3 for its unique id; on success the soft packed versions are cached in
            // keyVersion, and the last result is returned even when it failed.
            ret = keyProxy.operate(3, SecurityKeyProxy.OperateType.GET_UNIQUE_ID.ordinal(), 0, 0, pk, 0, pubKey, null);
            if (ret.resultCode == 0) {
                this.keyVersion = ret.keyVersion;
            }
            result++;
        } while (shouldRetry(21310, result, ret));
        return ret;
    }

    public final boolean switchToSoftMode() {
        ClientInfo info = this.state;
        SystemUtils2.logSecurityInfo(info, "PlatformCipher internal switch mode of cipher to 3");
        // Refuses unless auto mode is requested.
        if (info.errorCode != 1) {
            SystemUtils2.logSecurityError(info, "Current mode is not auto");
            return false;
        }
        // keyType stays 3 even when the following sync fails and false is returned.
        info.keyType = 3;
        try {
            syncDeviceInfo(false);
            return true;
        } catch (SecurityKeyException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            return false;
        }
    }

    public final VivoSecurityKeyResult queryTeeUniqueId() {
        ClientInfo info = this.state;
        VivoSecurityKeyResult result = null;
        int i = 0;
        do {
            SecurityKeyProxy keyProxy = info.keyProxy;
            String pubKey = keyProxy.getSignaturePublicKey();
            String pk = keyProxy.getKeyPackageName();
            // Queries mode 2; on success teeVersion is updated, and a non-empty id also marks TEE
            // support and becomes clientToken, the uid sent to the key server.
            result = keyProxy.operate(2, SecurityKeyProxy.OperateType.GET_UNIQUE_ID.ordinal(), 0, 0, pk, 0, pubKey, null);
            if (result.resultCode == 0) {
                this.teeVersion = result.keyVersion;
                if (!TextUtils.isEmpty(result.uniqueId)) {
                    this.teeSupported = true;
                    info.clientToken = result.uniqueId;
                }
            }
            i++;
        } while (shouldRetry(21310, i, result));
        return result;
    }

    /**
     * The key version of a key type in the cipher mode in use.
     */
    @Override
    public int getKeyByType(int keyType) {
        return getKeyVersion(keyType);
    }

    /**
     * Whether a hex key could be imported: it decodes and holds at least 32 bytes, the size
     * storeKey needs.
     */
    @Override
    public boolean verifyKey(String keyHex) throws SecurityKeyException {
        byte[] key = HexCodec.fromHex(keyHex);
        return key != null && key.length >= 32;
    }

    @Override
    public int getKeyStatus(int role) {
        // Reads the TEE byte for the role, regardless of the current mode.
        return extractKeyByte(this.teeVersion, role);
    }

    @Override
    public boolean updateKeyFromBusinessServer(String businessUrl) throws SecurityKeyException {
        // An empty URL fails with 602.
        if (TextUtils.isEmpty(businessUrl)) {
            throw RequestTextHelpers.logSecurityKeyError(602, "SecurityKey", "updateKeyFromBusinessServer url4GET is empty", "Invalied url");
        } else if (!this.teeSupported) {
            SystemUtils2.logSecurityError(this.state, "Update key fail: device is not supported tee");
            return false;
        } else if (!CodecUtil.isNetworkAvailable(this.state.context)) {
            throw RequestTextHelpers.logSecurityKeyError(157, "SecurityKey", "updateKeyFromBusinessServer network is not Available", "network is not Available");
        } else {
            SystemUtils2.logSecurityInfo(this.state, "Platform.updateKeyFromBusinessServer enter");
            // Passes flags 0 and the business URL to the key request; unlike updateKey, this path
            // has no region check.
            byte[] keyData = fetchKeyFromServer(0, businessUrl, false);
            storeKey(keyData);
            return true;
        }
    }

    public static boolean isNativeAvailable() {
        int i = supportState;
        // Once the answer is known, the cached value is returned.
        if (-1 != i) {
            return i == 1;
        }
        boolean available;
        try {
            // Availability means only that the platform cipher class can be loaded.
            Class.forName("com.vivo.services.cipher.SecurityKeyCipher");
            available = true;
        } catch (Exception e) {
            VLog.e("SecurityKey", "PlatformCipher Exception:" + e.getMessage(), e);
            available = false;
        }
        if (available) {
            supportState = 1;
        } else {
            supportState = 0;
        }
        return available;
    }

    public static synchronized PlatformCipher getInstance(Context context) {
        synchronized (PlatformCipher.class) {
            // The package named android gets no instance.
            if (context.getPackageName().equals("android")) {
                SystemUtils2.logError("SecurityKey", "getInstance moduleName inputed is null");
                return null;
            }
            String pkgName = null;
            if (!context.getPackageName().equals("android")) {
                pkgName = context.getPackageName();
            }
            String pkgName2 = pkgName;
            if (pkgName2 != null && !TextUtils.isEmpty(pkgName2)) {
                // Returns the cached instance, so every caller in a package shares its state.
                if (instances.containsKey(pkgName2)) {
                    PlatformCipher platformCipher = (PlatformCipher) instances.get(pkgName2);
                    return platformCipher;
                }
                PlatformCipher instance = new PlatformCipher(context);
                // The instance is cached before syncing, so after a failed sync it stays cached
                // with initialized false, and isKeyReady retries the sync later.
                instances.put(pkgName2, instance);
                try {
                    instance.syncDeviceInfo(true);
                    instance.initialized = true;
                } catch (Exception e) {
                    VLog.e("SecurityKey", "PlatformCipher init fail,Error: " + e.getMessage(), e);
                }
                return instance;
            }
            SystemUtils2.logError("SecurityKey", "getInstance package name is null or empty");
            return null;
        }
    }
}
