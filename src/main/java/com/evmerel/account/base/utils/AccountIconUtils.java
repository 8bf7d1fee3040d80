/*
 * Chooses image resources for account screens: getCompressFormat maps a file name to JPEG or PNG,
 * and setAccountIcon puts one of four drawables into an ImageView. The ROM checks run from newest
 * to oldest, so the first match wins, and any case that matches none of them falls through to the
 * default icon.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.widget.ImageView;

import com.evmerel.account.R;
import com.vivo.ic.VLog;

public final class AccountIconUtils {
    static {
        Bitmap.Config config = Bitmap.Config.RGB_565;
    }

    /**
     * Matching is by suffix and is case-sensitive. So "a.jpeg" gives JPEG, while "a.JPG" or
     * "a.webp" gives PNG, and a null name throws.
     */
    public static Bitmap.CompressFormat getCompressFormat(String str) {
        return (str.endsWith("jpg") || str.endsWith("jpeg")) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
    }

    public static void setAccountIcon(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (FunctionUtils.isRom16OrAbove()) {
            imageView.setImageResource(R.drawable.set_up_main_icon_rom16);
            return;
        }
        if (FunctionUtils.isRom14OrAbove()) {
            imageView.setImageResource(R.drawable.ic_setup_profile_rom14);
            return;
        }
        // This branch is reached only below ROM 14. The newer icon is used only when the setup
        // wizard package declares integer meta-data equal to 1. A missing package, a missing key
        // or any lookup error leaves the flag false, and the default icon below is set.
        if (FunctionUtils.isRom13OrAbove()) {
            boolean isSetupwizardSupportNewIcon = false;
            if (FunctionUtils.isRom13OrAbove()) {
                // the setup wizard declares support for the new icon in its meta-data
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager()
                            .getApplicationInfo("com.vivo.setupwizard", 128);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        if (metaData != null && 1 == metaData.getInt("com.vivo.setupwizard.account.update", 0)) {
                            isSetupwizardSupportNewIcon = true;
                        }
                    }
                } catch (Exception e) {
                    VLog.w("FunctionUtils", "isSetupwizardSupportNewIcon", e);
                }
                VLog.v("FunctionUtils", "isSetupwizardSupportNewIcon isSupport =" + isSetupwizardSupportNewIcon);
            }
            if (isSetupwizardSupportNewIcon) {
                imageView.setImageResource(R.drawable.ic_setup_profile);
                return;
            }
        }
        imageView.setImageResource(R.drawable.imge_top_vivo_account);
    }
}
