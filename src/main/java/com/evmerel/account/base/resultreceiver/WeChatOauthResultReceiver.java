/*
 * ResultReceiver built with a null Handler, so results run on the sending thread; its constructor
 * is protected.
 */
package com.evmerel.account.base.resultreceiver;

import android.os.Handler;
import android.os.ResultReceiver;

public class WeChatOauthResultReceiver extends ResultReceiver {

    protected WeChatOauthResultReceiver() {
        super((Handler) null);
    }
}
