package com.tencent.cloud.huiyansdkface.b.g.h;

/**
 * Stand-in for the face verification SDK's preview configuration, under the name its callers
 * (camera.CameraController, surface.CameraSurfaceView) use. Callers only hand it on.
 */
public class c_2 {
}
