/*
 * Turns the device's position into a space-separated province/city/district address, and keeps a
 * province → city → district region tree for converting between short and full names.
 * requestLocation finds a fix and fetchAddressByLocation posts its coordinates to the address
 * service; every outcome goes to a LocationCallback. The fix comes from the best provider's cached
 * location, then from any enabled provider's cache, then from live updates cut off after 6000 ms.
 * The regions field is filled only by fetchRegions. findProvinceName, findChildRegionName and
 * getRegionsJson read it, while loadRegions parses the cached or bundled JSON without storing it.
 * normalizeProvince and stripCitySuffix shorten names for display.
 */
package com.evmerel.account.manager;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import com.evmerel.account.bean.AddressRspBean;
import com.evmerel.account.bean.DataRsp;
import com.evmerel.account.bean.Regions;
import com.evmerel.account.bean.Regions.RegionEntity;
import com.evmerel.account.constant.UrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.net.NetworkRequester;
import com.evmerel.account.net.ResponseCallback;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.MainThreadHandler;
import com.evmerel.account.utils.PermissionHelper;
import com.evmerel.account.utils.PreferenceHelper;
import com.evmerel.account.utils.RegionsParser;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountLocationManager {
    private static volatile AccountLocationManager instance;
    private Regions regions;
    /**
     * Loaded once when the singleton is built, from a string-array resource through BaseLib's
     * context. That context must therefore be available before the first getInstance call.
     */
    private final String[] specialRegionNames = BaseLib.getContext().getResources().getStringArray(2130903043);

    private AccountLocationManager() {
    }

    /**
     * Replaces every space, not just the first. For example "A B C" becomes "A-B-C". Null or empty
     * text is returned unchanged.
     */
    public static String replaceSpaceWithDash(String text) {
        return !TextUtils.isEmpty(text) ? text.replaceAll(" ", "-") : text;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first callers get the same
     * instance.
     */
    public static AccountLocationManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AccountLocationManager.class) {
            if (instance == null) {
                instance = new AccountLocationManager();
            }
        }
        return instance;
    }

    /**
     * Identifies the signed-in user to the region download using the openid and vivotoken values
     * held by AccountInfoManager.
     */
    private HashMap<String, String> buildUserParams() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userid", AccountInfoManager.getInstance().getAccountInfo("openid"));
        paramMap.put("vivotoken", AccountInfoManager.getInstance().getAccountInfo("vivotoken"));
        return paramMap;
    }

    private boolean isGpsProviderEnabled(LocationManager locationManager) {
        return locationManager.getProviders(true).contains("gps");
    }

    /**
     * Every path ends in exactly one onResult call. Success needs response code 0, non-null data
     * and a non-empty formatted address. Everything else, including a null location or network
     * failure, reports (false, null, null).
     */
    private void fetchAddressByLocation(Location location, final LocationCallback locationCallback) {
        if (location == null) {
            locationCallback.onResult(false, null, null);
            return;
        }
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        HashMap<String, String> paramMap = new HashMap<>();
        // Coordinates go as decimal strings built by String.valueOf, for example "113.9" and
        // "22.5".
        paramMap.put("longitude", String.valueOf(longitude));
        paramMap.put("latitude", String.valueOf(latitude));
        NetworkRequester.getInstance().request(Method.POST, UrlConstants.URL_LOCATION_ADDRESS, paramMap, new ResponseCallback<DataRsp<AddressRspBean>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                VLog.e("AccountLocationManager", "", e);
                if (locationCallback != null) {
                    locationCallback.onResult(false, null, null);
                }
            }

            @Override
            public void onResponse(Response response, String url, DataRsp<AddressRspBean> data) {
                VLog.i("AccountLocationManager", "onResponse");
                if (data == null) {
                    if (locationCallback != null) {
                        locationCallback.onResult(false, null, null);
                    }
                    return;
                }
                if (data.getCode() == 0) {
                    VLog.d("AccountLocationManager", "onResponse stat: Success");
                    if (data.getData() != null && locationCallback != null) {
                        AddressRspBean addressRspBean = data.getData();
                        // address is the raw province/city/district join, while fullAddress also
                        // normalizes the province and strips the city suffix. Example: "广东省",
                        // "深圳市", "南山区" gives address "广东省 深圳市 南山区". If specialRegionNames held
                        // "广东", fullAddress would be "广东 深圳 南山区".
                        String address = joinAddress(addressRspBean.getProvince(), joinAddress(addressRspBean.getCity(),
                                addressRspBean.getDistrict()));
                        String fullAddress = formatFullAddress(addressRspBean.getProvince(), addressRspBean.getCity(), addressRspBean.getDistrict());
                        // Empty only when all three parts are null or empty, because joinAddress
                        // drops empty pieces.
                        if (TextUtils.isEmpty(fullAddress)) {
                            locationCallback.onResult(false, null, null);
                        } else {
                            locationCallback.onResult(true, fullAddress, address);//返回全部地址信息
                        }
                        return;
                    }
                }
                if (locationCallback != null) {
                    locationCallback.onResult(false, null, null);
                }
            }
        });
    }
    /**
     * Applies the same normalization as normalizeAddress, but to the separate parts before
     * joining, so empty parts leave no stray spaces.
     */
    private String formatFullAddress(String province, String city, String district) {
        String prov = normalizeProvince(province);
        String cit = stripCitySuffix(city);
        return joinAddress(prov, joinAddress(cit, district));
    }

    /**
     * Splits on single spaces, so "A  B" yields an empty middle element. Returns null, not an
     * empty array, for null or empty input.
     */
    public static String[] splitAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return address.split(" ");
    }

    /**
     * Never returns null. Empty or null sides are skipped, so ("A", null) gives "A", ("A", "B")
     * gives "A B" and (null, "") gives "".
     */
    public String joinAddress(String left, String right) {
        if (!TextUtils.isEmpty(left)) {
            if (!TextUtils.isEmpty(right)) {
                return left + " " + right;
            }
            return left;
        }
        if (!TextUtils.isEmpty(right)) {
            return right;
        }
        return "";
    }

    /**
     * Returns false only when every permission in LOCATION_PERMISSIONS is denied, and a null
     * result counts as granted. With two permissions and one denied, the sizes are 1 and 2, so it
     * returns true.
     */
    public boolean hasLocationPermission() {
        VLog.i("AccountLocationManager", "checkAccessLocationPermission");
        List<String> missingPermissions = PermissionHelper.getDeniedPermissions(PermissionHelper.LOCATION_PERMISSIONS);
        if (missingPermissions == null || PermissionHelper.LOCATION_PERMISSIONS.length != missingPermissions.size()) {
            return true;
        }
        return false;
    }

    public String normalizeAddress(String address) {
        if (TextUtils.isEmpty(address)) return address;
        String[] parts = address.split(" ");
        // A string of only spaces splits to an empty array, because Java drops trailing empty
        // strings. It is returned as is.
        if (parts.length < 1) return address;

        parts[0] = normalizeProvince(parts[0]);

        if (parts.length >= 2) {
            parts[1] = stripCitySuffix(parts[1]);
        }

        String result = parts[0];
        for (int i = 1; i < parts.length; i++) {
            result += " " + parts[i];
        }
        return result;
    }

    /**
     * Reverses the shortening by looking each name up in regions. Example: ["广东", "深圳", "南山区"]
     * becomes "广东省 深圳市 南山区" if those full names are in the tree. Parts after the second are
     * appended unchanged. Returns null for a null or empty array.
     */
    public String convertAddressToOrigin(String[] addressOrigin) {
        VLog.d("AccountLocationManager", "convertAddressToOrigin");
        String address = null;
        if (addressOrigin != null && addressOrigin.length >= 1) {
            address = findProvinceName(addressOrigin[0]);
            if (addressOrigin.length >= 2) {
                // The city is matched against cities of every province, not only the province just
                // found.
                address += " " + findChildRegionName(addressOrigin[1]);
            }
            for (int i = 2; i < addressOrigin.length; i++) {
                address += " " + addressOrigin[i];
            }
        }
        return address;
    }

    /**
     * Returns "" for a null or empty array. Otherwise it joins the parts in order, with delimiter
     * only between them.
     */
    public String convertAddressToText(String[] addressOrigin, String delimiter) {
        VLog.d("AccountLocationManager", "convertAddressToText");
        String address = "";
        if (addressOrigin != null && addressOrigin.length >= 1) {
            address = addressOrigin[0];
            for (int i = 1; i < addressOrigin.length; i++) {
                address += delimiter + addressOrigin[i];
            }
        }
        return address;
    }

    /**
     * Returns the first city, in tree order, whose name contains originName. An empty originName
     * therefore matches the first city. With no region data, or no match, originName comes back
     * unchanged.
     */
    public String findChildRegionName(String originName) {
        if (this.regions == null || this.regions.getRegionList() == null || this.regions.getRegionList().size() <= 0) {
            VLog.i("AccountLocationManager", "regions is null !!!");
            return originName;
        }
        for (RegionEntity region : this.regions.getRegionList()) {
            ArrayList<RegionEntity> childs = region.getChildRegion();
            if (childs != null && childs.size() > 0) {
                for (RegionEntity child : childs) {
                    String cityName = child.getRegionName();
                    boolean contains = cityName.contains(originName);
                    if (contains) {
                        return cityName;
                    }
                }
            }
        }
        return originName;
    }

    /**
     * Same containment search as findChildRegionName, but over the top level only. The first
     * province containing originName wins.
     */
    public String findProvinceName(String originName) {
        if (this.regions == null || this.regions.getRegionList() == null || this.regions.getRegionList().size() <= 0) {
            VLog.i("AccountLocationManager", "regions is null !!!");
            return originName;
        }
        for (RegionEntity region : this.regions.getRegionList()) {
            String provinceName = region.getRegionName();
            boolean contains = provinceName.contains(originName);
            if (contains) {
                return provinceName;
            }
        }
        return originName;
    }

    /**
     * Returns null for empty input. Otherwise it returns the split parts with the first normalized
     * as a province and the second stripped of its city suffix, for example "广东省 深圳市 南山区" → ["广东"
     * if special, "深圳", "南山区"].
     */
    public String[] splitAndNormalize(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        String[] parts = address.split(" ");
        if (parts.length >= 1) {
            parts[0] = normalizeProvince(parts[0]);
            if (parts.length >= 2) {
                parts[1] = stripCitySuffix(parts[1]);
            }
        }
        return parts;
    }


    /**
     * The first entry of specialRegionNames, in array order, contained in province replaces it
     * whole. Empty entries are skipped, and a null or empty province is returned unchanged.
     */
    public String normalizeProvince(String province) {
        for (String special : specialRegionNames) {
            if (!TextUtils.isEmpty(special) && !TextUtils.isEmpty(province) && province.contains(special)) {
                return special;
            }
        }
        return province;
    }

    /**
     * Prefers the regions field, then the JSON cached by fetchRegions under the same preference
     * key, then the bundled asset. The parsed result is returned but not stored, so each call
     * re-parses. Returns null when no JSON is found or parsing throws.
     */
    public Regions loadRegions() {
        if (regions != null) {
            return regions;
        }
        String cache = PreferenceHelper.getString(BaseLib.getContext(), "cache_city_list");
        if (TextUtils.isEmpty(cache)) {
            cache = AppUtils.readAssetFile(BaseLib.getContext(), "address_full.json");
        }
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(cache);
            return RegionsParser.parse(json);
        } catch (Exception e) {
            VLog.e("AccountLocationManager", "", e);
            return null;
        }
    }

    /**
     * Reads only the field, so it returns null until fetchRegions has stored regions.
     */
    public String getRegionsJson() {
        return regionsToJson(regions);
    }

    /**
     * Produces {province: {city: [districts]}} using the normalized province and stripped city
     * names. Entries whose shortened name is empty are left out. JSONObject.put replaces existing
     * keys, so two provinces normalizing to the same special name keep only the later one's
     * cities. Returns null with no region data or on a JSON error.
     */
    public String regionsToJson(Regions regions) {
        VLog.d("AccountLocationManager", "praseRegionToJSon");
        if (regions == null || regions.getRegionList() == null || regions.getRegionList().size() <= 0) {
            VLog.i("AccountLocationManager", "regions is null !!!");
            return null;
        }
        ArrayList<RegionEntity> citys = regions.getRegionList();
        try {
            JSONObject princeObject = new JSONObject();
            for (RegionEntity province : citys) {
                String provinceName = normalizeProvince(province.getRegionName());
                ArrayList<RegionEntity> cities = province.getChildRegion();
                JSONObject cityObject = new JSONObject();
                if (cities != null && cities.size() > 0) {
                    for (RegionEntity city : cities) {
                        String cityName = stripCitySuffix(city.getRegionName());
                        ArrayList<RegionEntity> districts = city.getChildRegion();
                        JSONArray districtArray = new JSONArray();
                        if (districts != null && districts.size() > 0) {
                            for (RegionEntity district : districts) {
                                districtArray.put(district.getRegionName());
                            }
                        }
                        if (!TextUtils.isEmpty(cityName))
                            cityObject.put(cityName, districtArray);
                    }
                }
                if (!TextUtils.isEmpty(provinceName))
                    princeObject.put(provinceName, cityObject);
            }
            VLog.d("AccountLocationManager", "princeObject, " + princeObject.toString());
            return princeObject.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Removes only the first "市". For example "深圳市" becomes "深圳", and a name with "市" elsewhere
     * loses that character instead.
     */
    public String stripCitySuffix(String city) {
        if (!TextUtils.isEmpty(city) && city.contains("市")) {
            return city.replaceFirst("市", "");
        }
        return city;
    }

    /**
     * Returns false only when no provider is usable, or when no cached fix exists and GPS is off;
     * the callback is not invoked then. A true return means the result arrives through the
     * callback, possibly later.
     */
    public boolean requestLocation(final LocationCallback locationCallback) {
        VLog.i("AccountLocationManager", "requestLocation");
        final LocationManager locationManager = (LocationManager) BaseLib.getContext().getSystemService("location");
        Criteria myCriteria = new Criteria();
        // Criteria constants: 2 is ACCURACY_COARSE here and POWER_MEDIUM for the power requirement
        // below.
        myCriteria.setAccuracy(2);
        myCriteria.setAltitudeRequired(false);
        myCriteria.setBearingRequired(false);
        myCriteria.setCostAllowed(true);
        myCriteria.setPowerRequirement(2);
        String bestProvider = locationManager.getBestProvider(myCriteria, true);
        VLog.i("AccountLocationManager", "best provider: " + bestProvider);
        if (TextUtils.isEmpty(bestProvider))
            return false;
        else {
            Location myLocation = locationManager.getLastKnownLocation(bestProvider);
            if (myLocation == null) {
                VLog.i("AccountLocationManager", "location is null");
                // Fallback: the first enabled provider, in list order, that has a cached fix
                // supplies the location.
                List<String> providers = locationManager.getProviders(true);
                for (int index = 0; index < providers.size(); index++) {
                    myLocation = locationManager.getLastKnownLocation(providers.get(index));
                    if (myLocation != null) {
                        VLog.i("AccountLocationManager", "location other not null");
                        final Location lastLocation = myLocation;
                        fetchAddressByLocation(lastLocation, locationCallback);
                        return true;
                    }
                }
                // Live updates are attempted only when "gps" is among the enabled providers, even
                // though every enabled provider then gets a listener.
                if (!isGpsProviderEnabled(locationManager)) {
                    VLog.i("AccountLocationManager", "gps service not enable");
                    return false;
                } else {
                    // Only the first location update or the timeout reports a result
                    final boolean[] handled = new boolean[1];
                    try {
                        List<String> enabledProviders = locationManager.getProviders(true);
                        final List<LocationListener> listeners = new ArrayList<>();
                        // One listener per enabled provider, asking for updates at least 1000 ms
                        // apart with no minimum distance.
                        for (int index = 0; index < enabledProviders.size(); index++) {
                            LocationListener locationListener = new LocationListener() {
                                public void onLocationChanged(Location location) {
                                    VLog.i("AccountLocationManager", "onLocationChanged");
                                    // A listener removes only itself, so the other providers'
                                    // listeners stay registered until the timeout removes them
                                    // all.
                                    locationManager.removeUpdates(this);
                                    if (!handled[0]) {
                                        handled[0] = true;
                                        fetchAddressByLocation(location, locationCallback);
                                    }
                                }
                            };
                            listeners.add(locationListener);
                            locationManager.requestLocationUpdates(enabledProviders.get(index),
                                    1000, 0f, locationListener);
                        }
                        // After 6000 ms, removes every listener. If no fix arrived, it reports
                        // (false, null, null); if one did, it only cleans up.
                        MainThreadHandler.getHandler().postDelayed(new Runnable() {
                            public void run() {
                                for (LocationListener listener : listeners) {
                                    locationManager.removeUpdates(listener);
                                }
                                if (!handled[0]) {
                                    handled[0] = true;
                                    if (locationCallback != null) {
                                        locationCallback.onResult(false, null, null);
                                    }
                                }
                            }
                        }, 6000);
                        return true;
                    } catch (Exception e) {
                        VLog.e("AccountLocationManager", "requestLocationUpdates", e);
                        locationCallback.onResult(false, null, null);
                        return true;
                    }
                }
            } else {
                VLog.i("AccountLocationManager", "location not null");
                fetchAddressByLocation(myLocation, locationCallback);
                return true;
            }
        }
    }

    /**
     * A non-empty body is saved under the key loadRegions reads, then parsed into the regions
     * field that the lookup methods use. The callback receives the parsed tree. It gets null on an
     * empty body, a JSON error or a network failure.
     */
    public void fetchRegions(final RegionsCallback callback) {
        NetworkRequester.getInstance().request(Method.GET, false, "https://region-data.example/shequ/address_full.json", null,
                buildUserParams(), null, false, new ResponseCallback<String>() {
                    public void onResponse(Response response, String url, String json) {
                        if (!TextUtils.isEmpty(json)) {
                            PreferenceHelper.putString(BaseLib.getContext(), "cache_city_list", json);
                            try {
                                regions = RegionsParser.parse(new JSONObject(json));
                                if (callback != null) {
                                    callback.onRegionsLoaded(regions);
                                }
                                return;
                            } catch (JSONException e) {
                                VLog.e("AccountLocationManager", "", e);
                            }
                        }
                        if (callback != null) {
                            callback.onRegionsLoaded(null);
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        VLog.e("AccountLocationManager", "", e);
                        if (callback != null) {
                            callback.onRegionsLoaded(null);
                        }
                    }
                });
    }

    /**
     * On success fullAddress is the normalized form and address the raw join; on failure both are
     * null.
     */
    public interface LocationCallback {
        void onResult(boolean success, String fullAddress, String address);
    }

    public interface RegionsCallback {
        void onRegionsLoaded(Regions regions);
    }

    public enum AddressType {
        PROVINCE,
        CITY,
        DISTRICT
    }
}
