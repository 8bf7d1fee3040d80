package app.contract2;

import app.account.view.AccountView;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;

/**
 * View contract for the device manager screen. Only clearTip and showTip have empty default
 * bodies, so implementers may leave them out; every other method must be implemented.
 */
public interface DeviceManagerView extends AccountView {
    default void clearTip() {
    }

    void finishPage();

    void hideProgress();

    void showCloudBackup(boolean show);

    void showDeviceCareInfo(DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo deviceCareInfo);

    void showDeviceInfo(CommonUtils commonUtils);

    void showDeviceList();

    void showDeviceName(String name);

    void showDeviceSn(String sn);

    void showDeviceStatus(String status, String detail);

    void showDeviceType(int type);

    void showEmptyState();

    void showError(String message);

    void showFindPhone(boolean show);

    void showMacAddress(String address);

    void showProgress();

    void showRemoveSuccess();

    void showResult(int first, int second, String message);

    default void showTip(String tip) {
    }

    void showToast(String message);
}
