package com.evmerel.account.base.resultreceiver;

import android.os.Parcel;
import android.os.ResultReceiver;

public class WeChatOauthResultReceiver extends ResultReceiver {

    protected WeChatOauthResultReceiver() {
        // The cast selects the Parcel constructor instead of the Handler one.
        super((Parcel) null);
    }
}
