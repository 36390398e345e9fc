/*
 * Request body that batches event items; the constructor starts with an empty list so callers can
 * add events without a null check.
 */
package com.dalletia.easydown.retrofit.request;

import com.dalletia.easydown.model.EventItem;

import java.util.ArrayList;
import java.util.List;

public class EventRequest {
    public List<EventItem> events;

    public EventRequest() {
        this.events = new ArrayList<>();
    }
}
