/*
 * Carries a signed-in account's fields between a JSON string and an Android Bundle.
 * parseAccountInfo reads JSON with a plain Gson, which fills every non-static field, including
 * those without @Expose, and always returns an object. getBundledAccountInfo first rewrites
 * account_name, vivoToken and accountNameType on this instance. It then serializes only the fields
 * whose @Expose allows it and copies each value into the Bundle under its @SerializedName key.
 * Both paths log exceptions through VLog instead of throwing.
 */
package com.evmerel.account.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

public class AccountInfo implements Serializable {
    private static final String TAG = "AccountInfo";
    /**
     * Gson skips static fields by default, so TAG and this constant never appear in JSON; the
     * constant keeps the Java serialization version fixed.
     */
    private static final long serialVersionUID = 1;
    @Expose
    @SerializedName("accountNameType")
    String accountNameType;
    @Expose
    @SerializedName("account_name")
    String account_name;
    @SerializedName("accountpwd")
    String accountpwd;
    @Expose
    @SerializedName("authtoken")
    String authtoken;
    @Expose
    @SerializedName("email")
    String email;
    @Expose
    @SerializedName("encryptEmail")
    String email_encrypt;
    @Expose
    @SerializedName("hasEmail")
    String hasEmail;
    @Expose
    @SerializedName("hasPhone")
    String hasPhoneNum;
    @Expose
    @SerializedName("hasPwdPro")
    String hasPwdPro;
    @Expose
    @SerializedName("id")
    String id;
    /**
     * serialize = false keeps it out of the Bundle even though parseAccountInfo fills it.
     */
    @Expose(serialize = false)
    @SerializedName("logintimeinfo")
    String logintimeinfo;
    @Expose
    @SerializedName("bioRandomNum")
    String mBioRandomNum;
    @Expose
    @SerializedName("regionCode")
    String mRegionCode;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("openid")
    String openid;
    @Expose
    @SerializedName("pcstoken")
    String pcsToken;
    @Expose
    @SerializedName("phonenum")
    String phoneNum;
    @Expose
    @SerializedName("encryptPhone")
    String phoneNum_encrypt;
    @Expose
    @SerializedName("question")
    String question;
    @Expose
    @SerializedName("retrievedinfo")
    String retrievedinfo;
    @Expose
    @SerializedName("sk")
    String sk;
    @Expose
    @SerializedName("tokenUpTime")
    String tokenUptime;
    @Expose
    @SerializedName("upemail")
    String upemail;
    @Expose
    @SerializedName("uppwd")
    String uppwd;
    @Expose
    @SerializedName("uuid")
    String uuid;
    /**
     * vivoToken and vivotoken are separate fields under JSON keys that differ only in case.
     * getVivoTokenOld and setVivoTokenOld reach the vivoToken field; getVivotoken and setVivotoken
     * reach this one.
     */
    @Expose
    @SerializedName("vivoToken")
    String vivoToken;
    @Expose
    @SerializedName("vivotoken")
    String vivotoken;

    /**
     * Never returns null. Null or blank input makes fromJson return null, so the token check below
     * throws, the exception is logged, and a fresh AccountInfo with every field null is returned.
     * Malformed JSON takes the same path through its parse exception.
     */
    public static AccountInfo parseAccountInfo(String accountInfoJson) {
        AccountInfo accountInfo = null;
        try {
            Gson gson = new Gson();
            accountInfo = gson.fromJson(accountInfoJson, AccountInfo.class);
            // Fills vivoToken from authtoken when vivoToken is null or empty. For example,
            // {"authtoken":"t1"} yields vivoToken "t1".
            if (TextUtils.isEmpty(accountInfo.getVivoTokenOld())) {
                accountInfo.setVivoTokenOld(accountInfo.getAuthtoken());
            }
        } catch (Exception e) {
            // Logs with an empty message and continues to the null fallback below.
            VLog.e("AccountInfo", "", e);
        }
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        return accountInfo;
    }

    /**
     * Not a pure getter: when account_name is null or empty it copies name into it and keeps that
     * value, so later reads and serialization see the copy.
     */
    public String getAccountName() {
        if (TextUtils.isEmpty(this.account_name)) {
            this.account_name = this.name;
        }
        return this.account_name;
    }

    public String getAccountNameType() {
        return this.accountNameType;
    }

    public String getAccountpwd() {
        return this.accountpwd;
    }

    public String getAuthtoken() {
        return this.authtoken;
    }

    public String getBioRandomNum() {
        return this.mBioRandomNum;
    }

    /**
     * Mutates this object before building the result, so calling it changes what later getters and
     * serialization return.
     */
    public Bundle getBundledAccountInfo() {
        // Overwrites account_name with name unconditionally, even when name is null and
        // account_name was already set.
        this.account_name = this.name;
        if (TextUtils.isEmpty(this.vivoToken)) {
            this.vivoToken = this.authtoken;
        }
        // Recomputed on every call from AppUtils.resolveAccount over name, phone number, email and
        // upemail, replacing any value parsed from JSON.
        this.accountNameType = AppUtils.resolveAccount(this.name, this.phoneNum, this.email, this.upemail).getType();
        Bundle bundle = new Bundle();
        // Writes only @Expose fields with serialization allowed, and Gson omits null fields by
        // default. The Bundle therefore holds just the non-null exposed fields, keyed by their
        // JSON names such as "account_name" and "phonenum".
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String json = gson.toJson(this);
        try {
            // Round-trips through org.json so each key can be read back with its runtime value
            // type before the matching Bundle put method is chosen.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            // Every exposed field is a String, so as the class stands each value lands in the
            // String branch; a value of any type not listed is dropped.
            while (keys.hasNext()) {
                String key = keys.next();
                Object object = jsonObject.opt(key);
                if (object != null && !TextUtils.isEmpty(key)) {
                    if (object instanceof String) {
                        bundle.putString(key, (String) object);
                    } else if (object instanceof Integer) {
                        bundle.putInt(key, ((Integer) object).intValue());
                    } else if (object instanceof Boolean) {
                        bundle.putBoolean(key, ((Boolean) object).booleanValue());
                    } else if (object instanceof Long) {
                        bundle.putLong(key, ((Long) object).longValue());
                    } else if (object instanceof Short) {
                        bundle.putShort(key, ((Short) object).shortValue());
                    } else if (object instanceof Float) {
                        bundle.putFloat(key, ((Float) object).floatValue());
                    } else if (object instanceof Double) {
                        bundle.putDouble(key, ((Double) object).doubleValue());
                    } else if (object instanceof Byte) {
                        bundle.putByte(key, ((Byte) object).byteValue());
                    }
                }
            }
        } catch (Exception e) {
            VLog.e("AccountInfo", "", e);
        }
        return bundle;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEmailEncrypt() {
        return this.email_encrypt;
    }

    public String getHasEmail() {
        return this.hasEmail;
    }

    public String getHasPhoneNum() {
        return this.hasPhoneNum;
    }

    public String getHasPwdPro() {
        return this.hasPwdPro;
    }

    public String getId() {
        return this.id;
    }

    public String getLogintimeinfo() {
        return this.logintimeinfo;
    }

    public String getName() {
        return this.name;
    }

    public String getOpenid() {
        return this.openid;
    }

    public String getPcsToken() {
        return this.pcsToken;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public String getPhoneNumEncrypt() {
        return this.phoneNum_encrypt;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getRegionCode() {
        return this.mRegionCode;
    }

    public String getRetrievedinfo() {
        return this.retrievedinfo;
    }

    public String getSk() {
        return this.sk;
    }

    public String getTokenUptime() {
        return this.tokenUptime;
    }

    public String getUpemail() {
        return this.upemail;
    }

    public String getUppwd() {
        return this.uppwd;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getVivoTokenOld() {
        return this.vivoToken;
    }

    public String getVivotoken() {
        return this.vivotoken;
    }

    /**
     * A value set here survives getAccountName only while it is non-empty, and the next
     * getBundledAccountInfo replaces it with name.
     */
    public void setAccountName(String name) {
        this.account_name = name;
    }

    public void setAccountNameType(String accountNameType) {
        this.accountNameType = accountNameType;
    }

    public void setAccountpwd(String accountpwd) {
        this.accountpwd = accountpwd;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public void setBioRandomNum(String bioRandomNum) {
        this.mBioRandomNum = bioRandomNum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailEncrypt(String emailEncrypt) {
        this.email_encrypt = emailEncrypt;
    }

    public void setHasEmail(String hasEmail) {
        this.hasEmail = hasEmail;
    }

    public void setHasPhoneNum(String hasPhoneNum) {
        this.hasPhoneNum = hasPhoneNum;
    }

    public void setHasPwdPro(String hasPwdPro) {
        this.hasPwdPro = hasPwdPro;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogintimeinfo(String logintimeinfo) {
        this.logintimeinfo = logintimeinfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPcsToken(String pcsToken) {
        this.pcsToken = pcsToken;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhoneNumEncrypt(String phoneNumEncrypt) {
        this.phoneNum_encrypt = phoneNumEncrypt;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }

    public void setRetrievedinfo(String retrievedinfo) {
        this.retrievedinfo = retrievedinfo;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setTokenUptime(String tokenUptime) {
        this.tokenUptime = tokenUptime;
    }

    public void setUpemail(String upemail) {
        this.upemail = upemail;
    }

    public void setUppwd(String uppwd) {
        this.uppwd = uppwd;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVivoTokenOld(String vivoToken) {
        this.vivoToken = vivoToken;
    }

    public void setVivotoken(String vivotoken) {
        this.vivotoken = vivotoken;
    }
}
