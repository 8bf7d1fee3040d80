/*
 * Stand-in for the network-identity authentication SDK (cn.wh.auth, an Android SDK not served
 * here): the result of an authentication request (code, description, identity data).
 */
package cn.wh.auth.bean;

public final class Result {
    public final String resultCode;
    public final String resultDesc;
    public final AuthData resultData;

    public Result(String resultCode, String resultDesc, AuthData resultData) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.resultData = resultData;
    }
}
