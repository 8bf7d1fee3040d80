/*
 * Public holder for a frame's rotation, size, status, config and detection result.
 */
package face.detect;

import com.tencent.cloud.huiyansdkface.b.g.h.d_2;

public final class DetectionInfo {
    public int rotation;
    public int width;
    public int height;
    public com.tencent.cloud.huiyansdkface.b.g.h.a_2 config;
    public int status;
    public d_2 detectResult;
}
