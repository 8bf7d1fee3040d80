/*
 * Moves account data between devices through the transfer framework's DataBackupRestore callbacks,
 * with the BackupStore singleton as the shared holder of key-value entries and file paths. On
 * backup, onBackup fills the store with avatar paths from system settings, the account info as
 * JSON, the main data preference for the current openid, login result files and four login history
 * lists. On restore, onRestore reads the same keys back into settings, the account manager,
 * preferences and history. onInit prepares the store for the mode the framework passes, the read
 * and write callbacks move bytes through it, and onClose releases it. Both directions report
 * progress as steps out of eight.
 */
package com.evmerel.account.easytransfer;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.evmerel.account.base.core.AccountManager2;
import com.evmerel.account.base.core.data.AccountHistoryManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.helper.AccountNotificationHelper;
import com.evmerel.account.easytransfer.backup.AccountCleaner;
import com.evmerel.account.easytransfer.backup.BackupStore;
import com.evmerel.account.easytransfer.entity.CompatResult;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreferenceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 备份恢复账号数据
 */
public class BBKAccountDataBackupRestore extends DataBackupRestore {
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * Last mode passed to onInit; onClose uses it to choose which stream to close.
     */
    private int mode;

    /**
     * 备份登录历史
     */
    private void backupAccountHistory(BackupStore backupStore, ProgressCallBack progressCallBack) {
        VLog.d("BBKAccountDataBackupRestore", "backup account history");
        AccountHistoryManager accountHistoryManager = AccountHistoryManager.getInstance();
        Gson gson = new Gson();
        // History types 0 to 3 go under four fixed keys, each list as one Gson JSON string, and
        // restoreAccountHistory reads them back under the same type numbers.
        backupStore.putData("historyTypePhonePwd", gson.toJson(accountHistoryManager.getHistory(0)));
        // Steps 5 to 8 of eight, after the avatar paths (1, 2), account info (3) and main data (4)
        // written in onBackup.
        progressCallBack.onProgressCount(8, 5);
        backupStore.putData("historyTypeEmailPwd", gson.toJson(accountHistoryManager.getHistory(1)));
        progressCallBack.onProgressCount(8, 6);
        backupStore.putData("historyTypePhoneCode", gson.toJson(accountHistoryManager.getHistory(2)));
        progressCallBack.onProgressCount(8, 7);
        backupStore.putData("historyTypePhone", gson.toJson(accountHistoryManager.getHistory(3)));
        progressCallBack.onProgressCount(8, 8);
    }

    /**
     * Builds a JSON object of the current account by walking AccountInfo's declared fields and
     * asking AccountManager2 for each value under the field's Gson name, so importAccountInfo can
     * parse it straight back into AccountInfo. If any lookup or put throws, it returns null, which
     * importAccountInfo treats as nothing to import.
     */
    private String exportAccountInfo() {
        AccountInfo accountInfo = new AccountInfo();
        AccountManager2 accountManager = AccountManager2.getInstance();
        Field[] fields = accountInfo.getClass().getDeclaredFields();
        JSONObject jsonObject = new JSONObject();
        String name;
        SerializedName serializedName;
        try {
            for (Field field : fields) {
                serializedName = field.getAnnotation(SerializedName.class);
                // The @SerializedName value is the key Gson expects when parsing in
                // importAccountInfo; without the annotation Gson uses the plain field name, so
                // that is used here too.
                if (serializedName == null) {
                    name = field.getName();
                } else {
                    name = serializedName.value();
                }
                // If getValue returns null, org.json's put removes the key instead of storing
                // null, so unset values are left out of the JSON.
                jsonObject.put(name, accountManager.getValue(name));
            }
        } catch (Exception e) {
            VLog.e("BBKAccountDataBackupRestore", "exportAccountInfoWithJson throw Exception : ", e);
            return null;
        }
        String data = jsonObject.toString();
        VLog.d("BBKAccountDataBackupRestore", "Account information exported successfully : length - " + data.length());
        return data;
    }

    /**
     * Reads the same setting name from both the Global and System tables and stores each under its
     * own key, so onRestore can write each back to its own table; a missing setting is stored as
     * null.
     */
    private void backupAvatarPaths(Context context, BackupStore backupStore, ProgressCallBack progressCallBack) {
        ContentResolver contentResolver = context.getContentResolver();
        String avatarPath = Settings.Global.getString(contentResolver, "settingAvatarPath");
        backupStore.putData("globalAvatarPath", avatarPath);
        progressCallBack.onProgressCount(8, 1);
        String systemAvatarPath = Settings.System.getString(contentResolver, "settingAvatarPath");
        backupStore.putData("systemAvatarPath", systemAvatarPath);
        progressCallBack.onProgressCount(8, 2);
    }

    /**
     * Login result files are added only when the store allows file backup; otherwise the backup
     * carries key-value data alone.
     */
    private void backupLoginFiles(Context context, ProgressCallBack progressCallBack) {
        BackupStore backupStore = BackupStore.getInstance();
        if (backupStore.isFileBackupEnabled()) {
            String loginResultInfoFilePath = new AccountNotificationHelper(context).getLoginResultInfoFilePath();
            addFilesToBackup(new File(loginResultInfoFilePath), progressCallBack);
        }
    }

    /**
     * Registers a plain file, or every regular file found recursively beneath a directory, as a
     * path in BackupStore. Progress is counted per directory as files seen out of all its entries:
     * a directory holding two files and one subdirectory reports 1/3 and 2/3, plus the
     * subdirectory's own counts. A plain file passed in directly is added with no progress report.
     */
    private void addFilesToBackup(File file, ProgressCallBack progressCallBack) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            int i = 0;
            for (File f : files) {
                if (f.isFile()) {
                    VLog.i("BBKAccountDataBackupRestore", "add file : " + f.getAbsolutePath());
                    BackupStore.getInstance().addFile(f.getAbsolutePath());
                    progressCallBack.onProgressCount(files.length, ++i);
                } else {
                    addFilesToBackup(f, progressCallBack);
                }
            }
        } else {
            BackupStore.getInstance().addFile(file.getAbsolutePath());
        }
    }

    /**
     * 恢复账号历史
     */
    private void restoreAccountHistory(BackupStore backupStore, ProgressCallBack progressCallBack) {
        VLog.d("BBKAccountDataBackupRestore", "restore account history");
        AccountHistoryManager accountHistoryManager = AccountHistoryManager.getInstance();
        List<AccountHistoryBean> historyLists;
        Gson gson = new Gson();
        // Keys mirror backupAccountHistory, and Gson returns null for a null string, so a key
        // absent from the store leaves historyLists null and the loop is skipped.
        String historyJson = backupStore.getData("historyTypePhonePwd");
        historyLists = gson.fromJson(historyJson, new TypeToken<List<AccountHistoryBean>>() {
        }.getType());

        if (historyLists != null) {
            for (AccountHistoryBean accountHistoryBean : historyLists) {
                accountHistoryManager.addHistory(0, accountHistoryBean);
            }
        }
        // Steps 5 to 8 are reported even when a type had nothing to restore.
        progressCallBack.onProgressCount(8, 5);

        historyJson = backupStore.getData("historyTypeEmailPwd");
        historyLists = gson.fromJson(historyJson, new TypeToken<List<AccountHistoryBean>>() {
        }.getType());
        if (historyLists != null) {
            for (AccountHistoryBean accountHistoryBean : historyLists) {
                accountHistoryManager.addHistory(1, accountHistoryBean);
            }
        }
        progressCallBack.onProgressCount(8, 6);

        historyJson = backupStore.getData("historyTypePhoneCode");
        historyLists = gson.fromJson(historyJson, new TypeToken<List<AccountHistoryBean>>() {
        }.getType());
        if (historyLists != null) {
            for (AccountHistoryBean accountHistoryBean : historyLists) {
                accountHistoryManager.addHistory(2, accountHistoryBean);
            }
        }
        progressCallBack.onProgressCount(8, 7);

        historyJson = backupStore.getData("historyTypePhone");
        historyLists = gson.fromJson(historyJson, new TypeToken<List<AccountHistoryBean>>() {
        }.getType());
        if (historyLists != null) {
            for (AccountHistoryBean accountHistoryBean : historyLists) {
                accountHistoryManager.addHistory(3, accountHistoryBean);
            }
        }
        progressCallBack.onProgressCount(8, 8);

    }

    /**
     * Parses the JSON made by exportAccountInfo into AccountInfo, saves it through AccountManager2
     * with the "remove_after_save" option, then sets the sp_need_update_token_background
     * preference to true. A null input, from a failed export or a missing key, returns before any
     * account state changes.
     */
    private void importAccountInfo(String accountInfoData) {
        if (accountInfoData == null) {
            VLog.w("BBKAccountDataBackupRestore", "no account information received, skip import");
            return;
        }
        VLog.d("BBKAccountDataBackupRestore", "Account information receive successfully : length - " + accountInfoData.length());
        Gson gson = new Gson();
        AccountInfo accountInfo = gson.fromJson(accountInfoData, AccountInfo.class);
        AccountManager2 accountManager = AccountManager2.getInstance();
        accountManager.saveAccountInfo(accountInfo, "remove_after_save");
        PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_need_update_token_background", true);
    }

    @Override
    public String getInfo(int i) {
        VLog.d("BBKAccountDataBackupRestore", "getInfo:" + i);
        switch (i) {
            case 4096:
            case 8192:
            case 16384:
            case 36864:
            case 40960:
                CompatResult result = new CompatResult();
                result.setSupport(CompatResult.SUPPORT_ENABLED);
                result.setCode(CompatResult.CODE_ENABLED);
                result.setData(CompatResult.DATA_CONTAINS);


                BackupStore backupStore = BackupStore.getInstance();
                // CompatResult.toJson leaves the permissions key out when this array is null or
                // empty.
                result.setPermissions(backupStore.getPermissions());

                String json = result.toJson();
                VLog.d("BBKAccountDataBackupRestore", "getInfo 返回值：" + json);
                return json;
            default:
                break;
        }
        return "";
    }

    @Override
    public boolean onBackup(ProgressCallBack progressCallBack) {
        VLog.i("BBKAccountDataBackupRestore", "onBackup() called with: progressCallBack = [" + progressCallBack + "]");
        progressCallBack.onStart(0);

        BackupStore backupStore = BackupStore.getInstance();
        Context context = BaseLib.getContext();
        backupAvatarPaths(context, backupStore, progressCallBack);

        // A failed export stores null here, which importAccountInfo skips on restore.
        backupStore.putData("accountInfo", exportAccountInfo());
        progressCallBack.onProgressCount(8, 3);
        // The main data preference is keyed by openid, so only the entry for the current account
        // is copied.
        String accountDataString = VivoPreferenceManager.getInstance()
                .getPreference("account_main_data_2.0").getString(AccountManager2.getInstance().getValue("openid"), null);
        backupStore.putData("accountMainData", accountDataString);
        progressCallBack.onProgressCount(8, 4);
        backupLoginFiles(context, progressCallBack);
        backupAccountHistory(backupStore, progressCallBack);

        progressCallBack.onFinish(0);
        return true;

    }

    @Override
    public void onClose() {
        VLog.i("BBKAccountDataBackupRestore", "onClose");
        try {
            BackupStore.getInstance().release();
            if (mode == 2 && inputStream != null) {
                inputStream.close();
                inputStream = null;
            } else if (mode == 3 && outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException ex) {
            VLog.e("BBKAccountDataBackupRestore", "error in onClose. " + ex.getMessage());
        }
    }

    @Override
    public boolean onInit(Context context, int mode) {
        VLog.i("BBKAccountDataBackupRestore", "onInit() called with: mode = [" + mode + "]");
        this.mode = mode;
        switch (mode) {
            case 0:
            case 1:
                break;
            case 2:
                BackupStore.getInstance().getFilePaths().clear();
                break;
            case 3:
                break;
            case 4:
                BackupStore.getInstance().prepareGetData();
                break;
            case 5:
                try {
                    BackupStore.getInstance().prepareSetData();
                } catch (IOException e) {
                    VLog.e("BBKAccountDataBackupRestore", "error in MODE_SET_DATA. " + e.getMessage());
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public int onRead(byte[] buffer) {
        VLog.i("BBKAccountDataBackupRestore", "onRead()");
        try {
            return BackupStore.getInstance().read(buffer);
        } catch (Exception e) {
            VLog.e("BBKAccountDataBackupRestore", "error in onRead. " + e.getMessage());
        }
        return -1;
    }

    @Override
    public void onReadFinish(int code) {
        VLog.i("BBKAccountDataBackupRestore", "onReadFinish() called with: code = [" + code + "]");
        BackupStore.getInstance().finishRead(code);
    }

    @Override
    public boolean onRestore(ProgressCallBack progressCallBack) {
        VLog.i("BBKAccountDataBackupRestore", "onRestore() called. ");
        progressCallBack.onStart(0);
        AccountManager2 accountManager = AccountManager2.getInstance();
        if (accountManager.isLogin()) {
            VLog.i("BBKAccountDataBackupRestore", "account already login, cancel restore. code: " + 1001);
            AccountCleaner.clean(BaseLib.getContext());
            progressCallBack.onFinish(1001);
            return true;
        }
        BackupStore backupStore = BackupStore.getInstance();
        backupStore.loadData();
        importAccountInfo(backupStore.getData("accountInfo"));
        progressCallBack.onProgressCount(8, 1);
        ContentResolver resolver = BaseLib.getContext().getContentResolver();
        String globalAvatarPath = backupStore.getData("globalAvatarPath");
        Settings.Global.putString(resolver, "settingAvatarPath", globalAvatarPath);
        progressCallBack.onProgressCount(8, 2);
        String systemAvavtarPath = backupStore.getData("systemAvatarPath");
        Settings.System.putString(resolver, "settingAvatarPath", systemAvavtarPath);
        progressCallBack.onProgressCount(8, 3);

        // The openid is read after importAccountInfo has saved the restored account, so this key
        // comes from the account manager's state after import.
        VivoPreferenceManager.getInstance().getPreference("account_main_data_2.0")
                .putStringAsync(accountManager.getValue("openid"), backupStore.getData("accountMainData"));
        progressCallBack.onProgressCount(8, 4);
        restoreAccountHistory(backupStore, progressCallBack);
        progressCallBack.onFinish(0);
        VLog.i("BBKAccountDataBackupRestore", "restore finish, code: " + 0);
        return true;
    }

    @Override
    public void onWrite(byte[] buffer, int offset, int count) {
        VLog.i("BBKAccountDataBackupRestore", "onWrite()");
        try {
            if (AccountManager2.getInstance().hasLogin()) {
                VLog.w("BBKAccountDataBackupRestore", "account already login. skip writeFiles.");
                return;
            }
            BackupStore.getInstance().write(buffer, offset, count);
        } catch (IOException ex) {
            VLog.e("BBKAccountDataBackupRestore", "error in onWrite. " + ex.getMessage());
        }
    }

    @Override
    public void onWriteFinish(int code) {
        VLog.i("BBKAccountDataBackupRestore", "onWriteFinish() called with: code = [" + code + "]");
        BackupStore.getInstance().finishWrite(code);
    }

    @Override
    public boolean setInfo(int type, String info) {
        VLog.d("BBKAccountDataBackupRestore", "setInfo type:" + type + ", value:" + info);
        return true;
    }
}
