/*
 * Drives the account main screen by turning cached data and a batch of HTTP responses into view
 * updates, and by routing menu clicks, photo picking and analytics events. startLoadData2 first
 * shows whatever AccountMainDataCache holds. refreshTokenAndProfile then either uses the stored
 * token or validates it on the server, and both paths end in doUpdateToken, which runs
 * startRequest on a background executor. Each response callback writes into the shared
 * accountMainData, saves the whole object back to dataStore, and posts a UI change through the
 * main handler. Callbacks check the view field first, and detachView sets it to null, so results
 * that arrive after the screen is gone do not reach the UI.
 */
package com.evmerel.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountFaqActivity;
import com.evmerel.account.activity.AccountInfoActivity;
import com.evmerel.account.activity.AccountMainActivity;
import com.evmerel.account.activity.CreateFamilyGuideActivity;
import com.evmerel.account.activity.DeviceManageActivity;
import com.evmerel.account.activity.FamilyGroupListActivity;
import com.evmerel.account.activity.MemInvitedMsgListActivity;
import com.evmerel.account.activity.NewPhoneBenefitsActivity;
import com.evmerel.account.activity.PersonalInfoActivity;
import com.evmerel.account.activity.PersonalInfoActivityOld;
import com.evmerel.account.activity.SecurityCenterActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.account.storage.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bio.BioRandomStore;
import com.evmerel.account.base.common.AccountNotificationHelper;
import com.evmerel.account.base.common.CallerWhitelist;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.service.UpgradeManager;
import com.evmerel.account.base.service.cloud.CloudNavigator;
import com.evmerel.account.base.service.cloud.PhoneStatusHelper;
import com.evmerel.account.base.service.findphone.FindPhoneHelper;
import com.evmerel.account.base.service.profile.PersonalInfoHelper;
import com.evmerel.account.base.store.AccountSwitchChecker;
import com.evmerel.account.base.store.PreferenceStore;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.FunctionUtils;
import mvp.BaseView;
import com.evmerel.account.bean.AccountBindPhoneBean;
import com.evmerel.account.bean.AccountDeviceAndSafeBean;
import com.evmerel.account.bean.AccountEmgContactStateBean;
import com.evmerel.account.bean.AccountHistoryData;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.AccountMainData;
import com.evmerel.account.bean.AccountMainInfoBean;
import com.evmerel.account.bean.AccountNewMessageRspBean;
import com.evmerel.account.bean.AccountPersonlInfoRspBean;
import com.evmerel.account.bean.BluetoothDeviceInfo;
import com.evmerel.account.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.bean.LoginOutTipsBean;
import com.evmerel.account.bean.NicknameGuideBean;
import com.evmerel.account.bean.SafeCheckBean;
import com.evmerel.account.bean.SecurityCenterInfoRspBean;
import com.evmerel.account.bean.UserCenterCardNotiRsp;
import com.evmerel.account.bean.UserCommonTipsBean;
import com.evmerel.account.bluetooth.BluetoothManager;
import com.evmerel.account.cache.history.AccountHistoryDao;
import com.evmerel.account.cache.main.AccountMainDataCache;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.mvp.AccountMainView;
import com.evmerel.account.mvp.BasePresenter2;
import com.evmerel.account.task.AccountSync;
import com.evmerel.account.task.ModuleInit;
import com.evmerel.account.utils.AccountAssetUtils;
import com.evmerel.account.utils.ActivityUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.utils.FileProviderHelper;
import com.evmerel.account.utils.MimeUtils;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Presenter shared by the main account activity. Its state lives in plain fields that are read and
 * written from the main thread, the background executor and HTTP callbacks without locking, so a
 * new field touched from callbacks needs the same view-null check and main-handler posting used
 * throughout.
 */
public class AccountMainPresenter extends BasePresenter2 {
    private static final String TAG = "AccountMainPresenter";
    /**
     * Set in the constructor and cleared only in detachView. A null value is the signal for every
     * pending callback and posted runnable to drop its result instead of touching the UI.
     */
    private AccountMainView view;
    /**
     * Latch for reportFirstPageIn: it is set to true after the first report and never reset, so
     * each presenter instance reports the first-page event at most once.
     */
    private boolean hasReportedPageIn;
    /**
     * Target file the camera writes into. It lives only in memory, so after the activity is
     * recreated it must be restored from getPhotoCapturePath through setPhotoCaptureFile before
     * sendPhotoUri can forward it.
     */
    private File photoCaptureFile;
    private PhoneStatusHelper phoneFlagQuery;
    private ResultReceiver findPhoneReceiver;
    private EventReporter reportSender;
    private FindPhoneObserver findPhoneObserver;
    /**
     * Public flag written by the activity; in this class it is only read for logging in
     * startLoadData2.
     */
    public boolean shortcutInstalled = false;
    /**
     * Checked at the start of requestNicknameDialogConfig2; when it is true the nickname guide
     * request is skipped.
     */
    private boolean hasRequestedNicknameConfig = false;

    /**
     * Filled by requestSecurityInfo2 on a code 0 response and passed to the security center page
     * in menu case 0. It stays null until that response has arrived.
     */
    SecurityCenterInfoRspBean securityCenterInfo;
    /**
     * Aggregate of everything the main screen shows. startLoadData2 can replace it with the cached
     * copy, and each successful response mutates it and saves it to dataStore, so later responses
     * build on earlier ones.
     */
    AccountMainData accountMainData;
    private UpgradeManager upgradeManager;
    /**
     * Persistent cache of accountMainData. The whole object is saved after each partial update, so
     * the cache reflects the latest combination of responses.
     */
    AccountMainDataCache dataStore;
    /**
     * Region from the last successful account info response. It is passed to
     * updateFamilyGroupView, so a family response that arrives before account info shows the item
     * with a null region.
     */
    private String regionCode;
    /**
     * Latest hasFamilyGroup result with code 0. handleFamilyGroupEntry reads it to choose the page
     * to open.
     */
    public HasFamilyGroup familyGroup;
    /**
     * Lets refreshTokenAndProfile skip server validation. It is true when an account token existed
     * at construction, or when a validation response carried a non-empty token.
     */
    private boolean hasAccountToken;

    public AccountMainPresenter(AccountMainView view) {
        this.view = view;
        // 上报
        this.reportSender = new EventReporter();
        // 添加白名单
        if (AccountManager2.getInstance().isLogin()) {
            // The host package is added to the caller whitelist only when an account is logged in
            // at construction time; a later login does not add it here.
            CallerWhitelist.getInstance().add(BaseLib.getContext().getPackageName());
        }
        accountMainData = new AccountMainData();
        dataStore = new AccountMainDataCache();
        upgradeManager = new UpgradeManager(BaseLib.getContext());
        // Read only once here. Unless the background-update preference asks for it, a non-empty
        // token at this point makes the first refreshTokenAndProfile call go straight to
        // doUpdateToken without validation.
        hasAccountToken = !TextUtils.isEmpty(AccountManager2.getInstance().getAccountToken());
    }

    public void onShortcutChanged(boolean show) {
    }

    /**
     * Starts the system camera with a fresh output file and reports the result to the activity
     * under requestCode. Afterwards sendPhotoUri forwards the file to the avatar crop step.
     */
    public void takePhotoByCamera(final Activity activity, final int requestCode) {
        try {
            if (FileUtils.isStorageAvailable()) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is named by FunctionUtils.getPhotoFileName with a ".user" suffix. A
                // null result means the file could not be created, and the camera is then not
                // started.
                photoCaptureFile = FileUtils.createFile(BaseLib.getContext(),
                        FunctionUtils.getPhotoFileName(), ".user");
                if (photoCaptureFile == null) {
                    return;
                }
                // A FileProvider Uri is needed because a file Uri cannot be shared with the camera
                // app on current Android. When the helper returns no Uri, the intent is sent
                // without EXTRA_OUTPUT.
                if (null != FileProviderHelper.getUriForFile(activity, photoCaptureFile, intent)) {
                    Uri uri = FileProviderHelper.getUriForFile(activity, photoCaptureFile, intent);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                activity.startActivityForResult(intent, requestCode);
            } else {
                // When storage is unavailable, the user gets a toast and no intent is sent.
                Toast.makeText(activity, activity.getString(R.string.failed_sdcard_message), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any exception from file creation or startActivityForResult is only logged, so the
            // user gets no feedback on this path.
            VLog.e(TAG, "err:", e);
        }
    }

    /**
     * setPackage limits the pick to a single gallery app. If that app is not installed,
     * startActivityForResult throws; the Throwable catch turns that into a toast and a log line
     * instead of a crash.
     */
    public void pickPhotoFromGallery(final Activity activity, final int requestCode) {
        try {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            i.setPackage("com.vivo.gallery");
            activity.startActivityForResult(i, requestCode);
        } catch (Throwable e) {
            Toast.makeText(activity, "相册无法使用", Toast.LENGTH_SHORT).show();
            VLog.e(TAG, "takePhotoFromData Exception: " + e);
        }
    }


    /**
     * Restores the capture file after recreation. It only fills an empty field, so a file already
     * held in memory wins over the restored path, and an empty path is ignored.
     */
    public void setPhotoCaptureFile(String photoCapturePath) {
        if (photoCaptureFile == null && !TextUtils.isEmpty(photoCapturePath)) {
            VLog.d(TAG, "setPhotoCaptureFile recreate mPhotoCaptureFile");
            photoCaptureFile = new File(photoCapturePath);
        }
    }

    /**
     * An empty string means no capture is pending. Because setPhotoCaptureFile ignores empty
     * input, passing this value back later has no effect.
     */
    public String getPhotoCapturePath() {
        if (photoCaptureFile != null) {
            VLog.d(TAG, "getPhotoCaptureFilePath not null.");
            return photoCaptureFile.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Converts the capture file into a file-scheme Uri string for the crop step. Nothing happens
     * when no file is pending or the view is gone.
     */
    public void sendPhotoUri() {
        if (photoCaptureFile != null && view != null) {
            Uri uri = Uri.fromFile(photoCaptureFile);
            view.openAvatarCrop(uri.toString());
        }
    }

    /**
     * Validates a gallery result before cropping. A null uri shows a loading-failed toast.
     * Otherwise the content resolver is asked for the mime_type column, and only a type accepted
     * by MimeUtils.isSupportedImage goes on to openAvatarCrop.
     */
    public void handlePickedPhoto(final Context context, final Uri uri) {
        VLog.d(TAG, "picUri: " + uri);
        if (uri == null) {
            if (view != null) {
                view.showToast(R.string.pref_loading_failed_title, Toast.LENGTH_SHORT);
            }
        } else {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            // A null cursor produces no message. An empty cursor is closed silently, so both cases
            // end without a toast.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                String mimeType = cursor.getString(cursor
                        .getColumnIndexOrThrow("mime_type"));
                // The cursor is closed as soon as the mime type is read, before any view call, so
                // every branch that reads a row releases it.
                cursor.close();
                // Unsupported types get a different toast from the null-uri case. Supported ones
                // pass the original uri string, not a copy, to the crop step.
                if (!MimeUtils.isSupportedImage(mimeType)) {
                    if (view != null) {
                        view.showToast(R.string.pref_loading_failed_less, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (view != null) {
                        view.openAvatarCrop(uri.toString());
                    }
                }

            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each report method follows one pattern: take the view's common report params, add the
     * event's own keys, and send them with the event id from ReportKeys. While the view is
     * detached nothing is sent.
     */
    public void reportAccountHeaderClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().accountHeaderClick(), params);
        }
    }

    public void reportCloudItemClick() {
        VLog.d(TAG, "reportCloudItemClick");
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            // The click event reads the cloud text status from the view at click time, while
            // reportCloudItemShow receives the status from its caller.
            params.put("text_status", String.valueOf(view.getCloudTextStatus()));
            reportSender.report(ReportKeys.getInstance().cloudItemClick(), params);
        }
    }


    public void reportCloudItemShow(int textValue) {
        VLog.d(TAG, "reportCloudItemShow");
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("text_status", String.valueOf(textValue));
            reportSender.report(ReportKeys.getInstance().cloudItemShow(), params);
        }
    }

    public void reportSafeItemClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().safeItemClick(), params);
        }
    }

    public void reportLoginStatusShow() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().loginStatusShow(), params);
        }
    }

    public void reportAccountCardClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().accountCardClick(), params);
        }
    }


    /**
     * Reports only on the first call per presenter; later calls do nothing even if the page is
     * shown again.
     */
    public void reportFirstPageIn() {
        if (view != null) {
            if (!hasReportedPageIn) {
                HashMap<String, String> params = view.getReportParams();
                reportSender.report(ReportKeys.getInstance().firstPageIn(), params);
                hasReportedPageIn = true;
            }
        }
    }

    public void reportAccountCenterPageIn() {
        VLog.d(TAG, "reportAccountCenterPageIn");
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().accountCenterPageIn(), params);
        }
    }

    /**
     * The openid key is always present: an empty or null openId is sent as the literal string
     * "null" so that records keep the same set of fields.
     */
    public void reportAccountDuration(long duration, String openId) {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("duration", String.valueOf(duration));
            if (!TextUtils.isEmpty(openId)) {
                params.put("openid", openId);
            } else {
                params.put("openid", "null");
            }
            reportSender.report(ReportKeys.getInstance().accountDuration(), params);
        }
    }

    public void reportPageFrom(String from) {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("page_from", from);
            reportSender.report(ReportKeys.getInstance().pageFrom(), params);
        }
    }

    public void reportPageDuration(String pageDuration) {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("duration", pageDuration);
            reportSender.report(ReportKeys.getInstance().pageDuration(), params);
        }
    }

    /**
     * Menu clicks pass the visible item label as widget_bsnm, so renaming a label in
     * handleMenuItemClick changes the reported value.
     */
    public void reportWidgetClick(String widget_bsnm) {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("widget_bsnm", widget_bsnm);
            reportSender.report(ReportKeys.getInstance().widgetClick(), params);
        }
    }

    public void reportProfileShow() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().profileShow(), params);
        }
    }

    public void reportFindPhoneItemClick() {
        VLog.d(TAG, "reportFindPhoneItemClick");
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            // The text value is read from the view when the click is reported, so it reflects the
            // item's current wording.
            params.put("text", String.valueOf(view.getFindPhoneText()));
            reportSender.report(ReportKeys.getInstance().findPhoneItemClick(), params);
        }
    }


    public void reportFindPhoneItemShow(int textValue) {
        VLog.d(TAG, "reportFindPhoneItemShow");
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("text", String.valueOf(textValue));
            reportSender.report(ReportKeys.getInstance().findPhoneItemShow(), params);
        }
    }


    public void reportVipCardShow() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().vipCardShow(), params);
        }
    }

    public void reportVipCardClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().vipCardClick(), params);
        }
    }

    public void reportPropertyPayShow() {
        VLog.d(TAG, "reportPropertyPayItemShow");
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().propertyPayShow(), params);
        }
    }

    public void reportAccountManageClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().accountManageClick(), params);
        }
    }

    public void reportAccountAvatarClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().accountAvatarClick(), params);
        }
    }

    public void reportSecurityPageClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().securityPageClick(), params);
        }
    }

    public void reportAccountNameClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().accountNameClick(), params);
        }
    }

    public void reportAccountClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().accountClick(), params);
        }
    }

    public void reportMemberClick() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().memberClick(), params);
        }
    }

    public void reportHeaderShow() {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            reportSender.report(ReportKeys.getInstance().headerShow(), params);
        }
    }

    /**
     * Unlike most report methods, this one passes the view's params straight through without
     * adding keys.
     */
    public void reportUserCenterShow() {
        if (view != null) {
            reportSender.report(ReportKeys.getInstance().userCenterShow(), view.getReportParams());
        }
    }


    public void reportVipItemShow() {
        if (view != null) {
            reportSender.report(ReportKeys.getInstance().vipItemShow(), view.getReportParams());
        }
    }

    public void reportWalletShow() {
        if (view != null) {
            reportSender.report(ReportKeys.getInstance().walletShow(), view.getReportParams());
        }
    }

    /**
     * handleFamilyGroupEntry calls this with "1", "2" or "3", one for each page it can open, so
     * this parameter records the family entry target.
     */
    public void reportFamilyPageType(String option) {
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("page_type", option);
            reportSender.report(ReportKeys.getInstance().familyPageType(), params);
        }
    }

    /**
     * User-triggered update check. It reports the profile event, shows the refresh indicator, and
     * queries the upgrade manager. Whatever the answer, the indicator is hidden again, and a stat
     * of 210 starts the update flow at once, whether or not the page is in the foreground.
     */
    public void checkUpdateManually() {
        reportProfileShow();
        notifyRefreshState(true);
        upgradeManager.checkUpdateManually(new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo info) {
                if (info.stat == 210) {
                    notifyRefreshState(false);
                    VLog.d(TAG, "need update");
                    // Raises the update level to 1 only when originalLevel is 7 and level is below
                    // 1. For example originalLevel 7 with level 0 becomes 1, while originalLevel 7
                    // with level 2, or originalLevel 3 with level 0, is left as it is.
                    if (info.originalLevel == 7
                            && info.level < 1) {
                        VLog.d(TAG, "adjust level normal in mobile");
                        info.level = 1;
                    }
                    VLog.d(TAG, "execute the update process");
                    upgradeManager.startUpdate(info);
                } else {
                    notifyRefreshState(false);
                    VLog.d(TAG, "already last version");
                }
            }
        });

    }

    /**
     * Queries the bound-phone status with no parameters. Only response code 10139 with data marked
     * phone-unbound leads to a dialog; every other code is ignored.
     */
    public void requestPhoneStatus() {
        HashMap<String, String> params = null;

        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/uc/user/status", params, new HttpCallback<DataRsp<AccountBindPhoneBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestPhoneUpdate onFailure: ", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<AccountBindPhoneBean> responeBean) {
                if (responeBean == null) {
                    VLog.e(TAG, "requestPhoneUpdate is null");
                    return;
                }
                if (view == null) {
                    return;
                }
                try {
                    if (responeBean.getCode() == 10139) {
                        if (responeBean.getData() != null) {
                            if (responeBean.getData().isPhoneUnbind()) {
                                // Unlike most callbacks here, this one calls the view directly
                                // instead of posting to the main handler, so the dialog is shown
                                // on whatever thread the HTTP client delivers responses on.
                                view.showPhoneUnbindDialog(responeBean.getData().getPhoneUnbindName(), responeBean.getData().getRandomNum());
                            }
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "requestPhoneUpdate onResponse data is null" + e);
                }
            }
        });
    }

    /**
     * 刷新界面
     */
    public void startLoadData2(String display) {
        // Reading the cache happens off the main thread. If the cache is empty the current
        // accountMainData is kept, which is an empty object on first start, so updateMainView
        // still posts a render of the default values.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VLog.d(TAG, "startLoadData(),mShortcutInstalled=" + shortcutInstalled);
                AccountMainData obj = dataStore.load();
                if (obj != null) {
                    accountMainData = obj;
                }
                updateMainView(accountMainData);
            }
        });
    }

    /**
     * Starts every screen request at once. Responses arrive in any order and each one mutates and
     * saves the shared accountMainData, so no request may depend on another having finished. Some
     * methods return without a network call: the finger switch below API 31, the security score
     * outside CN, and the nickname config when its flag is set.
     */
    public void startRequest() {
        VLog.d(TAG, "startRequest");
        requestAccountInfo2();
        requestUserCommonTips2();
        requestNicknameDialogConfig2();
        requestLoginOutTips();
        requestNewMessage();
        requestEmgContactInfo();
        requestSafeStats();
        requestCardNotify();
        requestSecurityInfo2();
        requestUserDecoration();
        requestSecurityScore2();
        // Argument 1 is the background mode: the response only refreshes the family item, with no
        // loading indicator and no navigation.
        requestFamilyGroup2(1);
        requestPhoneStatus();
        requestFingerSwitch2();
        new StartupTask().start();
        // context is the field inherited from BasePresenter2, so startRequest must not run before
        // the base presenter has it set.
        ModuleInit.init(context);
    }

    public void handleMenuItemClick(int id) {
        // canClick throttles rapid taps, so a second menu click within its window is dropped
        // entirely.
        if (!FunctionUtils.canClick()) {
            return;
        }
        if (view != null) {
            // 需要令牌验证时，除检查更新、帮助与反馈、账号资产外先去验证
            if (view.needTokenVerify() && id != 4 && id != 8 && id != 12) {
                showTokenVerifyActivity();
                // The blocked id is handed to the view before returning, so the view holds the
                // target of the interrupted click while token verification is shown.
                view.setPendingMenuId(id);
                return;
            }
            switch (id) {
                case 7:
                    reportWidgetClick("个人资料");
                    // Opening personal info writes "2" to the personal-info red-dot preference.
                    PreferenceUtils.putString("isShowRedDotPersonInfo", "2");
                    String region = AccountManager2.getInstance().getUserData("regionCode");
                    Intent infoIt;
                    VLog.d(TAG, "regionCode= " + region);
                    // Only a region of exactly "CN" with the legacy switch off opens
                    // PersonalInfoActivity. For example region "CN" with useLegacyPage false opens
                    // the new page, while a null region, "HK", or "CN" with the legacy switch on
                    // opens PersonalInfoActivityOld.
                    if (!TextUtils.isEmpty(region) && "CN".equals(region) && !FunctionUtils.useLegacyPage()) {
                        infoIt = new Intent(getActivity(), PersonalInfoActivity.class);
                    } else {
                        infoIt = new Intent(getActivity(), PersonalInfoActivityOld.class);
                    }

                    getActivity().startActivity(infoIt);
                    break;
                case 10:
                    reportWidgetClick("设备管理");
                    jumpToDeviceManageActivity();
                    break;
                case 0:
                    reportWidgetClick("安全与密码");
                    // The legacy path opens AccountInfoActivity with page 4. The other path passes
                    // securityCenterInfo, which is still null if requestSecurityInfo2 has not
                    // returned code 0 yet.
                    if (FunctionUtils.useLegacyPage()) {
                        AccountInfoActivity.start(getActivity(), 4);
                    } else {
                        SecurityCenterActivity.startSecurityCenterWithInfo(getActivity(), securityCenterInfo);
                    }
                    break;
                case 2:
                    reportWidgetClick("查找手机");
                    reportFindPhoneItemClick();
                    // 105 is the request code under which the find-phone flow reports back to the
                    // activity, and "account_main" names the entry point.
                    FindPhoneHelper.startFindPhone(getActivity(), 105, "account_main");
                    break;
                case 1:
                    reportWidgetClick("云服务");
                    reportCloudItemClick();
                    CloudNavigator.jumpToCloud(getActivity());
                    break;

                case 8:
                    reportWidgetClick("检查更新");
                    checkUpdateManually();
                    break;
                case 3:
                    reportWidgetClick("新机福利");
                    Intent intent = new Intent(getActivity(), NewPhoneBenefitsActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case 9:
                    reportWidgetClick("家庭群组");
                    // Mode 2 shows the loading state and, when the response arrives, opens a page
                    // through handleFamilyGroupEntry instead of only updating the item.
                    requestFamilyGroup2(2);
                    break;
                case 12:
                    reportWidgetClick("账号资产");
                    AccountAssetUtils.jumpToAccountAsset(getActivity());
                    break;
                case 4:
                    reportWidgetClick("帮助与反馈");
                    Intent faqIntent = new Intent(getActivity(), AccountFaqActivity.class);
                    getActivity().startActivity(faqIntent);
                    break;
                case 11:
                    reportWidgetClick("我的Acme");
                    ((AccountMainActivity) getActivity()).jumpToUserCenter2(null);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 请求验证Token的有效性
     */
    private void requestTokenValidate() {
        VLog.i(TAG, "updateTokenvalidate() enter");
        HashMap<String, String> params = new HashMap<>();

        // Falls back to the auth token when no account token is stored, so the request always
        // carries one of the two.
        String token = AccountManager2.getInstance().getAccountToken();
        if (TextUtils.isEmpty(token)) {
            token = AccountManager2.getInstance().getAuthToken();
        }
        params.put("vivotoken", token);
        // The dialog is hidden at the start of both onFailure and onResponse, so it is dismissed
        // on every outcome, including a null response bean.
        if (view != null)
            view.showLoadingDialog("", false);

        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/getVivotoken", params, new HttpCallback<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                if (view != null) {
                    view.hideLoadingDialog();
                    view.onNetworkError();
                }
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<AccountInfoEx> responeBean) {
                VLog.d(TAG, "updatevalidate() responeBean=");
                if (view != null) {
                    view.hideLoadingDialog();
                }
                if (responeBean == null) {
                    return;
                }
                try {
                    // On success the background-update preference is set to false. Together with
                    // hasAccountToken, that lets later refreshTokenAndProfile calls skip
                    // validation.
                    if (responeBean.getCode() == 0) {
                        // 标识更新完毕
                        PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_need_update_token_background", false);
                        AccountInfoEx accountInfoEx = responeBean.getData();
                        // Only non-empty fields are collected and then written together by
                        // setUserDataMap. An empty value in the response leaves the stored value
                        // untouched instead of erasing it.
                        HashMap<String, String> tmp = new HashMap<>();
                        if (!TextUtils.isEmpty(accountInfoEx.getAuthtoken())) {
                            tmp.put("vivoToken", accountInfoEx.getAuthtoken());
                            // The same auth token is stored under two user-data keys and also
                            // registered as the account's auth token of the
                            // "BBKOnLineServiceAuthToken" type, so readers of any of the three see
                            // the new value.
                            tmp.put("authtoken", accountInfoEx.getAuthtoken());
                            AccountManager2.getInstance().setAuthToken("BBKOnLineServiceAuthToken", accountInfoEx.getAuthtoken());
                        }
                        if (!TextUtils.isEmpty(accountInfoEx.getVivotoken())) {
                            tmp.put("vivotoken", accountInfoEx.getVivotoken());
                            hasAccountToken = true;
                        }
                        if (!TextUtils.isEmpty(accountInfoEx.getOpenid())) {
                            tmp.put("openid", accountInfoEx.getOpenid());
                            if (AccountSwitchChecker.isEnabled()) {
                                // The openid is also copied into PreferenceStore, but only while
                                // AccountSwitchChecker reports the feature enabled.
                                PreferenceStore.getInstance().putString("openid", accountInfoEx.getOpenid());
                            }
                        }
                        if (!TextUtils.isEmpty(accountInfoEx.getBioRandomNum())) {
                            tmp.put("bioRandomNum", accountInfoEx.getBioRandomNum());
                            BioRandomStore.save(accountInfoEx.getBioRandomNum());
                        }
                        AccountManager2.getInstance().setUserDataMap(tmp);
                        // doUpdateToken is posted to the main thread, and from there it moves
                        // startRequest back onto the background executor, so the data requests
                        // start only after the stored fields above are written.
                        MainHandlerHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                doUpdateToken();
                            }
                        });
                    } else {
                        // Code 20002 shows token verification and code 10115 removes the account
                        // with the server message; any other non-zero code is ignored.
                        if (responeBean.getCode() == 20002) {
                            showTokenVerifyActivity();
                        } else if (responeBean.getCode() == 10115) {
                            deleteAccount(responeBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the local account after a server rejection. The activity is captured before posting,
     * and it is passed as the dialog callback only when it implements
     * AccountManagerHelper.DialogCallback, otherwise null is passed.
     */
    public void deleteAccount(final String displayMsg) {
        VLog.d(TAG, "-------deleteAccount------");
        if (view == null) {
            return;
        }
        final Activity activity = view.getActivity();
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                // The view is checked again inside the runnable because detachView may run between
                // posting and execution.
                if (view == null) {
                    return;
                }

                //自定义弹窗
                if (!TextUtils.isEmpty(displayMsg)) {
                    // The second argument 0 is the same value as Toast.LENGTH_SHORT.
                    view.showToast(displayMsg, 0);
                }
                AccountManagerHelper.getInstance().removeAccount(view.getCallerPackage(), false,
                        activity instanceof AccountManagerHelper.DialogCallback ? (AccountManagerHelper.DialogCallback) activity : null);

            }
        });
    }

    /**
     * Can be called from network callbacks on any thread, because the view call is posted to the
     * main thread and skipped when the view has been detached by then.
     */
    private void showTokenVerifyActivity() {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                VLog.d(TAG, " -------- showTokenVerifyActivityInMainThread ----------");
                view.showTokenVerify();
            }
        });
    }

    /**
     * 解析参数
     *
     * @param bean
     */
    private void updatePersonInfo2(AccountPersonlInfoRspBean bean) {
        // Copies the bean's fields on the calling thread, then does the account-store writes on
        // the executor. uuid, sk and regionCode are written only when non-empty, and after
        // updateAccountFields runs, AccountSync.sync is called.
        VLog.i(TAG, "updatePersonInfo() enter");
        final String phoneNum = bean.getPhoneNum();
        final String encryptPhone = bean.getEncryptPhone();
        final String encryptUpEmail = bean.getEncryptEmail();
        final String upEmail = bean.getUpEmail();
        final String userEmail = bean.getEmail();
        final String uuid = bean.getUUID();
        final String sk = bean.getSK();
        final String accountName = bean.getAccountName();
        final String regionCode = bean.getRegionCode();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(uuid)) {
                    AccountManager2.getInstance().setUserData("uuid", uuid);
                }
                if (!TextUtils.isEmpty(sk)) {
                    AccountManager2.getInstance().setUserData("sk", sk);
                }
                if (!TextUtils.isEmpty(regionCode)) {
                    AccountManager2.getInstance().setUserData("regionCode", regionCode);
                }
                updateAccountFields(accountName, phoneNum, encryptPhone, userEmail, encryptUpEmail, upEmail);
                AccountSync.getInstance().sync();
            }
        });
    }

    /**
     * 账号名为空或与已保存的名称不同时刷新界面
     *
     * @param nicknameDomestic
     */
    private void checkAccountNameChanged(String nicknameDomestic) {
        // Decides whether the header needs another render after the account name may have changed.
        // It runs after updateAccountFields has had a chance to push the new name into the account
        // store, so equal non-empty names lead to no extra post.
        String oldName = AccountManager2.getInstance().getAccountName();
        boolean nameChangeFlag = false;
        // An empty name on either side always counts as a change. For example new "Lee" with old
        // "Lee" gives false, new "" with old "Lee" gives true, and new "Lee" with old null gives
        // true.
        if (TextUtils.isEmpty(nicknameDomestic) || TextUtils.isEmpty(oldName)) {
            nameChangeFlag = true;
        } else if (!TextUtils.isEmpty(nicknameDomestic) && !nicknameDomestic.equals(oldName)) {
            nameChangeFlag = true;
        }
        VLog.d(TAG, "hasChanged=" + nameChangeFlag);

        if (nameChangeFlag) {
            if (accountMainData != null) {
                // 刷新UI
                updateAccountMainInfoView(accountMainData.updateAccountMainInfo());
            }
        }

    }


    /**
     * Compares the name, phone and email from the response with the stored values, and writes back
     * only the groups that differ.
     */
    private void updateAccountFields(String nicknameDomestic, String phoneNum, String encryptPhone, String userEmail, String encryptUpEmail, String upEmail) {
        final String accountName = nicknameDomestic;
        String oldName = AccountManager2.getInstance().getUserData("account_name");
        String oldPhone = AccountManager2.getInstance().getUserData("phonenum");
        String oldEncryptPhone = AccountManager2.getInstance().getUserData("encryptPhone");
        String oldEmail = AccountManager2.getInstance().getUserData("email");
        String oldEncryptEmail = AccountManager2.getInstance().getUserData("encryptEmail");
        String oldUpEmail = AccountManager2.getInstance().getUserData("upemail");
        // Start => 修改昵称
        boolean updateName = false;
        // Rule for each field: empty old with empty new means no update; empty old with non-empty
        // new means update; non-empty old means update whenever the values differ, including a new
        // value that is null or empty, which is then written. For example old "A" with new "B"
        // updates, and old "" with new null does not.
        if (TextUtils.isEmpty(oldName)) {
            updateName = TextUtils.isEmpty(nicknameDomestic) ? false : true;
        } else {
            updateName = !oldName.equals(nicknameDomestic);
        }

        if (updateName) {
            // 若名字有变化则要更新
            AccountManager2.getInstance().setUserData("name", nicknameDomestic);
            AccountManager2.getInstance().setUserData("account_name", nicknameDomestic);
        }
        VLog.i(TAG, "accountNameUpdate" + updateName);
        // end

        String logTag = "Update";
        // start 手机号有改变
        boolean update = false;
        if (TextUtils.isEmpty(oldPhone)) {
            update = TextUtils.isEmpty(phoneNum) ? false : true;
        } else {
            update = !oldPhone.equals(phoneNum);
        }
        VLog.i(TAG, logTag);
        if (update) {
            // 若手机号有变化则要更新
            VLog.i(TAG, "------------------accountmanager update phonenum!!!----------------------");
            // The phone and its encrypted form are written together, so they stay a pair even when
            // only the plain number differed.
            AccountManager2.getInstance().setUserData("phonenum", phoneNum);
            AccountManager2.getInstance().setUserData("encryptPhone", encryptPhone);
        }
        // end

        // start 邮箱是否有更新

        boolean emailUpdate = false;
        if (TextUtils.isEmpty(oldEmail)) {
            emailUpdate = TextUtils.isEmpty(userEmail) ? false : true;
        } else {
            emailUpdate = !oldEmail.equals(userEmail);
        }

        VLog.i(TAG, "emailUpdate" + emailUpdate);
        if (emailUpdate) {
            VLog.i(TAG, "------------------accountmanager update email!!!----------------------");
            // 若邮箱有变化则要更新
            AccountManager2.getInstance().setUserData("email", userEmail);
            // The email update also writes encryptEmail and upemail, so all three email fields
            // come from the same response.
            AccountManager2.getInstance().setUserData("encryptEmail", encryptUpEmail);
            AccountManager2.getInstance().setUserData("upemail", upEmail);
        }

        VLog.i(TAG, logTag);

        // Any change goes through checkAndUpdateAccountName first, and checkAccountNameChanged
        // then runs in its callback; with no change it is called directly. Either way the header
        // check happens once.
        if (emailUpdate || update || updateName) {
            VLog.i(TAG, "------------------checkAndUpdateAccountName----------------------");
            // 更新AccountManager中的名字
            AccountManager2.getInstance().checkAndUpdateAccountName(new AccountManager2.AccountCallback() {
                @Override
                public void onResult(boolean b) {
                    VLog.i(TAG, "checkAndUpdateAccountName(), result=" + b);
                    checkAccountNameChanged(accountName);
                }
            });
        } else {
            checkAccountNameChanged(accountName);
        }
    }

    /**
     * Caches the logout tips for later reading: on code 0 with data, the data is serialized with
     * Gson into the "LoginOutTips" preference. Other codes are only logged, and nothing is stored
     * once the view has been detached.
     */
    private void requestLoginOutTips() {
        HashMap<String, String> params = null;
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrlg/v5/getLogOutTips", params, new HttpCallback<DataRsp<LoginOutTipsBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestLoginOutTips onFailure: ", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<LoginOutTipsBean> responeBean) {
                VLog.d(TAG, "requestLoginOutTips ");
                if (responeBean == null) {
                    VLog.e(TAG, "requestLoginOutTips is null");
                    return;
                }
                if (view == null) {
                    return;
                }
                String msg = "";
                try {
                    int code = responeBean.getCode();
                    msg = responeBean.getMsg();
                    if (code == 0) {
                        if (responeBean.getData() != null) {
                            Gson gson = new Gson();
                            PreferenceUtils.putString(BaseLib.getContext(),
                                    "LoginOutTips", gson.toJson(responeBean.getData()));
                        }
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            VLog.d(TAG, "requestLoginOutTips msg is " + msg);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "requestLoginOutTips onResponse data is null" + e);
                }
            }

        }, true);
    }


    /**
     * Passes only the new-message boolean to the view, calling it directly from the callback
     * without a main-thread post.
     */
    private void requestNewMessage() {
        HttpClient.getInstance().request(Method.POST, "https://message-service.example/ucs/mc/getNewMsg", null, new HttpCallback<DataRsp<AccountNewMessageRspBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<AccountNewMessageRspBean> responeBean) {
                VLog.d(TAG, "requestNewMessage");
                if (responeBean == null || responeBean.getData() == null) {
                    return;
                }
                if (view == null) {
                    return;
                }
                view.showNewMessage(responeBean.getData().isHasNewMessage());
            }
        });
    }

    /**
     * Stores the emergency-contact flags and derives two red-dot states from them. The server
     * values are saved as "needShow" and "status" before the dots are computed.
     */
    private void requestEmgContactInfo() {
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/emergencycontact/entrance", null, new HttpCallback<DataRsp<AccountEmgContactStateBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<AccountEmgContactStateBean> responeBean) {
                VLog.d(TAG, "requestEmgContactInfo");
                if (responeBean == null || responeBean.getData() == null || responeBean.getCode() != 0) {
                    return;
                }
                String isNeedShow = responeBean.getData().getContactShow();
                String status = responeBean.getData().getContactStat();
                PreferenceUtils.putString("needShow", isNeedShow);
                PreferenceUtils.putString("status", status);
                String oldRedDot = PreferenceUtils.getString("isShowRedDot");

                // "2" is sticky for the first branch: needShow "1" with status "0" sets "1" only
                // if the dot is not already "2". needShow "0" forces "0", and status "1" forces
                // "2". For example needShow "1", status "0", old "" gives "1"; the same with old
                // "2" stays "2"; needShow "1", status "1" gives "2"; needShow "1", status "3"
                // leaves the dot unchanged.
                if (isNeedShow.equals("1") && status.equals("0") && !"2".equals(oldRedDot)) {
                    PreferenceUtils.putString("isShowRedDot", "1");
                } else if (isNeedShow.equals("0")) {
                    PreferenceUtils.putString("isShowRedDot", "0");
                } else if (status.equals("1")) {
                    PreferenceUtils.putString("isShowRedDot", "2");
                }

                // The security page's dot uses the same rules under its own key, so clearing one
                // dot does not clear the other.
                String dotSecurity = PreferenceUtils.getString("isRedDotEmgSecurity");
                if (isNeedShow.equals("1") && status.equals("0") && !"2".equals(dotSecurity)) {
                    PreferenceUtils.putString("isRedDotEmgSecurity", "1");
                } else if (isNeedShow.equals("0")) {
                    PreferenceUtils.putString("isRedDotEmgSecurity", "0");
                } else if (status.equals("1")) {
                    PreferenceUtils.putString("isRedDotEmgSecurity", "2");
                }


            }
        });
    }

    private void requestFingerSwitch2() {
        VLog.i(TAG, "requestFingerSwitch() enter");
        // API 31 is Android 12; below it the config is not fetched and the stored preference keeps
        // whatever value it had.
        if (Build.VERSION.SDK_INT < 31) {
            VLog.d(TAG, "<31 and cancel request!!!");
            return;
        }

        ConfigManager.getInstance().queryConfig("show.android12.finger", new ConfigManager.ConfigCallback() {
            @Override
            public void onResult(String configInfo) {
                VLog.d(TAG, "configInfo=" + configInfo);
                if (view == null) {
                    return;
                }
                // An empty config result leaves the previously stored value in place instead of
                // clearing it.
                if (!TextUtils.isEmpty(configInfo)) {
                    PreferenceUtils.putString(BaseLib.getContext(),
                            "show_android12_finger", configInfo);
                }
            }
        });
    }

    /**
     * Main profile request. On success it fills the header fields of accountMainData, caches them,
     * renders the header, syncs the account store, records login history and refreshes
     * PersonalInfoHelper. It is also the only place that sets the regionCode field.
     */
    public void requestAccountInfo2() {
        VLog.i(TAG, " -------- requestAccountInfo ----------");
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", AccountManager2.getInstance().getUserData("openid"));
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/uc/user/info.do", params, new HttpCallback<DataRsp<AccountPersonlInfoRspBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestAccountInfo() ", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<AccountPersonlInfoRspBean> responeBean) {
                VLog.d(TAG, "requestAccountInfo response ");
                if (responeBean == null) {
                    return;
                }
                if (view == null) {
                    return;
                }
                try {
                    int code = responeBean.getCode();
                    String msg = responeBean.getMsg();
                    if (code == 0) {
                        if (responeBean.getData() != null) {
                            AccountPersonlInfoRspBean bean = responeBean.getData();
                            int isRealName = bean.getIsRealName();
                            boolean notRealName = isRealName == 0;
                            // Real-name state is 1 only for isRealName 0 and -1 for every other
                            // value, while setIsRealName needs exactly 1. For example isRealName 2
                            // gives state -1 and isRealName false.
                            ActivityUtils.setRealNameState(notRealName ? 1 : -1);
                            accountMainData.setIsRealName(bean.getIsRealName() == 1);
                            accountMainData.setAccountPersonInfo(bean.getAvatar(), bean.getNickName());
                            accountMainData.setInformationIntegrity(bean.getInformationIntegrity());
                            boolean isSetAudNic = false;
                            boolean isSetAudAvatar = false;
                            // Audit avatar and audit nickname are stored only when non-empty, so
                            // an empty value leaves whatever accountMainData already holds,
                            // including a cached one.
                            if (!TextUtils.isEmpty(bean.getAuditAvatar())) {
                                accountMainData.setAuditAvatar(bean.getAuditAvatar());
                                isSetAudAvatar = true;
                            }
                            if (!TextUtils.isEmpty(bean.getAuditNickname())) {
                                accountMainData.setAuditNickname(bean.getAuditNickname());
                                isSetAudNic = true;
                            }
                            boolean isDefaultAvatar = false;
                            boolean isDefaultNickname = false;

                            isDefaultNickname = bean.getIsDefaultNickname() == 1;
                            isDefaultAvatar = bean.getIsDefaultAvatar() == 1;
                            // Arguments go in the order audit-avatar set, default nickname,
                            // audit-nickname set, default avatar; the two kinds of flag alternate,
                            // so keep this order when editing.
                            accountMainData.setAvatarAndNicknameStatus(isSetAudAvatar, isDefaultNickname, isSetAudNic, isDefaultAvatar);

                            accountMainData.setBigAvatarUrl(bean.getBigAvatar());

                            regionCode = bean.getRegionCode();
                            accountMainData.setRegionCode(regionCode);
                            String encryptAccount = getEncryptAccount(bean);
                            accountMainData.setEncryptAccount(encryptAccount);
                            // 缓存
                            dataStore.save(accountMainData);
                            // 更新UI
                            updateAccountMainInfoView(accountMainData.updateAccountMainInfo());
                            // 更新值 => 更新所有的Pre与Account数据
                            updatePersonInfo2(bean);
                            notifyDataLoaded();
                            // 给历史记录
                            saveHistoryByPersonInfo(bean);
                            PersonalInfoHelper.getInstance().refresh();
                            return;
                        }
                    } else {
                        // Same code handling as token validation, with one more case: code 3001001
                        // shows the server message in an error dialog posted to the main thread.
                        if (code == 20002) {
                            showTokenVerifyActivity();
                        } else if (code == 10115) {
                            deleteAccount(responeBean.getMsg());
                        } else if (code == 3001001) {
                            MainHandlerHolder.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view == null) {
                                        return;
                                    }
                                    view.showErrorDialog(msg);
                                }
                            });
                        }


                    }
                } catch (Exception e) {
                    VLog.e(TAG, "requestAccountInfo()", e);
                }
            }
        }, true);
    }

    /**
     * Asks for the common tips with the bind-phone change tip requested, and forwards the integer
     * show flag to the view on the main thread when the code is 0 and data is present.
     */
    private void requestUserCommonTips2() {
        VLog.i(TAG, " -------- requestUserCommonTips ----------");
        HashMap<String, String> params = new HashMap<>();
        params.put("needModifyBindPhoneTip", "1");
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/system/getUserCommonTips", params, new HttpCallback<DataRsp<UserCommonTipsBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestUserCommonTips() ", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<UserCommonTipsBean> responeBean) {
                VLog.d(TAG, "requestUserCommonTips response ");
                if (responeBean == null) {
                    return;
                }
                if (view == null) {
                    return;
                }
                try {
                    if (responeBean.getCode() == 0 && responeBean.getData() != null) {
                        notifyBindPhoneTips(responeBean.getData().getIsShowChangeBindPhoneTips());
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "requestUserCommonTips()", e);
                }
            }
        }, true);
    }


    /**
     * Loads the user-center card and notification data, stores it in accountMainData and the
     * cache, and passes it to the view. A code 0 with null data changes nothing.
     */
    public void requestCardNotify() {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", AccountManager2.getInstance().getUserData("openid"));
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/uc/user/queryCardAndNotifyInfo", params, new HttpCallback<DataRsp<UserCenterCardNotiRsp>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestCardNoti() ", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<UserCenterCardNotiRsp> responeBean) {
                VLog.d(TAG, "requestCardNoti");
                if (responeBean == null) {
                    return;
                }
                if (view == null) {
                    return;
                }
                try {
                    int code = responeBean.getCode();
                    if (code == 0) {
                        // 可能为空
                        if (responeBean.getData() != null) {
                            accountMainData.setUserCenterCardNotiRsp(responeBean.getData());
                            // 缓存
                            dataStore.save(accountMainData);
                            // 解析出所有的Text数据
                            String textConfigMyVivoBar = responeBean.getData().getTextConfigMyVivoBar();
                            // The two text configs are stored under separate preference keys, and
                            // each is written only when non-empty, so an empty text keeps the
                            // previous one.
                            String textConfigMyVivoInstall = responeBean.getData().getTextConfigMyVivoInstall();
                            if (!TextUtils.isEmpty(textConfigMyVivoBar)) {
                                PreferenceUtils.putString(BaseLib.getContext(),
                                        "textConfigMyVivoHint", textConfigMyVivoBar);
                            }
                            if (!TextUtils.isEmpty(textConfigMyVivoInstall)) {
                                PreferenceUtils.putString(BaseLib.getContext(),
                                        "textConfigMyVivoInstall", textConfigMyVivoInstall);
                            }
                            updateUserCenterCardView(responeBean.getData());
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "requestAccountInfo()", e);
                }
            }
        }, true);
    }

    /**
     * Turns the account's security flags into a safety-rate level from 0 to 4 plus a message. The
     * phone bit is tested first: a value of 6 takes the phone path, 4 gives level 1 with the email
     * message, and 1 gives level 0 with the low-rate message.
     */
    public void queryAccountFlags() {
        if (phoneFlagQuery == null) {
            phoneFlagQuery = PhoneStatusHelper.getInstance();
        }
        phoneFlagQuery.queryFlags(new PhoneStatusHelper.Callback<Integer>() {
            @Override
            public void onResult(Integer value) {
                if (value == null) {
                    // A null flag value uses level 4 with no message, the same as a phone query
                    // that returns nothing.
                    updateSafetyRateView(4, null);
                    return;
                }
                // 标志位 2：可查询手机号；标志位 4：其次判断
                if ((value & 2) == 2) {
                    phoneFlagQuery.queryPhone(new PhoneStatusHelper.Callback<String>() {
                        @Override
                        public void onResult(String phone) {
                            if (!TextUtils.isEmpty(phone)) {
                                // A phone string equal to the decimal text of Long.MAX_VALUE is
                                // handled as its own case, showing the device-online text at level
                                // 3 instead of the number at level 2.
                                if (String.valueOf(Long.MAX_VALUE).equals(phone)) {
                                    updateSafetyRateView(3, context.getString(R.string.bbk_unite_home_account_device_online));
                                } else {
                                    updateSafetyRateView(2, context.getString(R.string.bbk_unite_home_account_safety_rate_phone, phone));
                                }
                            } else {
                                updateSafetyRateView(4, null);
                            }
                        }
                    });
                } else if ((value & 4) == 4) {
                    updateSafetyRateView(1, context.getString(R.string.bbk_unite_home_account_safety_rate_email));
                } else {
                    updateSafetyRateView(0, context.getString(R.string.bbk_unite_home_account_safety_rate_low));
                }
            }
        });
    }

    /**
     * Fetches the safety rate and device list. Failures are silent, so the screen keeps the cached
     * values.
     */
    public void requestSafeStats() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bioLoginSupport", AreaCodeUtils.getBioLoginSupport());
        params.put("deviceShow", "2");
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/uc/user/safeStats", params, new HttpCallback<DataRsp<AccountDeviceAndSafeBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<AccountDeviceAndSafeBean> responeBean) {
                if (responeBean == null) {
                    return;
                }

                if (view == null) {
                    return;
                }

                if (responeBean.getCode() == 0) {
                    AccountDeviceAndSafeBean result = responeBean.getData();
                    if (result != null) {
                        accountMainData.setAccountDeviceAndSafeBean(result);
                        // 缓存
                        dataStore.save(accountMainData);
                        // 更新UI
                        updateSafetyAndDeviceView(accountMainData.getSafetyRate(), accountMainData.getDeviceListSize());
                        // The server device count is rendered first; the Bluetooth query then adds
                        // local devices and renders the count again.
                        refreshBluetoothDeviceNum();
                    }
                }
            }
        });
    }

    /**
     * Entry point for refreshing everything. The account-field integrity report runs on the
     * executor while the token decision is made here. For example a stored token with the
     * background flag false goes straight to doUpdateToken, while the flag set to true forces
     * validation even when a token is present.
     */
    public void refreshTokenAndProfile() {
        VLog.d(TAG, "updateTokenvalidate");
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                checkAccountInfoAndReport2();
            }
        });

        if (hasAccountToken && !PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_need_update_token_background")) {
            // 直接刷新
            doUpdateToken();
        } else {
            requestTokenValidate();
        }
    }

    private void checkAccountInfoAndReport2() {
        VLog.i(TAG, "checkAccountInfoAndReport() enter");
        // Nothing is checked or reported when logged out, so missing fields after logout do not
        // produce error traces.
        if (!AccountManager2.getInstance().isLogin()) {
            VLog.e(TAG, "------------account  has login out !!!--------------");
            return;
        }
        String uuid = AccountManager2.getInstance().getUserData("uuid");
        String openid = AccountManager2.getInstance().getUserData("openid");
        String token = AccountManager2.getInstance().getAccountToken();
        String sk = AccountManager2.getInstance().getUserData("sk");

        // If any of the four values is empty, one trace is sent. uuid and openid are included as
        // they are, while the token, like sk, is reported only as present or absent.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(openid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(sk)) {
            VLog.e(TAG, "------------account  error (openid,uuid,vivotoken,sk ,one of which is empty) !!!--------------");
            HashMap<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("pageid", "request_person_info");
            tempMap.put("openid", TextUtils.isEmpty(openid) ? "null" : openid);
            // 只上报是否为空，不上报密钥本身
            tempMap.put("sk", TextUtils.isEmpty(sk) ? "null" : "notnull");
            tempMap.put("uuid", TextUtils.isEmpty(uuid) ? "null" : uuid);
            tempMap.put("vivotoken", TextUtils.isEmpty(token) ? "null" : "notnull");
            new EventReporter().reportTrace(ReportKeys.getInstance().accountInfoError(), String.valueOf(System.currentTimeMillis()), null, tempMap);
        }
    }

    // 刷新token
    private void doUpdateToken() {
        VLog.d(TAG, "doUpdateVivoToken");
        // The account manager is told about the token before the requests start, since
        // startRequest runs on the executor after this returns.
        AccountManager2.getInstance().onTokenUpdated();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                startRequest();
            }
        });
    }

    /**
     * Keeps the security-center payload for the menu's security page. A failure leaves the
     * previous value, and a non-zero code keeps it as well.
     */
    public void requestSecurityInfo2() {
        VLog.i(TAG, " requestSecurityInfo() ");
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/securityCenter/info", params, new HttpCallback<DataRsp<SecurityCenterInfoRspBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "onFailure() ,e=", e);
                if (view == null) {
                    return;
                }
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<SecurityCenterInfoRspBean> responeBean) {
                VLog.d(TAG, "requestSecurityInfo onResponse()");
                if (view == null) {
                    return;
                }
                if (responeBean == null) {
                    return;
                }
                if (responeBean.getCode() == 0) {
                    securityCenterInfo = responeBean.getData();
                }
            }
        });
    }

    public void requestSecurityScore2() {
        VLog.i(TAG, " requestSecurityScore() ");
        // Skipped for any non-empty region other than "CN". An empty region still sends the
        // request, for example before the account info response has stored a region.
        String regionCode = AccountManager2.getInstance().getUserData("regionCode");
        if (!TextUtils.isEmpty(regionCode) && !"CN".equals(regionCode)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bioLoginSupport", AreaCodeUtils.getBioLoginSupport());
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/securityCenter/butler/check", params, new HttpCallback<DataRsp<SafeCheckBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "onFailure() ,e=", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<SafeCheckBean> responeBean) {
                VLog.d(TAG, "requestSecurityScore onResponse()");
                if (responeBean == null) {
                    return;
                }
                if (responeBean.getCode() == 0) {
                    SafeCheckBean result = responeBean.getData();
                    if (result == null) {
                        return;
                    }
                    // The score and the count of items to optimize go into preferences for other
                    // pages to read. There is no view check here, so they are stored even after
                    // detach.
                    PreferenceUtils.putInt("totalScore", result.getTotalScore());
                    PreferenceUtils.putInt("optimizeTypeTotal", result.getOptimizeTypeTotal());
                }
            }
        });
    }

    /**
     * Loads the avatar frame and background wall and stores their URLs in accountMainData, in the
     * account store and in the cache. A null or empty decoration list leaves all of them
     * unchanged.
     */
    public void requestUserDecoration() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bgVersion", "1");
        HttpClient.getInstance().request(Method.POST, "https://profile-service.example/userplatform/apk/query/user/decorate", params, new HttpCallback<DataRsp<CurrentUserDecorationRspListBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<CurrentUserDecorationRspListBean> responeBean) {
                VLog.d(TAG, "requestUserdoraction onResponse()");
                if (view == null) {
                    return;
                }
                if (responeBean == null) {
                    return;
                }
                if (responeBean.getCode() == 0) {
                    try {
                        CurrentUserDecorationRspListBean result = responeBean.getData();
                        if (result != null && result.getCurrentUserDecRspBeanList() != null
                                && result.getCurrentUserDecRspBeanList().size() > 0) {
                            String backgroundUrl = "";
                            String avatarCaseUrl = "";
                            // Later entries of the same type overwrite earlier ones, so with
                            // several entries of type 2 the last URL wins. Types other than 2 and
                            // 3 are ignored.
                            for (CurrentUserDecorationRspListBean.CurrentUserDecRspBean decBean : result.getCurrentUserDecRspBeanList()) {
                                int decType = decBean.getDecType();
                                if (decType == 2) {
                                    // 头像框
                                    avatarCaseUrl = decBean.getDecUrl();
                                } else if (decType == 3) {
                                    // 背景墙，附带颜色模式
                                    backgroundUrl = decBean.getDecUrl();
                                    // A missing or malformed attribute JSON is caught inside the
                                    // loop, so one bad entry does not stop the remaining entries
                                    // or the save below.
                                    try {
                                        String attributeJson = decBean.getAttributeJson();
                                        String colorMode = JsonUtils.getString(new JSONObject(attributeJson), "colorMode");
                                        if (!TextUtils.isEmpty(colorMode)) {
                                            PreferenceUtils.putString("accountWallBg", colorMode);
                                        }
                                    } catch (Exception e) {
                                        VLog.e(TAG, "", e);
                                    }
                                }
                            }
                            // With no wall URL, the color mode is reset to "light" after the loop.
                            // This also overrides a colorMode read from a type 3 entry with an
                            // empty URL: for example one entry of type 3 with URL "" and colorMode
                            // "dark" first stores "dark", and then "light" replaces it.
                            if (TextUtils.isEmpty(backgroundUrl)) {
                                PreferenceUtils.putString("accountWallBg", "light");
                            }
                            accountMainData.setUserType(result.getUserType());
                            accountMainData.setOfficialCaseUrl(result.getOfficialAvatarFrameUrl());
                            accountMainData.setAvatarCaseUrl(avatarCaseUrl);
                            AccountManager2.getInstance().setUserData("backgroundbigurl", backgroundUrl);
                            accountMainData.setBackgroundUrl(backgroundUrl);
                            // 缓存
                            dataStore.save(accountMainData);
                            // 更新UI
                            updateAccountMainInfoView(accountMainData.updateAccountMainInfo());
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }
                }
            }
        });
    }

    /**
     * Loads the family-group summary. With type 2 it also drives the loading indicator and opens a
     * page; with type 1 it only refreshes the menu item.
     */
    public void requestFamilyGroup2(final int requestFamilyFromType) {
        VLog.i(TAG, " requestFamilyGroup() ");
        // 2：从菜单点击进入，需要显示加载状态并跳转
        if (requestFamilyFromType == 2 && view != null) {
            notifyLoadingState(true);
        }
        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/family/hasFamilyGroup", null, new HttpCallback<DataRsp<HasFamilyGroup>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestFamilyGroup onFailure() ,e=", e);
                if (view != null) {
                    // The indicator turned on for type 2 is turned off on every path: failure,
                    // null response or view, and any response code.
                    if (requestFamilyFromType == 2) {
                        notifyLoadingState(false);
                    }
                    view.onNetworkError();
                }
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<HasFamilyGroup> responeBean) {
                VLog.d(TAG, "requestFamilyGroup onResponse() ,responeBean=" + responeBean);
                if (responeBean == null || view == null) {
                    VLog.e(TAG, "requestFamilyGroup check response or view null");
                    if (requestFamilyFromType == 2) {
                        notifyLoadingState(false);
                    }
                    return;
                }
                if (requestFamilyFromType == 2) {
                    notifyLoadingState(false);
                }
                try {
                    int code = responeBean.getCode();
                    if (code == 0) {
                        familyGroup = responeBean.getData();
                        accountMainData.setHasFamilyGroup(familyGroup);
                        dataStore.save(accountMainData);
                        if (requestFamilyFromType == 2) {
                            handleFamilyGroupEntry();
                        } else {
                            // Background mode passes the regionCode field, which is null until
                            // requestAccountInfo2 has succeeded.
                            updateFamilyGroupView(regionCode, familyGroup);
                        }
                        // The stored role is compared before being overwritten, and
                        // onAccountRoleChanged fires only when it differs. On the first run it is
                        // compared with whatever PreferenceUtils.getInt returns for a missing key.
                        boolean sameRole = PreferenceUtils.getInt("accountRole") == familyGroup.mAccountRole;
                        PreferenceUtils.putInt("accountRole", familyGroup.mAccountRole);
                        if (view != null && !sameRole) {
                            view.onAccountRoleChanged();
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "requestFamilyGroup onResponse()", e);
                }
            }
        });
    }

    /**
     * Chooses the family page by priority: pending invitations first, then existing groups, then
     * the create guide. For example msgCount 1 with groupCount 3 opens the invitation list and
     * reports "2"; msgCount 0 with groupCount 3 opens the group list with "1"; both 0 opens the
     * guide with "3".
     */
    private void handleFamilyGroupEntry() {
        if (familyGroup == null) {
            return;
        }
        if (familyGroup.getMsgCount() > 0) {
            // 有邀请消息，去邀请消息列表
            MemInvitedMsgListActivity.start(getActivity());
            reportFamilyPageType("2");
        } else if (familyGroup.getFamGroupCount() > 0) {
            // 有群组，去群组界面
            reportFamilyPageType("1");
            FamilyGroupListActivity.startWithGroup(getActivity(), -3, familyGroup);
        } else {
            reportFamilyPageType("3");
            // 无群组，去创建引导界面
            CreateFamilyGuideActivity.start(getActivity(), familyGroup, false, false);
        }
    }

    /**
     * Asks whether to show the nickname completion guide for this client. The view gets the guide
     * content only when the response has code 0 and the business switch is on; failures are
     * silent.
     */
    public void requestNicknameDialogConfig2() {
        VLog.i(TAG, "requestNicknameDialogConfig");
        if (hasRequestedNicknameConfig) {
            VLog.d(TAG, "mHasRequestNickNameConfig is true !!!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bizIdentification", "acmeaccount");
        params.put("clientId", "28");
        HttpClient.getInstance().request(Method.POST, "https://profile-service.example/userplatform/nickname/consummate", params, new HttpCallback<DataRsp<NicknameGuideBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(Response response, String orignRespString, DataRsp<NicknameGuideBean> responeBean) {
                VLog.i(TAG, "requestNicknameDialogConfig(), onResponse");
                if (responeBean == null) {
                    return;
                }
                if (view == null) {
                    return;
                }
                if (responeBean.getCode() == 0) {
                    NicknameGuideBean bean = responeBean.getData();
                    if (bean != null && bean.getBizSwitch()) {
                        view.showNicknameGuide(bean.getContent());
                    }
                }
            }
        });
    }

    /**
     * Re-renders the header from the in-memory data without any network call.
     */
    public void updateView2() {
        VLog.d(TAG, "----- updateView() ------ ");
        if (accountMainData != null) {
            updateAccountMainInfoView(accountMainData.updateAccountMainInfo());
        }
    }

    /**
     * Builds a login-history entry from the profile: openid from the account store, the phone from
     * the response, and a nickname only when it is not the default one and not empty.
     */
    public void saveHistoryByPersonInfo(AccountPersonlInfoRspBean accountPersonlInfoRspBean) {
        VLog.d(TAG, "updateHisDataByPersonInfo(), accountPersonlInfoRspBean is: " + accountPersonlInfoRspBean);
        if (accountPersonlInfoRspBean == null) {
            return;
        }
        final AccountHistoryData newData = new AccountHistoryData();
        newData.setOpenId(AccountManager2.getInstance().getUserData("openid"));
        newData.setPhoneNum(accountPersonlInfoRspBean.getPhoneNum());
        newData.setEncryPhoneNum(accountPersonlInfoRspBean.getEncryptPhone());

        String name = "";
        // Rule: nickname "Sam" with isDefaultNickname 0 and region "CN" is saved as "Sam"; with
        // region "US" it is saved as "", but the local name passed to loadAvatar below stays
        // "Sam".
        if (accountPersonlInfoRspBean.getIsDefaultNickname() == 0
                && !TextUtils.isEmpty(accountPersonlInfoRspBean.getNickName())) {
            name = accountPersonlInfoRspBean.getNickName();
            newData.setNickName(accountPersonlInfoRspBean.getNickName());
        }
        // 非国内的昵称保存为空
        if (!TextUtils.equals("CN", accountPersonlInfoRspBean.getRegionCode())) {
            newData.setNickName("");
        }
        newData.setHasModifyNickname(accountPersonlInfoRspBean.getHasModifyNickname());

        String smallAvatarUrl = accountPersonlInfoRspBean.getAvatar();
        String bigAvatarUrl = accountPersonlInfoRspBean.getBigAvatar();
        // With a small avatar URL, saving waits for the helper's callback so the entry carries the
        // downloaded path. Without one, the entry is saved at once with no avatar fields.
        if (!TextUtils.isEmpty(smallAvatarUrl)) {
            AccountNotificationHelper notificationHelper = new AccountNotificationHelper(BaseLib.getContext());
            notificationHelper.loadAvatar(smallAvatarUrl, bigAvatarUrl, name, new AccountNotificationHelper.AvatarCallback() {
                @Override
                public void onResult(String path, String smallAvatarUrl) {
                    try {
                        newData.setSmallAvatarPath(path);
                        newData.setSmallAvatarUrl(smallAvatarUrl);
                        saveAccountHistory(newData);
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }
                }
            });
        } else {
            saveAccountHistory(newData);
        }
    }


    /**
     * Merges the entry into history list 1 on the executor. Every entry with the same openid is
     * updated in place and the whole list is saved; if none matches, the new entry is added. An
     * empty or null list also goes to add.
     */
    private void saveAccountHistory(final AccountHistoryData newData) {
        VLog.d(TAG, "updateHisDataInSp(), newData is: " + newData);
        if (newData == null) {
            return;
        }
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<AccountHistoryData> tmpDatas = AccountHistoryDao.getInstance().getList(1);
                    if (tmpDatas != null && tmpDatas.size() > 0) {
                        boolean hasSameData = false;
                        for (AccountHistoryData historyData : tmpDatas) {
                            String openId = historyData.getOpenId();
                            String smallAvatarUrl = historyData.getSmallAvatarUrl();
                            String name = historyData.getNickName();
                            String phoneNumber = historyData.getPhoneNum();
                            if (historyData != null && TextUtils.equals(openId, newData.getOpenId())) {
                                // Merge rules: hasModifyNickname is always copied and loginType is
                                // set to 0. The nickname is copied when it differs, even to empty.
                                // The avatar URL and path are copied together when the URL
                                // differs, and the phone and encrypted phone are copied together
                                // when the phone differs.
                                historyData.setHasModifyNickname(newData.getHasModifyNickname());
                                if (!TextUtils.equals(newData.getNickName(), name)) {
                                    historyData.setNickName(newData.getNickName());
                                }
                                if (!TextUtils.equals(newData.getSmallAvatarUrl(), smallAvatarUrl)) {
                                    historyData.setSmallAvatarUrl(newData.getSmallAvatarUrl());
                                    historyData.setSmallAvatarPath(newData.getSmallAvatarPath());
                                }

                                historyData.setLoginType(0);
                                if (!TextUtils.equals(newData.getPhoneNum(), phoneNumber)) {
                                    historyData.setPhoneNum(newData.getPhoneNum());
                                    historyData.setEncryPhoneNum(newData.getEncryPhoneNum());
                                }
                                hasSameData = true;
                                VLog.d(TAG, "historyData: " + historyData + "，newData=" + newData);
                            }
                        }
                        VLog.d(TAG, "hasSameData=" + hasSameData);
                        if (!hasSameData) {
                            VLog.d(TAG, "add data into sp=" + newData);
                            AccountHistoryDao.getInstance().add(1, newData);
                        } else {
                            AccountHistoryDao.getInstance().saveList(1, tmpDatas);
                        }
                    } else {
                        VLog.d(TAG, "add new AccountHistoryData is...");
                        AccountHistoryDao.getInstance().add(1, newData);
                    }

                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        });
    }


    /**
     * Picks the masked account label in priority order: encrypted phone, masked plain phone,
     * encrypted email, masked plain email, and finally the account name. Both email choices are
     * skipped when upEmail is "0"; a null upEmail does not count as "0".
     */
    public String getEncryptAccount(AccountPersonlInfoRspBean bean) {
        VLog.i(TAG, "-------getNameForAccountSafeCenter()---------");
        String phoneNum = bean.getPhoneNum();
        String encryptPhone = bean.getEncryptPhone();
        String email = bean.getEmail();
        String encryptEmail = bean.getEncryptEmail();
        String upEmail = bean.getUpEmail();
        String accountName = bean.getAccountName();
        String name = "";
        VLog.d(TAG, "upemail=" + upEmail);
        if (TextUtils.isEmpty(encryptPhone)) {
            if (!TextUtils.isEmpty(phoneNum)) {
                name = FunctionUtils.maskPhone(phoneNum);
                return name;
            } else {
                // Example: encryptPhone and phoneNum empty, encryptEmail "a***@x", upEmail "0"
                // skips both email branches and returns accountName; the same with upEmail "1"
                // returns "a***@x".
                if (!TextUtils.isEmpty(encryptEmail) && !"0".equals(upEmail)) {
                    name = encryptEmail;
                    return name;
                } else if (!TextUtils.isEmpty(email) && !"0".equals(upEmail)) {
                    name = FunctionUtils.getSecretEmail(email);
                    return name;
                } else {
                    return accountName;
                }
            }
        }
        return encryptPhone;
    }

    /**
     * Lets the view override the account label. An empty value is ignored; otherwise the label is
     * stored, cached and rendered.
     */
    public void setEncryptAccount(String account, boolean isNickname) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (accountMainData == null) {
            return;
        }

        accountMainData.setEncryptAccount(account, isNickname);
        dataStore.save(accountMainData);
        updateAccountMainInfoView(accountMainData.updateAccountMainInfo());
    }

    /**
     * Returns null once the view is detached, and callers such as the menu and family handlers
     * pass the result on to intents.
     */
    public Activity getActivity() {
        if (view != null) {
            return view.getActivity();
        }
        return null;
    }

    /**
     * Lazily creates the settings observer and the result receiver, then registers both through
     * FindPhoneHelper each time it is called. The observer runs on the main handler.
     */
    public void registerFindPhoneObserver() {
        if (findPhoneObserver == null) {
            findPhoneObserver = new FindPhoneObserver(MainHandlerHolder.getMainHandler());
        }
        if (findPhoneReceiver == null) {
            // With a null Handler, ResultReceiver delivers results directly on whichever thread
            // sends them, without posting.
            findPhoneReceiver = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    VLog.d(TAG, "findPhone switch change");
                    if (view == null) {
                        return;
                    }
                    // Only result code 0 with a bundle is used. Bundle.getInt returns 0 for a
                    // missing key, so a bundle without findPhoneState sets the status to off, and
                    // values other than 0 and 1 are ignored.
                    if (resultCode == 0 && resultData != null) {
                        int phoneStatus = resultData.getInt("findPhoneState");
                        if (phoneStatus == 0) {
                            view.setFindPhoneStatus(false);
                        } else if (phoneStatus == 1) {
                            view.setFindPhoneStatus(true);
                        }
                    }
                }
            };
        }
        FindPhoneHelper.register(context, findPhoneObserver, findPhoneReceiver);
    }

    /**
     * Automatic update check. An available update (stat 210) marks the view with a new-version
     * flag, but the update flow starts only when the view reports it is in the foreground.
     */
    public void checkAppUpdate() {
        if (view == null) {
            return;
        }
        upgradeManager.checkUpdate(new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo info) {
                if (info.stat == 210) {
                    VLog.d(TAG, "need update");
                    if (info.originalLevel == 7
                            && info.level < 1) {
                        VLog.d(TAG, "adjust level normal in mobile");
                        info.level = 1;
                    }
                    if (view != null) {
                        view.setHasNewVersion(true);
                    }

                    if (view != null && view.isForeground()) {
                        VLog.d(TAG, "execute the update process");
                        upgradeManager.startUpdate(info);
                    } else {
                        VLog.d(TAG, "home page is not displayed on the front, cancel update");
                    }
                } else {
                    VLog.d(TAG, "already last version");
                }
            }
        });
    }

    /**
     * The helpers from here on post to the main handler and check the view again when they run,
     * because detachView can run between posting and execution.
     */
    private void notifyLoadingState(final boolean isShow) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.showLoading(isShow);
            }
        });
    }

    private void notifyDataLoaded() {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.onAccountInfoLoaded();
            }
        });
    }

    /**
     * Renders the header, safety rate, user-center card, family item and device count from one
     * snapshot of the data passed in.
     */
    private void updateMainView(final AccountMainData data) {
        VLog.d(TAG, "updateViewInMainThread ");
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null || data == null) {
                    return;
                }
                view.updateAccountMainInfo(data.getAccountMainInfoBean());
                view.setSafetyRate(data.getSafetyRate());
                view.showUserCenterCard(data.getUserCenterCardNotiRsp());
                view.updateFamilyGroup(data.getRegionCode(), data.getHasFamilyGroup());
                view.updateDeviceCount(data.getDeviceListSize());
            }
        });

    }

    private void updateUserCenterCardView(final UserCenterCardNotiRsp userCenterCardNotiRsp) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.showUserCenterCard(userCenterCardNotiRsp);
            }
        });
    }

    private void notifyRefreshState(final boolean isShow) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.showRefreshing(isShow);
            }
        });
    }


    private void updateAccountMainInfoView(final AccountMainInfoBean infoBean) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.updateAccountMainInfo(infoBean);
            }
        });
    }


    private void notifyBindPhoneTips(final int show) {
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (view == null) {
                    return;
                }
                view.showBindPhoneTips(show);
            }
        });
    }

    /**
     * The safety rate and the device count are set in the same runnable, so the two values from
     * one response appear together.
     */
    private void updateSafetyAndDeviceView(int safetyRate, String myDevicesCount) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.setSafetyRate(safetyRate);
                view.updateDeviceCount(myDevicesCount);
            }
        });

    }

    /**
     * Used by queryAccountFlags for its level and message.
     */
    private void updateSafetyRateView(final int safetyRate, final String msg) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.updateSafetyRate(safetyRate, msg);
            }
        });
    }

    private void updateFamilyGroupView(final String region, final HasFamilyGroup familyGroup) {
        VLog.d(TAG, "updateFamilyGroupItem");
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.updateFamilyGroup(region, familyGroup);
            }
        });
    }

    /**
     * Passes the numeric device count to the device page. Any exception, for example when
     * getActivity returns null after detach, is logged and the page is not opened.
     */
    private void jumpToDeviceManageActivity() {
        try {
            Intent intentDeviceManager = new Intent(getActivity(), DeviceManageActivity.class);
            intentDeviceManager.putExtra("deviceNum", accountMainData.getDeviceListSizeNum());
            getActivity().startActivity(intentDeviceManager);
        } catch (Exception e) {
            VLog.e(TAG, "jumpToDeviceManagerActivity()", e);
        }
    }

    /**
     * Adds the Bluetooth device count to accountMainData and re-renders the combined device count.
     * The view is called directly from the callback, not posted, and the result is dropped when
     * the view is null.
     */
    private void refreshBluetoothDeviceNum() {
        BluetoothManager.getInstance().queryDevices(new BluetoothManager.BluetoothCallback() {
            @Override
            public void onResult(ConcurrentHashMap<String, BluetoothDeviceInfo> arrayList) {
                if (view != null && accountMainData != null) {
                    accountMainData.setBluetoothDeviceNum(arrayList.size());
                    view.updateDeviceCount(accountMainData.getDeviceListSize());
                }
            }
        });
    }

    /**
     * Tears down in order: the view is set to null first so in-flight callbacks stop, then the
     * find-phone observer and receiver are unregistered, then the upgrade manager and the
     * Bluetooth manager are released.
     */
    @Override
    public void detachView(BaseView iView) {
        super.detachView(iView);
        view = null;
        FindPhoneHelper.unregister(context, findPhoneObserver, findPhoneReceiver);
        if (upgradeManager != null) {
            upgradeManager.release();
        }
        BluetoothManager.getInstance().finalize();
    }

    /**
     * Listens for the find-phone setting through FindPhoneHelper. It ignores the change details
     * and reads the current state again with isFindPhoneOpen on each change.
     */
    class FindPhoneObserver extends ContentObserver {
        public FindPhoneObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            VLog.d(TAG, "findPhone switch change");
            if (view == null) {
                return;
            }
            // Because the observer was built with the main handler, this runs on the main thread
            // and can call the view directly.
            view.setFindPhoneStatus(FindPhoneHelper.isFindPhoneOpen(context));
        }
    }
}
