/*
 * Builds request signatures. getStringSign strips four-byte UTF-8 sequences from each argument and
 * joins the arguments, each prefixed by ":". It hashes the joined text with SHA-256 into hex and
 * appends that to the prefix plus "|". getStringArray is a separate helper that prepares a list
 * for such a call by replacing nulls with empty strings and, if asked, sorting it. No state is
 * kept between calls.
 */
package com.evmerel.cloud.coresdk.sign;

import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.cloud.coresdk.encode.Hex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SignUtilV2 {

    public SignUtilV2() {
    }

    /**
     * SHA-256 摘要并转为十六进制字符串
     *
     * @param value 待编码的字符串
     * @return 编码后的字符串，算法不可用时返回空串
     */
    private static String encode(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            final byte digest[];
            // Encodes as UTF-8 explicitly so the digest does not depend on the platform default
            // charset.
            digest = messageDigest.digest(value.getBytes(StandardCharsets.UTF_8));
            return Hex.encodeHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String[] getStringArray(List<String> list, Boolean b) {
        // Modifies the caller's list in place. Null entries become "" before any sort because
        // Collections.sort with natural ordering throws on a null element.
        for (int i = 0; i < list.size(); i++) {
            //进行判空，将null转化为""
            if (list.get(i) == null) {
                list.set(i, "");
            }
        }
        if (b) {
            // Natural String order compares UTF-16 code units, so ["b", "A", "a"] becomes ["A",
            // "a", "b"].
            Collections.sort(list);
        }
        return list.toArray(new String[0]);
    }

    /**
     * 功能：获取签名值
     *
     * @param pk   签名前缀
     * @param args 参与签名的参数
     * @return 前缀、"|" 与参数摘要拼接成的字符串
     */
    public static String getStringSign(String pk, String[] args) {
        //返回值
        StringBuilder sign = new StringBuilder();
        //请求体
        for (final String arg : args) {
            //防止，某个值为空
            String str = arg;
            if (str == null) {
                str = "";
            }
            //参数之间的分隔符
            sign.append(":");
            //去掉四字节的utf-8字符
            sign.append(getUtf8OnlyString(str.toString()));
        }
        // For args {"a", null} the hashed text is ":a:". Every argument, empty ones included, adds
        // a separator, so the position of each argument affects the hash.
        return AccountDialogUtils.concatStrings(pk, "|").append(encode(sign.toString())).toString();
    }

    /**
     * Rebuilds the string from its UTF-8 bytes with code points above U+FFFF dropped. For example,
     * bytes 61 F0 9F 98 80 62 lose the four starting at index 1 and decode as "ab".
     */
    private static String getUtf8OnlyString(String originalString) {
        try {
            //去掉所有四字节的utf-8字符
            List<Byte> bytes = new ArrayList<Byte>();
            byte[] utf8Bytes = originalString.getBytes(StandardCharsets.UTF_8);
            for (int i = 0, bytelen = utf8Bytes.length; i < bytelen; i++) {
                byte singleByte = utf8Bytes[i];
                byte flag = (byte) 0xF8;
                byte flag4 = (byte) 0xF0;
                // Masking with 0xF8 keeps the top five bits, so only lead bytes 0xF0 to 0xF7
                // match. The bytelen - i >= 4 check keeps i += 3 inside the array. A lead byte in
                // the last three positions is kept, which does not occur for bytes from getBytes
                // because it emits whole sequences.
                if (((singleByte & flag) == flag4) && (bytelen - i) >= 4) {
                    // 这个字节是第一个4字节utf字符的开头一字节，因为这个字节开头码是11110xxx
                    i += 3;
                    continue;
                }
                bytes.add(singleByte);
            }
            byte[] buffer = new byte[bytes.size()];
            // Copies the boxed list into a primitive array because List<Byte> has no direct
            // conversion to byte[].
            for (int i = 0, size = buffer.length; i < size; i++) {
                buffer[i] = bytes.get(i);
            }
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return "";
        }
    }
}
