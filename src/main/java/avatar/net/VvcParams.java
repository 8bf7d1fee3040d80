/*
 * Assembles the vvc_ request parameters. It starts from the string provider's map, or a new empty
 * map when that is null. It then puts WebView version, platform, memory in GB, a fixed SDK version
 * and, on request, a wallpaper flag. Keys are put into the provider's own map, replacing any of
 * its entries with the same name.
 */
package avatar.net;

import android.os.Build;

import com.vivo.avatar.core.AvatarConfiguration;

import java.util.HashMap;

import app.ui.util.DeviceMemInfo;
import app.ui.util.LazySingleton;
import app.ui.util.PackageUtils;
import app.ui.util.PlatformInfo;

public final class VvcParams {
 public static HashMap<String, String> getVvcParams(boolean addWallpaperParam) {
  AvatarConfiguration context = AvatarConfiguration.Holder.INSTANCE;
  HashMap<String, String> stringHashMap = context.stringProviderHolder.getParams(addWallpaperParam);
  HashMap<String, String> result = stringHashMap == null ? new HashMap<>() : stringHashMap;
  LazySingleton platformFactory = PlatformInfo.FACTORY;
  result.put("vvc_webv", ((PlatformInfo) platformFactory.get()).getWebViewVersion());
  result.put("vvc_platform", ((PlatformInfo) platformFactory.get()).getPlatform());
  result.put("vvc_mem", String.valueOf(DeviceMemInfo.FACTORY.get().getMemoryGb()));
  result.put("vvc_sdkversion", String.valueOf(1084));
  // The flag is "1" only when the package check passes on API level R (30) or newer. For example,
  // API 29 gives "0". With addWallpaperParam false the key is left out entirely.
  if (addWallpaperParam) {
   boolean canUseWallpaper = PackageUtils.canUseWallpaper(context.context)
    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
   result.put("vvc_showwallpaper", canUseWallpaper ? "1" : "0");
  }
  return result;
 }
}
