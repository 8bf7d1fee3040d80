/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): the verification server's answer on a face check (signature, risk, liveness
 * and similarity scores). No verification server is set up here, so no run receives one.
 */
package com.tencent.cloud.huiyansdkface.facelight.net.model;

public class FaceWillResult {
    public String sign;
    public String riskInfo;
    public String liveRate;
    public String similarity;
}
