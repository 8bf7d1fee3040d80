/*
 * Turns a JSON object holding a user's profile into a PersonalInfo, reading each field by key
 * through JsonUtils. A null object yields null. String fields that come back null become empty
 * strings, except officialNickName, which is stored as returned and may stay null.
 */
package com.evmerel.account.utils;

import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.data.PersonalInfo;

import org.json.JSONObject;

public class PersonalInfoParser {
    public static PersonalInfo parser(JSONObject object) {
        if (object == null) {
            return null;
        }
        PersonalInfo info = new PersonalInfo();
        String sAvatar = JsonUtils.getString(object, "smallAvatar");// 用户头像小图
        info.smallAvatar = sAvatar == null ? "" : sAvatar;
        String userName = JsonUtils.getString(object, "userName");// 用户名称(账号)
        info.userName = userName == null ? "" : userName;
        String nickname = JsonUtils.getString(object, "nickname");// 用户昵称
        info.nickname = nickname == null ? "" : nickname;
        String officialNickName = JsonUtils.getString(object, "officialNickName");// 官方昵称
        info.officialNickName = officialNickName;
        // The boolean and int fields take whatever JsonUtils returns for an absent key; they have
        // no fallback here.
        info.isDefaultNick = JsonUtils.getBoolean(object, "isDefaultNick");// 用户昵称是否是默认昵称
        info.gender = JsonUtils.getInt(object, "gender");// 性别
        String birthday = JsonUtils.getString(object, "birthday");// 生日
        info.birthday = birthday == null ? "" : birthday;
        String signature = JsonUtils.getString(object, "signature");// 个性签名
        info.signature = signature == null ? "" : signature;
        String location = JsonUtils.getString(object, "location");// 地区
        info.location = location == null ? "" : location;
        info.isRealName = JsonUtils.getInt(object, "isRealName");
        return info;
    }
}
