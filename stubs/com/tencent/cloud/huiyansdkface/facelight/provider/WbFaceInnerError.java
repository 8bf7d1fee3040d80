/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): an error inside a face check (domain, code, description, reason).
 */
package com.tencent.cloud.huiyansdkface.facelight.provider;

public class WbFaceInnerError {
    public String domain;
    public String code;
    public String desc;
    public String reason;
}
