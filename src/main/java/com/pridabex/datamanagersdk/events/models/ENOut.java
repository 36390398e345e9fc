package com.pridabex.datamanagersdk.events.models;

import com.pridabex.datamanagersdk.events.EventModel;

/**
 * The app went to the background (type 00014).
 */
public class ENOut extends EventModel {
    public ENOut(String type, String triggerCode) {
        super(type, triggerCode);
    }
}
