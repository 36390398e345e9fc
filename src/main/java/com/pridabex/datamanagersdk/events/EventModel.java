/*
 * Holds an event as two Bundles: data with the timestamp, type and triggerCode, and item with
 * values added through b. toJson renders both through buildJson, which walks nested Bundles,
 * EventModels and lists recursively. It filters plain values against the matching event in the
 * settings held by ENDataManagerInfos. The expected order is to construct with a type, add values,
 * then call toJson. Parceling carries only item, so a restored model has an empty data Bundle.
 */
package com.pridabex.datamanagersdk.events;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pridabex.datamanagersdk.ENDataManagerInfos;
import com.pridabex.datamanagersdk.api.models.setting.ENSettingBase;
import com.pridabex.datamanagersdk.api.models.setting.ENSettingEvent;
import com.pridabex.datamanagersdk.manager.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventModel implements Parcelable {
    public Bundle data;
    public Bundle item;

    public EventModel(final String type, final String triggerCode) {
        this.data = new Bundle();
        this.item = new Bundle();
        String dttm = "";
        try {
            // Uses the default locale and time zone; if formatting throws, dttm stays "".
            dttm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        } catch (Exception e) {}
        data.putString("dttm", dttm);
        data.putString("type", type);
        data.putString("triggerCode", triggerCode);
    }

    /**
     * Leaves data and item null, so it suits only CREATOR, which assigns both before returning.
     */
    public EventModel() {}

    /**
     * Values stored in item pass through buildJson with includeSessionIdAndId true, so they never
     * get sessionId or id.
     */
    public final void b(final String key, final String value) {
        item.putString(key, value);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final JSONObject toJson(final Context context) {
        // The type from data is passed as typeCode for item, because the item Bundle normally has
        // no "type" of its own, and without it item would not be filtered.
        String triggerCode = data.getString("type");
        String eventName = data.getString("eventName");
        // The data pass uses depth "" and includeSessionIdAndId false, which is the only
        // combination that adds sessionId and id.
        JSONObject json = buildJson(context, data, "", "", "", false);
        JSONObject item = buildJson(context, this.item, "", triggerCode!=null?triggerCode:"", eventName!=null?eventName:"", true);
        if(item.length() > 0) {
            try {
                json.put("item", item);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // Falls back to item alone only when data produced no fields at all.
        if(json.length() > 0) {
            return json;
        } else {
            return item;
        }
    }

    public static JSONObject buildJson(final Context context, final Bundle data, final String depth, final String typeCode, final String eventNameStr, final boolean includeSessionIdAndId) {
        JSONObject json = null, item;
        boolean supportAllEventKeys = true;
        // A non-empty typeCode overrides the Bundle's own "type", e.g. an item Bundle with no
        // "type" is filtered by the type passed down from data.
        String type = (typeCode!=null&&!typeCode.isEmpty())?typeCode:data.getString("type");
        String eventName = (eventNameStr!=null&&!eventNameStr.isEmpty())?eventNameStr:data.getString("eventName");
        // these types keep all keys, every other type is filtered by the event settings
        if(type != null) {
            // Any type other than the five listed is filtered, while a null type keeps all keys.
            if(type.compareTo("00013") != 0 && type.compareTo("00015") != 0 && type.compareTo("00001") != 0 && type.compareTo("00012") != 0 && type.compareTo("00014") != 0) {
                supportAllEventKeys = false;
            }
        }
        ENSettingBase settings = ENDataManagerInfos.getInstance().settings;
        ENSettingEvent events = null;

        if(settings != null && settings.events != null) {
            for (ENSettingEvent event : settings.events) {
                // Takes the first settings event whose eventCode equals type; for type "99999" the
                // eventName must also match, so several events can share that code.
                if(type != null && event.eventCode.compareTo(type) == 0) {
                    if(type.compareTo("99999") != 0 || eventName.compareTo(event.eventName) == 0) {
                        events = event;
                        break;
                    }
                }
            }
        }

        Object o = JSONObject.NULL;
        json = new JSONObject();
        // Only the top-level data call adds sessionId and id; nested calls have a non-empty depth,
        // and item calls pass true.
        if(depth.isEmpty() && !includeSessionIdAndId) {
            try {
                json.put("sessionId", CommonUtils.getSessionId(context));
                if(events != null) {
                    if(events.eventId != null && !events.eventId.isEmpty()) {
                        json.put("id", events.eventId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for(String key : data.keySet()) {
            // triggerCode is never emitted, and dttm and type are always copied without filtering.
            if(key.compareTo("triggerCode") == 0) {
                continue;
            }
            try {
                o = data.get(key);
                if(key.compareTo("dttm") == 0 || key.compareTo("type") == 0) {
                    json.put(key, o);
                } else {
                    if(o instanceof Bundle) {
                        // Nested Bundles recurse with their key as depth, so their plain values
                        // can pass through hasChildCollect, e.g. data {product:{name}} keeps name
                        // when collect "product" lists "name".
                        json.put(key, buildJson(context, (Bundle)o, key, typeCode, eventName, includeSessionIdAndId));
                    } else if(o instanceof EventModel) {
                        json.put(key, buildJson(context, ((EventModel)o).item, key, type, eventName, includeSessionIdAndId));
                    } else if(o instanceof EventModel[]) {
                        EventModel[] eventModels = (EventModel[])o;
                        JSONArray jsonArrays = new JSONArray();
                        for(EventModel eventModel : eventModels) {
                            item = buildJson(context, eventModel.item, key, type, eventName, includeSessionIdAndId);
                            // Empty element objects are dropped, and the whole key is omitted when
                            // no element survives.
                            if(item.length() > 0) {
                                jsonArrays.put(item);
                            }
                        }
                        if(jsonArrays.length() > 0) {
                            json.put(key, jsonArrays);
                        }
                    } else if(o instanceof ArrayList) {
                        JSONArray jsonArrays = new JSONArray();
                        ArrayList<Object> arrayObjects = (ArrayList<Object>)o;
                        for(Object eventModel : arrayObjects) {
                            if(eventModel instanceof EventModel) {
                                item = buildJson(context, ((EventModel)eventModel).item, key, type, eventName, includeSessionIdAndId);
                                if(item.length() > 0) {
                                    jsonArrays.put(item);
                                }
                            } else if(eventModel instanceof Parcelable) {
                                // Other Parcelable elements are stored as their toString text;
                                // non-Parcelable elements are dropped.
                                jsonArrays.put(((Parcelable)eventModel).toString());
                            }
                        }
                        if(jsonArrays.length() > 0) {
                            json.put(key, jsonArrays);
                        }
                    } else if(o instanceof Parcelable) {
                        json.put(key, ((Parcelable)o).toString());
                    } else {
                        // A plain value is kept if its type is exempt, its key is in allowedKeys,
                        // or it is a child key of the collect named by depth, e.g. with
                        // allowedKeys [price], price is kept and color is dropped.
                        if(supportAllEventKeys) {
                            json.put(key, o);
                        } else if(events != null && events.hasKey(key)) {
                            json.put(key, o);
                        } else if(events != null && events.hasChildCollect(depth, key)) {
                            json.put(key, o);
                        }
                    }
                }
            } catch (JSONException e) {
                // A failure on one key is only logged, so the remaining keys are still processed.
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Restores only item; data is a fresh empty Bundle, so a round-tripped model loses dttm, type
     * and triggerCode, and toJson then filters item only if item itself holds a type.
     */
    public static final Creator<EventModel> CREATOR = new Creator() {
        @Override
        public final EventModel createFromParcel(Parcel parcel) {
            EventModel eventModel = new EventModel();
            eventModel.data = new Bundle();
            eventModel.item = new Bundle();
            // Replaces the Bundle just created, reading with this class's loader so that nested
            // EventModel values can be unparcelled.
            eventModel.item = parcel.readBundle(EventModel.class.getClassLoader());
            return eventModel;
        }

        @Override
        public final EventModel[] newArray(int i) {
            return new EventModel[i];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes only item, matching the single readBundle in createFromParcel.
        parcel.writeBundle(item);
    }
}
