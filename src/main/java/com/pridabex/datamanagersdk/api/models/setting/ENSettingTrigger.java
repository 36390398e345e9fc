/*
 * Holds one trigger's collect key set and its per-collect child key lists.
 */
package com.pridabex.datamanagersdk.api.models.setting;

import java.util.ArrayList;

public class ENSettingTrigger {
    public ENSettingCollectKeys collect;
    public ArrayList<ENSettingCollects> collects;
}
