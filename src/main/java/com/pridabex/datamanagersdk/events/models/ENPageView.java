package com.pridabex.datamanagersdk.events.models;

import com.pridabex.datamanagersdk.events.EventModel;

/**
 * A move from one screen to another (type 00001).
 */
public class ENPageView extends EventModel {
    public ENPageView(String type, String triggerCode) {
        super(type, triggerCode);
    }
}
