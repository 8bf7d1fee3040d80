package app.contract2;

import app.account.view.AccountView;
import com.evmerel.account.feature.device.presenter.DeviceItem;

import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;

/**
 * View contract of the device detail fragments, as DeviceInfoPresenter fills them. The rows every
 * detail page has are abstract; the rows only some device kinds show (find phone, cloud backup,
 * rename, online platform, Bluetooth item) have empty default bodies.
 */
public interface DeviceManagerView extends AccountView {

    /** Shows the device's name. */
    void setDeviceName(String name);

    /** Shows the device's model. */
    void setDeviceModel(String model);

    /** Shows the icon of the device type, or the image at imageUrl when there is one. */
    void setDeviceIcon(int deviceType, int imageSize, String imageUrl);

    /** Shows the bind / login time row. */
    void setLoginTimeSummary(String time);

    /** Shows the warranty card row for the care info. */
    void showWarrantyCard(DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo careInfo);

    /** Hides the block of optional rows. */
    void hideDeviceWhite();

    /** The account token is no longer valid: the account must be verified again. */
    default void openAccountVerifyPage() {
    }

    /** The server answered without device data. */
    default void showLoadError() {
    }

    /** Keeps the identifiers the find-phone row opens with. */
    default void setFindPhoneInfo(String emmcId, String imeiOrSn) {
    }

    /** Shows or hides the remove button. */
    default void setDeleteButtonVisible(boolean visible) {
    }

    /** Shows a tip (the device serial number). */
    default void showTip(String tip) {
    }

    /** Shows whether find phone is on for the device. */
    default void updateFindPhoneState(boolean opened) {
    }

    /** Shows the cloud backup row. */
    default void showCloudBackupItem() {
    }

    /** Shows the cloud backup switch state (1 on, 0 / 2 off). */
    default void updateCloudBackupState(int state) {
    }

    /** Shows the time of the last cloud backup. */
    default void setLastBackupTime(String time) {
    }

    /** Shows the platform a PC is online on. */
    default void setPcOnlineText(String text) {
    }

    /** The detail rows are filled. */
    default void onInfoLoaded() {
    }

    /** Shows a Bluetooth device's item (DeviceCardItem for watches, DeviceListItem for earphones). */
    default void showDeviceInfo(DeviceItem item) {
    }

    /** The rename request has ended. */
    default void dismissChangeNameDialog() {
    }

    /** The device was renamed. */
    default void onRenameSuccess() {
    }
}
