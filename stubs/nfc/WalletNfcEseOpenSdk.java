/*
 * Stand-in for the wallet app's NFC eSE open SDK (not served here). It answers as a device with no
 * wallet app set up: no secure element, no supported wallet version and no wallet pages.
 */
package nfc;

import android.content.Context;

public final class WalletNfcEseOpenSdk {
    private static final WalletNfcEseOpenSdk INSTANCE = new WalletNfcEseOpenSdk();

    private WalletNfcEseOpenSdk() {
    }

    /** The shared SDK instance. */
    public static WalletNfcEseOpenSdk getInstance() {
        return INSTANCE;
    }

    /** Whether the device reports an embedded secure element; none here. */
    public static boolean checkESESystemProperties() {
        return false;
    }

    /** Whether an installed wallet app is recent enough; no wallet app here. */
    public static boolean checkWalletVersion(Context context) {
        return false;
    }

    /** The wallet page that lists cloud cards, for the calling package; empty without a wallet. */
    public String getCloudPageUri(String packageName) {
        return "";
    }

    /** The wallet's card bag page, for the calling package; empty without a wallet. */
    public String getCardBagPageUri(String packageName) {
        return "";
    }
}
