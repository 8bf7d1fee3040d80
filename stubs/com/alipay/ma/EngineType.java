/*
 * Stand-in for the Alipay barcode engine (com.alipay.ma, an Android SDK not served here): which
 * kinds of code the engine looks for.
 */
package com.alipay.ma;

public enum EngineType {
    DEFAULT
}
