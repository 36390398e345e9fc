package com.pridabex.datamanagersdk.events.models;

import com.pridabex.datamanagersdk.events.EventModel;

/**
 * A visit: the app came to the foreground (type 00013).
 */
public class ENVisit extends EventModel {
    public ENVisit(String type, String triggerCode) {
        super(type, triggerCode);
    }
}
