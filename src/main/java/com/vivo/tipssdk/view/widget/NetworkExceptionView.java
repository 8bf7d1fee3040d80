/*
 * Error screen for network and server failures, inflated from XML and set up in onFinishInflate.
 * It finds its icon, tip text and two buttons, calls setNightMode on the icon by reflection, and
 * styles the buttons in one of two ways chosen by DeviceUtil.isRomVersion13OrLater. Callers then
 * choose the message with setExceptionType: codes 1, 2 and 3 select a state, and any other code
 * hides the view. A refresh click reaches the listener from setRefreshClickListener only while a
 * network is connected, and the settings button opens the system settings screen.
 */
package com.vivo.tipssdk.view.widget;

import androidx.core.content.ContextCompat;

import account.login.helper.LoginUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AutoSizeOffCalls;
import androidx.core.view.Api26TextCalls;
import androidx.lifecycle.LoginStateHelpers;


import com.evmerel.account.R;

import java.lang.reflect.Method;

import app.tips.experience.DeviceUtil;

/**
 * [网络异常页面]
 */
public class NetworkExceptionView extends LinearLayout {

    /**
     * Passed to the superclass constructor as defStyleAttr; as an exception code, 0 falls to the
     * hiding default branch.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Takes background changes through the overridden setBackgroundResource instead of this view
     * itself.
     */
    public LinearLayout contentLayout;
    public ImageView iconView;
    public Button setNetworkButton;
    public Button refreshButton;
    public TextView tipTextView;

    /**
     * Optional; the refresh button calls it only while a network connection exists.
     */
    public View.OnClickListener refreshClickListener;


    public NetworkExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_CODE);
    }

    public final void startIconAnimation() {
        try {
            // Runs only on the newer ROM branch, where the icon is treated as an
            // AnimatedVectorDrawable. Any failure, such as a drawable that cannot be cast, is
            // swallowed.
            if (!DeviceUtil.isRomVersion13OrLater()){
                return;
            }
            if (iconView != null) {
                AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) iconView.getDrawable();
                // reset rewinds to the first frame, so every call replays the animation from the
                // beginning.
                drawable.reset();
                drawable.start();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = (LinearLayout) findViewById(R.id.ll_network_exception);
        iconView = (ImageView) findViewById(R.id.iv_exception_icon);

        if (iconView != null) {
            try {
                String className;
                // setNightMode is looked up on android.view.View from API 29 (Q) and on
                // VivoBaseView before that, then invoked with 0 on the icon. If the class or
                // method is missing, the error is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    className = "android.view.View";
                } else {
                    className = "android.view.VivoBaseView";
                }
                Class<?> mView = Class.forName(className);
                Method Method$setNightMode = mView.getDeclaredMethod("setNightMode", int.class);
                Method$setNightMode.setAccessible(true);
                Method$setNightMode.invoke(iconView, 0);
            } catch (Exception e) {
                LoginUtils.logTipsError("UIUtil", "e = " + e.getMessage());
            }
        }

        // The animation also starts once right after inflation, not only when setExceptionType is
        // called.
        if (DeviceUtil.isRomVersion13OrLater()) {
            startIconAnimation();
        }

        refreshButton = (Button) findViewById(R.id.network_exception_tv_refresh);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while offline is dropped silently and no message is shown.
                if (!LoginStateHelpers.isNetworkConnected(getContext())){
                    return;
                }
                if (refreshClickListener != null) {
                    refreshClickListener.onClick(v);
                }
            }
        });

        setNetworkButton = (Button) findViewById(R.id.network_exception_tv_set);
        setNetworkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general system settings screen. NEW_TASK allows the launch from a
                // non-Activity context, and a failed launch is logged instead of crashing.
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    LoginUtils.logTipsException("NetworkExceptionView", "gotoNetWorkPage: ", e);
                }

            }
        });

        tipTextView = (TextView) findViewById(R.id.tv_net_exception_tip);

        // Button styling runs only when both buttons were found.
        if (refreshButton != null && setNetworkButton != null) {
            LinearLayout.LayoutParams refreshLayoutParams = (LinearLayout.LayoutParams) refreshButton.getLayoutParams();
            LinearLayout.LayoutParams setLayoutParams = (LinearLayout.LayoutParams) setNetworkButton.getLayoutParams();
            // Newer ROM: 20sp tip text, buttons with 16sp text that wrap their content with a 90dp
            // minimum width and 46dp height, a 23dp top margin on the settings button, and uniform
            // auto-size on API 26 and later.
            if (DeviceUtil.isRomVersion13OrLater()) {
                if (tipTextView != null) {
                    tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }

                refreshButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv_os);
                refreshButton.setTextSize(16);
                refreshButton.setTextColor(ContextCompat.getColor(getContext(), R.color.tips_sdk_more_title_color_os));
                refreshLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                refreshButton.setMinWidth(DeviceUtil.dpToPx(getContext(), 90));
                refreshLayoutParams.height = DeviceUtil.dpToPx(getContext(), 46);

                setNetworkButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv_os);
                setNetworkButton.setTextSize(16);
                setNetworkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.tips_sdk_more_title_color_os));
                setLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                setNetworkButton.setMinWidth(DeviceUtil.dpToPx(getContext(), 90));
                setLayoutParams.height = DeviceUtil.dpToPx(getContext(), 46);

                setLayoutParams.topMargin = DeviceUtil.dpToPx(getContext(), 23);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Api26TextCalls.enableUniformAutoSize(setNetworkButton);
                    Api26TextCalls.enableUniformAutoSize(refreshButton);
                }

            } else {
                // Older ROM: 14dp tip text, fixed 72 by 24 dp buttons with 12sp text, a 16dp top
                // margin on the settings button, and auto-size turned off on API 26 and later.
                if (tipTextView != null) {
                    tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }

                refreshButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv);
                refreshButton.setTextSize(12);
                refreshButton.setTextColor(ContextCompat.getColor(getContext(), R.color.tips_sdk_more_title_color));
                refreshLayoutParams.width = DeviceUtil.dpToPx(getContext(), 72);
                refreshLayoutParams.height = DeviceUtil.dpToPx(getContext(), 24);

                setNetworkButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv);
                setNetworkButton.setTextSize(12);
                setNetworkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.tips_sdk_more_title_color));
                setLayoutParams.width = DeviceUtil.dpToPx(getContext(), 72);
                setLayoutParams.height = DeviceUtil.dpToPx(getContext(), 24);
                setLayoutParams.topMargin = DeviceUtil.dpToPx(getContext(), 16);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AutoSizeOffCalls.disableAutoSize(setNetworkButton);
                    AutoSizeOffCalls.disableAutoSize(refreshButton);
                }

            }
            // Setting the edited params back requests a new layout, so the size and margin changes
            // take effect.
            refreshButton.setLayoutParams(refreshLayoutParams);
            setNetworkButton.setLayoutParams(setLayoutParams);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (contentLayout != null) {
            contentLayout.setBackgroundResource(resid);
        }
    }

    public void setExceptionType(int exceptionCode) {
        // The child views are used without null checks, so this must be called after
        // onFinishInflate. Codes 1 and 2 show the settings button with different messages, and on
        // the newer ROM with different icons.
        switch (exceptionCode) {
            case 1:
                setVisibility(VISIBLE);
                tipTextView.setText(R.string.tips_sdk_net_no_connect);
                setNetworkButton.setVisibility(View.VISIBLE);
                setNetworkButton.setText(R.string.tips_sdk_set_net);
                if (!DeviceUtil.isRomVersion13OrLater()) {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception);
                } else {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_net_no_connect);
                    // The animation restarts because a new drawable was just set.
                    startIconAnimation();
                }
                break;
            case 2:
                setVisibility(VISIBLE);
                tipTextView.setText(R.string.tips_sdk_error_net);
                setNetworkButton.setVisibility(View.VISIBLE);
                setNetworkButton.setText(R.string.tips_sdk_set_net);
                if (!DeviceUtil.isRomVersion13OrLater()) {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception);
                } else {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception_os);
                    startIconAnimation();
                }
                break;
            case 3:
                setVisibility(VISIBLE);
                tipTextView.setText(R.string.tips_sdk_server_exception_tip);
                // Code 3 shows the server error message and hides the settings button, leaving
                // only refresh.
                setNetworkButton.setVisibility(View.GONE);
                if (!DeviceUtil.isRomVersion13OrLater()) {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception);
                } else {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception_os);
                    startIconAnimation();
                }
                break;
            // Any other code, including DEFAULT_CODE 0, hides the whole view without changing its
            // contents.
            default:
                setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the refresh action off.
     */
    public void setRefreshClickListener(View.OnClickListener listener) {
        this.refreshClickListener = listener;
    }
}
