/*
 * Finds the device's position and turns it into a province, city and area address through a remote
 * reverse-geocoding service, then rewrites address strings between a short form and the full names
 * in a downloaded region list. requestLocation tries cached last-known fixes first, then listens
 * on every enabled provider, with a one-element flag shared with a LocationTimeoutTask so the
 * callback fires at most once. reverseGeocode posts the coordinates and maps the reply to one
 * LocationCallback result. The regions field is filled by the city-list download callback and read
 * by toOriginalAddress, while provinces comes from a resource and drives matchProvince.
 */
package com.evmerel.account.base.hardware;

import android.annotation.SuppressLint;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.feature.oauth.bean.AddressRspBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.Regions;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public final class AccountLocationManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile AccountLocationManager instance;
    /**
     * Loaded from a string-array resource when the singleton is first built, so BaseLib's context
     * must be set before the first getInstance call; matchProvince scans it in this order.
     */
    public final String[] provinces = BaseLib.getContext().getResources().getStringArray(R.array.address_province);
    /**
     * Null until a city-list response is parsed by the download callback; while it is null or
     * empty, toOriginalAddress keeps its input words unchanged.
     */
    public Regions regions;

    public enum AddressType {
        PROVINCE,
        CITY,
        DISTRICT
    }

    /**
     * address is the short form with the matched province and trimmed city, and addressLong holds
     * the raw service names. errorMsg is filled only from the server message on code 15312, and
     * success is true only with a non-empty address.
     */
    public interface LocationCallback {
        void onResult(String address, String addressLong, String errorMsg, boolean success);
    }

    /**
     * The fast path skips the lock once the instance is set; the second null check inside the lock
     * stops two racing threads from each building an instance.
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
     * Builds the parameters for both city-list downloads: userid carries the stored openid and the
     * other key the stored token, both read anew on each call.
     */
    public static HashMap buildCommonParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("userid", BBKAccountManager.getInstance().getUserData("openid"));
        hashMap.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        return hashMap;
    }

    /**
     * Returns false only when every location permission is ungranted; a null list or any granted
     * permission gives true. With two permissions and one ungranted, the list size 1 differs from
     * 2, so the result is true.
     */
    public static boolean checkAccessLocationPermission() {
        VLog.i("AccountLocationManager", "checkAccessLocationPermission");
        String[] strArr = PermissionsHelper.locationPermissions;
        ArrayList arrayList = PermissionsHelper.findUngrantedPermissions(strArr);
        return arrayList == null || strArr.length != arrayList.size();
    }

    /**
     * Returns false with no callback when no enabled provider is found, or when no cached fix
     * exists and GPS is off. True means the callback has run or will run once, through
     * reverseGeocode, a listener or the timeout task.
     */
    @SuppressLint({"MissingPermission"})
    public final boolean requestLocation(final LocationCallback locationCallback) {
        VLog.i("AccountLocationManager", "requestLocation");
        final LocationManager locationManager = (LocationManager) BaseLib.getContext().getSystemService("location");
        Criteria criteria = new Criteria();
        // Accuracy 2 and power 2 are the coarse-accuracy and medium-power constants; the true
        // passed below limits the choice to providers that are currently enabled.
        criteria.setAccuracy(2);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(2);
        String bestProvider = locationManager.getBestProvider(criteria, true);
        VLog.i("AccountLocationManager", "best provider: " + bestProvider);
        if (CommonUtils.isEmpty(bestProvider)) {
            return false;
        }
        Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
        // With no cached fix from the best provider, each enabled provider's last fix is tried in
        // order, and the first non-null one is geocoded.
        if (lastKnownLocation == null) {
            VLog.i("AccountLocationManager", "location is null");
            List<String> providers = locationManager.getProviders(true);
            if (providers != null && !providers.isEmpty()) {
                for (int i = 0; i < providers.size(); i++) {
                    Location otherLocation = locationManager.getLastKnownLocation(providers.get(i));
                    if (otherLocation != null) {
                        VLog.i("AccountLocationManager", "location other not null");
                        reverseGeocode(otherLocation, locationCallback);
                        return true;
                    }
                }
            } else {
                Location otherLocation = locationManager.getLastKnownLocation(bestProvider);
                if (otherLocation != null) {
                    VLog.i("AccountLocationManager", "location other not null");
                    reverseGeocode(otherLocation, locationCallback);
                    return true;
                }
            }
            // Live updates are requested only when GPS is among the enabled providers.
            if (!locationManager.getProviders(true).contains("gps")) {
                VLog.i("AccountLocationManager", "gps service not enable");
                return false;
            }
            // Shared between all listeners and the timeout task so the callback fires only once.
            final boolean[] handled = new boolean[1];
            // Registers one listener per enabled provider with a 1000 ms minimum interval and a 0
            // m minimum distance, and keeps each in the list so the timeout task can remove them.
            try {
                List<String> providers2 = locationManager.getProviders(true);
                ArrayList listeners = new ArrayList();
                int i2 = 0;
                while (i2 < providers2.size()) {
                    LocationListener locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location2) {
                            VLog.i("AccountLocationManager", "onLocationChanged");
                            // Removes only this provider's listener; the others stay registered
                            // until the timeout task clears them.
                            locationManager.removeUpdates(this);
                            // The first fix from any provider sets the shared flag, so later fixes
                            // and the timeout do not report again.
                            if (!handled[0]) {
                                handled[0] = true;
                                AccountLocationManager.this.reverseGeocode(location2, locationCallback);
                            }
                        }
                    };
                    listeners.add(locationListener);
                    locationManager.requestLocationUpdates(providers2.get(i2), 1000L, 0.0f, locationListener);
                    i2++;
                }
                // After 6000 ms the task unregisters every listener and reports failure if no fix
                // arrived.
                MainHandlerHolder.getMainHandler().postDelayed(new LocationTimeoutTask(listeners, locationManager, handled, locationCallback), 6000L);
            } catch (Exception e) {
                VLog.e("AccountLocationManager", "requestLocationUpdates", e);
                locationCallback.onResult(null, null, null, false);
            }
            return true;
        }
        VLog.i("AccountLocationManager", "location not null");
        reverseGeocode(lastKnownLocation, locationCallback);
        return true;
    }

    /**
     * A null location fails at once without a request. Otherwise longitude and latitude are posted
     * as decimal strings, and the reply is mapped to exactly one LocationCallback result.
     */
    public final void reverseGeocode(Location location, final LocationCallback locationCallback) {
        if (location == null) {
            locationCallback.onResult(null, null, null, false);
            return;
        }
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("longitude", String.valueOf(longitude));
        hashMap.put("latitude", String.valueOf(latitude));
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/apk/regeo", hashMap, new CallBack<DataRsp<AddressRspBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("AccountLocationManager", "", e);
                if (locationCallback != null) {
                    locationCallback.onResult(null, null, null, false);
                }
            }

            @Override
            public void onResponse(Response response, String json, DataRsp<AddressRspBean> rsp) {
                VLog.i("AccountLocationManager", "onResponse");
                // A missing parsed body counts as failure.
                if (rsp == null) {
                    if (locationCallback != null) {
                        locationCallback.onResult(null, null, null, false);
                        return;
                    }
                    return;
                }
                // Code 0 with data gives the address pair, and 15312 without data passes the
                // server message. Every other case falls through to the generic failure below.
                switch (rsp.getCode()) {
                    case 0:
                        app.switchui.CommonUtils.logByMode("AccountLocationManager", "onResponse stat: Success");
                        if (rsp.mData != null && locationCallback != null) {
                            String address = rsp.mData.getProvince();
                            String city = rsp.mData.getCity();
                            String area = rsp.mData.getArea();
                            // For province P, city "Q市" and area A, the long form is "P Q市 A". The
                            // short form built below is the provinces entry found in P, then "Q",
                            // then A.
                            String addressLong = AccountLocationManager.joinAddress(address, AccountLocationManager.joinAddress(city, area));
                            String address2 = rsp.mData.getProvince();
                            String city2 = rsp.mData.getCity();
                            String area2 = rsp.mData.getArea();
                            String matchProvince = AccountLocationManager.this.matchProvince(address2);
                            String stripCitySuffix = AccountLocationManager.stripCitySuffix(city2);
                            String address3 = AccountLocationManager.joinAddress(matchProvince, AccountLocationManager.joinAddress(stripCitySuffix, area2));
                            // The short form is empty only when all three parts are empty or null,
                            // since joinAddress drops empty parts.
                            if (TextUtils.isEmpty(address3)) {
                                locationCallback.onResult(null, null, null, false);
                                return;
                            } else {
                                locationCallback.onResult(address3, addressLong, null, true);
                                return;
                            }
                        }
                        break;
                    case 15312:
                        // A 15312 reply that does carry data falls through to the generic failure.
                        if (rsp.mData == null && locationCallback != null) {
                            locationCallback.onResult(null, null, rsp.getMsg(), false);
                            return;
                        }
                        break;
                }
                if (locationCallback != null) {
                    locationCallback.onResult(null, null, null, false);
                }
            }
        }, false);
    }

    /**
     * Joins two parts with one space, dropping empty or null ones, and never returns null:
     * ("A","B") gives "A B", ("","B") gives "B", and (null,null) gives "".
     */
    public static String joinAddress(String address, String addressAdd) {
        if (!TextUtils.isEmpty(address)) {
            return !TextUtils.isEmpty(addressAdd) ? AuthInfoTextHelpers.concat3(address, " ", addressAdd) : address;
        } else if (!TextUtils.isEmpty(addressAdd)) {
            return addressAdd;
        } else {
            return "";
        }
    }

    /**
     * Removes only the first 市 character, so "AB市" becomes "AB"; null or empty input comes back
     * unchanged.
     */
    public static String stripCitySuffix(String cityName) {
        return (TextUtils.isEmpty(cityName) || !cityName.contains("市")) ? cityName : cityName.replaceFirst("市", "");
    }

    /**
     * Joins the parts in order with the separator between them, so {"A","B","C"} with "-" gives
     * "A-B-C"; a null or empty array gives "".
     */
    public static String joinAddressParts(String separator, String[] parts) {
        app.switchui.CommonUtils.logByMode("AccountLocationManager", "convertAddressToText");
        if (parts == null || parts.length < 1) {
            return "";
        }
        String result = parts[0];
        for (int i = 1; i < parts.length; i++) {
            result = AccountDialogUtils.concatStrings(result, separator).append(parts[i]).toString();
        }
        return result;
    }

    /**
     * Turns a space-separated full address into the short form. The first word goes through
     * matchProvince, the second through stripCitySuffix, later words stay as they are, and all are
     * rejoined with single spaces. Null or empty input is returned as is.
     */
    public final String normalizeAddress(String address) {
        String[] addressArray;
        if (!TextUtils.isEmpty(address) && (addressArray = address.split(" ")) != null && addressArray.length >= 1) {
            addressArray[0] = matchProvince(addressArray[0]);
            if (addressArray.length >= 2) {
                addressArray[1] = stripCitySuffix(addressArray[1]);
            }
            address = addressArray[0];
            for (int i = 1; i < addressArray.length; i++) {
                address = AccountDialogUtils.concatStrings(address, " ").append(addressArray[i]).toString();
            }
        }
        return address;
    }

    /**
     * Reverses the short form using the downloaded regions. The first word becomes the first
     * province name that contains it, and the second becomes the first city name, under any
     * province, that contains it. Later words are appended unchanged, and a null or empty array
     * returns null.
     */
    public final String toOriginalAddress(String[] addressArray) {
        app.switchui.CommonUtils.logByMode("AccountLocationManager", "convertAddressToOrigin");
        String address = null;
        if (addressArray != null && addressArray.length >= 1) {
            address = addressArray[0];
            if (this.regions != null && this.regions.getRegionList() != null && this.regions.getRegionList().size() > 0) {
                Iterator<Regions.RegionEntity> it = this.regions.getRegionList().iterator();
                loop0: while (true) {
                    if (it.hasNext()) {
                        Regions.RegionEntity province = it.next();
                        String pName = province.getRegionName();
                        // The test is containment, not equality, so an empty first word matches
                        // the first province in the list; with no match the word is kept.
                        if (pName.contains(address)) {
                            address = pName;
                            break loop0;
                        }
                    } else {
                        break loop0;
                    }
                }
            } else {
                VLog.i("AccountLocationManager", "regions is null !!!");
            }
            if (addressArray.length >= 2) {
                String city = addressArray[1];
                if (this.regions != null && this.regions.getRegionList() != null && this.regions.getRegionList().size() > 0) {
                    Iterator<Regions.RegionEntity> it2 = this.regions.getRegionList().iterator();
                    loop2: while (true) {
                        if (!it2.hasNext()) {
                            break loop2;
                        }
                        Regions.RegionEntity province2 = it2.next();
                        // Cities are searched across every province in list order, not only within
                        // the province matched above.
                        ArrayList<Regions.RegionEntity> cityLists = province2.getChildRegions();
                        if (cityLists != null && cityLists.size() > 0) {
                            Iterator<Regions.RegionEntity> it3 = cityLists.iterator();
                            while (true) {
                                if (it3.hasNext()) {
                                    Regions.RegionEntity cityBean = it3.next();
                                    String cityName = cityBean.getRegionName();
                                    if (cityName.contains(city)) {
                                        city = cityName;
                                        // The labelled break leaves both loops at the first
                                        // matching city.
                                        break loop2;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    VLog.i("AccountLocationManager", "regions is null !!!");
                }
                // The second word is always appended, even when regions is unavailable.
                address = AuthInfoTextHelpers.concat3(address, " ", city);
            }
            for (int i = 2; i < addressArray.length; i++) {
                address = AccountDialogUtils.concatStrings(address, " ").append(addressArray[i]).toString();
            }
        }
        return address;
    }

    /**
     * Returns the first provinces entry that the input contains, or else the input itself. The
     * order in the resource decides between overlapping names, and null or empty input is returned
     * unchanged.
     */
    public final String matchProvince(String address) {
        for (String name : this.provinces) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address) && address.contains(name)) {
                return name;
            }
        }
        return address;
    }

    /**
     * Fetches the full region list with the user's parameters; its callback caches the body and
     * fills regions.
     */
    public final void loadCityList() {
        OkHttpManager.getInstance().submitRequest(Method.GET, false, "https://userglobal-fs.example/useravatar/address/20230807/address_full.json", buildCommonParams(), null, false, new AccountLocationManager$4(this, null));
    }

    /**
     * Fetches the indexed region list; its callback only caches the raw body.
     */
    public final void loadCityListWithIndex() {
        OkHttpManager.getInstance().submitRequest(Method.GET, false, "https://userglobal-fs.example/useravatar/address/20230807/new_address_full.json", buildCommonParams(), null, false, new AccountLocationManager$5(this));
    }

    public interface CityListListener {
    }
}
