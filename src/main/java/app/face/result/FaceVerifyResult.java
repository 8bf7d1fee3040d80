package app.face.result;

/**
 * The result of a face check handed to the caller: whether it passed, the verify information and
 * the values the face service returned.
 */
public class FaceVerifyResult {
    public boolean success;
    public String verifyInfo;
    public String sign;
    public String riskInfo;
    public String liveRate;
    public String similarity;
    public String userImage;
    public com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError error;
}
