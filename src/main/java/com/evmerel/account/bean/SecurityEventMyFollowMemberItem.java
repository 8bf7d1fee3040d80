/*
 * Member row for one followed person, built from a server auth list item. It carries remark,
 * encrypted account, avatar, auth status and tip, openid, child flag and whether a remark name
 * exists. The auth status holds one of the STATUS_ codes and can be changed later through
 * setAuthStatus, which the container calls. equals and hashCode both cover the same seven fields
 * and leave out mRemarkIsExist, so two rows that differ only in that flag are equal. The item type
 * key appends the openid, which gives each person a separate key.
 */
package com.evmerel.account.bean;

import java.util.Objects;
import com.evmerel.account.feature.family.bean.AuthManageListRspBean;

/**
 * 我的关注（某个成员授权数据)
 **/
public class SecurityEventMyFollowMemberItem extends Visitable {

    /**
     * 开启状态
     **/
    public static final int STATUS_ALLOW = 1;
    /**
     * 等待开启
     **/
    public static final int STATUS_INVITING = 2;
    /**
     * 拒绝开启
     **/
    public static final int STATUS_REFUSE = 3;
    /**
     * 停止关注
     **/
    public static final int STATUS_STOP = 4;
    /**
     * 超时未处理
     **/
    public static final int STATUS_TIME_OUT = 11;
    /**
     * 昵称
     **/
    private String mRemark;
    /**
     * 加密账号
     **/
    private String mEncryptAccount;
    /**
     * 头像地址
     **/
    private String mAvatar;
    /**
     * 开启关注状态
     **/
    private int mAuthStatus;
    /**
     * 开启关注提示语
     **/
    private String mAuthTip;
    /**
     * 用户openid
     **/
    private String mOpenid;
    /**
     * 是否是儿童
     **/
    private boolean mChild;
    /**
     * 是否标注过备注名 true：标注过 false：没有标注过
     **/
    private boolean mRemarkIsExist;

    /**
     * Copies every field from the response item once; the item must be non-null, and later changes
     * to it do not reach this row.
     */
    public SecurityEventMyFollowMemberItem(AuthManageListRspBean.AuthListItem item) {
        mOpenid = item.getOpenid();
        mRemark = item.getRemark();
        mEncryptAccount = item.getEncryptAccount();
        mAvatar = item.getAvatar();
        mAuthStatus = item.getAuthStatus();
        mAuthTip = item.getAuthTip();
        mChild = item.getChild();
        mRemarkIsExist = item.getRemarkIsExist();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SecurityEventMyFollowMemberItem.class != obj.getClass()) {
            return false;
        }
        SecurityEventMyFollowMemberItem other = (SecurityEventMyFollowMemberItem) obj;

        // The primitive fields are checked first, then the strings through Objects.equals, under
        // which two nulls count as equal.
        if (mAuthStatus != other.mAuthStatus) {
            return false;
        }
        if (mChild != other.mChild) {
            return false;
        }
        if (!Objects.equals(mOpenid, other.mOpenid)) {
            return false;
        }
        if (!Objects.equals(mRemark, other.mRemark)) {
            return false;
        }
        if (!Objects.equals(mEncryptAccount, other.mEncryptAccount)) {
            return false;
        }
        if (!Objects.equals(mAvatar, other.mAvatar)) {
            return false;
        }
        return Objects.equals(mAuthTip, other.mAuthTip);
    }

    public int getAuthStatus() {
        return mAuthStatus;
    }

    public String getAuthTip() {
        return mAuthTip;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getEncryptAccount() {
        return mEncryptAccount;
    }

    @Override
    public String getItemType() {
        // For openid abc the key is SecurityEventMyFollowMemberItem followed by abc; a null openid
        // appends the text null.
        return "SecurityEventMyFollowMemberItem" + mOpenid;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public String getRemark() {
        return mRemark;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal rows always have equal hashes.
        return Objects.hash(mOpenid, mRemark, mEncryptAccount, mAvatar, mAuthStatus, mAuthTip, mChild);
    }

    public boolean isChild() {
        return mChild;
    }

    public boolean isRemarkIsExist() {
        return mRemarkIsExist;
    }

    /**
     * Status is part of equals and hashCode, so changing it here also changes how this row
     * compares to others.
     */
    public void setAuthStatus(int authStatus) {
        mAuthStatus = authStatus;
    }

    public void setAuthTip(String authTip) {
        mAuthTip = authTip;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setChild(boolean child) {
        mChild = child;
    }

    public void setEncryptAccount(String encryptAccount) {
        mEncryptAccount = encryptAccount;
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public void setRemarkIsExist(boolean remarkIsExist) {
        mRemarkIsExist = remarkIsExist;
    }
}
