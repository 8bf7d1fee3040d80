/*
 * Single-method callback that receives one Result object.
 */
package app.callback2;

import cn.wh.auth.bean.Result;

public interface ResultListener {
    void onResult(Result result);
}
