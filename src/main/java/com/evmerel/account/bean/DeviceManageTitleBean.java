/*
 * Holds a list section title as a string resource id, shown as its own row type next to device
 * cards. Equality, hash and item type all come from that one id, so two titles with the same id
 * are interchangeable.
 */
package com.evmerel.account.bean;

import java.util.Objects;

/***
 * 设备管理列表的标题条目实体
 */
public class DeviceManageTitleBean extends Visitable {
    private int mDeviceManageTitleResId; //设备管理标题资源id

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (obj == null || obj.getClass() != DeviceManageTitleBean.class) {
            return false;
        }
        DeviceManageTitleBean compareDeviceManageTitleBean = (DeviceManageTitleBean) obj;
        return mDeviceManageTitleResId == compareDeviceManageTitleBean.mDeviceManageTitleResId;
    }

    public int getDeviceManageTitleResId() {
        return mDeviceManageTitleResId;
    }

    @Override
    public String getItemType() {
        // For example, id 7 gives DeviceManageTitleBean_7, so each distinct title gets its own
        // item type.
        return DeviceManageTitleBean.class.getSimpleName() + "_" + mDeviceManageTitleResId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mDeviceManageTitleResId);
    }

    public void setDeviceManageTitleResId(int deviceManageTitleResId) {
        mDeviceManageTitleResId = deviceManageTitleResId;
    }

    public DeviceManageTitleBean(int deviceManageTitleResId) {
        mDeviceManageTitleResId = deviceManageTitleResId;
    }
}
