/*
 * Loads the region list once in onCreate from the raw resource as JSON and shows each region as
 * its name plus its phone code in a plain list. A tap returns that region's name, code and
 * "+"-prefixed phone code as the result, then finishes the activity. Labels are built in the same
 * order as the regions field, so a clicked position indexes straight into it. A failed or empty
 * load shows an empty list instead of an error.
 */
package com.evmerel.account.function.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.RegionMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.ic.VLog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the country or region of a phone number from the bundled region list
 * (raw resource region_mode) and returns it to the caller: extras regionName, regionCode and
 * regionPhoneCode (with its leading "+").
 */
public class ChoseRegionActivity extends Activity {

    private static final String TAG = "ChoseRegionActivity";

    /**
     * Filled only in onCreate; the click handler reads it by list position.
     */
    private final List<RegionMode> regions = new ArrayList<>();

    /** Opens the picker; the choice comes back to onActivityResult under the request code. */
    public static void startForResult(Activity activity, int choseType, int requestCode) {
        Intent intent = new Intent(activity, ChoseRegionActivity.class);
        intent.putExtra("choseType", choseType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regions.addAll(loadRegions());
        List<String> labels = new ArrayList<>();
        for (RegionMode region : regions) {
            labels.add(region.getRegionName() + "  " + phoneCode(region));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            RegionMode region = regions.get(position);
            Intent data = new Intent();
            data.putExtra("regionName", region.getRegionName());
            data.putExtra("regionCode", region.getRegionCode());
            data.putExtra("regionPhoneCode", phoneCode(region));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }

    private static String phoneCode(RegionMode region) {
        String code = region.getRegionPhoneCode();
        // A null code stays null; "86" becomes "+86", while "+86" is kept as it is.
        return code == null || code.startsWith("+") ? code : "+" + code;
    }

    private List<RegionMode> loadRegions() {
        try (InputStream inputStream = getResources().openRawResource(R.raw.region_mode)) {
            // Reads the whole resource in one call, with the buffer sized by available().
            byte[] buffer = new byte[inputStream.available()];
            int read = inputStream.read(buffer);
            // read is -1 on an empty stream, so Math.max keeps the string length at zero.
            String json = new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8);
            List<RegionMode> list = new Gson().fromJson(json, new TypeToken<List<RegionMode>>() { }.getType());
            // Gson returns null for empty JSON text, so an empty list is used instead.
            return list != null ? list : new ArrayList<RegionMode>();
        } catch (Exception e) {
            VLog.e(TAG, "load regions", e);
            return new ArrayList<>();
        }
    }
}
