package com.evmerel.account.data;

/**
 * The user's personal information as the server returns it (filled by PersonalInfoParser).
 */
public class PersonalInfo {
    /** Small avatar picture URL. */
    public String smallAvatar;

    /** Account name. */
    public String userName;

    public String nickname;

    /** Nickname given by the official side; may be null. */
    public String officialNickName;

    /** Whether the nickname is still the default one. */
    public boolean isDefaultNick;

    public int gender;

    public String birthday;

    public String signature;

    public String location;

    /** Real-name state as the server sends it. */
    public int isRealName;
}
