/*
 * Models one card in the device management list, built from a server device record, from a
 * Bluetooth device record, from raw values, or empty and filled through setters. The Comparable
 * order puts the latest login or connection time first. Equality and hash use the id, name, type
 * and the state and divider flags, and ignore images, time and the Bluetooth record. The item type
 * joins the class name with the id, so the list can tell cards apart.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.evmerel.account.base.utils.DateUtils;

import java.util.Objects;
import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DeviceInfoRspBean;

/***
 * 设备管理信息卡片列表实体类
 */
public class DeviceManageInfoBean extends Visitable implements Comparable {
    private String mDeviceName; //设备名称
    private String mDeviceImgUrl; //URL形式的设备图标
    private int mDeviceImgSrc; //本地形式的设备图标
    private boolean mIsTrustedDevice; //是否是受信设备
    private boolean mIsCurrentDevice; //是否是当前设备
    private boolean mIsShowLine; //是否显示下分割线
    private boolean mIsOnline; //是否在线
    private boolean mEnableRemove; //是否可被删除
    private int mDeviceID; //设备id
    private String mDeviceType; //设备类型
    private long mLoginOrConnectionTime; //登录或配对连接成功的时间
    private BluetoothDeviceInfo mBluetoothDeviceInfo; //蓝牙设备实体

    /**
     * 使用后台返回的设备信息实体装配的构造函数
     *
     * @param deviceInfoRspBean 设备信息实体
     */
    public DeviceManageInfoBean(DeviceInfoRspBean deviceInfoRspBean) {
        // Copies the server record field by field. The Bluetooth record stays null and the divider
        // flag stays false until a setter changes them.
        mDeviceID = deviceInfoRspBean.getDeviceID();
        mDeviceName = deviceInfoRspBean.getDeviceName();
        mDeviceImgUrl = deviceInfoRspBean.getDeviceImgUrl();
        mDeviceImgSrc = deviceInfoRspBean.getDeviceImgSrc();
        mIsTrustedDevice = deviceInfoRspBean.isTrustDevice();
        // The current and online flags are true only when the server sends exactly 1. Any other
        // number, such as 0 or 2, gives false.
        mIsCurrentDevice = deviceInfoRspBean.getCurrentDevice() == 1;
        mIsOnline = deviceInfoRspBean.getOnLineFlag() == 1;
        mDeviceType = deviceInfoRspBean.getDeviceType();
        mEnableRemove = deviceInfoRspBean.isEnableRemove();
        // An empty or null login time leaves the time at 0, and compareTo then sorts this item
        // after any item with a positive time.
        if (!TextUtils.isEmpty(deviceInfoRspBean.getLoginTime())) {
            mLoginOrConnectionTime = DateUtils.parseTimeToMillis(deviceInfoRspBean.getLoginTime());
        }
    }

    /***
     * 使用蓝牙设备信息实体装配后的构造函数
     * @param bluetoothDeviceInfo 蓝牙设备信息实体
     */
    public DeviceManageInfoBean(BluetoothDeviceInfo bluetoothDeviceInfo) {
        // This sets only the Bluetooth record, its bonding time and possibly a type. The id stays
        // 0 and the name and image URL stay null, so such items can match each other on those
        // fields.
        mBluetoothDeviceInfo = bluetoothDeviceInfo;
        mLoginOrConnectionTime = bluetoothDeviceInfo.getBondingTime();
        if (bluetoothDeviceInfo.isVivoEar()) {
            mDeviceType = "ear";
        }
        // The watch check runs after the earphone check, so a device that passes both ends up with
        // type watch. A device that passes neither leaves the type null.
        if (bluetoothDeviceInfo.isVivoWatch()) {
            mDeviceType = "watch";
        }
    }

    /***
     * 使用基本类型数据自己装配的构造函数
     *
     * @param deviceID 设备id
     * @param deviceName 设备名称
     * @param deviceImgUrl URL形式的设备图标
     * @param deviceImgSrc 本地形式的设备图标
     * @param isTrustedDevice 是否是受信设备
     * @param isCurrentDevice 是否是当前设备
     * @param isOnline 是否在线
     * @param enableRemove 是否可被删除
     */
    public DeviceManageInfoBean(int deviceID, String deviceName, String deviceImgUrl, int deviceImgSrc,
                                boolean isTrustedDevice, boolean isCurrentDevice,
                                boolean isOnline, boolean enableRemove) {
        mDeviceID = deviceID;
        mDeviceName = deviceName;
        mDeviceImgUrl = deviceImgUrl;
        mDeviceImgSrc = deviceImgSrc;
        mIsTrustedDevice = isTrustedDevice;
        mIsCurrentDevice = isCurrentDevice;
        mIsOnline = isOnline;
        mEnableRemove = enableRemove;
    }

    /**
     * Leaves every field at its default (null, 0 or false) for callers that fill it through the
     * setters.
     */
    public DeviceManageInfoBean() {
    }

    @Override
    public int compareTo(Object compareDeviceManageInfoBeanObj) {
        if (compareDeviceManageInfoBeanObj instanceof DeviceManageInfoBean) {
            // The arguments are swapped so that larger times sort first. If this time is 100 and
            // the other is 200, Long.compare(200, 100) gives 1 and this item goes after the newer
            // one.
            return Long.compare(((DeviceManageInfoBean) compareDeviceManageInfoBeanObj).getLoginOrConnectionTime(),
                    mLoginOrConnectionTime);
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (obj == null || obj.getClass() != DeviceManageInfoBean.class) {
            return false;
        }
        DeviceManageInfoBean compareDeviceManageInfoBean = (DeviceManageInfoBean) obj;
        // Equality covers the id, name, type, the four state flags and the divider flag. Image
        // fields, time and the Bluetooth record are left out, so items that differ only in those
        // are equal.
        return mDeviceID == compareDeviceManageInfoBean.mDeviceID &&
                mIsTrustedDevice == compareDeviceManageInfoBean.mIsTrustedDevice &&
                mIsCurrentDevice == compareDeviceManageInfoBean.mIsCurrentDevice &&
                mIsShowLine == compareDeviceManageInfoBean.mIsShowLine &&
                mIsOnline == compareDeviceManageInfoBean.mIsOnline &&
                mEnableRemove == compareDeviceManageInfoBean.mEnableRemove &&
                Objects.equals(mDeviceName, compareDeviceManageInfoBean.mDeviceName) &&
                Objects.equals(mDeviceType, compareDeviceManageInfoBean.mDeviceType);
    }

    public BluetoothDeviceInfo getBluetoothDeviceInfo() {
        return mBluetoothDeviceInfo;
    }

    public int getDeviceID() {
        return mDeviceID;
    }

    public int getDeviceImgSrc() {
        return mDeviceImgSrc;
    }

    public String getDeviceImgUrl() {
        return mDeviceImgUrl;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    @Override
    public String getItemType() {
        // Joins the class name and the id with no separator; for example, id 12 gives
        // DeviceManageInfoBean12. Items built from Bluetooth records all keep id 0 and so share
        // one item type.
        return DeviceManageInfoBean.class.getSimpleName() + mDeviceID;
    }

    public long getLoginOrConnectionTime() {
        return mLoginOrConnectionTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal items always hash alike.
        return Objects.hash(mDeviceID, mDeviceName, mIsTrustedDevice, mIsCurrentDevice, mIsShowLine, mIsOnline, mDeviceType, mEnableRemove);
    }

    public boolean isCurrentDevice() {
        return mIsCurrentDevice;
    }

    public boolean isEnableRemove() {
        return mEnableRemove;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public boolean isShowLine() {
        return mIsShowLine;
    }

    public boolean isTrustedDevice() {
        return mIsTrustedDevice;
    }

    public void setBluetoothDeviceInfo(BluetoothDeviceInfo bluetoothDeviceInfo) {
        mBluetoothDeviceInfo = bluetoothDeviceInfo;
    }

    public void setCurrentDevice(boolean currentDevice) {
        mIsCurrentDevice = currentDevice;
    }

    public void setDeviceID(int deviceID) {
        mDeviceID = deviceID;
    }

    public void setDeviceImgSrc(int deviceImgSrc) {
        mDeviceImgSrc = deviceImgSrc;
    }

    public void setDeviceImgUrl(String deviceImgUrl) {
        mDeviceImgUrl = deviceImgUrl;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setEnableRemove(boolean enableRemove) {
        mEnableRemove = enableRemove;
    }

    public void setLoginOrConnectionTime(long loginOrConnectionTime) {
        mLoginOrConnectionTime = loginOrConnectionTime;
    }

    public void setOnline(boolean online) {
        mIsOnline = online;
    }

    /**
     * The divider flag is set only here, never by a constructor. It takes part in equals and
     * hashCode, so toggling it changes the item's equality.
     */
    public void setShowLine(boolean showLine) {
        mIsShowLine = showLine;
    }

    public void setTrustedDevice(boolean trustedDevice) {
        mIsTrustedDevice = trustedDevice;
    }
}
