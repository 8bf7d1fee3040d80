/*
 * Stand-in for the network-identity authentication SDK (cn.wh.auth, an Android SDK not served
 * here): asks the network-identity app to authenticate the user. This stand-in answers as that app
 * does with no user logged in to it: result code C0412004, no identity data.
 */
package cn.wh.auth;

import android.content.Context;

import cn.wh.auth.bean.AuthData;
import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

public final class WAuthService {
    /** Result code of the identity app when no user is logged in to it. */
    public static final String CODE_NOT_LOGGED_IN = "C0412004";

    private final WParams params;

    public WAuthService(Context context, WParams params) {
        this.params = params;
    }

    /** Runs the authentication and hands its result to callback. */
    public void getAuthResult(OnCallBack callback) {
        callback.onResult(new Result(CODE_NOT_LOGGED_IN, "user not logged in", new AuthData(null)));
    }

    /** Releases the request. */
    public void destroyOauth() {
    }
}
