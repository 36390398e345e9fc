/*
 * Captures the generic type List of EventItem, so JSON decoding can produce a typed list.
 */
package com.dalletia.easydown.common;

import com.google.common.reflect.TypeToken;
import com.dalletia.easydown.model.EventItem;

import java.util.List;

class EventLogTypeToken extends TypeToken<List<EventItem>> {
    public EventLogTypeToken() {}
}
