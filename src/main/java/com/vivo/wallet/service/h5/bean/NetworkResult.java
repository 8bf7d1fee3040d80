/*
 * Holds the code and message of a network reply. Gson fills the fields from the JSON keys "code"
 * and "msg", and the class implements Serializable so instances can be passed in serialized form.
 */
package com.vivo.wallet.service.h5.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetworkResult implements Serializable {
    @SerializedName("code")
    public String mCode;
    @SerializedName("msg")
    public String mMessage;

    @Override
    public String toString() {
        return "NetworkResult{mMessage='" + this.mMessage + '\'' + ", mCode='" + this.mCode + '\'' + '}';
    }

    public String getCode() {
        return this.mCode;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
