/*
 * Pairs a collect key with its child key set, parsed from an object's collectKey and childCollect
 * fields or given directly; a null object yields an empty key and a null childCollect.
 */
package com.pridabex.datamanagersdk.api.models.setting;

import org.json.JSONObject;

class ENSettingCollects {
    public final String collectKey;
    public final ENSettingCollectKeys childCollect;

    public ENSettingCollects(final JSONObject d) {
        if(d == null) {
            collectKey = "";
            childCollect = null;
            return;
        }
        collectKey = d.optString("collectKey", "");
        childCollect = new ENSettingCollectKeys(d.optJSONObject("childCollect"));
    }

    public ENSettingCollects(final String key, final ENSettingCollectKeys c) {
        collectKey = key;
        childCollect = c;
    }
}
