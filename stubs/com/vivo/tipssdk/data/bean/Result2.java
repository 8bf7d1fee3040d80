// Stand-in for the tips SDK's request result (com.vivo.tipssdk.data.bean.Result2): the data, or the error.
package com.vivo.tipssdk.data.bean;

public class Result2<T> {

    public final int code;
    public T data;
    public boolean success;
    public Throwable error;

    public Result2(int code) {
        this.code = code;
    }

    /** Returns a failed result with the error. */
    public static <T> Result2<T> failure(Throwable error) {
        Result2<T> result = new Result2<>(-1);
        result.error = error;
        return result;
    }
}
