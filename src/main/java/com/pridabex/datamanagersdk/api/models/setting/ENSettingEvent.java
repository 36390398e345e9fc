/*
 * Holds one configured event and the merged key sets that ENSettingBase derives from its triggers;
 * buildJson in EventModel calls hasKey and hasChildCollect to decide whether a plain value is
 * kept.
 */
package com.pridabex.datamanagersdk.api.models.setting;

import java.util.ArrayList;

public class ENSettingEvent {
    public String eventId;
    public String eventCode;
    public String eventName;
    public ArrayList<ENSettingTrigger> triggers;

    public ENSettingCollectKeys allowedKeys;

    public ArrayList<ENSettingCollects> collects;

    /**
     * Returns false when allowedKeys is null. It is null when no trigger of this event had collect keys.
     */
    public final boolean hasKey(final String key) {
        return allowedKeys != null && allowedKeys.keys.contains(key);
    }

    public final boolean hasChildCollect(final String collect, final String key) {
        boolean result = false;

        if(collects != null) {
            ENSettingCollects tmp;
            for(int x = 0, xLen = collects.size(); x < xLen; x++) {
                tmp = collects.get(x);
                // Matches by exact collectKey, e.g. collect x with child keys [p,q] returns true
                // for q and false for r, and true only when some entry for that collect holds the
                // key.
                if(tmp.collectKey.compareTo(collect) == 0) {
                    if(tmp.childCollect.keys.contains(key)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
