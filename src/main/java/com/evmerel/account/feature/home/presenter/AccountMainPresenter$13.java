/*
 * Applies the user's current decorations from the server to the main-screen data. It walks the
 * decoration list, taking the avatar frame URL from type 2 and the wallpaper URL, SKU and colour
 * mode from type 3. It then writes these into the presenter's AccountMainData, saves it through
 * dataStore, pushes the wallpaper URL and SKU to the account manager in the background, and
 * refreshes the view through updateView. Nothing changes when the activity is gone, the code is
 * not 0, or the list is null or empty.
 */
package com.evmerel.account.feature.home.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import app.factory.AccountVerifyDialogFactory;
import logging.LogUtils;

import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class AccountMainPresenter$13 extends CallBack<DataRsp<CurrentUserDecorationRspListBean>> {
    public final AccountMainPresenter presenter;

    public AccountMainPresenter$13(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountMainPresenter", "", e);
    }

    @Override
    public void onResponse(Response response, String originRequestId, DataRsp<CurrentUserDecorationRspListBean> dataRsp) {
        LogUtils.logByMode("AccountMainPresenter", "requestUserdoraction onResponse()");
        if (this.presenter.activity == null) {
            return;
        }
        if (dataRsp == null) {
            return;
        }
        if (dataRsp.getCode() == 0) {
            try {
                CurrentUserDecorationRspListBean currentUserDecorationRspList = dataRsp.mData;
                if (currentUserDecorationRspList != null && currentUserDecorationRspList.getCurrentUserDecRspBeanList() != null && currentUserDecorationRspList.getCurrentUserDecRspBeanList().size() > 0) {
                    // With no type-3 entry these empty defaults are still written to the data and
                    // the account manager, which clears any earlier wallpaper and SKU.
                    String decWallPathUrl = "";
                    String decFrameUrl = "";
                    String decSku = "";
                    Iterator<CurrentUserDecorationRspListBean.CurrentUserDecRspBean> it = currentUserDecorationRspList.getCurrentUserDecRspBeanList().iterator();
                    while (it.hasNext()) {
                        CurrentUserDecorationRspListBean.CurrentUserDecRspBean currentUserDecorationRspBean = it.next();
                        int decType = currentUserDecorationRspBean.getDecType();
                        // When several entries share a type, the last one in the list wins,
                        // because each match overwrites the local. Example: entries [type 2 frame
                        // F, type 3 wall W with sku S] give avatar frame F, background W and sku
                        // S.
                        if (decType == 2) {
                            decFrameUrl = currentUserDecorationRspBean.getDecUrl();
                        } else if (decType == 3) {
                            decWallPathUrl = currentUserDecorationRspBean.getDecUrl();
                            decSku = currentUserDecorationRspBean.getDecSku();
                            try {
                                String attributeJson = currentUserDecorationRspBean.getAttributeJson();
                                // colorMode is read from the entry's attributeJson. A parse error
                                // is caught for this entry only, so the URL and SKU above are kept
                                // and the loop goes on.
                                String colorMode = AccountVerifyDialogFactory.getJsonString("colorMode", new JSONObject(attributeJson));
                                if (!TextUtils.isEmpty(colorMode)) {
                                    AccountPreferencesHelper.putUserString("accountWallBg", colorMode);
                                }
                            } catch (Exception e) {
                                VLog.e("AccountMainPresenter", "", e);
                            }
                        }
                    }
                    // With no wallpaper the colour mode falls back to "light", replacing any mode
                    // stored by an earlier type-3 entry or response.
                    if (TextUtils.isEmpty(decWallPathUrl)) {
                        AccountPreferencesHelper.putUserString("accountWallBg", "light");
                    }
                    // Official frame URL and user type come from the list bean itself, not from
                    // the entries.
                    this.presenter.data.setUserType(currentUserDecorationRspList.getUserType());
                    this.presenter.data.setOfficialCaseUrl(currentUserDecorationRspList.getOfficialAvatarFrameUrl());
                    this.presenter.data.setAvatarCaseUrl(decFrameUrl);
                    BBKAccountManager.getInstance().updateAccountInfoInBackground("backgroundbigurl", decWallPathUrl);
                    BBKAccountManager.getInstance().updateAccountInfoInBackground("backgroundsku", decSku);
                    this.presenter.data.setBackgroundUrl(decWallPathUrl);
                    this.presenter.data.setSku(decSku);
                    // The same data object is saved and then turned into the bean the activity
                    // shows, so the cache and the screen hold the same values.
                    this.presenter.dataStore.save(this.presenter.data);
                    this.presenter.updateView(this.presenter.data.createAccountMainInfoBean());
                }
            } catch (Exception e) {
                VLog.e("AccountMainPresenter", "", e);
            }
        }
    }
}
