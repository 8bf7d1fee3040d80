package com.tencent.cloud.huiyansdkface.b.g.h;

/**
 * Stand-in for the face verification SDK's detection result, under the name its holder
 * (face.detect.DetectionInfo) uses. Nothing reads its members.
 */
public class d_2 {
}
