/*
 * Classifies the current connection, picks an error layout for that result, and builds an error
 * view whose controls report back through NetworkErrorListener. getNetworkInfoType reads
 * NetworkCapabilities on Android M and later and NetworkInfo before that, using the context from
 * BaseLib. createNetworkErrorView passes its result to getNetworkErrorStringRes and inflates the
 * layout that comes back. The other static helpers wrap ConnectivityManager lookups and the
 * capability tests the classification uses.
 */
package com.evmerel.account.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.ic.BaseLib;

public class NetUtil {
    /**
     * Results of getNetworkInfoType; every value except NETWORK_IS_OK has its own error layout.
     */
    public enum NetworkInfoType {
        NETWORK_IS_OK,
        MOBILE_NETWORK_ABNORMAL,
        WIFI_NOT_AUTHENTICATED,
        WIFI_UNAVAILABLE,
        WIFI_NOT_CONNECTED
    }

    /**
     * 获取网络信息
     */
    public static NetworkInfoType getNetworkInfoType() {
        ConnectivityManager cm = (ConnectivityManager) BaseLib.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            // No active network, or one with no capabilities, counts as WIFI_NOT_CONNECTED
            // whatever its transport.
            if (networkCapabilities == null) {
                return NetworkInfoType.WIFI_NOT_CONNECTED;
            }
            // On Wi-Fi the checks run in this order: no INTERNET capability gives
            // WIFI_NOT_CONNECTED, a CAPTIVE_PORTAL capability gives WIFI_NOT_AUTHENTICATED, a
            // missing VALIDATED gives WIFI_UNAVAILABLE, and anything else is OK. The portal test
            // comes before validation so a portal network lacking VALIDATED is reported as
            // unauthenticated rather than unavailable.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                if (!NetUtil.hasInternetCapability(networkCapabilities)) {
                    return NetworkInfoType.WIFI_NOT_CONNECTED;
                }
                if (!NetUtil.isCaptivePortal(networkCapabilities)) {
                    return NetworkInfoType.WIFI_NOT_AUTHENTICATED;
                }
                if (!NetUtil.isValidated(networkCapabilities) || !NetUtil.isInternetAvailable(networkCapabilities)) {
                    return NetworkInfoType.WIFI_UNAVAILABLE;
                }
                return NetworkInfoType.NETWORK_IS_OK;
            } else if (NetUtil.isValidated(networkCapabilities)) {
                return NetworkInfoType.NETWORK_IS_OK;
            } else {
                return NetworkInfoType.MOBILE_NETWORK_ABNORMAL;
            }
        } else {
            // Before M the result depends only on NetworkInfo.isAvailable and the network type; a
            // null or unavailable network gives WIFI_NOT_CONNECTED.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (NetUtil.isActiveNetworkAvailable(info)) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (NetUtil.isNetworkInfoAvailable(info)) {
                        return NetworkInfoType.NETWORK_IS_OK;
                    } else {
                        return NetworkInfoType.WIFI_UNAVAILABLE;
                    }
                } else {
                    if (NetUtil.isNetworkInfoAvailable(info)) {
                        return NetworkInfoType.NETWORK_IS_OK;
                    } else {
                        return NetworkInfoType.MOBILE_NETWORK_ABNORMAL;
                    }
                }
            } else {
                return NetworkInfoType.WIFI_NOT_CONNECTED;
            }
        }
    }

    /**
     * 获取当前连接的网络类型
     * 网络未连接时返回null
     */
    public static String getActiveNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        // Only a CONNECTED Wi-Fi or mobile network yields a name; other types and states fall
        // through to null. For mobile, string concatenation turns a null extra info into the text
        // null, giving for example null_LTE.
        if (info.getState() == NetworkInfo.State.CONNECTED) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return info.getTypeName();
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return info.getExtraInfo() + "_" + info.getSubtypeName();
            }
        }
        return null;
    }

    /**
     * 根据网络错误类型获取相应的错误页布局
     * @param type
     * @return 布局资源 id
     */
    public static int getNetworkErrorStringRes(NetworkInfoType type) {
        int stringId;
        // NETWORK_IS_OK is handled by the default branch. A null type would throw
        // NullPointerException from the switch, but getNetworkInfoType never returns null.
        // createNetworkErrorView inflates the returned value as a layout.
        switch (type) {
            case WIFI_NOT_CONNECTED:
                stringId = 2131493263;
                break;
            case WIFI_UNAVAILABLE:
                stringId = 2131493262;
                break;
            case WIFI_NOT_AUTHENTICATED:
                stringId = 2131493264;
                break;
            case MOBILE_NETWORK_ABNORMAL:
                stringId = 2131493260;
                break;
            default:
                stringId = 2131493261;
                break;
        }
        return stringId;
    }

    /**
     * 获取当前连接网络的类型信息
     *
     * @return -1 : 没有连上网络
     * ConnectivityManager.TYPE_MOBILE
     * ConnectivityManager.TYPE_WIFI
     * ConnectivityManager
     */
    public static int getActiveNetworkType(Context context) {
        final NetworkInfo network = getActiveNetworkInfo2(context);
        if (network == null) {
            return -1;
        }
        // A network that exists but is still connecting or is disconnecting also gives -1, which
        // makes isNetworkConnected false.
        if (network.getState() == NetworkInfo.State.CONNECTED) {
            return network.getType();
        }
        return -1;
    }

    /**
     * 获取 {@link NetworkInfo}
     *
     * @return null means no network available
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork;
    }

    public static View createNetworkErrorView(Context context, boolean wifiUnavailable, ViewGroup.LayoutParams params, NetworkErrorListener listener) {
        int stringId;
        // Passing true skips the connectivity query and always uses the WIFI_UNAVAILABLE layout.
        if (wifiUnavailable) {
            stringId = getNetworkErrorStringRes(NetworkInfoType.WIFI_UNAVAILABLE);
        } else {
            NetworkInfoType type = getNetworkInfoType();
            stringId = getNetworkErrorStringRes(type);
        }
        // Inflating with no parent leaves the view without layout params, so they are set below;
        // null params become MATCH_PARENT in both directions.
        View view = LayoutInflater.from(context).inflate(stringId, null);
        if (view != null) {
            if (params == null) {
                params = new ViewGroup.LayoutParams(-1, -1);
            }
            view.setLayoutParams(params);
            // Each control is optional: a layout without one just gets no listener for it. With a
            // null listener every click does nothing, except the settings control, which still
            // opens Wi-Fi settings.
            View closeView = view.findViewById(2131297363);
            ImageView iconView = (ImageView) view.findViewById(2131297367);
            View retryView = view.findViewById(2131297364);
            View settingsView = view.findViewById(2131297365);
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCloseClick();
                        }
                    }
                });
            }
            if (iconView != null) {
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onIconClick();
                        }
                    }
                });
            }
            if (retryView != null) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRetry();
                        }
                    }
                });
            }
            if (settingsView != null) {
                settingsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetUtil.openWifiSettings(v.getContext());
                        if (listener != null) {
                            listener.onSettingsOpened();
                        }
                    }
                });
            }
            // The icon animation starts on every attach when the icon's drawable is an
            // AnimatedVectorDrawable; nothing stops it on detach.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (iconView != null) {
                        Drawable drawable = iconView.getDrawable();
                        if (drawable instanceof AnimatedVectorDrawable) {
                            ((AnimatedVectorDrawable) drawable).start();
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /**
     * 网络未处于需要认证的强制门户状态时返回 true
     */
    public static boolean isCaptivePortal(NetworkCapabilities capabilities) {
        // Null capabilities give false, the same result as a network in a captive portal.
        return capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
    }

    public static boolean isNetworkInfoAvailable(NetworkInfo info) {
        // Null info counts as unavailable; isActiveNetworkAvailable applies the same test.
        return info != null ? info.isAvailable() : false;
    }

    public static boolean isNetworkConnected(Context context) {
        return getActiveNetworkType(context) != -1;
    }

    public static boolean hasInternetCapability(NetworkCapabilities capabilities) {
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isValidated(NetworkCapabilities capabilities) {
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isActiveNetworkAvailable(NetworkInfo info) {
        return info != null ? info.isAvailable() : false;
    }

    public static boolean isInternetAvailable(NetworkCapabilities capabilities) {
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static void openWifiSettings(Context context) {
        if (context != null) {
            // Uses whatever context it is given, such as the clicked view's context; a null
            // context does nothing.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Callbacks from the view built by createNetworkErrorView, one for each control.
     * onSettingsOpened fires after the Wi-Fi settings activity has been started.
     */
    public interface NetworkErrorListener {
        void onRetry();

        void onSettingsOpened();

        void onCloseClick();

        void onIconClick();
    }
}
