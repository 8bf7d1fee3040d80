package view.contract;

import app.account.view.AccountView;

public interface DeviceManageView extends AccountView {

    void showDeviceName(String name);

    void showHint(String message);

    /**
     * showEmpty and hideEmpty are separate calls, so the empty state is toggled explicitly.
     */
    void showEmpty();

    void hideEmpty();

    void showTip(String message);

    void showTip2(String message);

    void showDialog(String title, String message);

    void showConfirmDialog(String title, String message, String confirmText);

    /**
     * Shows the page for a scanned code of an unknown kind.
     */
    void showUnsupportedUrl(String url);
}
