package sms2;

/**
 * <p>Description : 短信监听回调 .</p>
 */
public interface SmsCodeCallback {

    void onCodeReceived(String code);
}
