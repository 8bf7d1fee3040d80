/*
 * Callback contract that receives an authorization result as a type, command and data.
 */
package auth.wrapper;

import cn.wh.auth.bean.AuthData;

public interface AuthCallback {
    void onAuthResult(String type, String cmd, AuthData data);
}
