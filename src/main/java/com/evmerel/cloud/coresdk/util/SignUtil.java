/*
 * Signs the openid, token, appPkgName, timestamp and appVersion values as one list through the
 * imported signer's getSign. Absent keys become null entries in that list. Calls are serialized on
 * the class lock.
 */
package com.evmerel.cloud.coresdk.util;

import com.evmerel.cloud.coresdk.sign.VivoSign;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：计算签名
 *
 */
public class SignUtil {

    /**
     * 功能：获取签名值
     *
     * @param map 参与签名的参数
     * @return 签名值
     */
    public static synchronized String getSign(HashMap<String, String> map) {
        // 按固定顺序收集签名参数
        final ArrayList<String> array = new ArrayList<>(8);
        array.add(map.get("openid"));
        array.add(map.get("token"));
        array.add(map.get("appPkgName"));
        array.add(map.get("timestamp"));
        array.add(map.get("appVersion"));
        return VivoSign.getSign(array);
    }
}
