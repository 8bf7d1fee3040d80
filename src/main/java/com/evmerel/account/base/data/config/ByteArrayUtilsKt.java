package com.evmerel.account.base.data.config;

import app.switchui.CommonUtils;

import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.jvm.functions.Function1;

public final class ByteArrayUtilsKt {
    /**
     * Reads the byte at index as an unsigned value from 0 to 255, boxes it, and returns whatever
     * the operation gives back.
     */
    public static Object applyUnsignedByteAt(byte[] bytes, int index, Function1 operation) {
        return operation.invoke(UByte.box_impl(UByteArray.get_w2LRezQ(bytes, index)));
    }

    public static void logPrefixedInt(int value, String prefixText, String tag) {
        CommonUtils.logByMode(tag, prefixText + value);
    }
}
