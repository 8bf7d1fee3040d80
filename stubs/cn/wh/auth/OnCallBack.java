/*
 * Stand-in for the network-identity authentication SDK (cn.wh.auth, an Android SDK not served
 * here): receives the result of an authentication request.
 */
package cn.wh.auth;

import cn.wh.auth.bean.Result;

public interface OnCallBack {

    void onResult(Result result);
}
