/*
 * Holds one account's identity, tokens and contact details. parseAccountInfo reads them from JSON,
 * and getBundledAccountInfo turns them into an Android Bundle. Parsing uses a default Gson, so
 * every field with a SerializedName is read. Export uses a Gson limited to Expose, so accountpwd
 * (no Expose) and logintimeinfo (serialize = false) are read but never exported. Two methods that
 * look like getters also write fields: getAccountName copies name into an empty account_name, and
 * getBundledAccountInfo overwrites account_name, fills an empty second token from authtoken and
 * recomputes accountNameType before serializing.
 */
package com.evmerel.account.base.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.utils.FunctionUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

public class AccountInfo implements Serializable{
    /**
     * Keeping this at 1 lets stored serialized instances load after compatible field changes;
     * changing it makes older data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = "AccountInfo";

    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("openid")
    String openid;
    @Expose
    @SerializedName("uuid")
    String uuid;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("authtoken")
    String authtoken;
    @Expose
    @SerializedName("phonenum")
    String phoneNum;
    @Expose
    @SerializedName("encryptPhone")
    String phoneNum_encrypt;
    @Expose
    @SerializedName("email")
    String email;
    @Expose
    @SerializedName("encryptEmail")
    String email_encrypt;
    @Expose
    @SerializedName("roottoken")
    String mRootToken;
    @Expose
    @SerializedName("upemail")
    String upemail;
    @Expose
    @SerializedName("uppwd")
    String uppwd;
    @Expose
    @SerializedName("vivotoken")
    String vivotoken;
    @Expose
    @SerializedName("pcstoken")
    String pcsToken;
    @Expose
    @SerializedName("sk")
    String sk;
    @Expose
    @SerializedName("hasPwdPro")
    String hasPwdPro;
    @Expose
    @SerializedName("hasEmail")
    String hasEmail;
    @Expose
    @SerializedName("hasPhone")
    String hasPhoneNum;
    /**
     * serialize = false keeps this out of the Expose-only Gson used for the Bundle, while
     * parseAccountInfo still reads it.
     */
    @Expose(serialize = false)
    @SerializedName("logintimeinfo")
    String logintimeinfo;
    /**
     * This JSON key differs from an earlier token key only by letter case. Gson matches keys
     * exactly, so the two hold separate values, and this one falls back to authtoken when empty.
     */
    @Expose
    @SerializedName("vivoToken")
    String vivoToken;
    @Expose
    @SerializedName("tokenUpTime")
    String tokenUptime;
    @SerializedName("accountpwd")
    String accountpwd;
    @Expose
    @SerializedName("regionCode")
    String mRegionCode;
    /**
     * getBundledAccountInfo overwrites this with name, so a parsed value reaches the Bundle only
     * if it equals name.
     */
    @Expose
    @SerializedName("account_name")
    String account_name;
    /**
     * Recomputed by getBundledAccountInfo from FunctionUtils.getAccountNameType2, so a parsed
     * value is replaced on export.
     */
    @Expose
    @SerializedName("accountNameType")
    String accountNameType;

    @Expose
    @SerializedName("question")
    String question;
    @Expose
    @SerializedName("retrievedinfo")
    String retrievedinfo;

    @Expose
    @SerializedName("bioRandomNum")
    String mBioRandomNum;

    public String getBioRandomNum() {
        return mBioRandomNum;
    }

    public void setBioRandomNum(String bioRandomNum) {
        mBioRandomNum = bioRandomNum;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    public String getRetrievedinfo() {
        return retrievedinfo;
    }

    public void setRetrievedinfo(String retrievedinfo) {
        this.retrievedinfo = retrievedinfo;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getVivotoken() {
        return vivotoken;
    }

    /**
     * Returns the second token, stored under the mixed-case key, which parseAccountInfo fills from
     * authtoken when empty; the getter above reads a different field.
     */
    public String getVivoTokenOld() {
        return vivoToken;
    }

    public void setVivotoken(String vivotoken) {
        this.vivotoken = vivotoken;
    }

    public void setVivoTokenOld(String vivotoken) {
        this.vivoToken = vivotoken;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getPcsToken() {
        return pcsToken;
    }

    public void setPcsToken(String pcsToken) {
        this.pcsToken = pcsToken;
    }

    public String getEmailEncrypt() {
        return email_encrypt;
    }

    public void setEmailEncrypt(String email_encrypt) {
        this.email_encrypt = email_encrypt;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumEncrypt() {
        return phoneNum_encrypt;
    }

    public void setPhoneNumEncrypt(String phoneNum_encrypt) {
        this.phoneNum_encrypt = phoneNum_encrypt;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    //getter and setter
    public String getUppwd() {
        return uppwd;
    }

    public void setUppwd(String uppwd) {
        this.uppwd = uppwd;
    }


    public String getHasPwdPro() {
        return hasPwdPro;
    }

    public void setHasPwdPro(String hasPwdPro) {
        this.hasPwdPro = hasPwdPro;
    }

    public String getHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(String hasEmail) {
        this.hasEmail = hasEmail;
    }

    public String getUpemail() {
        return upemail;
    }

    public void setUpemail(String upemail) {
        this.upemail = upemail;
    }

    public String getTokenUptime() {
        return tokenUptime;
    }

    public void setTokenUptime(String tokenUptime) {
        this.tokenUptime = tokenUptime;
    }

    public String getLogintimeinfo() {
        return logintimeinfo;
    }

    public void setLogintimeinfo(String loginTime) {
        this.logintimeinfo = loginTime;
    }

    /**
     * Never returns null. Gson returns null for null or empty input, so the token check throws.
     * That exception, or any malformed JSON, is logged and replaced by an empty AccountInfo with
     * all fields null.
     */
    public static AccountInfo parseAccountInfo(String jsonString) {
        AccountInfo accountInfo = null;
        try {
            accountInfo = new Gson().fromJson(jsonString, AccountInfo.class);
            // Example: {"authtoken":"t1"} parses with the second token empty, so that token is set
            // to "t1" as well.
            if (TextUtils.isEmpty(accountInfo.getVivoTokenOld())) {
                //vivoToken 为空时使用 authtoken
                accountInfo.setVivoTokenOld(accountInfo.getAuthtoken());
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        return accountInfo;
    }

    public String getHasPhoneNum() {
        return hasPhoneNum;
    }

    public void setHasPhoneNum(String hasPhoneNum) {
        this.hasPhoneNum = hasPhoneNum;
    }

    public String getAccountpwd() {
        return accountpwd;
    }

    public void setAccountpwd(String accountpwd) {
        this.accountpwd = accountpwd;
    }

    /**
     * Writes as it reads: with account_name empty and name "alice", the field is set to "alice"
     * and returned, so later serialization sees it too. The result is null when name is also null.
     */
    public String getAccountName() {
        if (TextUtils.isEmpty(account_name))
            account_name = name;
        return account_name;
    }

    public void setAccountName(String account_name) {
        this.account_name = account_name;
    }

    public String getAccountNameType() {
        return accountNameType;
    }

    public void setAccountNameType(String accountNameType) {
        this.accountNameType = accountNameType;
    }


    public String getRootToken() {
        return mRootToken;
    }

    public void setRootToken(String mRootToken) {
        this.mRootToken = mRootToken;
    }

    /**
     * Changes fields before exporting. account_name is set to name on every call, the second token
     * is filled from authtoken when empty, and accountNameType is replaced by the type
     * FunctionUtils derives from name, encrypted phone, encrypted email and upemail.
     */
    public Bundle getBundledAccountInfo() {
        account_name = name;
        if (TextUtils.isEmpty(vivoToken))
            vivoToken = authtoken;
        AccountNameAndType nameType = FunctionUtils.getAccountNameType2(name, phoneNum_encrypt, email_encrypt, upemail);
        accountNameType = nameType.getAccountType();
        Bundle bundle = new Bundle();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only Expose fields with serialize enabled are written. Gson also skips static fields
        // and, by default, null values, so a field left unset produces no key in the Bundle.
        Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gson.toJson(this);

        try {
            // The JSON text is parsed back so that each entry can be copied with the Bundle put
            // method for its runtime type.
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator keys = jsonObject.keys();

            while (keys.hasNext()) {
                // Keys are the SerializedName values; for example, phoneNum is stored under
                // "phonenum" and phoneNum_encrypt under "encryptPhone".
                String key = (String) keys.next();

                Object val = jsonObject.opt(key);
                // Empty keys and null values are skipped. Values of a type with no branch below,
                // such as nested objects or arrays, fall through and are dropped.
                if (!TextUtils.isEmpty(key) && val != null) {
                    // Every exposed field is a String, so with the current fields all entries go
                    // through putString; numbers parsed by JSONObject would arrive as Integer,
                    // Long or Double.
                    if (val instanceof String) {
                        bundle.putString(key, (String) val);
                    } else if (val instanceof Integer) {
                        bundle.putInt(key, (Integer) val);
                    } else if (val instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) val);
                    } else if (val instanceof Long) {
                        bundle.putLong(key, (Long) val);
                    } else if (val instanceof Short) {
                        bundle.putShort(key, (Short) val);
                    } else if (val instanceof Float) {
                        bundle.putFloat(key, (Float) val);
                    } else if (val instanceof Double) {
                        bundle.putDouble(key, (Double) val);
                    } else if (val instanceof Byte) {
                        bundle.putByte(key, (Byte) val);
                    }
                }
            }
        } catch (Exception e) {
            // A JSON error ends the copy but keeps the entries already put, and the partial Bundle
            // is still returned without an exception reaching the caller.
            VLog.e(TAG, "", e);
        }
        return bundle;
    }

}
