/*
 * Report event codes, each pairing an id made of APP_ID, a bar and a five-digit number with a
 * readable description.
 */
package com.evmerel.account.constant;

public enum ReportVCodeConstants {
    PRIVACY_POLICY_SHOW("A697|10001", "privacy policy show"),
    PRIVACY_POLICY_AGREE("A697|10002", "privacy policy agree"),
    PWD_LOGIN_PAGE_IN("A697|10015", "pwd login page in"),
    MSG_LOGIN_PAGE_IN("A697|10013", "msg login page in"),
    ONE_KEY_LOGIN_PAGE_IN("A697|10009", "one key login page in"),
    CHOOSE_LOGIN_PAGE_IN("A697|10011", "choose login page in"),
    CHOOSE_LOGIN_BTN_CLICK("A697|10012", "choose login btn click");
    private final String mDesc;
    private final String mId;

    /**
     * Equals the prefix before the bar in every constant's id above; those ids are literal
     * strings, so changing this value alone leaves them unchanged.
     */
    public static final String APP_ID = "A697";

    private ReportVCodeConstants(String id, String desc) {
        this.mId = id;
        this.mDesc = desc;
    }

    public String getDesc() {
        return this.mDesc;
    }

    public String getID() {
        return this.mId;
    }
}
