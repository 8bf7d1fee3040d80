/*
 * Builds the two rows of the "more info" list from a profile bean: the signature row with id 1 and
 * the registration country row with id 2.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import app.ui.listeners.BasePresenter;

import app.profile.item.MorePersonalInfoItem;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.feature.info.ui.MoreInfoActivity;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;

public final class MoreInfoPresenter extends BasePresenter {

    public MoreInfoActivity activity;

    public static ArrayList buildItems(PersonalInfoVO personalInfoBean) {
        if (personalInfoBean == null) {
            // A null bean gives null, not an empty list, so callers must check for it.
            return null;
        }
        ArrayList<MorePersonalInfoItem> itemList = new ArrayList<>();
        MorePersonalInfoItem signItem = new MorePersonalInfoItem();
        signItem.itemId = 1;
        signItem.title = BaseLib.getContext().getString(R.string.self_signature);
        // A signature that is only whitespace is not empty here, so it is trimmed and may end up
        // as a blank label.
        if(!TextUtils.isEmpty(personalInfoBean.getSignature())) {
            signItem.label = personalInfoBean.getSignature().trim();
        } else {
            // With no signature, a tip string is shown in its place.
            signItem.label = BaseLib.getContext().getString(R.string.personal_info_signature_tips);
        }
        itemList.add(signItem);
        MorePersonalInfoItem countryItem = new MorePersonalInfoItem();
        countryItem.itemId = 2;
        countryItem.title = BaseLib.getContext().getString(R.string.os_vivo_reg_country);
        if (!TextUtils.isEmpty(personalInfoBean.getRegCountry())) {
            countryItem.label = personalInfoBean.getRegCountry();
        }
        // Only the country row hides its arrow; the signature row keeps the item's default.
        countryItem.showArrow = false;
        itemList.add(countryItem);
        return itemList;
    }
}
