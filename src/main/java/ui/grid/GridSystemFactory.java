/*
 * Static helpers that turn display metrics into grid margins. On flip-fold or custom-desktop
 * devices, density comes from the real display metrics. Otherwise it is the initial display
 * density, read by reflection. Results and reflected classes and methods are cached in static
 * fields. getGridMargins converts the display width to dp, adjusts it for window status, split
 * status and device type, and picks one of three margin pairs by comparing it with widthThreshold
 * and 920.
 */
package ui.grid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFeatureUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Method;

public final class GridSystemFactory {

    public static Method getWindowManagerService = null;

    public static Method initialDensityMethod = null;

    public static Class windowManagerGlobalClass = null;

    /**
     * Initial display density in dpi. It is -1 until looked up and stays -1 when the reflective
     * lookup fails.
     */
    public static int defaultDensity = -1;
    public static volatile GridSystemFactory instance = null;

    public static boolean isOverseasPhone() {
        // A "tablet" device type is never treated as overseas; other devices defer to
        // VReflectionUtils.isOverSeas.
        if (TextUtils.equals("tablet", ActionConfigs.getDeviceType())) {
            return false;
        }
        boolean overseasForVivoDomestic = VReflectionUtils.isOverSeas();
        return overseasForVivoDomestic;
    }

    public static int dpToPx(Context context, float dp) {
        float scale;
        // Fallback scale, used when no usable dpi is available.
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (context != null) {
            boolean flipFold = VDeviceUtils.isFlipFold(context);
            boolean customDesktopMode = isCustomDesktopMode(context);
            if (flipFold || customDesktopMode) {
                // The real-display dpi is read once into cachedDpi, which getDensityDpi shares.
                // Later calls therefore keep the first value.
                if (cachedDpi == -1) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
                    cachedDpi = displayMetrics.densityDpi;
                }
                int dpi = cachedDpi;
                // A dpi under 160 is ignored and the system density stays. For example, 480 dpi
                // gives a scale of 3, so 24 dp becomes 72 px.
                if (dpi != -1 && dpi >= 160) {
                    density = dpi / 160.0f;
                }
                return Math.round(dp * density);
            }
        }
        // A failed lookup leaves -1, so each later call tries the reflection again.
        if (defaultDensity == -1) {
            initDefaultDisplayDensity();
        }
        int densityDpi = defaultDensity;
        if (densityDpi != -1 && densityDpi >= 160) {
            scale = densityDpi / 160.0f;
        } else {
            scale = density;
        }
        return Math.round(dp * scale);
    }

    public static int cachedDpi = -1;

    /**
     * Makes the same branch choice as dpToPx but returns the raw dpi, which may be -1 when no
     * density could be read.
     */
    public static int getDensityDpi(Context context) {
        if (context != null) {
            boolean flipFold = VDeviceUtils.isFlipFold(context);
            boolean customDesktopMode = isCustomDesktopMode(context);
            if (flipFold || customDesktopMode) {
                if (cachedDpi == -1) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
                    cachedDpi = displayMetrics.densityDpi;
                }
                return cachedDpi;
            }
        }
        if (defaultDensity == -1) {
            initDefaultDisplayDensity();
        }
        return defaultDensity;
    }

    public static Method isCustomDesktopModeMethod = null;

    public static Class vivoCastAppManagerClass = null;

    /**
     * Can return true only on systems that pass isDomesticStyle16. There it reflectively calls a
     * static isCustomDesktopModeById(int) on a class loaded by name, passing the id of the
     * context's display. The class and method are cached after the first lookup. Any Throwable,
     * including a missing class, yields false.
     */
    public static boolean isCustomDesktopMode(Context context) {
        boolean isCustomDesktopModeById = false;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            try {
                Display display = ActionConfigs.getDisplay(context);
                if (display != null) {
                    if (vivoCastAppManagerClass == null) {
                        vivoCastAppManagerClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                    }
                    if (isCustomDesktopModeMethod == null) {
                        isCustomDesktopModeMethod = vivoCastAppManagerClass.getMethod("isCustomDesktopModeById", new Class[]{Integer.TYPE});
                    }
                    isCustomDesktopModeMethod.setAccessible(true);
                    isCustomDesktopModeById = (Boolean) isCustomDesktopModeMethod.invoke(null, new Object[]{display.getDisplayId()});
                }
            } catch (Throwable th) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("GridSystemFactory", "isCustomDesktopModeById error , " + th.getMessage());
                }
            }
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("GridSystemFactory", "isCustomDesktopMode=" + isCustomDesktopModeById);
        }
        return isCustomDesktopModeById;
    }

    /**
     * Reads the initial density of display 0 through WindowManagerGlobal's window manager service,
     * reached by reflection.
     */
    public static void initDefaultDisplayDensity() {
        int i = -1;
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (getWindowManagerService == null) {
                getWindowManagerService = windowManagerGlobalClass.getMethod("getWindowManagerService", new Class[0]);
            }
            getWindowManagerService.setAccessible(true);
            Object invoke = getWindowManagerService.invoke(windowManagerGlobalClass, new Object[0]);
            if (initialDensityMethod == null) {
                // The method is looked up on the runtime class of the service object and cached
                // for later calls.
                initialDensityMethod = invoke.getClass().getMethod("getInitialDisplayDensity", new Class[]{Integer.TYPE});
            }
            initialDensityMethod.setAccessible(true);
            i = (Integer) initialDensityMethod.invoke(invoke, new Object[]{0});
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("GridSystemFactory", "getDefaultDisplayDensity sucess , value : " + i + ", density : " + Resources.getSystem().getDisplayMetrics().density);
            }
        } catch (Throwable th) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("GridSystemFactory", "getDefaultDisplayDensity error , " + th.getMessage());
            }
        }
        // Any failure keeps i at -1, which dpToPx and getDensityDpi treat as unknown.
        defaultDensity = i;
    }

    /**
     * getGridMargins uses this pair for widths of 920 and above. Both values are fixed at class
     * initialization from isOverseasPhone and equal the MediumGridMargins values.
     */
    public static final class CompactGridMargins {
        //是海外版本:true
        public final static int margin = GridSystemFactory.isOverseasPhone() ? 32 : 30;
        public final static int cardMargin = GridSystemFactory.isOverseasPhone() ? 26 : 24;
    }

    /**
     * Used for widths from widthThreshold up to 919.
     */
    public static final class MediumGridMargins {
        //是海外版本:true
        public final static int margin = GridSystemFactory.isOverseasPhone() ? 32 : 30;
        public final static int cardMargin = GridSystemFactory.isOverseasPhone() ? 26 : 24;
    }

    /**
     * Used below widthThreshold, which is 524 when VFeatureUtils.isFeatureOffice6_0() is true and
     * 480 otherwise.
     */
    public static final class DefaultGridMargins {
        public static final int widthThreshold = VFeatureUtils.isFeatureOffice6_0() ? 524 : 480;
        //是海外版本:true
        public static final int margin = GridSystemFactory.isOverseasPhone() ? 26 : 24;
        public static final int cardMargin = GridSystemFactory.isOverseasPhone() ? 22 : 20;
    }

    /**
     * Returns {margin, cardMargin}, or null when the state, the context or the display is missing.
     * i is logged as the split status.
     */
    public static int[] getGridMargins(ResponsiveState responsiveState, Context context, int i) {
        int round;
        if (responsiveState != null && context != null) {
            // Pixels per dp, for example 3.0 at 480 dpi.
            float densityDpi = getDensityDpi(context) / 160.0f;
            int[] iArr = new int[2];
            Display display = ActionConfigs.getDisplay(context);
            if (display == null) {
                return null;
            }
            Point point = new Point();
            display.getRealSize(point);
            int windowStatus = responsiveState.windowStatus;
            int deviceType = responsiveState.deviceType;
            boolean isCustomDesktopMode = isCustomDesktopMode(context);
            // Statuses 1, 2, 4, 8, 16 and 256 use the full display width, and 32, 64 and 128 use
            // half of it. Any other status leaves 0, which falls in the narrowest bucket.
            if (windowStatus == 1 || windowStatus == 16) {
                round = Math.round(((float) point.x) / densityDpi);
            } else {
                round = 0;
            }
            if (windowStatus == 256) {
                round = Math.round(((float) point.x) / densityDpi);
            }
            if (windowStatus == 8 || windowStatus == 4 || windowStatus == 2) {
                round = Math.round(((float) point.x) / densityDpi);
            } else if (windowStatus == 128 || windowStatus == 64 || windowStatus == 32) {
                round = Math.round((((float) point.x) / densityDpi) / 2.0f);
            }
            // The assignments below run in order, and each overrides the width before it: custom
            // desktop mode, then split status 2 or 4, then device type 8 last. 2399 forces the
            // widest bucket and widthThreshold − 1 forces the narrowest.
            if (isCustomDesktopMode) {
                round = 2399;
            }
            if (i == 2) {
                round = DefaultGridMargins.widthThreshold - 1;
            } else {
                if (i == 4) {
                    if (deviceType == 2 || isCustomDesktopMode) {
                        round = 2399;
                    } else {
                        round = DefaultGridMargins.widthThreshold - 1;
                    }
                }
            }
            if (deviceType == 8) {
                round = DefaultGridMargins.widthThreshold - 1;
            }
            // Example: a display 1080 px wide at 480 dpi in status 1 gives 360, which is below the
            // threshold, so DefaultGridMargins is used. A display 2560 px wide at 320 dpi in
            // status 64 gives 640, so MediumGridMargins is used.
            if (round < DefaultGridMargins.widthThreshold) {
                iArr[0] = DefaultGridMargins.margin;
                iArr[1] = DefaultGridMargins.cardMargin;
            } else if (round < 920) {
                iArr[0] = MediumGridMargins.margin;
                iArr[1] = MediumGridMargins.cardMargin;
            } else {
                iArr[0] = CompactGridMargins.margin;
                iArr[1] = CompactGridMargins.cardMargin;
            }
            if (VLogUtils.sIsDebugOn) {
                StringBuilder sb = new StringBuilder();
                sb.append("windowStatus=");
                sb.append(windowStatus);
                sb.append(",deviceType=");
                sb.append(deviceType);
                sb.append(",realDisplaySize.x=");
                sb.append(point.x);
                sb.append(",widthToMatch=");
                sb.append(round);
                sb.append(",splitStatus=");
                sb.append(i);
                sb.append(",margins[0]=");
                sb.append(iArr[0]);
                sb.append(",margins[1]=");
                sb.append(iArr[1]);
                VLogUtils.d("GridSystemFactory", sb.toString());
            }
            return iArr;
        }
        return null;
    }
}
