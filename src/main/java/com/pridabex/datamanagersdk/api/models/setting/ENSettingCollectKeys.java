/*
 * Holds a list of key names: either the field names of a JSON object in its iteration order, or a
 * given list kept by reference; a null object yields null keys.
 */
package com.pridabex.datamanagersdk.api.models.setting;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class ENSettingCollectKeys {
    public final ArrayList<String> keys;

    public ENSettingCollectKeys(final JSONObject d) {
        if(d == null) {
            keys = null;
            return;
        }
        Iterator<String> jsonKeys = d.keys();
        keys = new ArrayList<>();

        while(jsonKeys.hasNext()) {
            keys.add(jsonKeys.next());
        }
    }

    public ENSettingCollectKeys(final ArrayList<String> ks) {
        keys = ks;
    }
}
