package com.evmerel.account.bean;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;

import java.util.ArrayList;
import java.util.List;

public class AccountMainOverSeaData {
    String mAccountName;
    String mAvatarUrl;

    public void setAvatarUrl(String mAvatarUrl) {
        this.mAvatarUrl = mAvatarUrl;
    }

    public void setAccountName(String mAccountName) {
        this.mAccountName = mAccountName;
    }

    /**
     * Builds a fixed list of four entries in this order: info, account and safety, feedback, exit.
     * The order is the order in which they are shown.
     */
    public List<Visitable> parserVisitable() {
        List<Visitable> visitables = new ArrayList<>();
        AccountMainInfoOverSeaBean infoBean = new AccountMainInfoOverSeaBean(BBKAccountManager.getInstance().getUserData("avatarURL"));
        // A non-empty avatar URL set on this object overrides the one read from
        // BBKAccountManager. A null or empty value keeps the stored one.
        if(!TextUtils.isEmpty(mAvatarUrl)){
            infoBean.setAvatarUrl(mAvatarUrl);
        }
        visitables.add(infoBean);

        AccountMainItemOverSeaBean itemBean = new AccountMainItemOverSeaBean(R.string.account_and_safe, BBKAccountManager.getInstance().getAccountName(),
                R.drawable.account_safe, 0);
        // Same rule for the account name: a null or empty name leaves the label from
        // BBKAccountManager in place.
        if(!TextUtils.isEmpty(mAccountName)){
            itemBean.setItemLabel(mAccountName);
        }
        visitables.add(itemBean);
        visitables.add(new AccountMainItemOverSeaBean(R.string.account_feedback, "",
                R.drawable.account_help, 1));
        visitables.add(new AccountMainExitBean());
        return visitables;
    }
}
