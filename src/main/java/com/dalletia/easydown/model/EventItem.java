/*
 * Stores one event's type, name and numeric time; the constructor sets all three, and the public
 * fields can be changed later.
 */
package com.dalletia.easydown.model;

public class EventItem {
    public String event_type;
    public String event_name;
    public double event_time;

    public EventItem(String event_type, String event_name, double event_time) {
        this.event_type = event_type;
        this.event_name = event_name;
        this.event_time = event_time;
    }
}
