package com.pridabex.datamanagersdk.events.models;

import com.pridabex.datamanagersdk.events.EventModel;

/**
 * An event the app names itself, of type 99999. EventModel.buildJson matches it to the server's
 * event settings by its eventName.
 */
public class ENCustomEvent extends EventModel {
    public ENCustomEvent(String eventName) {
        // The trigger code is kept in data but never sent.
        super("99999", "");
        data.putString("eventName", eventName);
    }
}
