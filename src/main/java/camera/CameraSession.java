/*
 * Groups a facing, a handler and the controller in use, plus a no-argument Action callback.
 */
package camera;

import android.os.Handler;

public final class CameraSession
{
    public com.tencent.cloud.huiyansdkface.b.g.h.a_2 facing;
    public Handler handler;
    public CameraController controller;

    public interface Action
    {
        void execute();
    }
}
