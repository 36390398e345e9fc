/*
 * Keeps one process-wide instance holding the app key, secret and settings; the nested holder
 * builds it once, on first getInstance call, with key "sdk", an empty secret and null settings.
 */
package com.pridabex.datamanagersdk;

import com.pridabex.datamanagersdk.api.models.setting.ENSettingBase;

public class ENDataManagerInfos {
    public String appKey;
    public String appSecret;
    public ENSettingBase settings;
    public static class ENDataManagerInfosHolder {
        public static final ENDataManagerInfos INSTANCE;
        static {
            ENDataManagerInfos dmi = new ENDataManagerInfos();
            dmi.appKey = "sdk";
            dmi.appSecret = "";
            dmi.settings = null;
            INSTANCE = dmi;
        }
    }

    public static ENDataManagerInfos getInstance() {
        return ENDataManagerInfosHolder.INSTANCE;
    }

}
