/*
 * Implements the device-to-device transfer hooks that carry a signed-in account to a new device.
 * All working state is kept in the shared AccountTransferUtil singleton, not in this class.
 * onBackup stores avatar paths, exported account fields, per-account settings, four login-history
 * lists and old-device identifiers as named strings, queues avatar files, and onRead streams the
 * content out through fillBuffer. On the receiving side, onWrite feeds bytes into the singleton's
 * pipe and starts its worker. onWriteFinish serializes the received string map to a cache file,
 * and onRestore reloads it if needed and writes each value back. onInit prepares singleton state
 * for a mode and onClose resets it.
 */
package com.evmerel.account.shell.easytransfer;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.report.ReportHelper;

import app.transfer.AccountTransferUtil;
import app.transfer.SafeZipOutputStream;

import datamatrix.VerifyHelper;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.libwrapper.IdentifierHelper;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.function.easytransfer.entity.CompatResult;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Every callback is final, so subclasses cannot change how these hooks behave.
 */
public class BBKAccountDataBackupRestore extends DataBackupRestore {
    private static final String TAG = "BBKAccountDataBackupRestore";

    /**
     * Returns false and prepares nothing when the demo-device check forbids transfer or the mode
     * is outside 0 to 5; otherwise it sets up singleton state for that mode and returns true.
     */
    @Override
    public final boolean onInit(Context context, int mode) {
        VLog.i(TAG, "onInit() called with: mode = [" + mode + "]");

        // Check if the current device is a demo device
        if (VerifyHelper.checkDemoDeviceForbidden(null)) {
            VLog.i(TAG, "demo device forbid backup！");
            return false;
        }

        switch (mode) {
            case 0:
            case 1:
            case 3:
                break;
            // Mode 2 empties the queued file path list so paths queued in an earlier session do
            // not carry over.
            case 2:
                AccountTransferUtil.getInstance().filePaths.clear();
                break;
            // Mode 4 builds a fresh in-memory zip pipeline: a byte buffer with 40960 bytes of
            // initial capacity wrapped by a SafeZipOutputStream, plus a 4096-byte scratch array.
            // onClose later closes both streams.
            case 4: {
                AccountTransferUtil accountTransferUtil = AccountTransferUtil.getInstance();
                accountTransferUtil.byteBuffer = new ByteArrayOutputStream(40960);
                accountTransferUtil.zipOutput = new SafeZipOutputStream(accountTransferUtil.byteBuffer);
                accountTransferUtil.buffer = new byte[4096];
                break;
            }
            case 5:
                // Mode 5 opens the singleton's pipes; if that throws, init reports false rather
                // than going on with pipes that did not open.
                try {
                    AccountTransferUtil.getInstance().openPipes();
                } catch (IOException e) {
                    VLog.e(TAG, "error in MODE_SET_DATA. " + e.getMessage());
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Each of the five listed type codes gets the same CompatResult JSON, with support, code and
     * data all 1 and the storage permission list attached; any other type gets an empty string.
     */
    @Override
    public final String getInfo(int type) {
        VLog.i(TAG, "getInfo:" + type);
        String res = "";
        switch (type) {
            case 4096:
            case 8192:
            case 16384:
            case 36864:
            case 40960:
                CompatResult result = new CompatResult();
                result.setSupport(1);
                result.setCode(1);
                result.setData(1);
                // The result of this getInstance call is not kept; storagePermissions is read as a
                // static field on the next line.
                AccountTransferUtil.getInstance();
                result.setPermissions(AccountTransferUtil.storagePermissions);
                res = result.toJson();
                VLog.i(TAG, "getInfo 返回值：" + res);
                break;

            default:
                break;
        }
        return res;
    }

    /**
     * Accepts any type and value; it only logs them and returns true.
     */
    @Override
    public final boolean setInfo(int type, String value) {
        VLog.i(TAG, "setInfo type:" + type + ", value:" + value);
        return true;
    }

    /**
     * Reports eight progress steps: two avatar paths, account info, account settings, three
     * history steps and device info. Avatar files report their own counts in between.
     */
    @Override
    public final boolean onBackup(ProgressCallBack progressCallBack) {
        VLog.i(TAG, "onBackup() called with: progressCallBack = [" + progressCallBack + "]");
        progressCallBack.onStart(0);
        // Eight matches the number of ++current calls below, so the last step reports 8 of 8.
        int backupSize = 8;
        int current = 0;
        AccountTransferUtil accountTransferUtil = AccountTransferUtil.getInstance();

        // 备份用户选择的头像
        Context context = BaseLib.getContext();
        ContentResolver resolver = context.getContentResolver();
        // The global and system avatar-path settings are saved under separate keys, so onRestore
        // can write each back to the same table. Either may be null when the setting is unset.
        String global = Settings.Global.getString(resolver, "settingAvatarPath");
        accountTransferUtil.putString("globalAvatarPath", global);
        progressCallBack.onProgressCount(backupSize, ++current);

        String system = Settings.System.getString(resolver, "settingAvatarPath");
        accountTransferUtil.putString("systemAvatarPath", system);
        progressCallBack.onProgressCount(backupSize, ++current);

        // 备份用户资料
        accountTransferUtil.putString("accountInfo", exportAccountInfoWithJson());
        progressCallBack.onProgressCount(backupSize, ++current);

        // 备份用户设置
        accountTransferUtil.putString("accountMainData", VivoPreferenceManager.getInstance()
                .getPreference("account_main_data_2.0")
                .getString(BBKAccountManager.getInstance().getUserData("openid"), null));
        progressCallBack.onProgressCount(backupSize, ++current);

        // 备份用户头像
        VLog.i("BBKAccountTransferUtil", "checkExternalCacheDir");
        // Avatar files are queued only when findUngrantedPermissions returns null for the storage
        // permissions; otherwise the avatar directory is skipped and only the path settings are
        // sent.
        if (PermissionsHelper.findUngrantedPermissions(AccountTransferUtil.storagePermissions) == null) {
            addFilesToBackup(new File(new AvatarPresenter(context).getAvatarFileDirPath2()), progressCallBack);
        }

        // 备份用户登录历史记录
        app.switchui.CommonUtils.logByMode(TAG, "backup account history");
        LoginHistoryManager loginHistoryManager = LoginHistoryManager.getInstance();
        // Each history list is stored as Gson JSON under its own key. The type numbers 0 to 3 must
        // match the ones onRestore passes to addHistoryByType for the same keys.
        Gson gson = new Gson();
        accountTransferUtil.putString("historyTypePhonePwd", gson.toJson(loginHistoryManager.getHistoryByType(0)));
        progressCallBack.onProgressCount(backupSize, ++current);

        accountTransferUtil.putString("historyTypeEmailPwd", gson.toJson(loginHistoryManager.getHistoryByType(1)));
        progressCallBack.onProgressCount(backupSize, ++current);

        // Types 2 and 3 share one progress step, which keeps the total at eight.
        accountTransferUtil.putString("historyTypePhoneCode", gson.toJson(loginHistoryManager.getHistoryByType(2)));
        accountTransferUtil.putString("historyTypePhone", gson.toJson(loginHistoryManager.getHistoryByType(3)));
        progressCallBack.onProgressCount(backupSize, ++current);

        // 备份旧设备的信息
        String imei = DeviceUtils.getImei(BaseLib.getContext());
        String ec = GeneralUtils.getUfsId();
        String vaid = IdentifierHelper.getVaid(BaseLib.getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", imei);
            jsonObject.put("ec", ec);
            jsonObject.put("vaid", vaid);
            accountTransferUtil.putString("deviceInfo", jsonObject.toString());
        } catch (Exception e) {
            VLog.e(TAG, "get deviceInfo:" + e.getMessage());
        }
        // This step is counted even when building deviceInfo failed and the key was not stored.
        progressCallBack.onProgressCount(backupSize, ++current);

        progressCallBack.onFinish(0);
        return true;
    }

    /**
     * 将账号信息的各字段导出为 JSON 字符串，失败时返回 null
     */
    private static String exportAccountInfoWithJson() {
        // The instance is used only for getClass; every value comes from the account manager.
        AccountInfo accountInfo = new AccountInfo();
        BBKAccountManager accountManager = BBKAccountManager.getInstance();
        Field[] declaredFields = accountInfo.getClass().getDeclaredFields();
        JSONObject jsonObject = new JSONObject();
        try {
            for (Field field : declaredFields) {
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                String name;
                if (annotation == null) {
                    name = field.getName();
                } else {
                    name = annotation.value();
                }
                // roottoken is read through getRootToken instead of getUserData, and it is left
                // out entirely when empty.
                if ("roottoken".equals(name)) {
                    String rootToken = BBKAccountManager.getInstance().getRootToken();
                    if (CommonUtils.isNotEmpty(rootToken)) {
                        jsonObject.put(name, rootToken);
                    }
                } else {
                    // A null from getUserData removes the key instead of storing a JSON null.
                    jsonObject.put(name, accountManager.getUserData(name));
                }
            }
            String json = jsonObject.toString();
            app.switchui.CommonUtils.logByMode(TAG, "Account information exported successfully : length - " + json.length());
            return json;
        } catch (Exception e) {
            VLog.e(TAG, "exportAccountInfoWithJson throw Exception : ", e);
            return null;
        }
    }

    @Override
    public final boolean onRestore(ProgressCallBack progressCallBack) {
        VLog.i(TAG, "onRestore() called. ");
        progressCallBack.onStart(0);
        int restoreSize = 8;
        int current = 0;
        // 存在已登录用户
        if (BBKAccountManager.getInstance().isAccountExist()) {
            VLog.i(TAG, "account already login, cancel restore. code: 1001");
            // 删除缓存文件
            GeneralUtils.deleteCacheFile2(BaseLib.getContext());
            progressCallBack.onFinish(1001);
            return true;
        }

        AccountTransferUtil accountTransferUtil = AccountTransferUtil.getInstance();

        // 内存中没有数据时从缓存文件读取
        VLog.i("BBKAccountTransferUtil", "onRestoreMap");
        // The received map normally sits in memory after onWrite. When it is null or empty, it is
        // reloaded from the cache file.
        HashMap<String, String> stringMap = accountTransferUtil.stringEntries;
        if (stringMap == null || stringMap.isEmpty()) {
            app.switchui.CommonUtils.logByMode("BBKAccountTransferUtil", "mStringMap is null");
            try {
                // The unchecked cast relies on onWriteFinish having serialized a HashMap<String,
                // String>. A read failure is only logged and leaves the map as it was.
                HashMap<String, String> map = (HashMap<String, String>) GeneralUtils.restoreCacheObject2(BaseLib.getContext());
                accountTransferUtil.stringEntries = map;
                VLog.i("BBKAccountTransferUtil", "onRestoreMap has content: " + (map != null && !map.isEmpty()));
            } catch (Exception e) {
                VLog.e("BBKAccountTransferUtil", "", e);
            }
        }

        // 删除缓存文件
        GeneralUtils.deleteCacheFile2(BaseLib.getContext());

        String json = accountTransferUtil.getString("accountInfo");
        if (TextUtils.isEmpty(json)) {
            VLog.i(TAG, "json is null, restore failed. code:-1");
            progressCallBack.onFinish(-1);
            return true;
        } else {
            app.switchui.CommonUtils.logByMode(TAG, "Account information receive successfully : length - " + json.length());
        }

        // Gson fills AccountInfo from the keys written by exportAccountInfoWithJson, matching them
        // through the same SerializedName names.
        AccountInfo accountInfo = new Gson().fromJson(json, AccountInfo.class);
        if (accountInfo == null) {
            VLog.i(TAG, "accountinfo is null, restore failed. code:-1");
            progressCallBack.onFinish(-1);
            return true;
        }

        Context context = BaseLib.getContext();
        final ContentResolver resolver = context.getContentResolver();
        Settings.Global.putString(resolver,
                "settingAvatarPath", accountTransferUtil.getString("globalAvatarPath"));
        progressCallBack.onProgressCount(restoreSize, ++current);
        VLog.i(TAG, "-----onProgressCount-------: " + current);

        Settings.System.putString(resolver,
                "settingAvatarPath", accountTransferUtil.getString("systemAvatarPath"));
        progressCallBack.onProgressCount(restoreSize, ++current);
        VLog.i(TAG, "-----onProgressCount-------: " + current);

        // Settings are stored under the restored account's openid, mirroring onBackup, which read
        // them under the sending device's openid.
        VivoPreferenceManager.getInstance().getPreference("account_main_data_2.0").putStringAsync(
                accountInfo.getOpenid(),
                accountTransferUtil.getString("accountMainData")
        );
        progressCallBack.onProgressCount(restoreSize, ++current);
        VLog.i(TAG, "-----onProgressCount-------: " + current);

        // 恢复账号登录历史记录
        app.switchui.CommonUtils.logByMode(TAG, "restore account history");
        LoginHistoryManager loginHistoryManager = LoginHistoryManager.getInstance();
        Gson gson = new Gson();
        String phonePwd = accountTransferUtil.getString("historyTypePhonePwd");
        // Each list uses its own TypeToken subclass to give Gson the List<AccountHistoryBean>
        // type. A missing key makes fromJson return null, and that history type is skipped.
        List<AccountHistoryBean> phonePwdList = gson.fromJson(phonePwd, new PhonePwdHistoryToken().getType());
        if (phonePwdList != null) {
            for (AccountHistoryBean accountHistoryBean : phonePwdList) {
                loginHistoryManager.addHistoryByType(
                        0,
                        accountHistoryBean
                );
            }
        }
        progressCallBack.onProgressCount(restoreSize, ++current);
        VLog.i(TAG, "-----onProgressCount-------: " + current);

        String emailPwd = accountTransferUtil.getString("historyTypeEmailPwd");
        List<AccountHistoryBean> emailPwdList = gson.fromJson(emailPwd, new EmailPwdHistoryToken().getType());
        if (emailPwdList != null) {
            for (AccountHistoryBean accountHistoryBean : emailPwdList) {
                loginHistoryManager.addHistoryByType(
                        1,
                        accountHistoryBean
                );
            }
        }
        progressCallBack.onProgressCount(restoreSize, ++current);
        VLog.i(TAG, "-----onProgressCount-------: " + current);

        String phoneCode = accountTransferUtil.getString("historyTypePhoneCode");
        List<AccountHistoryBean> phoneCodeList = gson.fromJson(phoneCode, new PhoneCodeHistoryToken().getType());
        if (phoneCodeList != null) {
            for (AccountHistoryBean accountHistoryBean : phoneCodeList) {
                loginHistoryManager.addHistoryByType(
                        2,
                        accountHistoryBean
                );
            }
        }
        progressCallBack.onProgressCount(restoreSize, ++current);
        VLog.i(TAG, "-----onProgressCount-------: " + current);

        String phone = accountTransferUtil.getString("historyTypePhone");
        List<AccountHistoryBean> phoneList = gson.fromJson(phone, new PhoneHistoryToken().getType());
        if (phoneList != null) {
            for (AccountHistoryBean accountHistoryBean : phoneList) {
                loginHistoryManager.addHistoryByType(
                        3,
                        accountHistoryBean
                );
            }
        }
        progressCallBack.onProgressCount(restoreSize, ++current);
        VLog.i(TAG, "-----onProgressCount-------: " + current);

        // The account is saved only after settings and history are restored, so a failed save
        // still leaves those written. On success, the privacy notice is marked as shown and a
        // login-success event is reported.
        if (BBKAccountManager.getInstance().saveAccount(accountInfo, "remove_after_save", 0, null)) {
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "privacyAgreedShown", true);
            ReportHelper.getInstance().reportImmediateNow(ReportConstants.EASY_TRANSFER_LOGIN_SUCCESS, null);
        } else {
            VLog.i(TAG, "save account failed, restore failed. code:-1");
            progressCallBack.onFinish(-1);
            return true;
        }

        // This flag is set only after a successful save.
        AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "sp_need_update_token_background", true);

        // 恢复旧设备的信息
        String jsonData = accountTransferUtil.getString("deviceInfo");
        if (CommonUtils.isEmpty(jsonData)) {
            VLog.w(TAG, "restoreOldDeviceInfo jsonData is empty");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String oldDeviceImei = jsonObject.optString("imei", "");
                String oldDeviceEc = jsonObject.optString("ec", "");
                String oldDeviceVaid = jsonObject.optString("vaid", "");
                AccountPreferencesHelper.putString(BaseLib.getContext(), "oldDeviceImei", oldDeviceImei);
                AccountPreferencesHelper.putString(BaseLib.getContext(), "oldDeviceEc", oldDeviceEc);
                AccountPreferencesHelper.putString(BaseLib.getContext(), "oldDeviceVaid", oldDeviceVaid);
                VLog.i(TAG, "restoreOldDeviceInfo success");
            } catch (Exception exception) {
                VLog.e(TAG, "restoreOldDeviceInfo throw Exception : " + exception.getMessage());
            }
        }
        // This step is counted even when device info was absent or invalid, so progress still
        // reaches 8 of 8.
        progressCallBack.onProgressCount(restoreSize, ++current);
        VLog.i(TAG, "-----onProgressCount-------: " + current);

        progressCallBack.onFinish(0);
        VLog.i(TAG, "restore finish, code: 0");
        return true;
    }

    @Override
    public final void onClose() {
        VLog.i(TAG, "onClose");
        try {
            AccountTransferUtil accountTransferUtil = AccountTransferUtil.getInstance();
            VLog.i("BBKAccountTransferUtil", "close");
            accountTransferUtil.worker = null;
            accountTransferUtil.fileIndex = 0;
            accountTransferUtil.needOpenNext = true;
            accountTransferUtil.currentFile = null;
            accountTransferUtil.hasMore = true;
            ByteArrayOutputStream byteArrayOutputStream = accountTransferUtil.byteBuffer;
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }
            SafeZipOutputStream zipOutputStream = accountTransferUtil.zipOutput;
            if (zipOutputStream != null) {
                // The zip stream is closed after the byte buffer it writes into. Closing a
                // ByteArrayOutputStream has no effect, so this order loses no data.
                zipOutputStream.close();
            }
            accountTransferUtil.currentEntry = null;
        } catch (IOException e) {
            VLog.e(TAG, "error in onClose. " + e.getMessage());
        }
    }

    @Override
    public final int onRead(byte[] buff) {
        VLog.i(TAG, "onRead()");
        try {
            return AccountTransferUtil.getInstance().fillBuffer(buff);
        } catch (Exception e) {
            VLog.e(TAG, "error in onRead. " + e.getMessage());
            return -1;
        }
    }

    @Override
    public final void onWrite(byte[] buff, int offset, int size) {
        VLog.i(TAG, "onWrite()");
        try {
            if (BBKAccountManager.getInstance().isLogin()) {
                VLog.w(TAG, "account already login. skip writeFiles.");
                return;
            }
            AccountTransferUtil accountTransferUtil = AccountTransferUtil.getInstance();
            OutputStream outputStream = accountTransferUtil.pipeOutput;
            if (outputStream != null) {
                outputStream.write(buff, offset, size);
            }
            // The worker is started once bytes are already in the pipe; later writes find it alive
            // and skip the start.
            if (!accountTransferUtil.worker.isAlive()) {
                accountTransferUtil.worker.start();
            }
        } catch (IOException e) {
            VLog.e(TAG, "error in onWrite. " + e.getMessage());
        }
    }

    @Override
    public final void onReadFinish(int result) {
        VLog.i(TAG, "onReadFinish() called with: code = [" + result + "]");
        AccountTransferUtil.getInstance();
    }

    @Override
    public final void onWriteFinish(int status) {
        VLog.i(TAG, "onWriteFinish() called with: code = [" + status + "]");
        AccountTransferUtil accountTransferUtil = AccountTransferUtil.getInstance();
        if (status == 0) {
            // 将接收到的数据保存到缓存文件
            Context context = BaseLib.getContext();
            HashMap<String, String> stringMap = accountTransferUtil.stringEntries;
            VLog.i("EasyTransferFileUtils", "backupCacheFile()");
            if (context != null && stringMap != null) {
                ObjectOutputStream objectOutputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(context.getCacheDir().getAbsolutePath()
                            + "/easy_transfer_file_cache.data");
                    objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    objectOutputStream.writeObject(stringMap);
                    objectOutputStream.flush();
                } catch (Exception e) {
                    VLog.e("EasyTransferFileUtils", "", e);
                } finally {
                    try {
                        if (objectOutputStream != null) {
                            objectOutputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        VLog.e("EasyTransferFileUtils", "", e);
                    }
                }
            }
        }
        OutputStream outputStream = accountTransferUtil.pipeOutput;
        if (outputStream != null) {
            try {
                outputStream.flush();
                accountTransferUtil.pipeOutput.close();
            } catch (IOException e) {
                VLog.e("BBKAccountTransferUtil", "writeFinish error.", e);
            }
        }
    }

    /**
     * 如果是文件夹则遍历存入
     *
     * @param directory 头像文件夹地址
     */
    public static void addFilesToBackup(File directory, ProgressCallBack progressCallBack) {
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            // listFiles returns null when the directory cannot be read, and then nothing under it
            // is queued.
            if (files == null) {
                return;
            }
            int current = 0;
            for (File file : files) {
                if (file.isFile()) {
                    VLog.i(TAG, "add file : " + file.getAbsolutePath());
                    AccountTransferUtil.getInstance().addFile(file.getAbsolutePath());
                    progressCallBack.onProgressCount(files.length, ++current);
                } else {
                    addFilesToBackup(file, progressCallBack);
                }
            }
        } else {
            AccountTransferUtil.getInstance().addFile(directory.getAbsolutePath());
        }
    }

}
