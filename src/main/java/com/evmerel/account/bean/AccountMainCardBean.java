/*
 * Carries the card list and the notification list from one card-and-notification response as a
 * single list item for the card layout. Equality and hash use both lists.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.List;
import java.util.Objects;
import com.evmerel.account.feature.home.bean.UserCenterCardInfo;
import com.evmerel.account.feature.home.bean.UserCenterCardNotiRsp;
import com.evmerel.account.feature.home.bean.UserCenterNotifyInfo;

/**
 * 账户中心卡片数据实体类，继承自{@link Visitable}
 *
 */
public class AccountMainCardBean extends Visitable {

    /**
     * 卡片集合
     */
    List<UserCenterCardInfo> mUserCenterCardInfos;
    /**
     * 通知集合
     */
    List<UserCenterNotifyInfo> mUserCenterNotifyInfos;

    /**
     * 构造方法
     *
     * @param mainCardNotiRsp 账户中心卡片通知响应bean
     */
    public AccountMainCardBean(UserCenterCardNotiRsp mainCardNotiRsp) {
        // A null response leaves both lists null instead of throwing, so both getters may return
        // null.
        if (mainCardNotiRsp == null) {
            return;
        }
        // Both lists are kept as the response returns them, with no copy made here.
        mUserCenterCardInfos = mainCardNotiRsp.getUserCenterCardInfos();
        mUserCenterNotifyInfos = mainCardNotiRsp.getUserCenterNotifyInfos();
    }

    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    public List<UserCenterCardInfo> getUserCenterCardInfos() {
        return mUserCenterCardInfos;
    }

    public void setUserCenterCardInfos(List<UserCenterCardInfo> userCenterCardInfos) {
        mUserCenterCardInfos = userCenterCardInfos;
    }

    public List<UserCenterNotifyInfo> getUserCenterNotifyInfos() {
        return mUserCenterNotifyInfos;
    }

    public void setUserCenterNotifyInfos(List<UserCenterNotifyInfo> userCenterNotifyInfos) {
        mUserCenterNotifyInfos = userCenterNotifyInfos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountMainCardBean that = (AccountMainCardBean) o;
        // Both lists must match under Objects.equals; a pair of nulls counts as a match, which
        // covers two beans built from null responses.
        return Objects.equals(mUserCenterCardInfos, that.mUserCenterCardInfos)
                && Objects.equals(mUserCenterNotifyInfos, that.mUserCenterNotifyInfos);
    }

    @Override
    public int hashCode() {
        // Hashes the same two lists that equals compares, so equal beans get equal hashes.
        return Objects.hash(mUserCenterCardInfos, mUserCenterNotifyInfos);
    }

    @Override
    public int type(AdapterViewHolder typeFactory) {
        return R.layout.account_main_card;
    }
}
