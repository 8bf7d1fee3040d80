/*
 * Holds one child account's identifiers, contact details, avatar and login state through plain
 * getters and setters, with no Gson annotations. The login state is a string, and the no-argument
 * constructor starts it at "0". mId starts at 0, and every other string field starts null until
 * set.
 */
package com.evmerel.account.bean;

public class ChildAccountBean {
    private String mAccount;
    private String mAreaCode;
    private String mChildAvatar;
    private String mChildEmail;
    private String mChildNickName;
    private String mChildOpenid;
    private String mChildPhone;
    private String mChildUserid;
    private String mChildVivoid;
    private int mId;
    private String mLoginState;

    /**
     * A reflection-based mapper such as Gson picks this constructor, so a missing login-state key
     * still reads "0".
     */
    public ChildAccountBean() {
        this.mLoginState = "0";
    }

    /**
     * Sets only the openid, user id, login state and mChildVivoid. Account, area code, avatar,
     * email, nickname and phone stay null, and mId stays 0.
     */
    public ChildAccountBean(String childOpenid, String childUserid, String loginState, String vivoid) {
        // This default is overwritten three lines below, so passing null as loginState leaves the
        // field null. For example, new ChildAccountBean("o","u",null,"v").getLoginState() returns
        // null.
        this.mLoginState = "0";
        this.mChildOpenid = childOpenid;
        this.mChildUserid = childUserid;
        this.mLoginState = loginState;
        this.mChildVivoid = vivoid;
    }

    public String getAccount() {
        return this.mAccount;
    }

    public String getAreaCode() {
        return this.mAreaCode;
    }

    public String getChildAvatar() {
        return this.mChildAvatar;
    }

    public String getChildEmail() {
        return this.mChildEmail;
    }

    public String getChildNickName() {
        return this.mChildNickName;
    }

    public String getChildOpenid() {
        return this.mChildOpenid;
    }

    public String getChildPhone() {
        return this.mChildPhone;
    }

    public String getChildUserid() {
        return this.mChildUserid;
    }

    public String getChildVivoid() {
        return this.mChildVivoid;
    }

    public int getId() {
        return this.mId;
    }

    public String getLoginState() {
        return this.mLoginState;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    public void setChildAvatar(String childAvatar) {
        this.mChildAvatar = childAvatar;
    }

    public void setChildEmail(String childEmail) {
        this.mChildEmail = childEmail;
    }

    public void setChildNickName(String childNickName) {
        this.mChildNickName = childNickName;
    }

    public void setChildOpenid(String childOpenid) {
        this.mChildOpenid = childOpenid;
    }

    public void setChildPhone(String childPhone) {
        this.mChildPhone = childPhone;
    }

    public void setChildUserid(String childUserid) {
        this.mChildUserid = childUserid;
    }

    public void setChildVivoid(String childVivoid) {
        this.mChildVivoid = childVivoid;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setLoginState(String loginState) {
        this.mLoginState = loginState;
    }
}
