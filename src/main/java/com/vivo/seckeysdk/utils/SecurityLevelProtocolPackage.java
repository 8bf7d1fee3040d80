/*
 * Decodes and validates a Base64 security-level protocol blob. parse checks a 4-byte header length
 * and a CRC32 over everything from byte 12 on, then verifyHeader walks the version, the cipher
 * mode and the length-prefixed fields, rejecting any mismatch with a SecurityKeyException that
 * carries a numeric code. fromBase64ForMethod and fromBase64ForConstructor differ only in the
 * expected tag and whether a caller package name is checked. getCipherMode parses each method blob
 * once, caches it by its Base64 text in a process-wide static map, and returns the decoded mode.
 */
package com.vivo.seckeysdk.utils;

import app.helper.SystemUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.CRC32;

import bitmap.BitmapProvider;

import com.vivo.ic.VLog;

public final class SecurityLevelProtocolPackage {
    /**
     * Keyed by the exact Base64 string. A thrown exception skips the put, so only successful
     * parses are stored and a bad blob is parsed again on every call. Entries are never removed.
     */
    public static final HashMap<String, SecurityLevelProtocolPackage> protocolCache = new HashMap<>();
    public Context context;
    public byte[] extraData;
    /**
     * Cipher mode that verifyHeader reads from bytes 14 to 17; it is zero until then.
     */
    public int mode;
    public String packageName;
    public byte[] protocol;
    public String tag;

    public enum ProtectionThreadMode {
        NONE,
        SDK_PROTECTION,
        APP_PROTECTION,
        END
    }

    /**
     * Any SecurityKeyException, including a Base64 error rewrapped by fromBase64ForMethod, is
     * logged and turned into the fixed return value 4 instead of a parsed mode.
     */
    public static int getCipherMode(Context context, String encoded) {
        try {
            SecurityLevelProtocolPackage securityLevelProtocolPackage = protocolCache.get(encoded);
            if (securityLevelProtocolPackage == null) {
                securityLevelProtocolPackage = fromBase64ForMethod(context, encoded);
                protocolCache.put(encoded, securityLevelProtocolPackage);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("resetVivoCipher buildProtocolPackageForMethod cipherMode=");
            sb.append(securityLevelProtocolPackage.mode);
            sb.append(",mode=");
            sb.append(SecurityKeyCipher.modeToString(securityLevelProtocolPackage.mode));
            SystemUtils2.logInfo("SecurityKey", sb.toString());
            return securityLevelProtocolPackage.mode;
        } catch (SecurityKeyException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            return 4;
        }
    }

    /**
     * Uses tag "forConstructor" and the given packageName, which verifyHeader requires to start
     * with the blob's package name. A Base64 decoding IllegalArgumentException becomes a
     * SecurityKeyException with code -1000.
     */
    public static SecurityLevelProtocolPackage fromBase64ForConstructor(Context context, String packageName, String encoded) throws SecurityKeyException {
        try {
            return parse(context, packageName, "forConstructor", Base64.decode(encoded, 3));
        } catch (IllegalArgumentException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
    }

    /**
     * Checks that data holds the 12-byte prefix, reads the 4-byte header length and the 8-byte
     * CRC, compares that CRC with a CRC32 over bytes 12 to the end, then calls verifyHeader with
     * appendProtocol as the expected tag. context, packageName and protocol are set before
     * verifyHeader runs because it reads all three.
     */
    public static SecurityLevelProtocolPackage parse(Context context, String packageName, String appendProtocol, byte[] data) throws SecurityKeyException {
        SecurityLevelProtocolPackage securityLevelProtocolPackage = new SecurityLevelProtocolPackage();
        securityLevelProtocolPackage.protocol = null;
        securityLevelProtocolPackage.tag = "";
        securityLevelProtocolPackage.extraData = new byte[0];
        // Empty input fails with code 1000; input shorter than the 12-byte prefix fails with 150.
        if (data == null || data.length == 0) {
            throw new SecurityKeyException("Entry body must not be empty", 1000);
        }
        if (data.length < 12) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        securityLevelProtocolPackage.context = context;
        securityLevelProtocolPackage.packageName = packageName;
        securityLevelProtocolPackage.protocol = data;
        byte[] headerLengthBytes = new byte[4];
        System.arraycopy(data, 0, headerLengthBytes, 0, 4);
        int headerLength = BitmapProvider.bytesToInt(headerLengthBytes);
        // The declared header length must be positive and no larger than the entry; for example, a
        // 40-byte entry that declares 50 fails with code 181.
        if (headerLength <= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Illegal header length:");
            sb.append(headerLength);
            throw new SecurityKeyException(sb.toString(), 181);
        } else if (data.length < headerLength) {
            StringBuilder sb = new StringBuilder();
            sb.append("Header length great than entry length,entry length:");
            sb.append(data.length);
            sb.append(",header length:");
            sb.append(headerLength);
            throw new SecurityKeyException(sb.toString(), 181);
        } else {
            // Bytes 4 to 11 hold the expected CRC as a long. The checksum covers every byte from
            // 12 on, including the version, the mode and all length-prefixed fields.
            byte[] crcBytes = new byte[8];
            byte[] checkedData = new byte[(data.length - 12)];
            System.arraycopy(data, 4, crcBytes, 0, 8);
            System.arraycopy(data, 12, checkedData, 0, data.length - 12);
            long expectedCrc = BitmapProvider.bytesToLong(crcBytes);
            CRC32 crc32 = new CRC32();
            crc32.update(checkedData);
            long value = crc32.getValue();
            if (expectedCrc != value) {
                StringBuilder sb = new StringBuilder();
                sb.append("header data verify failed，expect the CRC for ");
                sb.append(expectedCrc);
                sb.append(" but get");
                sb.append(value);
                throw new SecurityKeyException(sb.toString(), 1000);
            }
            // An UnsupportedEncodingException from verifyHeader is only logged and the package is
            // still returned; SecurityKeyExceptions propagate to the caller.
            try {
                securityLevelProtocolPackage.verifyHeader(appendProtocol);
            } catch (UnsupportedEncodingException e) {
                VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            }
            return securityLevelProtocolPackage;
        }
    }

    /**
     * Like fromBase64ForConstructor, but it expects tag "forMethod" and passes a null packageName,
     * so verifyHeader compares the blob's package name with the app's own.
     */
    public static SecurityLevelProtocolPackage fromBase64ForMethod(Context context, String encoded) throws SecurityKeyException {
        try {
            return parse(context, null, "forMethod", Base64.decode(encoded, 3));
        } catch (IllegalArgumentException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
    }

    // Reads the fields after the CRC: version, cipher mode, then length-prefixed tag, package name and optional fields.
    public final void verifyHeader(String expectedTag) throws SecurityKeyException, UnsupportedEncodingException {
        byte[] versionBytes = new byte[2];
        byte[] protocol = this.protocol;
        // Each length check guards the next read. 14 bytes cover the 2-byte version at 12, and 19
        // bytes cover the mode at 14 to 17 plus the tag-length byte at 18.
        if (protocol.length < 14) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(protocol, 12, versionBytes, 0, 2);
        int version = BitmapProvider.bytesToInt(versionBytes);
        // Only version 1 is accepted; any other value fails with code 181.
        if (version != 1) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + SecurityLevelProtocolPackage.class, 181);
        }
        if (protocol.length < 19) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] modeBytes = new byte[4];
        System.arraycopy(protocol, 14, modeBytes, 0, 4);
        this.mode = BitmapProvider.bytesToInt(modeBytes);
        int tagLength = BitmapProvider.bytesToInt(new byte[]{protocol[18]});
        // Requiring 20 + tagLength bytes also makes sure the package-name length byte at 19 +
        // tagLength exists. Example: "forMethod" is 9 bytes, so the tag fills bytes 19 to 27, the
        // package-name length sits at 28, and the blob needs at least 29 bytes.
        if (tagLength < 0 || protocol.length < 20 + tagLength) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] tagBytes = new byte[tagLength];
        System.arraycopy(protocol, 19, tagBytes, 0, tagLength);
        String headerTag = new String(tagBytes, "UTF-8");
        // The blob's tag must match the tag chosen by the entry point, so a method blob cannot
        // parse as a constructor blob or the other way round.
        if (!expectedTag.equals(headerTag)) {
            throw new SecurityKeyException("Unsupported tag=" + headerTag + " for this Header + " + SecurityLevelProtocolPackage.class, 181);
        }
        int packageNameLength = BitmapProvider.bytesToInt(new byte[]{protocol[tagLength + 19]});
        int packageNameOffset = tagLength + 20;
        // The +1 keeps room for the length byte that follows the name. Continuing the example, an
        // 11-byte name fills bytes 29 to 39 and the next length byte is at 40, so 41 bytes are
        // required.
        if (packageNameLength < 0 || protocol.length < packageNameOffset + packageNameLength + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] packageNameBytes = new byte[packageNameLength];
        System.arraycopy(protocol, packageNameOffset, packageNameBytes, 0, packageNameLength);
        String protocolPackageName = new String(packageNameBytes, "UTF-8");
        String appPackageName = this.context.getPackageName();
        String packageName = this.packageName;
        // With no caller package name, the blob must name exactly this app. With one, the caller
        // name must start with the blob's name; for example, blob "com.a" accepts caller
        // "com.a.b".
        if (TextUtils.isEmpty(packageName)) {
            if (!appPackageName.equals(protocolPackageName)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Unsupported protocol_packageName of:");
                sb.append(protocolPackageName);
                sb.append(" for this Header + ");
                sb.append(SecurityLevelProtocolPackage.class);
                sb.append(",expected to be app_packageName=");
                sb.append(appPackageName);
                sb.append(", but ");
                sb.append(protocolPackageName);
                throw new SecurityKeyException(sb.toString(), 181);
            }
        } else if (!packageName.startsWith(protocolPackageName)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Unsupported protocol_packageName of:");
            sb.append(protocolPackageName);
            sb.append(" for this Header + ");
            sb.append(SecurityLevelProtocolPackage.class);
            sb.append(",expected to be ");
            sb.append(packageName);
            sb.append(", but ");
            sb.append(protocolPackageName);
            throw new SecurityKeyException(sb.toString(), 181);
        }
        int unusedLength = BitmapProvider.bytesToInt(new byte[]{protocol[packageNameOffset + packageNameLength]});
        int unusedOffset = tagLength + 21 + packageNameLength;
        int unusedEnd = unusedOffset + unusedLength;
        if (unusedLength < 0 || protocol.length < unusedEnd) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] unusedBytes = new byte[unusedLength];
        System.arraycopy(protocol, unusedOffset, unusedBytes, 0, unusedLength);
        new String(unusedBytes, "UTF-8");
        // From here on every field is optional. Reaching the end of the blob after any field ends
        // parsing normally, which leaves tag empty and extraData zero-length as parse set them.
        if (unusedEnd >= protocol.length) {
            return;
        }
        int tagFieldLength = BitmapProvider.bytesToInt(new byte[]{protocol[unusedEnd]});
        int tagFieldOffset = unusedEnd + 1;
        if (tagFieldLength < 0 || protocol.length < tagFieldOffset + tagFieldLength) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] tagFieldBytes = new byte[tagFieldLength];
        System.arraycopy(protocol, tagFieldOffset, tagFieldBytes, 0, tagFieldLength);
        // The optional tag field replaces the empty default set in parse.
        this.tag = new String(tagFieldBytes, "UTF-8");
        int extraLengthIndex = tagFieldOffset + tagFieldLength;
        if (extraLengthIndex >= protocol.length) {
            return;
        }
        int extraLength = BitmapProvider.bytesToInt(new byte[]{protocol[extraLengthIndex]});
        int extraOffset = extraLengthIndex + 1;
        if (extraLength < 0 || protocol.length < extraOffset + extraLength) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] extraBytes = new byte[extraLength];
        System.arraycopy(protocol, extraOffset, extraBytes, 0, extraLength);
        // extraData keeps the zero-length array from parse unless this field is present.
        this.extraData = extraBytes;
        int lastLengthIndex = extraOffset + extraLength;
        if (lastLengthIndex >= protocol.length) {
            return;
        }
        // The final field only has to fit within the blob; any bytes after it are ignored.
        int lastLength = BitmapProvider.bytesToInt(new byte[]{protocol[lastLengthIndex]});
        if (lastLength < 0 || protocol.length < lastLengthIndex + 1 + lastLength) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] lastBytes = new byte[lastLength];
        System.arraycopy(protocol, lastLengthIndex + 1, lastBytes, 0, lastLength);
    }
}
