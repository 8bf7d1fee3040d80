package com.tencent.cloud.huiyansdkface.b.g.h;

/**
 * Stand-in for the face verification SDK's camera facing value, under the name its callers
 * (app.face.verify, camera) use.
 */
public enum a_2 {
    FRONT,
    BACK;

    /** Returns true for the front camera. */
    public boolean b() {
        return this == FRONT;
    }
}
