/*
 * Enumerates reporting event codes, each pairing an identifier string with a readable description
 * and a flag telling whether the event is also reported during setup. The two-argument constructor
 * passes false to the three-argument one, so only constants that pass true explicitly carry the
 * flag. APP_ID repeats the prefix that every identifier here starts with, before the '|'
 * separator.
 */
package com.evmerel.account.base.constant;

public enum ReportVCodeConstants {
    PRIVACY_POLICY_SHOW("A697|10001", "privacy policy show"),
    PRIVACY_POLICY_AGREE("A697|10002", "privacy policy agree"),
    PWD_LOGIN_PAGE_IN("A697|10015", "pwd login page in"),
    MSG_LOGIN_PAGE_IN("A697|10013", true, "msg login page in"),
    ONE_KEY_LOGIN_PAGE_IN("A697|10009", true, "one key login page in"),
    CHOOSE_LOGIN_PAGE_IN("A697|10011", "choose login page in"),
    CHOOSE_LOGIN_BTN_CLICK("A697|10012", "choose login btn click"),
    SETUP_SCAN_CODE_LOGIN_RESULT("A697|10024", true, "setup scan code login result"),
    SETUP_MSG_SET_PASSWORD_LOGIN_RESULT("A697|10039", true, "setup msg set password login result"),
    SETUP_REGISTER_REPLAY_FAST_LOGIN_RESULT("A697|10041", true, "setup register replay fast login result"),
    SETUP_REGISTER_REPLAY_PASSWORD_LOGIN_RESULT("A697|10042", true, "setup register replay password login result"),
    SETUP_REGISTER_SET_PASSWORD_LOGIN_RESULT("A697|10043", true, "setup register set password login result"),
    QUESTION_FOR_LOGIN_CLICK("A697|10036", "question for login click"),
    SWITCH_SIM_BUTTON_CLICK("A697|10035", "switch sim button click"),
    ONE_KEY_LOG_BTN_CLICK("A697|10032", "one key login btn click"),
    ONE_KEY_VERIFY_RESULT("A697|10017", true, "one key verify result"),
    SMS_LOGIN_CLICK("A697|10033", "sms login click"),
    SMS_LOGIN_RESULT("A697|10020", true, "sms login result"),
    PWD_LOGIN_BTN_CLICK("A697|10034", "pwd login btn click"),
    PWD_LOGIN_RESULT("A697|10021", true, "pwd login result back");
    private final String mId;
    private final String mDesc;
    /**
     * Not final, but assigned only in the constructor; nothing in the enum changes it afterwards.
     */
    private boolean mSetupShouldReport;

    public static final String APP_ID = "A697";


    /**
     * Constants declared with just an id and a description are not reported during setup, e.g.
     * PRIVACY_POLICY_SHOW gives isSetupShouldReport() false while MSG_LOGIN_PAGE_IN gives true.
     */
    ReportVCodeConstants(String id, String desc) {
        this(id, false, desc);
    }

    public String getDesc() {
        return mDesc;
    }

    public String getID() {
        return mId;
    }

    public boolean isSetupShouldReport() {
        return mSetupShouldReport;
    }

    ReportVCodeConstants(String id, boolean setupShouldReport, String desc) {
        mId = id;
        mSetupShouldReport = setupShouldReport;
        mDesc = desc;
    }
}
