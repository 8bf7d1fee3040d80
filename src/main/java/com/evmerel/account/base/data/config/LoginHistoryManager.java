/*
 * Keeps a recent-login list for each of four login types in memory and stores each one as JSON in
 * AccountPreferencesHelper under its own key. getHistoryByType loads a list lazily through
 * FunctionUtils.getStringOrNull and Gson, then caches it in the matching field, and later calls
 * return that same list object. addHistoryByType and removeHistory load through getHistoryByType
 * when the field is null, change the list, then serialize the whole list back via
 * FunctionUtils.getBytesOrNull and putString. Adding moves an entry to the front, and addHistory
 * drops the last entry when exactly five are held.
 */
package com.evmerel.account.base.data.config;

import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:登录历史记录缓存
 */
public class LoginHistoryManager {
    private static final String TAG = "LoginHistoryManager";
    /**
     * One Gson instance handles every read and write of the four lists.
     */
    private Gson mGson = new Gson();

    /**
     * These type codes select which list and which preference key a call uses; any other value
     * matches no branch.
     */
    public static final int TYPE_PHONE_PWD = 0;
    public static final int TYPE_EMAIL_PWD = 1;
    public static final int TYPE_PHONE_CODE = 2;
    public static final int TYPE_PHONE = 3;

    /**
     * Size that addHistory trims at; it removes an entry only when the list holds exactly this
     * many.
     */
    private static final int MAX_NUMBER = 5;

    private static final String KEY_PHONE_CODE_HISTORY = "phone_code_history";
    private static final String KEY_PHONE_PWD_HISTORY = "phone_pwd_history";
    private static final String KEY_EMAIL_PWD_HISTORY = "email_pwd_history";
    private static final String KEY_PHONE_HISTORY = "phone_history";

    /**
     * In-memory caches that stay null until first loaded; nothing in this class sets them back to
     * null, so once loaded the stored strings are not read again.
     */
    List<AccountHistoryBean> mPhonePwdHistory;
    List<AccountHistoryBean> mEmailPwdHistory;
    List<AccountHistoryBean> mPhoneCodeHistory;
    List<AccountHistoryBean> mPhoneHistory;

    private static volatile LoginHistoryManager sInstance;

    public static LoginHistoryManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (LoginHistoryManager.class) {
            if (sInstance == null) {
                sInstance = new LoginHistoryManager();
            }
            return sInstance;
        }
    }

    /**
     * Returns the cached list itself, not a copy, so a caller that changes it changes the cache,
     * though the stored string changes only at the next add or remove. Unknown types return null.
     * If reading or parsing throws, the error is logged, null is returned and the field stays
     * null, so the next call retries the load.
     */
    public final List<AccountHistoryBean> getHistoryByType(int type) {
        DeviceCodeLogUtils.logInfo(type, "getHistoryByType, the type is: ", TAG);
        try {
            if (type == TYPE_PHONE_PWD) {
                if (mPhonePwdHistory == null) {
                    mPhonePwdHistory = mGson.fromJson(FunctionUtils.getStringOrNull(AccountPreferencesHelper.getString2(BaseLib.getContext(), KEY_PHONE_PWD_HISTORY)), new TypeToken<List<AccountHistoryBean>>() {}.getType());
                }
                // A null parse result becomes a new empty list, so valid types get a non-null list
                // unless loading throws.
                if (mPhonePwdHistory == null) {
                    mPhonePwdHistory = new ArrayList<>();
                }
                return mPhonePwdHistory;
            } else if (type == TYPE_EMAIL_PWD) {
                if (mEmailPwdHistory == null) {
                    mEmailPwdHistory = mGson.fromJson(FunctionUtils.getStringOrNull(AccountPreferencesHelper.getString2(BaseLib.getContext(), KEY_EMAIL_PWD_HISTORY)), new TypeToken<List<AccountHistoryBean>>() {}.getType());
                }
                if (mEmailPwdHistory == null) {
                    mEmailPwdHistory = new ArrayList<>();
                }
                return mEmailPwdHistory;
            } else if (type == TYPE_PHONE_CODE) {
                if (mPhoneCodeHistory == null) {
                    mPhoneCodeHistory = mGson.fromJson(FunctionUtils.getStringOrNull(AccountPreferencesHelper.getString2(BaseLib.getContext(), KEY_PHONE_CODE_HISTORY)), new TypeToken<List<AccountHistoryBean>>() {}.getType());
                }
                if (mPhoneCodeHistory == null) {
                    mPhoneCodeHistory = new ArrayList<>();
                }
                return mPhoneCodeHistory;
            } else if (type == TYPE_PHONE) {
                if (mPhoneHistory == null) {
                    mPhoneHistory = mGson.fromJson(FunctionUtils.getStringOrNull(AccountPreferencesHelper.getString2(BaseLib.getContext(), KEY_PHONE_HISTORY)), new TypeToken<List<AccountHistoryBean>>() {}.getType());
                }
                if (mPhoneHistory == null) {
                    mPhoneHistory = new ArrayList<>();
                }
                return mPhoneHistory;
            }
        } catch (Throwable throwable) {
            VLog.e(TAG, "", throwable);
        }

        return null;
    }

    /**
     * Null beans are ignored; unknown types change nothing and write nothing.
     */
    public final void addHistoryByType(int type, AccountHistoryBean historyBean) {
        ByteArrayUtilsKt.logPrefixedInt(type, "addHistoryByType,the type is, ", TAG);
        if (historyBean == null) {
            return;
        }
        if (type == TYPE_PHONE_PWD) {
            if (mPhonePwdHistory == null) {
                mPhonePwdHistory = getHistoryByType(TYPE_PHONE_PWD);
            }
            // Removing an equal entry first (List.remove matches by equals) makes re-adding move
            // it to the front instead of duplicating it: adding C to [A, B, C] gives [C, A, B].
            if (mPhonePwdHistory != null) {
                mPhonePwdHistory.remove(historyBean);
            }
            // The field is reassigned because addHistory returns a new list when given null, which
            // happens if loading failed.
            mPhonePwdHistory = addHistory(mPhonePwdHistory, historyBean);
            // The whole list is serialized and stored again on every change.
            AccountPreferencesHelper.putString(BaseLib.getContext(), KEY_PHONE_PWD_HISTORY, FunctionUtils.getBytesOrNull(mGson.toJson(mPhonePwdHistory)));
        } else if (type == TYPE_EMAIL_PWD) {
            if (mEmailPwdHistory == null) {
                mEmailPwdHistory = getHistoryByType(TYPE_EMAIL_PWD);
            }
            if (mEmailPwdHistory != null) {
                mEmailPwdHistory.remove(historyBean);
            }
            mEmailPwdHistory = addHistory(mEmailPwdHistory, historyBean);
            AccountPreferencesHelper.putString(BaseLib.getContext(), KEY_EMAIL_PWD_HISTORY, FunctionUtils.getBytesOrNull(mGson.toJson(mEmailPwdHistory)));
        } else if (type == TYPE_PHONE_CODE) {
            if (mPhoneCodeHistory == null) {
                mPhoneCodeHistory = getHistoryByType(TYPE_PHONE_CODE);
            }
            if (mPhoneCodeHistory != null) {
                mPhoneCodeHistory.remove(historyBean);
            }
            mPhoneCodeHistory = addHistory(mPhoneCodeHistory, historyBean);
            AccountPreferencesHelper.putString(BaseLib.getContext(), KEY_PHONE_CODE_HISTORY, FunctionUtils.getBytesOrNull(mGson.toJson(mPhoneCodeHistory)));
        } else if (type == TYPE_PHONE) {
            if (mPhoneHistory == null) {
                mPhoneHistory = getHistoryByType(TYPE_PHONE);
            }
            if (mPhoneHistory != null) {
                mPhoneHistory.remove(historyBean);
            }
            mPhoneHistory = addHistory(mPhoneHistory, historyBean);
            AccountPreferencesHelper.putString(BaseLib.getContext(), KEY_PHONE_HISTORY, FunctionUtils.getBytesOrNull(mGson.toJson(mPhoneHistory)));
        }
    }

    /**
     * Inserts at index 0, so index 0 is the newest entry. With [A, B, C, D, E] and F, index 4 (E)
     * is removed first, giving [F, A, B, C, D]; a list already longer than five is not trimmed. A
     * null list is replaced by a new one, which is why callers must use the return value.
     */
    public static List addHistory(List list, AccountHistoryBean historyBean) {
        CommonUtils.logByMode(TAG, "addHistory");
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() == MAX_NUMBER) {
            list.remove(MAX_NUMBER - 1);
        }
        list.add(0, historyBean);
        return list;
    }

    /**
     * Removes the entry equal to historyBean and stores the list; if no entry matches, the
     * unchanged list is still written. Unknown types do nothing.
     */
    public final void removeHistory(int type, AccountHistoryBean historyBean) {
        CommonUtils.logByMode(TAG, "removeHistory");
        if (type == TYPE_PHONE_PWD) {
            if (mPhonePwdHistory == null) {
                mPhonePwdHistory = getHistoryByType(TYPE_PHONE_PWD);
            }
            // Null only when loading failed, and in that case nothing is written.
            if (mPhonePwdHistory != null) {
                mPhonePwdHistory.remove(historyBean);
                AccountPreferencesHelper.putString(BaseLib.getContext(), KEY_PHONE_PWD_HISTORY, FunctionUtils.getBytesOrNull(mGson.toJson(mPhonePwdHistory)));
            }
        } else if (type == TYPE_EMAIL_PWD) {
            if (mEmailPwdHistory == null) {
                mEmailPwdHistory = getHistoryByType(TYPE_EMAIL_PWD);
            }
            if (mEmailPwdHistory != null) {
                mEmailPwdHistory.remove(historyBean);
                AccountPreferencesHelper.putString(BaseLib.getContext(), KEY_EMAIL_PWD_HISTORY, FunctionUtils.getBytesOrNull(mGson.toJson(mEmailPwdHistory)));
            }

        } else if (type == TYPE_PHONE_CODE) {
            if (mPhoneCodeHistory == null) {
                mPhoneCodeHistory = getHistoryByType(TYPE_PHONE_CODE);
            }
            if (mPhoneCodeHistory != null) {
                mPhoneCodeHistory.remove(historyBean);
                AccountPreferencesHelper.putString(BaseLib.getContext(), KEY_PHONE_CODE_HISTORY, FunctionUtils.getBytesOrNull(mGson.toJson(mPhoneCodeHistory)));
            }

        }else if (type == TYPE_PHONE) {
            if (mPhoneHistory == null) {
                mPhoneHistory = getHistoryByType(TYPE_PHONE);
            }
            if (mPhoneHistory != null) {
                mPhoneHistory.remove(historyBean);
                AccountPreferencesHelper.putString(BaseLib.getContext(), KEY_PHONE_HISTORY, FunctionUtils.getBytesOrNull(mGson.toJson(mPhoneHistory)));
            }

        }
    }
}
