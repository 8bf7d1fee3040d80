/*
 * Takes SMS messages of code 1001 that carry a two-element String array. It extracts a six-digit
 * code from the second element and hands it to the listener.
 */
package sms2;

import android.os.Handler;
import android.os.Message;

import datamatrix.VerifyHelper;

/**
 * 短信接收handler
 */
public final class SmsHandler extends Handler {
    public SmsCodeCallback listener;
    public SmsCodeParser codeParser;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1001) {
            String[] msgs = (String[]) msg.obj;
            // Any other payload is ignored: null, the wrong length, or no listener set.
            if (msgs != null && msgs.length == 2 && listener != null) {
                // Creates a default parser on first use if none was assigned.
                if (codeParser == null) codeParser = new VerifyHelper();
                listener.onCodeReceived(codeParser.parseSixDigitCode(msgs[1]));
            }
        }
    }
}
