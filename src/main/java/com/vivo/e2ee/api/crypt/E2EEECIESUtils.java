/*
 * Hybrid ECIES-style encryption on secp256r1. A caller either passes a certificate chain, whose
 * last four entries are verified down from an embedded root certificate to a leaf EC key, or
 * passes that peer key directly as uncompressed point bytes. Each encryption makes a fresh key
 * pair, runs ECDH against the peer key, and stretches the secret with a SHA-256 counter KDF over
 * both public keys into a 32-byte AES key and a 16-byte IV. The data, prefixed with four zero
 * bytes, is then AES-CBC encrypted and returned with the ephemeral public key. The ephemeral pair
 * and derived material live in static fields that doEncrypt overwrites on every call, so it is
 * synchronized on the class.
 */
package com.vivo.e2ee.api.crypt;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.vivo.ic.VLog;

public class E2EEECIESUtils {
    private static final String TAG = "ECSECIESUtils";
    //临时密钥对
    private static KeyPair sTempKeyPair;
    /**
     * 65-byte uncompressed encoding of the current ephemeral public key; it is both returned to
     * the caller and the first half of the KDF shared info.
     */
    private static byte[] sTempPKBytes;
    /**
     * Peer key bytes of the most recent encryption, stored by doEncrypt.
     */
    private static byte[] sInputPK;
    //对称密钥和iv
    private static byte[] sKeyIV;
    //根证书
    private static final String ROOT_CERT = "MIIFSjCCBDSgAwIBAgIGAWZYK2IGMAsGCSqGSIb3DQEBCzCBpzELMAkGA1UEBgwCQ04xEjAQBgNVBAgMCUd1YW5nZG9uZzERMA8GA1UEBwwIU2hlbnpoZW4xMjAwBgNVBAoMKXZpdm8gTW9iaWxlIENvbW11bmljYXRpb24gQ29tcGFueSBMaW1pdGVkMR4wHAYDVQQLDBV2aXZvIHdlY2hhdHBheSByb290Y2ExHTAbBgNVBAMMFFNvZnR3YXJlIERldmVsb3BtZW50MCIYDzIwMTgxMDA5MDkzMjEwWhgPMjA2ODEwMDkwOTMyMTBaMIGnMQswCQYDVQQGDAJDTjESMBAGA1UECAwJR3Vhbmdkb25nMREwDwYDVQQHDAhTaGVuemhlbjEyMDAGA1UECgwpdml2byBNb2JpbGUgQ29tbXVuaWNhdGlvbiBDb21wYW55IExpbWl0ZWQxHjAcBgNVBAsMFXZpdm8gd2VjaGF0cGF5IHJvb3RjYTEdMBsGA1UEAwwUU29mdHdhcmUgRGV2ZWxvcG1lbnQwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCqFEuE3qImcn/YT07iZlhVsp4B30Rx1xPPwtAoSo/pb53VTbo0WxkN2D/9/PRsHRRCHdppHdLSw4nz1lUdOiRMQukbEHsZQ2my8/rZ4tcGsbmjFqMHda9SJOivpu2FPUWPACcHFI2ubAo9426ZYYJt9w3LFpt3SR+HypN4VYkCi7djfEllwjaR7ZqXeU3cHZLNVNWH4Q6rNZWEKfk5NCjmBKT8MCtuV5qFmkxHw/amFu0ki56I0/L9PuU4Z/j//OtzSzpj5phx52m1lz+xUCL/hHs8HBOdlTRm2Hl9VwNof9lqHKJo+f4fiqKm8asWmA+K6mbjZgdbnJ1JKSDKTUTnAgMBAAGBfwBDPUNOLCBTVD1HdWFuZ2RvbmcsIEw9U2hlbnpoZW4sIE89dml2byBNb2JpbGUgQ29tbXVuaWNhdGlvbiBDb21wYW55IExpbWl0ZWQsIE9VPXZpdm8gd2VjaGF0cGF5IHJvb3RjYSwgQ049U29mdHdhcmUgRGV2ZWxvcG1lbnSCfwBDPUNOLCBTVD1HdWFuZ2RvbmcsIEw9U2hlbnpoZW4sIE89dml2byBNb2JpbGUgQ29tbXVuaWNhdGlvbiBDb21wYW55IExpbWl0ZWQsIE9VPXZpdm8gd2VjaGF0cGF5IHJvb3RjYSwgQ049U29mdHdhcmUgRGV2ZWxvcG1lbnSjeDB2MAsGA1UdDwQEAwIAhjAPBgNVHRMECDAGAQH/AgEBMCsGA1UdIwQkMCKAIPb6GcdU/+kChxjwXd7veIwfJR/q7gu2ljSrc15xAVaRMCkGA1UdDgQiBCD2+hnHVP/pAocY8F3e73iMHyUf6u4LtpY0q3NecQFWkTALBgkqhkiG9w0BAQsDggEBAHDQPkj8YdT2t3LDfRu7UtW1IXc/nb5LV7XMHlP0GK813sm4sv/Gc68LOR3pkjsggdRj9D/TYGe5FYFoyTnnn4J9hfJUmebKgWzdkbtO41h23g0Q37hG4U+g0ZR1GPlKvGwWJy5RUCNqIraxH5TeLo6Mz5bO+EH8Xzxm7ILevMA69xMwPFgyKhPWMSLajUUMlLCW5sl7UNIaXghLa7BNlKaklP4u3eOxtNjr3h7HlPXXgXeHXnYh1NSeN4AsDh1wef1YVcVhrWqlJwYEw2T2orqljbzvI40vPcNYCDIM4hsibeSSlwPXB0wTi6Ec/f4DW65GaBf8eKsgEAMyowGFa/I=";
    /**
     * Exact number of chain entries that get verified; longer chains are accepted, but entries
     * before the last four are never examined.
     */
    private static final int MIN_CERT_SIZE = 4;
    
    /**
     * 数据加密
     * @param data 待加密的数据
     * @param certChain 证书链
     * @return 加密结果，包括错误码、密文、临时公钥
     */
    public static E2EEECIESEncryptResult encrypt(byte[] data, List<String> certChain) {
        // Example: a chain of three entries fails here with INVALID_Input before any certificate
        // is parsed.
        if (data == null || data.length == 0 || certChain == null || certChain.size() < MIN_CERT_SIZE) {
            VLog.e(TAG, "encrypt input invalid: data size:" + (data == null ? null : data.length)
                + " certChain size:" + (certChain == null ? null : certChain.size()));
            return new E2EEECIESEncryptResult(ErrorCode.INVALID_Input);
        }

        try {
            // 用配置的根证书进行验签
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate rootCert = cf.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(ROOT_CERT)));
            // lastPk holds the key that must have signed the next certificate; it starts as the
            // root's key, so entry size-4 must be issued by the embedded root. With six entries, i
            // runs 2 to 5 and entries 0 and 1 are ignored.
            PublicKey lastPk = rootCert.getPublicKey();
            // 使用证书链中最后 4 个证书依次验签
            for (int i = certChain.size() - MIN_CERT_SIZE; i < certChain.size(); i++) {
                X509Certificate cert = getCertificate(certChain.get(i));
                cert.verify(lastPk);
                // Expired or not-yet-valid certificates throw subclasses of CertificateException,
                // which the catch below maps to INVALID_CERT_CHAIN.
                cert.checkValidity();
                // getBasicConstraints returns -1 for a non-CA certificate; every verified entry
                // except the final leaf must be a CA, because its key verifies the next one.
                if (i < certChain.size() - 1 && cert.getBasicConstraints() < 0) {
                    VLog.e(TAG, "issuer cert is not a CA: " + i);
                    return new E2EEECIESEncryptResult(ErrorCode.INVALID_CERT_CHAIN);
                }
                // After the loop lastPk is the leaf's key, which becomes the peer key for
                // encryption.
                lastPk = cert.getPublicKey();
            }
            //如果证书公钥不是EC秘钥要报错
            if (!(lastPk instanceof ECPublicKey)) {
                VLog.e(TAG, "publicKey is not ECPublicKey:" + lastPk);
                return new E2EEECIESEncryptResult(ErrorCode.INVALID_CERT_CHAIN);
            }
            // The leaf key is re-encoded as uncompressed point bytes, so both entry points share
            // the byte-array path and its length check.
            return encrypt(data, convertToByteArray((ECPublicKey) lastPk));
        } catch (CertificateException | InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException
            | SignatureException e) {
            VLog.i(TAG, "verify cert error: " + e.getMessage(), e);
            return new E2EEECIESEncryptResult(ErrorCode.INVALID_CERT_CHAIN);
        }
    }

    /**
     * 数据加密， 网关服务器公钥已验证
     * @param data 待加密的数据
     * @param publicKey 网关服务器公钥
     * @return 加密结果，包括错误码、密文、临时公钥
     */
    public static E2EEECIESEncryptResult encrypt(byte[] data, byte[] publicKey) {
        // 65 is the uncompressed P-256 point length (one prefix byte plus two 32-byte
        // coordinates); doEncrypt copies exactly that many bytes of publicKey into the shared
        // info, and extra trailing bytes are not read.
        if (publicKey == null || publicKey.length < 65) {
            return new E2EEECIESEncryptResult(ErrorCode.INVALID_InputPK);
        }

        if (data == null || data.length == 0) {
            return new E2EEECIESEncryptResult(ErrorCode.INVALID_Input);
        }

        try {
            return doEncrypt(data, publicKey);
        } catch (Throwable e) {
            VLog.e(TAG, "encrypt error: " + e.getMessage(), e);
            return new E2EEECIESEncryptResult(-2);
        }
    }

    /**
     * aes cbc 解密
     * @param data 待解密的数据
     * @param key 秘钥
     * @param iv 向量
     * @return 解密后的结果
     */

    private static byte[] aesCBCDecrypt(byte[] data, byte[] key, byte[] iv) {
        return doAESCBCOp(Cipher.DECRYPT_MODE, data, key, iv);
    }

    /**
     * aes cbc 加密
     * @param data 待加密的数据
     * @param key 秘钥
     * @param iv 向量
     * @return 加密后的结果
     */
    private static byte[] aesCBCEncrypt(byte[] data, byte[] key, byte[] iv) {
        return doAESCBCOp(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    /**
     * 将公钥转化为字节数组
     * @param publicKey 公钥
     * @return 字节数组
     */
    public static byte[] convertToByteArray(ECPublicKey publicKey) {
        // Coordinate length in bytes from the curve order: a 256-bit order gives 32, so the
        // encoding is 2*32+1 = 65 bytes.
        int keySize = publicKey.getParams().getOrder().bitLength() / 8;

        // BigInteger.toByteArray is minimal two's complement, so a coordinate can come out as 33
        // bytes (an extra zero sign byte when its top bit is set) or shorter than 32 when it has
        // leading zero bytes.
        byte[] xArray = publicKey.getW().getAffineX().toByteArray();
        byte[] yArray = publicKey.getW().getAffineY().toByteArray();

        byte[] publicKeyBytes = new byte[2 * keySize + 1];

        // 0x04 is the SEC 1 prefix for an uncompressed point.
        publicKeyBytes[0] = 0x04;

        // Too long: keep the low keySize bytes, e.g. 33 bytes copied from offset 1. Too short:
        // right-align and leave the zeros of the new array in front, e.g. 31 bytes land at offset
        // 2.
        if (xArray.length > keySize) {
            System.arraycopy(xArray, xArray.length - keySize, publicKeyBytes, 1, keySize);
        } else {
            System.arraycopy(xArray, 0, publicKeyBytes, keySize - xArray.length + 1, xArray.length);
        }

        // Same alignment for Y in the second half, which starts at offset keySize+1 (33 for
        // P-256).
        if (yArray.length > keySize) {
            System.arraycopy(yArray, yArray.length - keySize, publicKeyBytes, keySize + 1, keySize);
        } else {
            System.arraycopy(yArray, 0, publicKeyBytes, 2 * keySize - yArray.length + 1, yArray.length);
        }

        return publicKeyBytes;
    }

    /**
     * 将字节数组转化为公钥
     * @param params 参数规格
     * @param publicKey 公钥字节数组
     * @return 公钥
     * @throws NoSuchAlgorithmException 不存在此算法异常
     * @throws InvalidKeySpecException 秘钥规格无效异常
     */
    private static ECPublicKey decodeECPublicKey(ECParameterSpec params, byte[] publicKey)
        throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The prefix byte at index 0 is not read; X comes from bytes 1..keySize and Y from the
        // next keySize bytes, both as unsigned values.
        int keySize = params.getOrder().bitLength() / 8;
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(publicKey, 1, keySize + 1));
        BigInteger y = new BigInteger(1, Arrays.copyOfRange(publicKey, 1 + keySize, 1 + 2 * keySize));
        ECPoint w = new ECPoint(x, y);
        ECPublicKeySpec keySpec = new ECPublicKeySpec(w, params);

        KeyFactory kf = KeyFactory.getInstance("EC");
        return (ECPublicKey) kf.generatePublic(keySpec);
    }

    /**
     * 密钥派生函数
     * 按照 ANSI X9.63 标准使用散列函数SHA-256对共享密钥和共享信息进行运算，生成“对称加密密钥+CBC模式的初始向量”的密钥材料。
     * @param sharedSecret 共享密钥
     * @param sharedInfo 共享信息
     * @param keyLen 密钥长度
     * @return 密钥
     */
    private static byte[] deriveFunction(byte[] sharedSecret, byte[] sharedInfo, int keyLen) {
        // The output is filled block by block: block i is SHA-256(secret || counter ||
        // sharedInfo), with counter = i+1 as four big-endian bytes.
        byte[] result = new byte[keyLen];

        // Layout is secret, then a 4-byte counter slot, then shared info; only the counter slot
        // changes between digests. For P-256 with 130 bytes of shared info the buffer is 32+4+130
        // = 166 bytes.
        byte[] buffer = new byte[sharedSecret.length + 4 + sharedInfo.length];
        System.arraycopy(sharedSecret, 0, buffer, 0, sharedSecret.length);
        System.arraycopy(sharedInfo, 0, buffer, sharedSecret.length + 4, sharedInfo.length);
        try {
            MessageDigest sha256Digest = MessageDigest.getInstance("SHA-256");
            int dlen = sha256Digest.getDigestLength();
            int counter = 1;
            // Runs keyLen/dlen + 1 times: for 48 bytes that is two digests, copying 32 bytes then
            // 16; for an exact multiple such as 64 the third pass copies zero bytes.
            for (int i = 0; i <= keyLen / dlen; i++) {
                // 填入计数器
                buffer[sharedSecret.length] = (byte) (counter >> 24);
                buffer[sharedSecret.length + 1] = (byte) (counter >> 16);
                buffer[sharedSecret.length + 2] = (byte) (counter >> 8);
                buffer[sharedSecret.length + 3] = (byte) counter;

                // digest() also resets the MessageDigest, so one instance serves every block.
                byte[] digest = sha256Digest.digest(buffer);
                System.arraycopy(digest, 0, result, i * dlen, Math.min(dlen, keyLen - i * dlen));

                counter++;
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 进行 AES-CBC 加密或解密
     * @param mode 模式 -- 加密或解密
     * @param data 数据
     * @param key 秘钥
     * @param iv 向量
     * @return 加密或解密后的结果
     */
    private static byte[] doAESCBCOp(int mode, byte[] data, byte[] key, byte[] iv) {
        byte[] result = null;
        try {
            // 获取 AES/CBC 加密器
            Cipher aesCBCCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //设置密钥
            Key secretKey = new SecretKeySpec(key, "AES");
            //设置IV
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
            // One init serves both directions, chosen by mode; the 32-byte keys from doEncrypt
            // select AES-256, and the IV must be 16 bytes.
            aesCBCCipher.init(mode, secretKey, ivSpec);
            result = aesCBCCipher.doFinal(data);
        } catch (Exception e) {
            // Any failure, such as a wrong key or IV length or bad padding on decrypt, is logged
            // and null is returned instead of thrown.
            VLog.e(TAG, " aesCBCEncrypt error", e);
        }
        return result;
    }

    /**
     * 具体加密的逻辑
     * @param data 待加密的数据
     * @param peerPK 网关服务器公钥
     * @return 加密结果，包括错误码、密文、临时公钥
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    private static synchronized E2EEECIESEncryptResult doEncrypt(byte[] data, byte[] peerPK)
        throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeySpecException {
        //每次加密都生成新的临时密钥对
        sTempKeyPair = genECCKeyPair();
        // All four static fields are written under the class lock, so concurrent calls cannot mix
        // one call's ephemeral key with another's key material.
        sTempPKBytes = convertToByteArray((ECPublicKey) sTempKeyPair.getPublic());
        //每次加密都重新协商对称密钥
        {

            // The peer bytes are interpreted with the ephemeral key's curve parameters.
            PublicKey serverPublicKey = parsePublicKey(peerPK, sTempKeyPair);

            // 拼接公钥生成共享信息
            byte[] shareInfo = new byte[sTempPKBytes.length * 2];
            System.arraycopy(sTempPKBytes, 0, shareInfo, 0, sTempPKBytes.length);
            // Shared info is ephemeral key || peer key, 65 + 65 = 130 bytes; the peer part copies
            // sTempPKBytes.length bytes, which is why encrypt requires at least 65.
            System.arraycopy(peerPK, 0, shareInfo, sTempPKBytes.length, sTempPKBytes.length);

            //算出对称秘钥和iv
            sKeyIV = ecdhAndANSIX963KDF(sTempKeyPair.getPrivate(), serverPublicKey, shareInfo, 48);

            //记录服务器的公钥
            sInputPK = peerPK;
        }

        //取出对称秘钥和iv
        byte[] key = Arrays.copyOfRange(sKeyIV, 0, 32);
        // Bytes 0-31 become the AES-256 key and 32-47 the IV, matching the 48 bytes requested from
        // the KDF.
        byte[] iv = Arrays.copyOfRange(sKeyIV, 32, 48);
        //在数据前方加入 4 个字节
        byte[] paddedData = new byte[data.length + 4];
        // The first four bytes stay zero. Example: 10 bytes of data become 14 and PKCS5 pads them
        // to one 16-byte block; 12 bytes become 16 and get a full extra block, giving 32.
        System.arraycopy(data, 0, paddedData, 4, data.length);
        byte[] ciphertext = aesCBCEncrypt(paddedData, key, iv);
        // Code 0 marks success; the ephemeral public key is returned so the holder of the peer
        // private key can repeat the agreement.
        return new E2EEECIESEncryptResult(0, ciphertext, sTempPKBytes);
    }

    /**
     * 使用 ECDH 和 ANSI X9.63 KDF 生成密钥
     * @param clientPrivate 客户端私钥
     * @param severPublicKey 网关服务器公钥
     * @param shareInfo 共享信息
     * @param redundantLen 派生密钥长度
     * @return 密钥
     */
    public static byte[] ecdhAndANSIX963KDF(PrivateKey clientPrivate, PublicKey severPublicKey, byte[] shareInfo,
                                            int redundantLen) {
        // Stays null when any step throws, e.g. keys on different curves; callers must handle a
        // null result.
        byte[] key = null;
        try {
            // 生成本地密钥协议
            KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
            // 用自己的私钥初始化
            keyAgreement.init(clientPrivate);
            // 使用服务器的公钥进行密钥协议
            keyAgreement.doPhase(severPublicKey, true);
            // 现在我们生成共享密钥
            byte[] secretKey = keyAgreement.generateSecret();
            // Java's ECDH secret is the X coordinate of the shared point, 32 bytes on P-256, which
            // the KDF stretches to redundantLen bytes.
            key = deriveFunction(secretKey, shareInfo, redundantLen);
        } catch (Exception e) {
            VLog.e(TAG, "ecdhAndANSIX963KDF error", e);
        }
        return key;
    }

    /**
     * 生成 ECC 密钥
     * @return 密钥
     */
    private static KeyPair genECCKeyPair()
        throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
        // This curve fixes keySize at 32 in the encoding helpers, giving 65-byte public keys.
        ECGenParameterSpec ecSpec = new ECGenParameterSpec("secp256r1");
        keyPairGenerator.initialize(ecSpec);
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * 根据证书字符串得到证书
     * @param certStr 证书字符串
     * @return 证书
     */
    private static X509Certificate getCertificate(String certStr)
        throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // The header is removed, together with the two characters backslash and n when they follow
        // it. All whitespace, including real line breaks, is then stripped before Base64 decoding.
        String download1 = certStr.replace("-----BEGIN CERTIFICATE-----\\n", "");
        String download2 = download1.replace("-----BEGIN CERTIFICATE-----", "").replace("-----END CERTIFICATE-----", "");
        String download3 = download2.replaceAll("\\s", "");
        String download4 = download3.replaceAll("\n", "");
        // Text that is not valid Base64 after stripping throws IllegalArgumentException here, not
        // CertificateException.
        byte[] buffer = Base64.getDecoder().decode(download4);
        return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(buffer));
    }

    /**
     * 从网关服务器秘钥中得到公钥
     * @param serverPublicKey 服务器公钥字节数组
     * @param keyPair 秘钥对
     * @return 公钥
     */
    public static PublicKey parsePublicKey(byte[] serverPublicKey, KeyPair keyPair)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        PrivateKey privateKey = keyPair.getPrivate();
        //得到包含秘钥数据的参数规格
        ECParameterSpec genParameterSpec = ((ECPrivateKey) privateKey).getParams();

        return decodeECPublicKey(genParameterSpec, serverPublicKey);
    }
}
