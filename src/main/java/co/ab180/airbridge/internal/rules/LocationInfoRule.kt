/*
 * Writes a LocationInfo as four flat numeric keys and reads them back, with the coordinates as
 * doubles and speed read through optFloat.
 */
package co.ab180.airbridge.internal.rules

import co.ab180.airbridge.core.common.extension.optFloat
import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.model.LocationInfo
import org.json.JSONObject

internal class LocationInfoRule : Rule<LocationInfo>() {

    override fun toJson(instance: LocationInfo) = createJsonObject().apply {
        put(jsonKey("latitude"), instance.latitude)
        put(jsonKey("longitude"), instance.longitude)
        put(jsonKey("altitude"), instance.altitude)
        put(jsonKey("speed"), instance.speed)
    }

    /**
     * Absent or non-numeric coordinates default to 0.0, so an empty object decodes as latitude
     * 0.0, longitude 0.0 and altitude 0.0 instead of failing.
     */
    override fun fromJson(from: JSONObject) = LocationInfo(
        latitude = from.optDouble(jsonKey("latitude"), 0.0),
        longitude = from.optDouble(jsonKey("longitude"), 0.0),
        altitude = from.optDouble(jsonKey("altitude"), 0.0),
        speed = from.optFloat(jsonKey("speed"))
    )
}
