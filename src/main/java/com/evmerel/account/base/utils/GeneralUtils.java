/*
 * Groups unrelated static helpers. They cover colour math that blends two ARGB colours in linear
 * light, row-major flattening of a float matrix, and reading or deleting one serialized cache file
 * in the cache directory. They also cover a meta-data check and an intent for a gallery
 * share-album feature, and view styling picked by ROM version, device type and setup-wizard state.
 * The two cache helpers share only the file name easy_transfer_file_cache.data; neither writes it.
 * As a LifecycleListenerRegistry it keeps no listeners: adding one calls onStart at once, and
 * removing does nothing.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;


import app.account.lifecycle.LifecycleListener;
import app.account.lifecycle.LifecycleListenerRegistry;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public final class GeneralUtils implements LifecycleListenerRegistry {

    /**
     * 将sRGB值转换为线性RGB值
     */
    public static float srgbToLinear(float srgbChannel) {
        // Standard sRGB decode for a channel in 0..1: a linear segment up to 0.04045, a 2.4 power
        // curve above it; e.g. 0.5 gives ((0.5+0.055)/1.055)^2.4 ≈ 0.214.
        return srgbChannel <= 0.04045f
                ? srgbChannel / 12.92f
                : (float) Math.pow((srgbChannel + 0.055f) / 1.055f, 2.4f);
    }

    /**
     * 将线性RGB值转换为sRGB值
     */
    public static float linearToSrgb(float linearChannel) {
        // Inverse of srgbToLinear; e.g. 0.214 gives 0.214^(1/2.4)*1.055-0.055 ≈ 0.5, so a round
        // trip returns the input.
        return linearChannel <= 0.0031308f

                ? linearChannel * 12.92f

                : (float) (Math.pow(linearChannel, 1 / 2.4f) * 1.055f - 0.055f);
    }

    /**
     * Values below min return min and values above max return max; if min > max, a value below min
     * still returns min, because that test runs first.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * 删除存储好迁移文件的缓存文件
     *
     * @param context
     */
    public static void deleteCacheFile2(Context context) {
        VLog.i("EasyTransferFileUtils", "deleteCacheFile()");
        // Same path that restoreCacheObject2 reads.
        File cacheFile = new File(context.getCacheDir().getAbsolutePath()
                + "/easy_transfer_file_cache.data");
        try {
            // A missing file is not an error, and a failed delete is only logged, not reported to
            // the caller.
            if (cacheFile.exists()) {
                boolean deleteResult = cacheFile.delete();
                CommonUtils.logByMode("EasyTransferFileUtils", "deleteResult: " + deleteResult);
            }
        } catch (Exception e) {
            VLog.e("EasyTransferFileUtils", "", e);
        }
    }

    /**
     * 显式使用线性空间与sRGB间转换
     */
    public static int blendColors(float ratio, int srgbStart, int srgbEnd) {
        // Equal colours are returned as they are, whatever the ratio, so they skip the rounding
        // below.
        if (srgbStart == srgbEnd) {
            return srgbStart;
        }
        // 解包sRGB值并归一化
        float a_start = (srgbStart >> 24 & 0xFF) / 255.0f;     // alpha
        float r_srgb_start = (srgbStart >> 16 & 0xFF) / 255.0f; // red
        float g_srgb_start = (srgbStart >> 8 & 0xFF) / 255.0f;  // green
        float b_srgb_start = (srgbStart & 0xFF) / 255.0f;       // blue

        // Alpha stays as a plain 0..1 fraction; only red, green and blue go through the linear
        // conversion.
        float a_end = (srgbEnd >> 24 & 0xFF) / 255.0f;
        float r_srgb_end = (srgbEnd >> 16 & 0xFF) / 255.0f;
        float g_srgb_end = (srgbEnd >> 8 & 0xFF) / 255.0f;
        float b_srgb_end = (srgbEnd & 0xFF) / 255.0f;

        // sRGB → linear
        float r_lin_start = GeneralUtils.srgbToLinear(r_srgb_start);
        float g_lin_start = GeneralUtils.srgbToLinear(g_srgb_start);
        float b_lin_start = GeneralUtils.srgbToLinear(b_srgb_start);

        float r_lin_end = GeneralUtils.srgbToLinear(r_srgb_end);
        float g_lin_end = GeneralUtils.srgbToLinear(g_srgb_end);
        float b_lin_end = GeneralUtils.srgbToLinear(b_srgb_end);

        // 线性空间插值
        float a = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(a_end, a_start, ratio, a_start);
        float r_lin = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(r_lin_end, r_lin_start, ratio, r_lin_start);
        float g_lin = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(g_lin_end, g_lin_start, ratio, g_lin_start);
        float b_lin = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(b_lin_end, b_lin_start, ratio, b_lin_start);

        // linear → sRGB
        float r_srgb_mixed = GeneralUtils.linearToSrgb(r_lin);
        float g_srgb_mixed = GeneralUtils.linearToSrgb(g_lin);
        float b_srgb_mixed = GeneralUtils.linearToSrgb(b_lin);

        // 重新打包为 ARGB int（拼合）
        return (Math.round(a * 255) << 24) | (Math.round(r_srgb_mixed * 255) << 16) | (Math.round(g_srgb_mixed * 255) << 8) | Math.round(b_srgb_mixed * 255);
    }

    /**
     * 将二维数组按行展开为一维数组
     */
    public static float[] flattenFloatArray(float[][] matrix) {
        // The size is rows times the first row's length, so every row must have that length, and
        // an empty matrix fails on matrix[0]; e.g. 2x3 gives 6 values, row 0 then row 1.
        float[] flatArray = new float[matrix.length * matrix[0].length];
        int index = 0;

        for (float[] row : matrix) {
            System.arraycopy(row, 0, flatArray, index, row.length);
            index += row.length;
        }

        return flatArray;
    }

    /**
     * 获取ufsId
     *
     * @return ufsId
     */
    public static synchronized String getUfsId() {
        // Synchronized on the GeneralUtils class, so concurrent callers reach the lookup one at a
        // time.
        return com.vivo.ic.SystemUtils.getUfsid();
    }

    public static boolean isSharePhotoSupported(Context context) {
        if (context == null) {
            return false;
        }
        boolean sharePhotoSupport = false;
        try {
            // A missing package throws NameNotFoundException and a missing meta-data bundle throws
            // NullPointerException; both are caught and give false. An absent key reads as 0, so
            // only the exact value 315 enables the feature.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.gallery", PackageManager.GET_META_DATA);
            int supported = applicationInfo.metaData.getInt("family_share_supported");
            CommonUtils.logByMode("VivoSharePhotoHelper", "supported=" + supported);
            if (supported == 315) {
                sharePhotoSupport = true;
            }
        } catch (Exception e) {
            VLog.e("VivoSharePhotoHelper", "isSharePhotoSupport error", e);
        }
        androidx.fragment.app.BuilderParamLogHelpers.logValue("sharePhotoSupport=", "VivoSharePhotoHelper", sharePhotoSupport);
        return sharePhotoSupport;
    }

    public static void openSharePhotoAlbum(Activity ctx) {
        try {
            // Explicit action and package; if no activity matches, startActivity throws, and the
            // catch shows the "app not exists" toast instead.
            Intent gotoShareAlbum = new Intent();
            gotoShareAlbum.setAction("com.vivo.gallery.ACTION_EXPORT");
            gotoShareAlbum.setPackage("com.vivo.gallery");
            gotoShareAlbum.putExtra("folder_name", "com.evmerel.account");
            gotoShareAlbum.putExtra("go_to_share_album", true);
            ctx.startActivity(gotoShareAlbum);
        } catch (Exception e) {
            VLog.e("VivoSharePhotoHelper", "", e);
            Toast.makeText(ctx, ctx.getResources().getString(R.string.app_not_exists), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 恢复存储好迁移文件的对象
     *
     * @param context
     * @return
     */
    public static Object restoreCacheObject2(Context context) {
        VLog.i("EasyTransferFileUtils", "restoreCacheObject()");
        FileInputStream is = null;
        ObjectInputStream ois = null;
        Object result = null;
        try {
            is = new FileInputStream(context.getCacheDir().getAbsolutePath()
                    + "/easy_transfer_file_cache.data");
            // Any failure, such as a missing file, a corrupt header or an unknown class, is logged
            // and leaves result null; callers must cast and check for null.
            ois = new ObjectInputStream(is);
            result = ois.readObject();
        } catch (Exception e) {
            VLog.e("EasyTransferFileUtils", "", e);
        } finally {
            try {
                // Closing the object stream also closes the file stream, so the second close does
                // nothing more.
                if (null != ois) {
                    ois.close();
                }
                if (null != is) {
                    is.close();
                }
            } catch (Exception e) {
                VLog.e("EasyTransferFileUtils", "", e);
            }
        }
        return result;
    }

    /**
     * 应用按钮的背景样式
     *
     * @param button VButton
     */
    public static void applyButtonStyle(VButton button) {
        // Styling applies only on ROM 16 or above, with a non-null button, in the setup wizard as
        // queried with an empty argument; otherwise the button is left untouched.
        if (FunctionUtils.isRom16OrAbove() && button != null && FunctionUtils.isInSetupWizard("")) {
            button.setDrawType(3);
            button.setFillColor(BaseLib.getContext().getColor(R.color.black_opacity_86));
            button.setTextColor(BaseLib.getContext().getColor(R.color.white));      }
    }

    /**
     * 应用背景
     *
     * @param context ContextBridge 包含上下文信息的对象
     * @param rootView View          需要设置背景的根视图对象
     */

    public static void applyRecommendBackground(ContextBridge context, View rootView) {
        // Both tablet branches set the same pad colour, so tablets get it on every ROM version.
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        if (VDeviceUtils.isPad()) {
            if (mergedRomVersion >= 15.0f) {
                rootView.setBackgroundColor(VResUtils.getColor(context, R.color.torviria_recommend_background_color_pad_rom13_5));
            } else {
                rootView.setBackgroundColor(VResUtils.getColor(context, R.color.torviria_recommend_background_color_pad_rom13_5));
            }
        } else {
            int colorResId;
            // Phone thresholds: e.g. 15.0 gets the rom15_0 colour, 14.5 the rom14_0 colour, and
            // 13.9 the rom13_5 colour.
            if (mergedRomVersion >= 15.0f) {
                colorResId = R.color.torviria_recommend_background_color_rom15_0;
            } else if (mergedRomVersion >= 14.0f) {
                colorResId = R.color.torviria_recommend_background_color_rom14_0;
            } else {
                colorResId = R.color.torviria_recommend_background_color_rom13_5;
            }
            rootView.setBackgroundColor(VResUtils.getColor(context, colorResId));
        }
    }

    /**
     * throw null throws a NullPointerException, so every call fails.
     */
    public void notSupported() {
        // 不支持调用，直接抛出异常
        throw null;
    }

    @Override
    public void addListener(LifecycleListener listener) {
        // The listener is started at once and not stored, which leaves removeListener nothing to
        // undo.
        listener.onStart();
    }

    @Override
    public void removeListener(LifecycleListener listener) {

    }
}
