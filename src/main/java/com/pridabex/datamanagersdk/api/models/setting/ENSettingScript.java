/*
 * Empty type; ENSettingBase creates one instance per debugScript object element.
 */
package com.pridabex.datamanagersdk.api.models.setting;

public class ENSettingScript {
    public ENSettingScript() {}
}
