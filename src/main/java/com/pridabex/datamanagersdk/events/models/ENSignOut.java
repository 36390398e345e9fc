package com.pridabex.datamanagersdk.events.models;

import com.pridabex.datamanagersdk.events.EventModel;

/**
 * A member signed out (type 00006); the app adds the memberId.
 */
public class ENSignOut extends EventModel {
    public ENSignOut(String type, String triggerCode) {
        super(type, triggerCode);
    }
}
