/*
 * Turns a two-level JSON object into a Regions tree. Each top-level key becomes a region, each key
 * of its nested object becomes a child, and each string in that child's array becomes a
 * grandchild. For example, {"A":{"B":["c1","c2"]}} gives A with child B holding c1 and c2.
 */
package com.evmerel.account.base.utils;

import app.factory.AccountVerifyDialogFactory;
import com.evmerel.account.base.bean.Regions;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegionParser {
    public static Regions parseRegions(JSONObject pJson) {
        Regions regions = new Regions();
        Iterator<String> keys = pJson.keys();
        while (keys.hasNext()) {
            String mapKey = keys.next();
            Regions.RegionEntity regionEntity = new Regions.RegionEntity(mapKey);
            JSONObject jsonObj = AccountVerifyDialogFactory.getJsonObject(mapKey, pJson);
            // When no nested object comes back for a key, the top-level region is still added,
            // with no children.
            if (jsonObj != null) {
                Iterator<String> nextKeys = jsonObj.keys();
                while (nextKeys != null && nextKeys.hasNext()) {
                    String nextKey = nextKeys.next();
                    Regions.RegionEntity entry = new Regions.RegionEntity(nextKey);
                    ArrayList<String> arrayList = new ArrayList<>();
                    try {
                        JSONArray teamList = jsonObj.getJSONArray(nextKey);
                        for (int i = 0; i < teamList.length(); i++) {
                            String code = teamList.getString(i);
                            arrayList.add(code);
                        }
                    } catch (JSONException e) {
                        VLog.e("JsonParser", "get array str error ", e);
                    }

                    for (int j = 0; j < arrayList.size(); j++) {
                        Regions.RegionEntity nextEntry = new Regions.RegionEntity(arrayList.get(j));
                        entry.addChildRegion(nextEntry);
                    }

                    regionEntity.addChildRegion(entry);
                }
            }
            regions.addRegion(regionEntity);
        }
        return regions;
    }
}
