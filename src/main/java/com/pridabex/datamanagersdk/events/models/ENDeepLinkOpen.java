package com.pridabex.datamanagersdk.events.models;

import com.pridabex.datamanagersdk.events.EventModel;

/**
 * The app was opened through a deep link (type 00015).
 */
public class ENDeepLinkOpen extends EventModel {
    public ENDeepLinkOpen(String type, String triggerCode) {
        super(type, triggerCode);
    }
}
