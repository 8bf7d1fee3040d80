/*
 * Handles upgrade dialog button clicks only for dialog type 3 with button type 5. For that pair it
 * stops the upgrade query and schedules all activities to finish 200 ms later.
 */
package com.evmerel.account.feature.home.presenter;

import android.os.Handler;
import android.view.View;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;

import java.util.Map;

public final class UpgradeButtonListener implements OnUpgradeButtonOnClickListener {
    @Override
    public final boolean onUpgradeButtonOnClick(int dialogType, int buttonType, View view, View.OnClickListener onClickListener, Map<Integer, View.OnClickListener> map) {
        if (dialogType != 3 || buttonType != 5) {
            // Every other pair of dialog and button type returns true with no side effects; only
            // the handled pair returns false.
            return true;
        }
        UpgrageModleHelper.getInstance().doStopQuery();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new ClearCacheTask(), 200);
        return false;
    }
}
