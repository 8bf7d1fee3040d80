package sms2;

/**
 * Takes the verification code out of the text of a received SMS.
 */
public interface SmsCodeParser {

    /** Returns the six-digit code of the SMS text, or null when it holds none. */
    String parseSixDigitCode(String smsText);
}
