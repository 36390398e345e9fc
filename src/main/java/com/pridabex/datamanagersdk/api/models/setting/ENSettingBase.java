/*
 * Parses a settings JSON object into a list of configured events and a list of debug scripts. For
 * each event it reads the triggers, along with each trigger's collect key set and per-collect
 * child key sets. It then merges those into one allowedKeys list and one child-key list per
 * collect key on the ENSettingEvent, which hasKey and hasChildCollect query later. Absent arrays
 * leave events or debugScripts null, and absent string fields default to "".
 */
package com.pridabex.datamanagersdk.api.models.setting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ENSettingBase {
    public final String adverId;
    public final String sessionMin;
    public final String sleepMin;
    /**
     * Stays null when the JSON has no "event" array; otherwise it holds one entry per object
     * element, in array order.
     */
    public ArrayList<ENSettingEvent> events;

    public ArrayList<ENSettingScript> debugScripts;

    /**
     * d must be non-null, because optString is called on it directly and a null would throw a
     * NullPointerException.
     */
    public ENSettingBase(final JSONObject d) {
        d.optString("appKey", "");
        adverId = d.optString("adverId", "");
        d.optString("hostingCode", "");
        sessionMin = d.optString("sessionMin", "");
        sleepMin = d.optString("sleepMin", "");

        JSONArray eventArray = d.optJSONArray("event");
        if(eventArray != null) {
            ENSettingEvent eventData = null;
            JSONObject eventItem;
            events = new ArrayList<>();
            for(int x = 0; x < eventArray.length(); x++) {
                // optJSONObject returns null for non-object elements, so those are skipped rather
                // than failing the whole parse.
                eventItem = eventArray.optJSONObject(x);
                if(eventItem != null) {
                    eventData = new ENSettingEvent();
                    eventData.eventId = eventItem.optString("eventId", "");
                    eventData.eventCode = eventItem.optString("eventCode", "");
                    eventData.eventName = eventItem.optString("eventName", "");

                    JSONArray triggerArray = eventItem.optJSONArray("trigger");
                    if(triggerArray != null) {
                        ENSettingTrigger triggerData = null;
                        JSONObject triggerItem;
                        // The triggers list exists only when a "trigger" array is present;
                        // otherwise it stays null and both merge blocks below are skipped.
                        eventData.triggers = new ArrayList<>();
                        for(int y = 0; y < triggerArray.length(); y++) {
                            triggerItem = triggerArray.optJSONObject(y);
                            if(triggerItem != null) {
                                triggerData = new ENSettingTrigger();
                                triggerItem.optString("triggerSeq", "");
                                triggerItem.optString("triggerCode", "");
                                triggerItem.optInt("orderSeq", -1);
                                JSONObject collectItem = triggerItem.optJSONObject("collect");
                                // collect is always constructed; a missing "collect" object gives
                                // it null keys, which the merge below skips.
                                triggerData.collect = new ENSettingCollectKeys(collectItem);
                                JSONArray collectArray = triggerItem.optJSONArray("collects");
                                if(collectArray != null) {
                                    JSONObject collectKeyItem;
                                    triggerData.collects = new ArrayList<>();
                                    for(int z = 0; z < collectArray.length(); z++) {
                                        collectKeyItem = collectArray.optJSONObject(z);
                                        // A non-object element still adds an entry, with an empty
                                        // collectKey and a null childCollect, and the grouping
                                        // loop below ignores it.
                                        triggerData.collects.add(new ENSettingCollects(collectKeyItem));
                                    }
                                }
                                eventData.triggers.add(triggerData);
                            }
                        }
                    }

                    // merge the collect keys of all triggers into one key list
                    if(eventData.triggers != null && !eventData.triggers.isEmpty()) {
                        // Unions the keys in first-seen order, e.g. trigger A {a,b} and trigger B
                        // {b,c} give [a,b,c]. The first list is copied so that adding keys never
                        // alters a trigger's own list.
                        ArrayList<String> keys = null;
                        ENSettingCollectKeys tmp;
                        ArrayList<String> tmpkeys;
                        for(ENSettingTrigger t : eventData.triggers) {
                            if(t.collect == null) {
                                continue;
                            }
                            tmp = t.collect;
                            if(tmp.keys == null) {
                                continue;
                            }
                            tmpkeys = tmp.keys;
                            if(keys == null) {
                                keys = new ArrayList<>(tmpkeys);
                            } else {
                                for(String s : tmpkeys) {
                                    // contains is a linear scan, so duplicates are dropped at a
                                    // cost quadratic in the key count.
                                    if(!keys.contains(s)) {
                                        keys.add(s);
                                    }
                                }
                            }
                        }
                        // If no trigger had collect keys, allowedKeys stays null and hasKey then
                        // returns false for every key.
                        if(keys != null) {
                            eventData.allowedKeys = new ENSettingCollectKeys(keys);
                        }
                    }


                    // merge the child collect keys of all triggers, grouped by collect key
                    if(eventData.triggers != null && !eventData.triggers.isEmpty()) {
                        // Groups child keys by collectKey across all triggers, e.g. A [x:{p,q}]
                        // and B [x:{q,r}, y:{s}] give x:[p,q,r] and y:[s].
                        HashMap<String, ArrayList<String>> collects = new HashMap<>();
                        String collectKey;
                        ArrayList<String> childCollects;

                        for(ENSettingTrigger t : eventData.triggers) {
                            if(t.collects == null) {
                                continue;
                            }

                            for(ENSettingCollects tt : t.collects) {
                                collectKey = tt.collectKey;
                                if(tt.childCollect == null) {
                                    continue;
                                }
                                if(tt.childCollect.keys == null) {
                                    continue;
                                }
                                childCollects = collects.get(collectKey);
                                if(childCollects == null) {
                                    childCollects = new ArrayList<>();
                                    // The map holds the list reference, so keys added in later
                                    // iterations land in the mapped list.
                                    collects.put(collectKey, childCollects);
                                }
                                for(String s : tt.childCollect.keys) {
                                    if(!childCollects.contains(s)) {
                                        childCollects.add(s);
                                    }
                                }
                            }
                        }
                        if(!collects.isEmpty()) {
                            eventData.collects = new ArrayList<>();
                            // HashMap iteration order is unspecified, so eventData.collects is not
                            // in JSON order; each collectKey appears once, so hasChildCollect's
                            // result does not depend on the order.
                            for(String s : collects.keySet()) {
                                eventData.collects.add(new ENSettingCollects(s, new ENSettingCollectKeys(collects.get(s))));
                            }
                        }
                    }
                    // Events without triggers are still added, with allowedKeys and collects null.
                    events.add(eventData);
                }
            }
        }

        JSONArray scriptArray = d.optJSONArray("debugScript");
        if(scriptArray != null) {
            debugScripts = new ArrayList<>();
            ENSettingScript script = null;
            JSONObject scriptItem;
            for(int x = 0; x < scriptArray.length(); x++) {
                scriptItem = scriptArray.optJSONObject(x);
                if(scriptItem != null) {
                    // One ENSettingScript is added per object element, so the list length equals
                    // the count of object entries in "debugScript".
                    script = new ENSettingScript();
                    scriptItem.optString("scriptId", "");
                    scriptItem.optString("scriptName", "");
                    scriptItem.optString("scriptContent", "");
                    scriptItem.optString("scriptHead", "");
                    scriptItem.optString("scriptVersion", "");
                    scriptItem.optString("publishVersion", "");
                    debugScripts.add(script);
                }
            }
        }
    }
}
