/*
 * Base class for device-info fragments that must supply refreshDeviceInfo. It offers a static
 * helper that turns a "yyyy-MM-dd HH:mm:ss" string into "yyyy.MM.dd". It also has two helpers that
 * pass a dismiss or loading request to the host activity, but only when that host is a
 * BaseDialogActivity.
 */
package com.evmerel.account.feature.device.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.vivo.ic.VLog;

import app.account.ui.BaseDialogActivity;
import app.base.fragment.BaseFragment;
import app.contract2.DeviceManagerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseDeviceInfoFragment extends BaseFragment implements DeviceManagerView {

    public abstract void refreshDeviceInfo();

    public static String formatDeviceDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        // New formatters are built on each call. Parsing stops at the first valid prefix, so
        // trailing text is ignored and only year, month and day are kept, joined by dots.
        DateFormat dateFormatBefore = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateFormatAfter = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date DateBefore = dateFormatBefore.parse(dateStr);
            if (DateBefore != null) {
                String outputString = dateFormatAfter.format(DateBefore);
                return outputString;
            }
        } catch (Exception e) {
            // A parse failure is logged and gives the same empty result as empty input.
            VLog.e("BaseDeviceInfoFragment", "", e);
            return "";
        }
        return "";
    }

    /**
     * Does nothing when the fragment is detached (getActivity returns null) or when the host is
     * another activity type.
     */
    public final void refreshParentActivity() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) fragmentActivity).sendDismissMessage();
        }
    }

    /**
     * Same guard as refreshParentActivity, but asks the host to show its delayed loading state.
     */
    public final void updateParentView() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) fragmentActivity).showLoadingDelayed();
        }
    }
}
