/*
 * Drives a personal-info screen. It reads a cached profile from a preference store through Gson,
 * fetches profile, decoration, random-nickname and next-operator data over HTTP, posts profile
 * edits, and handles picking or shooting an avatar image. Network callbacks write their results
 * into the shared fields personalInfo and decorationInfo, push them to the view, and send trace
 * events through the report methods. Single-field edits go through postUserInfoUpdate, whose
 * UserInfoUpdateCallback saves the returned profile to infoCache and then calls the caller's
 * PersonalInfoCallback. The callbacks test view for null before touching the UI, so once view is
 * null they only cache, log and report.
 */
package com.evmerel.account.feature.info.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import app.account.ui.BaseLoginActivity;
import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import account.info.view.PersonalInfoView;
import popupwindow.PersonalInfoStore;
import decoration.DecorationCache;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FileProviderHelper;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.bean.NextOperatorBean;
import com.evmerel.account.feature.info.bean.PersonImage;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreference;
import com.vivo.ic.spmanager.VivoPreferenceManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

public final class PersonalInfoPresenter extends AccountVerifyBasePresenter {

    /**
     * The screen, held as a BaseLoginActivity for common calls and cast back to PersonalInfoView
     * for screen-specific ones; null means no screen is attached.
     */
    public BaseLoginActivity view;
    public final BBKAccountManager accountManager;
    /**
     * The preference-backed profile cache. loadCachedInfo reads it by openid, and saveInfo writes
     * to it after a successful fetch or update.
     */
    public final PersonalInfoStore infoCache;
    /**
     * The last known profile, taken from the cache or the server. It stays null until
     * loadCachedInfo finds a cached entry or a fetch or update succeeds.
     */
    public PersonalInfoVO personalInfo;
    public final ReportHelper reportHelper;
    /**
     * The last decoration data, loaded from decorationCache or set by a successful
     * requestDecoration.
     */
    public CurrentUserDecorationRspListBean decorationInfo;
    public final DecorationCache decorationCache;
    /**
     * The cache file handed to the camera as its output. It is replaced on each takePhoto call
     * before the camera starts.
     */
    public File photoFile;
    /**
     * Non-null while a random-nickname request is in flight. requestRandomNickName returns early
     * while it is set and both of its callbacks reset it, so at most one such request runs at a
     * time.
     */
    public Future<Call> pendingRequest;

    /**
     * The view passed in must also be a BaseLoginActivity, or the cast throws ClassCastException.
     * The store's loosely typed fields are filled with a Gson in owner and a preference in
     * storage, and loadCachedInfo casts them back to those types, so both must keep these types.
     */
    public PersonalInfoPresenter(PersonalInfoView view) {
        this.view = (BaseLoginActivity) view;
        this.accountManager = BBKAccountManager.getInstance();
        PersonalInfoStore store = new PersonalInfoStore();
        store.owner = new Gson();
        store.storage = VivoPreferenceManager.getInstance().getPreference("personal_info_data");
        this.infoCache = store;
        this.decorationCache = new DecorationCache();
        this.reportHelper = new ReportHelper();
    }

    /**
     * Sends the page-shown trace event with the view's common parameters. It does nothing when no
     * view is attached.
     */
    public void reportPersonInfoPageIn() {
        CommonUtils.logByMode("PersonalInfoPresenter", "reportPersonInfoPageIn");
        if (null == view) {
            return;
        }
        HashMap<String, String> params = view.getCommonParams();
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.PERSON_INFO_PAGE_SHOW, params);
    }

    /**
     * issuc is "1" on success and "2" on failure. widget_group is sent under the key widget_bs:
     * UserInfoUpdateCallback passes "2" on success and "0" on failure, and the edit's widgetBs
     * becomes widget_bsnm.
     */
    public void reportCommitSuccess(String widget_group, String widget_bsnm,
                                    String reason, boolean isSuc) {
        if (null == view) {
            return;
        }
        HashMap<String, String> params = view.getCommonParams();
        if (isSuc) {
            params.put("issuc", "1");
        } else {
            params.put("issuc", "2");
        }

        params.put("reason", reason);
        params.put("widget_bsnm", widget_bsnm);
        params.put("widget_bs", widget_group);
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_COMMIT_SUCCESS, params);

    }

    /**
     * Reports the outcome of updatePersonalInfo, using the caller's tag as widget_bsnm and the
     * same "1"/"2" issuc coding.
     */
    public void reportGuideCommitClick(String widget_bsnm, String reason, boolean isSuc) {
        if (null == view) {
            return;
        }
        HashMap<String, String> params = view.getCommonParams();
        if (isSuc) {
            params.put("issuc", "1");
        } else {
            params.put("issuc", "2");
        }

        params.put("reason", reason);
        params.put("widget_bsnm", widget_bsnm);
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_GUIDE_COMMIT_CLICK, params);

    }

    /**
     * Reports a tap on a guide item, sending its sequence number as widget_bsnm.
     */
    public void reportGuideItemClick(final int bseq) {
        if (view == null) {
            return;
        }

        HashMap<String, String> params = view.getCommonParams();
        params.put("widget_bsnm", String.valueOf(bseq));
        reportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_GUIDE_ITEM_CLICK, params);
    }

    /**
     * Reports the result of a guide item; requestRandomNickName reports here as item 2 with the
     * server message as reason.
     */
    public void reportGuideItemClickResult(final int bseq, String reason, boolean isSuc) {
        if (view == null) {
            return;
        }

        HashMap<String, String> params = view.getCommonParams();
        params.put("widget_bsnm", String.valueOf(bseq));
        if (isSuc) {
            params.put("issuc", "1");
        } else {
            params.put("issuc", "2");
        }
        params.put("reason", reason);
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_GUIDE_ITEM_CLICK_RESULT, params);
    }

    /**
     * Reports a function-list tap, sending the item and its group as widget_bsnm and widget_bs.
     */
    public void reportFunListClick(final int bseq, final int group) {
        if (view == null) {
            return;
        }

        HashMap<String, String> params = view.getCommonParams();
        params.put("widget_bsnm", String.valueOf(bseq));
        params.put("widget_bs", String.valueOf(group));
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.PERSON_INFO_FUNLIST_CLICK, params);
    }

    /**
     * Unlike the other reports, this starts from getParamsMap(fromCache) rather than the common
     * parameters. widget_group is "2" for a lunar birthday and "1" otherwise; for example, a
     * failed lunar update with code 20002 sends widget_group 2, issuc 2, reason 20002.
     */
    public void reportBirthdayClickResult(boolean isLunarCalendar, boolean isSuc, int reason, boolean fromCache) {
        if (view == null) {
            return;
        }
        HashMap<String, String> params = ((PersonalInfoView) view).getParamsMap(fromCache);
        String value = isLunarCalendar ? "2" : "1";
        params.put("widget_group", value);
        params.put("issuc", isSuc ? "1" : "2");
        params.put("reason", String.valueOf(reason));
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_BIRTHDAY_CLICK_RESULT, params);
    }

    public void reportLocationResult(String reason, boolean isSuc) {
        if (null == view) {
            return;
        }
        HashMap<String, String> params = view.getCommonParams();
        if (isSuc) {
            params.put("issuc", "1");
        } else {
            params.put("issuc", "2");
        }
        params.put("reason", reason);
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_LOCATION_RESULT, params);
    }

    /**
     * Checks a picked image's MIME type through the content resolver before handing its URI string
     * to the view's clipping step. A null URI shows the change-face failure message. A null cursor
     * does nothing, and an empty cursor is closed without any message.
     */
    public void handlePickedImage(Context context, Uri picUri) {
        CommonUtils.logByMode("PersonalInfoPresenter", "picUri: " + picUri);
        if (picUri == null) {
            if (view != null) {
                view.setLayoutMode(R.string.change_face_fail, 0);
            }
            return;
        }
        Cursor cursor = context.getContentResolver().query(picUri,
                null, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            // getColumnIndex returns -1 when the provider has no MIME column. The type then
            // becomes null and the image is rejected as a wrong type.
            int typeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
            String selectedType = typeIndex >= 0 ? cursor.getString(typeIndex) : null;
            // The cursor is closed as soon as the type is read, so neither branch below leaks it.
            cursor.close();
            // The match is exact and case-sensitive: "image/png" passes, while "image/PNG" or
            // "image/bmp" show the image-type error.
            if (!TextUtils.isEmpty(selectedType)
                    && selectedType.matches("^image/(jpg|png|jpeg|gif|webp)$")) {
                if (view != null) {
                    ((PersonalInfoView) view).startClipImage(picUri.toString());
                }
            } else if (view != null) {
                view.setLayoutMode(R.string.image_type_error, 0);
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Starts the camera with request code 0. Any exception while preparing the file or intent is
     * logged and swallowed, so the caller gets no signal.
     */
    public void takePhoto(Activity act) {
        try {
            if (FileUtils.isExternalStorageMounted()) {
                // Launch camera to take a photo
                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo file name comes from FunctionUtils with a ".user" suffix in the app
                // cache. A null result aborts silently, without a toast.
                photoFile = FileUtils.getCacheFile(BaseLib.getContext(), FunctionUtils.getPhotoFileName(), ".user");
                if (null == photoFile) {
                    return;
                }
                // EXTRA_OUTPUT is added only when a provider URI can be built; otherwise the
                // camera is still started without an output location.
                if (null != FileProviderHelper.getUriForFile(act, photoFile, imageIntent)) {
                    imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.getUriForFile(act, photoFile, imageIntent));
                }
                // When external storage is not mounted, the else branch shows the storage-busy
                // toast instead of starting the camera.
                act.startActivityForResult(imageIntent, 0);
            } else {
                Toast.makeText(act,
                        act.getString(R.string.sdcard_busy),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            VLog.e("PersonalInfoPresenter", "err:", e);
        }
    }

    /**
     * Runs the base setup, then clears this presenter's own view reference. From then on,
     * callbacks skip every UI step and only cache, log and report.
     */
    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        this.view = null;
    }

    /**
     * Posts the whole profile at once: nickname, avatar URLs from personImage, and gender,
     * birthday and location from personalInfoVO, which must be non-null because it is read without
     * a check. Code 0 shows the message and finishes the screen. Codes 10005, 10007 and 10008 show
     * the message in the nickname area, 20002 moves to the next step, and any other code shows the
     * message. Every outcome is reported with the caller's tag.
     */
    public void updatePersonalInfo(PersonImage personImage, PersonalInfoVO personalInfoVO, final String tag) {
        if (personImage == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", personalInfoVO.getNickname());
        params.put("biggerAvatar", personImage.getBiggerAvatar());
        params.put("smallAvatar", personImage.getSmallAvatar());
        params.put("tinyAvatar", personImage.getTinyAvatar());
        params.put("webpAvatar", personImage.getWebpAvatar());
        // A true default-personalized flag is sent as "0" and false as "1".
        if (personImage.getDefaultPersonalizedAvatar()) {
            params.put("defaultpersonalizedAvatar", "0");
        } else {
            params.put("defaultpersonalizedAvatar", "1");
        }
        params.put("gender", String.valueOf(personalInfoVO.getGender()));
        params.put("birthday"
                , personalInfoVO.getBirthday());
        params.put("location", personalInfoVO.getLocation());
        params.put("defaultpersonalizedNickname", String.valueOf(personalInfoVO.getIsDefaultNickname()));
        params.put("nicknameChange", String.valueOf(personalInfoVO.getIsDefaultNickname()));
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/apk/update/userinfo", params,
                new CallBack<DataRsp<PersonalInfoVO>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (view != null) {
                            view.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
                        }
                        reportGuideCommitClick(tag, "net error", false);
                    }

                    @Override
                    public void onResponse(Response response, String url,
                                           DataRsp<PersonalInfoVO> dataRsp) {
                        // A null parsed body ends the callback with no UI change and no report.
                        if (dataRsp == null) {
                            return;
                        }
                        switch (dataRsp.getCode()) {
                            case 0:
                                if (view != null) {
                                    view.showResultCode(0, dataRsp.getMsg());
                                    view.finish();
                                }
                                reportGuideCommitClick(tag, "null", true);
                                break;
                            case 10005:
                            case 10007:
                            case 10008:
                                if (view != null) {
                                    ((PersonalInfoView) view).showNickname(dataRsp.getMsg());
                                }
                                reportGuideCommitClick(tag, String.valueOf(dataRsp.getCode()), false);
                                break;
                            case 20002:
                                if (view != null) {
                                    ((PersonalInfoView) view).showNextStep();
                                }
                                reportGuideCommitClick(tag, String.valueOf(dataRsp.getCode()), false);
                                break;
                            default:
                                if (view != null) {
                                    view.showResultCode(0, dataRsp.getMsg());
                                }
                                reportGuideCommitClick(tag, String.valueOf(dataRsp.getCode()), false);
                                break;
                        }
                    }
                }, false);
    }

    /**
     * Posts a partial profile edit. userid and vivotoken from the account manager go in a separate
     * parameter map from the edited fields. UserInfoUpdateCallback handles the reply, using
     * commit_error as the fallback message. widgetBs tags the commit report; updateBirthday passes
     * "5" and updateLocation passes "7".
     */
    @SuppressWarnings("unchecked")
    public void postUserInfoUpdate(final String widgetBs,
                                   final HashMap<String, String> params,
                                   final PersonalInfoCallback callback) {
        final OkHttpManager okManager = OkHttpManager.getInstance();
        final HashMap<String, String> listRequestParam = new HashMap<String, String>();
        listRequestParam.put("userid",
                accountManager.getUserData("openid"));
        listRequestParam.put("vivotoken",
                accountManager.getUserData("vivotoken"));

        okManager.submitRequest(Method.POST, true, "https://accountinfo.example/userplatform/apk/update/userinfo", listRequestParam, params,
                true, new UserInfoUpdateCallback(this, widgetBs, callback, R.string.commit_error));
    }

    /**
     * Unlike the trace events above, this is sent through reportImmediateNow with a fixed reason
     * of "null".
     */
    @SuppressWarnings("unchecked")
    public void reportGetDbPhoneNum(String encryptPhoneNum, boolean isSuccess) {
        if (view == null) {
            return;
        }
        HashMap<String, String> params = view.getCommonParams();
        if (isSuccess) {
            params.put("issuc", "1");
        } else {
            params.put("issuc", "2");
        }
        params.put("encryptphonenum", encryptPhoneNum);
        params.put("reason", "null");
        reportHelper.reportImmediateNow(ReportConstants.GET_DB_PHONE_NUM_SUC, params);
    }

    /**
     * Restores the cached profile and decoration and shows whichever is present. With no openid,
     * personalInfo is reset to null rather than kept. Any exception while reading is logged, and
     * the display steps still run with whatever was set before it.
     */
    public void loadCachedInfo() {
        try {
            PersonalInfoStore store = this.infoCache;
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            PersonalInfoVO cachedInfo = null;
            if (!TextUtils.isEmpty(openId)) {
                // The cache entry is keyed by openid. A missing entry yields a null JSON string,
                // and Gson returns null for null input, so personalInfo ends up null rather than
                // throwing.
                String json = FunctionUtils.getStringOrNull(((VivoPreference) store.storage).getString(openId, null));
                cachedInfo = ((Gson) store.owner).fromJson(json, PersonalInfoVO.class);
            }
            this.personalInfo = cachedInfo;
            // Decoration comes from its own cache and does not depend on openid.
            this.decorationInfo = decorationCache.load();
        } catch (Exception e) {
            VLog.e("PersonalInfoPresenter", "", e);
        }
        if (personalInfo != null && view != null) {
            ((PersonalInfoView) view).showPersonalInfo(personalInfo);
        }
        if (decorationInfo != null && view != null) {
            // applyDecoration also triggers avatar downloads and account-info updates, so loading
            // from cache repeats those side effects.
            applyDecoration(decorationInfo);
        }
    }

    /**
     * Fetches the current decoration with bgVersion "1". Code 0 stores, applies and caches the
     * data; 20002 moves the view to the next step; other codes are ignored. A network failure only
     * dismisses the loading indicator and logs.
     */
    public void requestDecoration() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("bgVersion", "1");
        OkHttpManager.getInstance().submitAsync(Method.POST
                , "https://accountinfo.example/userplatform/apk/query/user/decorate"
                , params, new CallBack<DataRsp<CurrentUserDecorationRspListBean>>() {
                    @Override
                    public void onResponse(Response response, String url, DataRsp<CurrentUserDecorationRspListBean> dataRspBean) {
                        // With no view attached, the response is dropped entirely, so
                        // decorationInfo and its cache stay unchanged.
                        if (view == null) {
                            return;
                        }
                        if (dataRspBean == null) {
                            return;
                        }
                        switch (dataRspBean.getCode()) {
                            case 0:
                                try {
                                    decorationInfo = dataRspBean.mData;
                                    // It is applied before it is saved, so an exception while
                                    // applying skips the cache write for this response.
                                    applyDecoration(decorationInfo);
                                    decorationCache.save(decorationInfo);
                                } catch (Exception e) {
                                    VLog.e("PersonalInfoPresenter", "", e);
                                }
                                break;
                            case 20002:
                                try {
                                    ((PersonalInfoView) view).showNextStep();
                                } catch (Exception e) {
                                    VLog.e("PersonalInfoPresenter", "", e);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (view != null) {
                            view.dismissLoading();
                        }
                        VLog.e("PersonalInfoPresenter", "", e);
                    }
                }, false);
    }

    /**
     * Sends no parameters. Code 0 passes the payload to the view's handleNextOperator, and any
     * other code shows the server message only when it is non-empty.
     */
    public void requestNextOperator() {
        OkHttpManager.getInstance().submitAsync(Method.POST
                , "https://usrsys.example/usrprd/v5/family/birthday/nextOperator"
                , null, new CallBack<DataRsp<NextOperatorBean>>() {
                    @Override
                    public void onResponse(Response response, String url, DataRsp<NextOperatorBean> dataRspBean) {
                        if (view == null) {
                            return;
                        }
                        if (dataRspBean == null) {
                            return;
                        }
                        switch (dataRspBean.getCode()) {
                            case 0:
                                try {
                                    ((PersonalInfoView) view).handleNextOperator(dataRspBean.mData);
                                } catch (Exception e) {
                                    VLog.e("PersonalInfoPresenter", "", e);
                                }
                                break;
                            default:
                                try {
                                    if (!TextUtils.isEmpty(dataRspBean.getMsg())) {
                                        view.showResultCode(0, dataRspBean.getMsg());
                                    }
                                } catch (Exception e) {
                                    VLog.e("PersonalInfoPresenter", "", e);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (view != null) {
                            view.dismissLoading();
                        }
                        VLog.e("PersonalInfoPresenter", "", e);
                    }
                }, false);
    }

    /**
     * Merges the decoration entries into one set of URLs and sends them to the view in a single
     * submitUserInfo call, with "" for anything absent. Types 1, 4 and 5 carry avatar data, type 3
     * carries the background, and other types are skipped.
     */
    public void applyDecoration(CurrentUserDecorationRspListBean dataRspListBean) {
        if (dataRspListBean == null) {
            return;
        }
        String videoAvatarUrl = "";
        String avatarUrl = "";
        String gifAvatarUrl = "";
        String decUrl = "";
        String decBigUrl = "";
        int decType;
        boolean showDecorateEnter = dataRspListBean.getShowDecorateEnter();
        // Each non-empty value overwrites the one from an earlier entry, so the last entry that
        // has a value wins.
        if (dataRspListBean.getCurrentUserDecRspBeanList() != null && dataRspListBean.getCurrentUserDecRspBeanList().size() > 0) {
            for (CurrentUserDecorationRspListBean.CurrentUserDecRspBean decorationRspBean : dataRspListBean.getCurrentUserDecRspBeanList()) {
                decType = decorationRspBean.getDecType();
                switch (decType) {
                    case 1:
                    case 4:
                    case 5:
                        if (!TextUtils.isEmpty(decorationRspBean.getVideoAvatar())) {
                            videoAvatarUrl = decorationRspBean.getVideoAvatar();
                        }
                        if (!TextUtils.isEmpty(decorationRspBean.getGifAvatar())) {
                            gifAvatarUrl = decorationRspBean.getGifAvatar();
                        }
                        // decUrl prefers the full URL and falls back to the small one. For
                        // example, an entry with an empty decUrl and a small URL "s" leaves decUrl
                        // as "s".
                        if (!TextUtils.isEmpty(decorationRspBean.getDecUrl())) {
                            decUrl = decorationRspBean.getDecUrl();
                        } else if (!TextUtils.isEmpty(decorationRspBean.getDecSmallUrl())) {
                            decUrl = decorationRspBean.getDecSmallUrl();
                        }
                        if (!TextUtils.isEmpty(decorationRspBean.getDecBigUrl())) {
                            decBigUrl = decorationRspBean.getDecBigUrl();
                        }
                        if (!TextUtils.isEmpty(decorationRspBean.getTransHeadAvatar())) {
                            avatarUrl = decorationRspBean.getTransHeadAvatar();
                        }

                        // A new AvatarPresenter is made for each avatar-type entry and is called
                        // with the URLs gathered so far, including those kept from earlier
                        // entries.
                        AvatarPresenter avatarPresenter = new AvatarPresenter(BaseLib.getContext());
                        avatarPresenter.checkAndDownloadAvatar(decUrl, decBigUrl);
                        break;
                    case 3:// 我的背景
                        // The background URL is passed on as read, even when it is empty or null.
                        String backgroundbigurl = decorationRspBean.getDecUrl();

                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("backgroundbigurl", backgroundbigurl);
                        break;
                    default:
                        break;
                }
            }
        }
        if (view != null) {
            ((PersonalInfoView) view).submitUserInfo(videoAvatarUrl, avatarUrl, gifAvatarUrl, decUrl, decBigUrl, showDecorateEnter);
        }
    }

    /**
     * Posts a birthday edit tagged "5", with birthdayType "1" for lunar and "0" for solar. On
     * success it replaces personalInfo, refreshes the view, copies a non-empty birthday into the
     * account info, and reports reason 0. On error it reports the code passed to onError, with
     * fromCache always false.
     */
    public void updateBirthday(final String birthday, final String chineseCalendarBirthday, final boolean isLunarCalendar) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("birthday", birthday);
        params.put("chineseCalendarBirthday", chineseCalendarBirthday);
        params.put("birthdayType", isLunarCalendar ? "1" : "0");
        postUserInfoUpdate("5", params, new PersonalInfoCallback() {
            @Override
            public void onSuccess(PersonalInfoVO personalInfo) {
                PersonalInfoPresenter.this.personalInfo = personalInfo;
                if (view != null) {
                    ((PersonalInfoView) view).showPersonalInfo(personalInfo);
                }
                if (!TextUtils.isEmpty(personalInfo.getBirthday())) {
                    BBKAccountManager.getInstance().updateAndNotifyAccountInfo("birthday", personalInfo.getBirthday());
                }
                reportBirthdayClickResult(isLunarCalendar, true, 0, false);
            }

            @Override
            public void onError(int errCode) {
                reportBirthdayClickResult(isLunarCalendar, false, errCode, false);
            }
        });
    }

    /**
     * Posts a location edit tagged "7", but only when the location is non-empty and differs from
     * the current profile's. personalInfo must already be set, because its location is read
     * without a null check.
     */
    public void updateLocation(final String location) {
        if (TextUtils.isEmpty(location)) {
            return;
        }
        if (!location.equals(personalInfo.getLocation())) {
            HashMap<String, String> locationParams = new HashMap<String, String>();
            locationParams.put("location", location);
            postUserInfoUpdate("7",
                    locationParams,
                    new PersonalInfoCallback() {
                        @Override
                        public void onSuccess(PersonalInfoVO personalInfo) {
                            PersonalInfoPresenter.this.personalInfo = personalInfo;
                            if (view != null) {
                                ((PersonalInfoView) view).showPersonalInfo(personalInfo);
                            }
                            reportLocationResult("0", true);
                        }

                        @Override
                        public void onError(int errCode) {
                            reportLocationResult(String.valueOf(errCode), false);
                        }
                    });
        }
    }

    /**
     * Fetches the full profile for the logged-in openid and returns at once when there is none.
     * The view may add its own fields through buildRequest before the request is sent.
     */
    public void requestAccountInfo3() {
        String openId = accountManager.getUserData("openid");
        if (TextUtils.isEmpty(openId)) {
            VLog.e("PersonalInfoPresenter", "user not login, do not request");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        if (view != null) {
            view.buildRequest(params);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/apk/query/userinfo", params,
                new CallBack<DataRsp<PersonalInfoVO>>() {

                    @Override
                    public void onResponse(Response response, String url, DataRsp<PersonalInfoVO> dataRsp) {
                        if (dataRsp == null) {
                            return;
                        }
                        // Responses are ignored when no view is attached, so nothing is cached in
                        // that case.
                        if (view != null) {
                            switch (dataRsp.getCode()) {
                                case 0:
                                    // Code 0 with data stores, shows and caches the profile. Code
                                    // 0 with a null payload falls through to showing the server
                                    // message.
                                    if (dataRsp.mData != null) {
                                        personalInfo = dataRsp.mData;
                                        ((PersonalInfoView) view).showPersonalInfo(personalInfo);
                                        infoCache.saveInfo(personalInfo);
                                        break;
                                    }
                                    view.showResultCode(0, dataRsp.getMsg());
                                    break;
                                case 20002:
                                    ((PersonalInfoView) view).showLoading2();
                                    break;
                                default:
                                    view.showResultCode(0, dataRsp.getMsg());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("PersonalInfoPresenter", "requestAccountInfo() ", e);
                    }
                }, false);
    }

    /**
     * Fetches a suggested nickname and shows it through showTips. Every response is reported as
     * guide item 2. A network failure clears the guard and shows the network tip but sends no
     * report.
     */
    public void requestRandomNickName() {

        if (pendingRequest != null) {
            return;
        }

        // The request body has no fields of its own.
        HashMap<String, String> params = new HashMap<String, String>();

        pendingRequest = OkHttpManager.getInstance().submitAsync(Method.POST
                , "https://accountinfo.example/userplatform/getRandomNickName"
                , params, new CallBack<DataRsp<String>>() {
                    @Override
                    public void onResponse(Response response, String url, DataRsp<String> dataRspBean) {
                        // The guard is cleared first, so every return path below frees it,
                        // including a null body.
                        pendingRequest = null;

                        if (dataRspBean == null) {
                            return;
                        }
                        switch (dataRspBean.getCode()) {
                            case 0:
                                String nickName = dataRspBean.mData;
                                if (!TextUtils.isEmpty(nickName)) {
                                    if (view != null) {
                                        ((PersonalInfoView) view).showTips(nickName);
                                    }
                                }
                                reportGuideItemClickResult(2, "", true);
                                break;
                            case 20002:
                                if (view != null) {
                                    ((PersonalInfoView) view).showNextStep();
                                }
                                reportGuideItemClickResult(2, dataRspBean.getMsg(), false);
                                break;
                            default:
                                reportGuideItemClickResult(2, dataRspBean.getMsg(), false);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        pendingRequest = null;
                        if (view != null) {
                            view.setLayoutMode(R.string.account_vsb_network_error_tips,
                                    0);
                        }
                    }
                }, false);
    }

    /**
     * Receives the result of a postUserInfoUpdate call. Implementing onError is optional because
     * its default does nothing. It may receive a server code, 20002, -88888 after a network
     * failure, or the fallback resource id when the body is null.
     */
    public interface PersonalInfoCallback {
        void onSuccess(PersonalInfoVO personalInfo);

        default void onError(int errCode) {
        }
    }
}
