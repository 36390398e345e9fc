package com.pridabex.datamanagersdk.events.models;

import com.pridabex.datamanagersdk.events.EventModel;

/**
 * A member signed in (type 00004); the app adds the memberId.
 */
public class ENSignIn extends EventModel {
    public ENSignIn(String type, String triggerCode) {
        super(type, triggerCode);
    }
}
