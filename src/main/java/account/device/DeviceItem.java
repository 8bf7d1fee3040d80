/*
 * Turns device records into sortable list items, either from a server device-info bean or from a
 * device id plus Bluetooth info. The bean constructor copies bean getters onto fields whose names
 * often differ from the getters, and it parses the login time into bondingTime. compareTo orders
 * items newest bondingTime first. equals and hashCode use the same seventeen fields, and
 * getItemType groups items by their type value.
 */
package account.device;

import android.text.TextUtils;

import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;
import com.vivo.ic.VLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import listitem.ListItem;

public final class DeviceItem extends ListItem implements Comparable {
    public DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo careInfo;
    public int count;
    public boolean favorite;
    /**
     * 蓝牙设备相关信息
     */
    public BluetoothDeviceInfo bluetoothInfo;
    public int type;
    public int signal;
    public String name;
    public String address;
    public boolean connected;
    public boolean bound;
    public boolean locked;
    public int battery;
    public int version;
    public boolean owner;
    public long bondingTime;
    /**
     * 是否可删除
     */
    public boolean enabled;
    /**
     * String 为 deviceType
     */
    public String deviceType;
    public String note;

    public String deviceId;

    public DeviceItem() {
        this.note = "";
    }

    public DeviceItem(int type) {
        this.note = "";
        this.type = type;
    }

    /**
     * Fields take the bean values as they are named here: type from getDeviceID, address from
     * getDeviceImgUrl, signal from getDeviceImgSrc, battery from getFindPhoneStatus, version from
     * getCloudBackupStatus, locked from isShowFindPhone and favorite from isShowCloudBackup. A
     * change to the bean mapping must keep these pairings.
     */
    public DeviceItem(DeviceManagerNormalDeviceInfoRspBean deviceInfoRspBean) {
        this.note = "";
        this.type = deviceInfoRspBean.getDeviceID();
        this.name = deviceInfoRspBean.getDeviceName();
        this.address = deviceInfoRspBean.getDeviceImgUrl();
        this.signal = deviceInfoRspBean.getDeviceImgSrc();
        this.connected = deviceInfoRspBean.isTrustDevice();
        // bound and owner are true only when the bean value is exactly 1. Any other value, 0
        // included, gives false.
        this.bound = deviceInfoRspBean.getCurrentDevice() == 1;
        this.owner = deviceInfoRspBean.getOnLineFlag() == 1;
        this.deviceType = deviceInfoRspBean.getDeviceType();
        this.enabled = deviceInfoRspBean.isEnableRemove();
        // When the login time is null or empty, bondingTime stays 0, so the item sorts after every
        // item with a parsed time.
        if (!TextUtils.isEmpty(deviceInfoRspBean.getLoginTime())) {
            String loginTime = deviceInfoRspBean.getLoginTime();
            long time;
            try {
                // The pattern has no seconds and uses the default time zone. Text that cannot be
                // parsed from its start throws, is logged, and leaves bondingTime at 0.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(loginTime);
                Objects.requireNonNull(date);
                time = date.getTime();
            } catch (Exception e) {
                VLog.e("TimeUtil", "parse date error", e);
                time = 0L;
            }
            this.bondingTime = time;
        }
        this.careInfo = deviceInfoRspBean.getDeviceCareInfo();
        this.battery = deviceInfoRspBean.getFindPhoneStatus();
        this.version = deviceInfoRspBean.getCloudBackupStatus();
        this.locked = deviceInfoRspBean.isShowFindPhone();
        this.favorite = deviceInfoRspBean.isShowCloudBackup();
        // The "" set at the start of the constructor is replaced by the bean's sn value.
        this.note = deviceInfoRspBean.getSn();
    }

    /**
     * bluetoothInfo is read at once, so it must not be null. The watch check runs after the ear
     * check, so a device that reports both ends up with deviceType "watch".
     */
    public DeviceItem(String deviceId, BluetoothDeviceInfo bluetoothInfo) {
        this.note = "";
        this.deviceId = deviceId;
        this.bluetoothInfo = bluetoothInfo;
        this.bondingTime = bluetoothInfo.getBondingTime();
        if (bluetoothInfo.isVivoEar()) {
            deviceType = "ear";
        }
        if (bluetoothInfo.isVivoWatch()) {
            deviceType = "watch";
        }
    }

    /**
     * Arguments are reversed, so larger bondingTime sorts first. For example, this=100 and
     * other=200 gives compare(200,100)=1, which puts this after the other. Any non-DeviceItem
     * argument always returns -1.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof DeviceItem) {
            return Long.compare(((DeviceItem) o).bondingTime, bondingTime);
        } else {
            return -1;
        }
    }

    /**
     * note and deviceId are not compared, so two items that differ only in those count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DeviceItem that = (DeviceItem) o;
        return type == that.type && signal == that.signal && connected == that.connected && bound == that.bound
                && locked == that.locked && battery == that.battery && favorite == that.favorite &&
                version == that.version && count == that.count && owner == that.owner
                && bondingTime == that.bondingTime && enabled == that.enabled &&
                Objects.equals(name, that.name) && Objects.equals(address, that.address) &&
                Objects.equals(deviceType, that.deviceType) &&
                Objects.equals(bluetoothInfo, that.bluetoothInfo) &&
                Objects.equals(careInfo, that.careInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name, address, signal, connected, bound, locked, battery,
                favorite, version, count, owner, bondingTime, enabled, deviceType, bluetoothInfo, careInfo);
    }

    /**
     * Items with the same type share one view type. For example, type 3 gives "DeviceItem3".
     */
    @Override
    public String getItemType() {
        return DeviceItem.class.getSimpleName() + type;
    }
}
