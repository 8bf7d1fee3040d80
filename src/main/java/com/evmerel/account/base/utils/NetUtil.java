/*
 * Reads the active network through ConnectivityManager in two ways. The legacy NetworkInfo calls
 * yield a type name or a ConnectivityManager type code, with null or -1 when nothing is connected,
 * and isNetworkConnected builds on the type code. showNetworkError instead sorts
 * NetworkCapabilities into a NetworkInfoType. It then fills a VBlankView with the matching icon
 * and text plus retry and network-settings buttons, and refreshes and animates the view.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.BaseLib;

public final class NetUtil {

    /**
     * "重试"按钮的回调
     */
    public interface OnRetryListener {
        /**
         * 在用户点击了"重试"按钮之后会被调用
         */
        void onRetry();
    }

    /**
     * Returns the Wi-Fi type name as reported. For mobile it returns the builder from
     * AccountDialogUtils.concatStrings given the extra info and "_", with the subtype name
     * appended. Any other type gives null.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager mgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        // A network that exists but is not yet CONNECTED is treated the same as no network at all.
        if (info.getState() != android.net.NetworkInfo.State.CONNECTED) {
            return null;
        }
        int type = info.getType();
        switch (type) {
            case ConnectivityManager.TYPE_WIFI: {
                return info.getTypeName();
            }
            case ConnectivityManager.TYPE_MOBILE: {
                return AccountDialogUtils.concatStrings(info.getExtraInfo(), "_")
                        .append(info.getSubtypeName()).toString();
            }
            default:
                return null;
        }
    }

    /**
     * Only a CONNECTED active network reports its TYPE_* code; a missing or not yet connected
     * network both give -1.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager mgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info == null) {
            return -1;// type::-1(具体参照ConnectivityManager中的定义)表示断网
        }
        if (info.getState() != android.net.NetworkInfo.State.CONNECTED) {
            return -1;
        }
        return info.getType();
    }

    /**
     * 判断网络是否已连接
     *
     * @param context 上下文
     * @return true 已连接 false 无法连接
     */
    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != -1;
    }

    /**
     * Classification used by showNetworkError; only NETWORK_IS_OK leads to a different message and
     * icon from the rest.
     */
    public enum NetworkInfoType {
        NETWORK_IS_OK,
        MOBILE_NETWORK_ABNORMAL,
        WIFI_NOT_AUTHENTICATED,
        WIFI_UNAVAILABLE,
        WIFI_NOT_CONNECTED
    }

    /**
     * Without a server exception, the message depends on the current network; with one, the server
     * message is shown with the default net_abnormal icon. A null blankView skips every view
     * update, yet the strings and listeners are still built.
     */
    public static void showNetworkError(FragmentActivity activity, VBlankView blankView, boolean isServerException, final OnRetryListener retryListener) {
        String text;
        int drawableId = R.drawable.net_abnormal;
        if (!isServerException) {
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseLib.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            NetworkInfoType networkInfoType;
            // Missing capabilities count as WIFI_NOT_CONNECTED whatever the transport would have
            // been.
            if (networkCapabilities == null) {
                networkInfoType = NetworkInfoType.WIFI_NOT_CONNECTED;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // Wi-Fi is checked in order: no internet, then captive portal, then validated. For
                // example, a Wi-Fi with internet that is not validated and not a portal ends as
                // WIFI_UNAVAILABLE.
                if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    networkInfoType = NetworkInfoType.WIFI_NOT_CONNECTED;
                } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
                    networkInfoType = NetworkInfoType.WIFI_NOT_AUTHENTICATED;
                } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    networkInfoType = NetworkInfoType.NETWORK_IS_OK;
                } else {
                    networkInfoType = NetworkInfoType.WIFI_UNAVAILABLE;
                }
            } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                networkInfoType = NetworkInfoType.NETWORK_IS_OK;
            } else {
                networkInfoType = NetworkInfoType.MOBILE_NETWORK_ABNORMAL;
            }
            // All four failure kinds share one message. NETWORK_IS_OK reaches the default branch,
            // which swaps in the default tip and the instability icon.
            switch (networkInfoType) {
                case WIFI_NOT_CONNECTED:
                case MOBILE_NETWORK_ABNORMAL:
                case WIFI_NOT_AUTHENTICATED:
                case WIFI_UNAVAILABLE:
                    text = activity.getString(R.string.net_error_abnormal_tip);
                    break;
                default:
                    text = activity.getString(R.string.net_error_default_tip);
                    drawableId = R.drawable.network_instability;
                    break;
            }
        } else {
            text = activity.getString(R.string.net_error_server_exception_summary);
        }
        // 更新图标
        if (blankView != null && blankView.blankIconResource != drawableId) {
            blankView.blankIconResource = drawableId;
            VBlankView.sIconDrawableInitialized = false;
        }
        // 提示文字
        if (blankView != null) {
            blankView.blankTextContent = text;
        }
        CharSequence retryBtnText = activity.getText(R.string.try_again);
        CharSequence settingsBtnText = activity.getText(R.string.set_network);
        // New listener objects are created on each call and replace any set on the view by an
        // earlier call; the caller's retryListener is handed to RetryClickListener.
        RetryClickListener retryClickListener = new RetryClickListener(retryListener);
        NetSettingsClickListener settingsListener = new NetSettingsClickListener();
        // 按钮文字及点击事件
        if (blankView != null) {
            blankView.firstButtonText = retryBtnText;
            blankView.secondButtonText = settingsBtnText;
            blankView.firstButtonClickListener = retryClickListener;
            blankView.secondButtonClickListener = settingsListener;
        }
        if (blankView != null) {
            blankView.centerButtonMode = true;
            blankView.buttonOrientation = 1;
        }
        if (blankView != null) {
            blankView.forceLargeText = false;
        }
        if (blankView != null) {
            // Runs only after every field above is set; the content description repeats the
            // visible text for accessibility services.
            blankView.updateContent();
            blankView.startShowAnimation();
            blankView.setContentDescription(text);
        }
    }
}
