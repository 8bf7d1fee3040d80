/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): its media manager (log tag WeMediaManager), under the name its callers use.
 * No recording is started here: b stays false until a caller sets it.
 */
package com.tencent.cloud.huiyansdkface.record;

public class b_2 {
    /** The one media manager. */
    public static final b_2 f = new b_2();

    /** Whether a recording runs. */
    public boolean b;
    /** The frame encoder of the recording. */
    public a_2 c = new a_2();
    /** Most frames a recording takes. */
    public int e;
}
