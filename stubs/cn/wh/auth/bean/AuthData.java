/*
 * Stand-in for the network-identity authentication SDK (cn.wh.auth, an Android SDK not served
 * here): the identity data of a successful authentication.
 */
package cn.wh.auth.bean;

public final class AuthData {
    private final String idCardAuthData;

    public AuthData(String idCardAuthData) {
        this.idCardAuthData = idCardAuthData;
    }

    public String getIdCardAuthData() {
        return idCardAuthData;
    }
}
