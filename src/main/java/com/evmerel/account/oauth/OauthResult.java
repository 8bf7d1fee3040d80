package com.evmerel.account.oauth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of an authorization request, handed to the calling app under "oauth_result": the result
 * code (200 on success) with its message, and on success the access token or authorization code,
 * the granted scope and the token lifetime in seconds.
 */
public class OauthResult implements Parcelable {
    public int resultCode;
    public String resultMsg;
    public String accessToken;
    public String code;
    public String scope;
    public int expiresIn;

    public OauthResult() {
    }

    protected OauthResult(Parcel in) {
        resultCode = in.readInt();
        resultMsg = in.readString();
        accessToken = in.readString();
        code = in.readString();
        scope = in.readString();
        expiresIn = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeString(resultMsg);
        dest.writeString(accessToken);
        dest.writeString(code);
        dest.writeString(scope);
        dest.writeInt(expiresIn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OauthResult> CREATOR = new Creator<OauthResult>() {
        @Override
        public OauthResult createFromParcel(Parcel in) {
            return new OauthResult(in);
        }

        @Override
        public OauthResult[] newArray(int size) {
            return new OauthResult[size];
        }
    };
}
