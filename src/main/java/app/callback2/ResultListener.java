package app.callback2;

import hd.Result;

/**
 * Single-method callback that receives one Result per call.
 */
public interface ResultListener {
    void onResult(Result result);
}
