/*
 * Loads and saves the user's profile decorations (avatar image, avatar case, background wall) for
 * PersonalSyviNexActivity. queryDecoration fetches the current set, keeps it in currentDecoration,
 * optionally paints it through applyDecoration and stores it in decorationView. commitDecoration
 * posts the chosen case and wall SKUs in one batch. Both callbacks go through the shared activity
 * field, and both send the user to account verification on code 20002. decorationView must be set
 * before a successful query arrives, since it is used without a null check.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;
import android.view.View;

import collection.CollectionUtils;
import app.switchui.CommonUtils;
import decoration.DecorationCache;
import app.account.view.AccountView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.adapter.visitable.AvatarCaseItem;
import com.evmerel.account.feature.info.adapter.visitable.BackgroundWallItem;
import com.evmerel.account.feature.info.bean.SelectedAvatarCaseItem;
import com.evmerel.account.feature.info.bean.SelectedBcWallItem;
import com.evmerel.account.feature.info.ui.PersonalSyviNexActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PersonalSyviNexPresenter extends AccountVerifyBasePresenter {
    public PersonalSyviNexActivity activity;
    public CurrentUserDecorationRspListBean currentDecoration;
    public DecorationCache decorationView;
    public ReportHelper reporter;

    /**
     * Runs the base setup and then drops the activity reference, so pending callbacks from this
     * presenter find null and leave the screen alone.
     */
    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        activity = null;
    }


    /**
     * Builds batchParam as a JSON object whose resetUserInfoList holds one entry per selected
     * item: type "2" with the avatar case SKU, type "3" with the wall SKU. Example: both selected
     * gives {"resetUserInfoList":[{"type":"2","sku":<case sku>},{"type":"3","sku":<wall sku>}]}.
     * With neither selected the object stays empty and "{}" is still posted.
     */
    public final void commitDecoration(AvatarCaseItem selectAvatarCaseItem,
                                    BackgroundWallItem selectBcWallItem, boolean finishOnSuccess) {
        CommonUtils.logByMode("PersonalSyviNexPresenter", "requestCommitDec");
        HashMap<String, String> params = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonItem = new JSONObject();
        JSONObject jsonWallItem = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            if (selectAvatarCaseItem != null && selectBcWallItem != null) {
                jsonItem.put("type", "2");
                jsonItem.put("sku", selectAvatarCaseItem.getSkuId());
                jsonWallItem.put("type", "3");
                jsonWallItem.put("sku", selectBcWallItem.getSkuId());
                jsonArray.put(jsonItem);
                jsonArray.put(jsonWallItem);
                json.put("resetUserInfoList", jsonArray);
            } else if (selectAvatarCaseItem != null) {
                jsonItem.put("type", "2");
                jsonItem.put("sku", selectAvatarCaseItem.getSkuId());
                jsonArray.put(jsonItem);
                json.put("resetUserInfoList", jsonArray);
            } else if (selectBcWallItem != null) {
                jsonWallItem.put("type", "3");
                jsonWallItem.put("sku", selectBcWallItem.getSkuId());
                jsonArray.put(jsonWallItem);
                json.put("resetUserInfoList", jsonArray);
            }
        } catch (Exception e) {
            VLog.e("PersonalSyviNexPresenter", "", e);
        }
        params.put("batchParam", json.toString());
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/apk/batchUpdate/user/decorate", params, new CallBack<String>() {
            @Override  // com.evmerel.account.base.net.CallBack
            public void onFailure(Call call, Exception e) {
                // Failure only clears the loading indicator; no message is shown to the user.
                if (activity != null) {
                    activity.dismissLoading();
                }
                VLog.e("PersonalSyviNexPresenter", "", e);
            }

            @Override  // com.evmerel.account.base.net.CallBack
            public void onResponse(Response response, String result, String response1) {
                try {
                    // The body is parsed as raw JSON here rather than as a typed DataRsp. A
                    // missing code reads as 0 through optInt and takes the success branch;
                    // unparsable text is caught and logged.
                    int code = new JSONObject(response1).optInt("code");
                    switch (code) {
                        case 0:
                            try {
                                if (activity != null) {
                                    activity.handleCommitSuccess();
                                    // finishOnSuccess lets the caller close the screen right after
                                    // handleCommitSuccess has run.
                                    if (finishOnSuccess) {
                                        activity.finish();
                                    }
                                } else {
                                    return;
                                }
                            } catch (Exception e) {
                                VLog.e("PersonalSyviNexPresenter", "", e);
                            }
                            break;
                        case 20002:
                            try {
                                if (activity != null) {
                                    // Verification opens with request code 10; any other non-zero
                                    // code falls through without feedback.
                                    AccountVerifyNavigator.openAccountVerify(activity, 10);
                                }
                            } catch (Exception e) {
                                VLog.e("PersonalSyviNexPresenter", "", e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    VLog.e("PersonalSyviNexPresenter", "", e);
                }
            }
        }, false);
    }

    /**
     * Requests the current decorations with bgVersion "1". On code 0 the result replaces
     * currentDecoration and is saved to decorationView, but is painted only when needShow is true.
     * Code 20002 opens verification with request code 9; other codes are dropped.
     */
    public final void queryDecoration(final boolean needShow) {
        HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("bgVersion", "1");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/apk/query/user/decorate", params, new CallBack<DataRsp<CurrentUserDecorationRspListBean>>() {
            @Override  // com.evmerel.account.base.net.CallBack
            public void onFailure(Call call, Exception e) {
                if (activity != null) {
                    activity.dismissLoading();
                }
                VLog.e("PersonalSyviNexPresenter", "", e);
            }

            @Override  // com.evmerel.account.base.net.CallBack
            public void onResponse(Response response, String result, DataRsp<CurrentUserDecorationRspListBean> data) {
                // With no activity the response is ignored entirely, so nothing is cached either.
                if (activity == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                switch (data.getCode()) {
                    case 0:
                        try {
                            currentDecoration = data.mData;
                            if (needShow) {
                                applyDecoration(PersonalSyviNexPresenter.this, currentDecoration);
                            }
                            // Caching runs after applyDecoration, so an exception while painting
                            // skips the save as well.
                            decorationView.save(currentDecoration);
                            break;
                        } catch (Exception e) {
                            VLog.e("PersonalSyviNexPresenter", "", e);
                            break;
                        }
                    case 20002:
                        try {
                            AccountVerifyNavigator.openAccountVerify(activity, 9);
                            break;
                        } catch (Exception e) {
                            VLog.e("PersonalSyviNexPresenter", "", e);
                            break;
                        }
                    default:
                        break;
                }
            }
        }, false);
    }

    /**
     * Turns a decoration response into the activity's three URLs and paints them. The activity
     * field must be non-null, which queryDecoration checks before calling. A null response changes
     * nothing. An empty list still resets the avatar to the default and applies any locally
     * selected wall and case.
     */
    public static void applyDecoration(PersonalSyviNexPresenter presenter, CurrentUserDecorationRspListBean obj) {
        String headUrl = "";
        String caseUrl = "";
        String wallUrl = "";
        if (obj != null) {
            List<CurrentUserDecorationRspListBean.CurrentUserDecRspBean> decRspBeans = obj.getCurrentUserDecRspBeanList();
            if (CollectionUtils.isNotEmpty(decRspBeans)) {
                // Entries are taken in list order, and a later entry of the same kind overwrites
                // an earlier one. Head types 1, 4 and 5 prefer decUrl and fall back to
                // decSmallUrl. For example, type 4 with an empty decUrl and decSmallUrl "s.png"
                // gives headUrl "s.png", while an entry with both empty leaves the previous head
                // URL.
                for (CurrentUserDecorationRspListBean.CurrentUserDecRspBean rspTBean : decRspBeans) {
                    switch (rspTBean.getDecType()) {
                        case 1:
                        case 4:
                        case 5:
                            if (!TextUtils.isEmpty(rspTBean.getDecUrl())) {
                                headUrl = rspTBean.getDecUrl();
                                break;
                            } else if (!TextUtils.isEmpty(rspTBean.getDecSmallUrl())) {
                                headUrl = rspTBean.getDecSmallUrl();
                                break;
                            } else {
                                break;
                            }
                        case 2:
                            caseUrl = rspTBean.getDecUrl();
                            break;
                        case 3:
                            wallUrl = rspTBean.getDecUrl();
                            // The server's wall URL is passed to updateAndNotifyAccountInfo under
                            // the key backgroundbigurl, before any local override below.
                            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("backgroundbigurl", wallUrl);
                            break;
                    }
                }
            }
            int accountType = obj.getUserType();
            presenter.activity.extraText = headUrl;
            presenter.activity.extraTitle = caseUrl;
            presenter.activity.extraContent = wallUrl;
            presenter.activity.accountType = accountType;
            // A wall picked locally wins over the server value for display only; the account info
            // keeps the server URL written above.
            String oldSelectBcUrl = SelectedBcWallItem.getSelectedWallUrl();
            if (!TextUtils.isEmpty(oldSelectBcUrl)) {
                presenter.activity.extraContent = oldSelectBcUrl;
            }
            if (!TextUtils.isEmpty(presenter.activity.extraText)) {
                com.bumptech.glide.Glide.with(BaseLib.getContext()).load(presenter.activity.extraText).dontAnimate().error(R.drawable.account_avatar).into(presenter.activity.avatarImage);
            } else {
                presenter.activity.avatarImage.setImageResource(R.drawable.account_avatar);
            }
            // Account type 1 never shows an avatar case. For other types the case URL rises in
            // priority from the server value, to the stored selected case URL, to the activity's
            // current avatarCaseItem. That item's URL is taken even if empty, which then hides the
            // case view.
            if (presenter.activity.accountType == 1) {
                presenter.activity.avatarCaseView.setVisibility(View.INVISIBLE);
            } else {
                String oldSelectCaseUrl = SelectedAvatarCaseItem.getSelectedAvatarCaseUrl();
                if (!TextUtils.isEmpty(oldSelectCaseUrl)) {
                    presenter.activity.extraTitle = oldSelectCaseUrl;
                }
                if (presenter.activity.avatarCaseItem != null) {
                    presenter.activity.extraTitle = presenter.activity.avatarCaseItem.getAvatarCaseUrl();
                }
                if (!TextUtils.isEmpty(presenter.activity.extraTitle)) {
                    presenter.activity.avatarCaseView.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(BaseLib.getContext()).load(presenter.activity.extraTitle).dontAnimate().into(presenter.activity.avatarCaseView);
                } else {
                    presenter.activity.avatarCaseView.setVisibility(View.INVISIBLE);
                }
            }
            // An empty wall URL or the literal "default" shows the bundled background. Anything
            // else is loaded as an RGB_565 bitmap, center-cropped, with that same background as
            // placeholder.
            if (!TextUtils.isEmpty(presenter.activity.extraContent) && !"default".equals(presenter.activity.extraContent)) {
                com.bumptech.glide.RequestBuilder<?> requestBuilder = com.bumptech.glide.Glide.with(BaseLib.getContext()).asBitmap();
                requestBuilder.load(presenter.activity.extraContent);
                requestBuilder.format(DecodeFormat.PREFER_RGB_565).placeholder(presenter.activity.getDrawable(R.drawable.account_info_bg_new)).apply(RequestOptions.centerCropTransform()).into(presenter.activity.backgroundView);
                return;
            }
            presenter.activity.backgroundView.setImageResource(R.drawable.account_info_bg_new);
        }
    }
}
