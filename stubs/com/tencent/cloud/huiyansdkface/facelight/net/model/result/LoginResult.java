/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): the verification server's answer to the SDK's login, read with Gson. No
 * verification server is set up here.
 */
package com.tencent.cloud.huiyansdkface.facelight.net.model.result;

public class LoginResult {
    public String code;
    public String msg;
}
