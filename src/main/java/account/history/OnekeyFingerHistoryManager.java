/*
 * Keeps a newest-first list of at most five one-key finger account history entries, stored as JSON
 * in account preferences under one_key_finger_history. Each add or remove first reloads the list
 * from preferences through getHistoryByType, changes it, then writes the whole list back. The
 * history field is only a cache of the last list read or written. Only history type 1 is handled,
 * and a failed read makes add and remove do nothing. updateHistory2 overwrites the stored list
 * with a caller-supplied one.
 */
package account.history;

import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import collection.CollectionUtils;

public final class OnekeyFingerHistoryManager {
    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads see the
     * instance only after it is fully built.
     */
    public static volatile OnekeyFingerHistoryManager instance;
    public final Gson gson = new Gson();
    /**
     * Refreshed from preferences on every read, so edits made only in memory are lost on the next
     * add, remove or lookup.
     */
    public List<AccountHistoryData> history;

    
    /**
     * The first null check skips locking once the instance exists, and the second check under the
     * lock stops two racing threads from each creating one.
     */
    public static OnekeyFingerHistoryManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (OnekeyFingerHistoryManager.class) {
            if (instance == null) {
                instance = new OnekeyFingerHistoryManager();
            }
        }
        return instance;
    }

    /**
     * Adds an entry of type 1, first removing any equal entry so the same account is never listed
     * twice.
     */
    public final void addHistory(AccountHistoryData accountHistoryData) {
        CommonUtils.logByMode("OnekeyFingerHistoryManager", "addHistoryByType,the type is, 1");
        CommonUtils.logByMode("OnekeyFingerHistoryManager", "accountHistoryData= " + accountHistoryData);
        addHistoryByType(accountHistoryData, true);
    }

    /**
     * When z is true, an existing equal entry (matched through List.remove and AccountHistoryData
     * equality) is dropped first, so re-adding moves it to the front instead of duplicating it. A
     * null entry is ignored.
     */
    public final void addHistoryByType(AccountHistoryData accountHistoryData, boolean z) {
        CommonUtils.logByMode("OnekeyFingerHistoryManager", "addHistoryByType,the type is, 1,deleteOld=" + z);
        CommonUtils.logByMode("OnekeyFingerHistoryManager", "accountHistoryData= " + accountHistoryData);
        if (accountHistoryData == null) {
            return;
        }
        // Reloads from storage. If parsing failed this is null, the block below is skipped and
        // nothing is written.
        this.history = getHistoryByType(1);
        CommonUtils.logByMode("OnekeyFingerHistoryManager", "before mOnekeyFingerHistory= " + this.history);
        List<AccountHistoryData> list = this.history;
        if (list != null) {
            if (z) {
                list.remove(accountHistoryData);
            }
            List<AccountHistoryData> arrayList = this.history;
            CommonUtils.logByMode("OnekeyFingerHistoryManager", "addHistory");
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            // Caps the list at five by dropping the oldest entry. For example, with [a,b,c,d,e]
            // and new entry f, e is removed and the list becomes [f,a,b,c,d]. If f already matched
            // an entry and z is true, the earlier remove leaves four, so nothing more is dropped.
            if (arrayList.size() == 5) {
                arrayList.remove(4);
            }
            // Index 0 holds the newest entry.
            arrayList.add(0, accountHistoryData);
            CommonUtils.logByMode("OnekeyFingerHistoryManager", "after historyBeanList= " + arrayList);
            this.history = arrayList;
            // The whole list is serialized to JSON and replaces the stored value, so nothing is
            // appended in place.
            AccountPreferencesHelper.putString(BaseLib.getContext(), "one_key_finger_history", FunctionUtils.getBytesOrNull(this.gson.toJson(this.history)));
        }
    }

    /**
     * Gathers the entries of every known type, which today is only type 1, and skips types whose
     * list is null or empty.
     */
    public final ArrayList getAllHistory() {
        List asList = Arrays.asList(1);
        ArrayList arrayList = new ArrayList();
        for (Integer num : (List<Integer>) asList) {
            List<AccountHistoryData> historyByType = getHistoryByType(num);
            if (CollectionUtils.isNotEmpty(historyByType)) {
                arrayList.addAll(historyByType);
            }
        }
        return arrayList;
    }

    /**
     * Returns an empty list when nothing is stored or the stored JSON parses to null. It returns
     * null when reading or parsing throws, or for any type other than 1, so callers must check for
     * null. As a side effect it also replaces the cached history field.
     */
    public final List<AccountHistoryData> getHistoryByType(int historyType) {
        DeviceCodeLogUtils.logInfo(historyType, "getHistoryByType, the type is: ", "OnekeyFingerHistoryManager");
        if (historyType == 1) {
            try {
                List<AccountHistoryData> list = (List) this.gson.fromJson(FunctionUtils.getStringOrNull(AccountPreferencesHelper.getString2(BaseLib.getContext(), "one_key_finger_history")), new HistoryTypeToken().getType());
                this.history = list;
                if (list == null) {
                    this.history = new ArrayList<>();
                }
                return this.history;
            } catch (Throwable th) {
                VLog.e("OnekeyFingerHistoryManager", "", th);
                return null;
            }
        }
        return null;
    }

    /**
     * Removes one entry matched by equality and writes the rest back. A null argument or a failed
     * read leaves storage unchanged.
     */
    public final void removeHistory(AccountHistoryData accountHistoryData) {
        CommonUtils.logByMode("OnekeyFingerHistoryManager", "removeHistory");
        if (accountHistoryData == null) {
            return;
        }
        this.history = getHistoryByType(1);
        CommonUtils.logByMode("OnekeyFingerHistoryManager", "before mOnekeyFingerHistory=" + this.history);
        List<AccountHistoryData> list = this.history;
        if (list != null) {
            list.remove(accountHistoryData);
            CommonUtils.logByMode("OnekeyFingerHistoryManager", "after mOnekeyFingerHistory=" + this.history);
            AccountPreferencesHelper.putString(BaseLib.getContext(), "one_key_finger_history", FunctionUtils.getBytesOrNull(this.gson.toJson(this.history)));
        }
    }

    /**
     * Stores the given list as-is: there is no cap of five, no reordering and no update of the
     * cached field. A serialization failure is logged and swallowed.
     */
    public final void updateHistory2(List list) {
        CommonUtils.logByMode("OnekeyFingerHistoryManager", "updateHistory(),historyBeanList=" + list);
        try {
            AccountPreferencesHelper.putString(BaseLib.getContext(), "one_key_finger_history", FunctionUtils.getBytesOrNull(this.gson.toJson(list)));
        } catch (Exception e) {
            VLog.e("OnekeyFingerHistoryManager", "updateHistory()", e);
        }
    }
}
