/*
 * Stand-in for the YouTu face liveness SDK (com.tencent.youtu, an Android SDK with native code, not
 * served here): the best frames and reflection data of an action check.
 */
package com.tencent.youtu.ytposedetect.data;

public class YTActRefData {
}
