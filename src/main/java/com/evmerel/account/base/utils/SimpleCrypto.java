/*
 * Converts between byte arrays and hex-style strings. hexToBytes parses with Integer.valueOf in
 * base 16. bytesToHex looks each nibble up in the digit string that the native library supplies
 * when the class loads, and fetches it again if it is still empty.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;

import app.switchui.CommonUtils;
import com.evmerel.account.ndk.BBKAccountJniUtil;
import com.vivo.ic.VLog;

/**
 * 简易加密类
 */
public final class SimpleCrypto {

    public static String hexDigits = "";

    static {
        hexDigits = BBKAccountJniUtil.getAccountHex2();
        if (TextUtils.isEmpty(hexDigits)) {
            CommonUtils.logByMode("SimpleCrypto", "load bbkaccount jni error !!!");
        } else {
            CommonUtils.logByMode("SimpleCrypto", "load bbkaccount jni success...");
        }
    }

    /**
     * 将16进制编码的字符串转换成字节数组
     *
     * @param hexSrc 待转的16进制字符串
     * @return 字节码
     */
    public static byte[] hexToBytes(String hexSrc) {
        // Each pair of characters becomes one byte, so an odd trailing character is dropped. For
        // example, "ff" parses to 255 and byteValue makes it -1. A non-hex pair throws
        // NumberFormatException.
        byte[] buff = new byte[hexSrc.length() / 2];
        for (int i = 0; i < buff.length; i++) {
            buff[i] =
                    Integer.valueOf(hexSrc.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return buff;
    }

    /**
     * 将字节码转换成16进制编码的字符串
     *
     * @param b 字节码
     * @return 待返回的字符串
     */
    public static String bytesToHex(byte[] b) {
        if (b == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(b.length * 2);
            for (int i = 0; i < b.length; i++) {
                byte value = b[i];
                try {
                    // An empty digit string is fetched again for each byte. If it stays empty that
                    // byte adds nothing, so the result can be empty or shorter than 2 per byte.
                    if (TextUtils.isEmpty(hexDigits)) {
                        // 重新获取
                        String hex = BBKAccountJniUtil.getAccountHex2();
                        hexDigits = hex;
                    }
                    // Shifting a negative byte sign-extends, and the & 0x0f mask restores the
                    // nibble. For example, byte -1 gives index 15 twice. An index beyond the digit
                    // string throws, which is caught and logged per byte.
                    if (!TextUtils.isEmpty(hexDigits)) {
                        // 取高四位
                        sb.append(hexDigits.charAt((value >> 4) & 0x0f));
                        // 取低四位
                        sb.append(hexDigits.charAt(value & 0x0f));
                    }
                } catch (Throwable e) {
                    VLog.e("SimpleCrypto", "appendHex()", e);
                }
            }
            return sb.toString();
        }
    }
}
