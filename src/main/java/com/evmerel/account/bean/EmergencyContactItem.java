/*
 * Models one emergency contact row, built either from a server contact record or from values
 * entered by hand, plus a flag for whether the row is in delete mode. Equality and hash cover all
 * five fields. The item type is keyed on the server contact id, while type() returns the same
 * layout id for every instance.
 */
package com.evmerel.account.bean;

import java.util.Objects;
import com.evmerel.account.feature.security.bean.EmergencyContactRspBean;

public class EmergencyContactItem extends Visitable {
    private String mEcContactName; //紧急联系人名称
    private String mEcAreaCode; //紧急联系人的区号
    private String mEcContactPhone; //紧急联系人的电话
    private boolean mIsDelete; //是否处于删除状态
    private String mContactId; //后台返回的紧急联系人id

    /**
     * 获取后台返回的联系人信息构造而来的紧急联系人条目实体类
     */
    public EmergencyContactItem(EmergencyContactRspBean.EmergencyContactItemBean itemBean, boolean isDelete) {
        // Copies the name, area code, phone and id from the server record. The delete flag comes
        // from the caller, not the server.
        mEcContactName = itemBean.getContactName();
        mEcAreaCode = itemBean.getContactAreaCode();
        mEcContactPhone = itemBean.getContactNum();
        mIsDelete = isDelete;
        mContactId = itemBean.getContactId();
    }

    /**
     * 人工装配的紧急联系人实体类
     */
    public EmergencyContactItem(String ecContactName, String ecAreaCode, String ecContactPhone, boolean isDelete) {
        // The contact id is not set here and stays null until setContactId is called. Until then,
        // hand-built items all get the item type EmergencyContactItem_null.
        mEcContactName = ecContactName;
        mEcAreaCode = ecAreaCode;
        mEcContactPhone = ecContactPhone;
        mIsDelete = isDelete;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (obj == null || obj.getClass() != EmergencyContactItem.class) {
            return false;
        }
        EmergencyContactItem compareEmergencyContactItem = (EmergencyContactItem) obj;
        // The delete flag is part of equality, so the same contact in and out of delete mode
        // counts as two different items.
        return mIsDelete == compareEmergencyContactItem.mIsDelete &&
                Objects.equals(mEcContactName, compareEmergencyContactItem.mEcContactName) &&
                Objects.equals(mEcContactPhone, compareEmergencyContactItem.mEcContactPhone) &&
                Objects.equals(mEcAreaCode, compareEmergencyContactItem.mEcAreaCode) &&
                Objects.equals(mContactId, compareEmergencyContactItem.mContactId);
    }

    public String getContactId() {
        return mContactId;
    }

    public String getEcAreaCode() {
        return mEcAreaCode;
    }

    public String getEcContactName() {
        return mEcContactName;
    }

    public String getEcContactPhone() {
        return mEcContactPhone;
    }

    @Override
    public String getItemType() {
        return EmergencyContactItem.class.getSimpleName() + "_" + mContactId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mEcContactName, mEcContactPhone, mEcAreaCode, mIsDelete, mContactId);
    }

    public boolean isDelete() {
        return mIsDelete;
    }

    public void setContactId(String contactId) {
        mContactId = contactId;
    }

    public void setDelete(boolean delete) {
        mIsDelete = delete;
    }

    public void setEcAreaCode(String ecAreaCode) {
        mEcAreaCode = ecAreaCode;
    }

    public void setEcContactName(String ecContactName) {
        mEcContactName = ecContactName;
    }

    public void setEcContactPhone(String ecContactPhone) {
        mEcContactPhone = ecContactPhone;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Returns a constant no matter what the fields hold, so every contact row uses the same
     * layout.
     */
    @Override
    public int type() {
        // 条目布局的资源id
        return 2131493119;
    }
}
