/*
 * Holds signed parameters parsed from JSON (id, nonce, sign, third app id, start and end times);
 * only the id has a getter, and toString packs the other five into one request string.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class AccountJumpToAppStoreBean {
    @SerializedName("id")
    private String mId;
    @SerializedName("nonce_str")
    private String mNonceStr;
    @SerializedName("sign")
    private String mSign;
    @SerializedName("third_appid")
    private String mThirdAppid;
    @SerializedName("time_end")
    private String mTimeEnd;
    @SerializedName("time_start")
    private String mTimeStart;

    public final String getId() {
        return this.mId;
    }

    @Override
    public final String toString() {
        // Builds single-quoted, JSON-like text of the form {'encrypt_param':{...},'sdkParam':{}};
        // values are appended as they are, unescaped, and a null field is written as the text null
        // inside its quotes.
        StringBuilder str = new StringBuilder("{'encrypt_param':{'sign':");
        str.append("'");
        str.append(this.mSign);
        str.append("', 'third_appid':'");
        str.append(this.mThirdAppid);
        str.append("', 'nonce_str':'");
        str.append(this.mNonceStr);
        str.append("', 'time_start':'");
        str.append(this.mTimeStart);
        str.append("', 'time_end':'");
        str.append(this.mTimeEnd);
        str.append("'},'sdkParam':{}}");
        return str.toString();
    }
}
