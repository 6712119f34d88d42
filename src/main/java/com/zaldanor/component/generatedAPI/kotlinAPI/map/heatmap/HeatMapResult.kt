package com.zaldanor.component.generatedAPI.kotlinAPI.map.heatmap

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable
import org.json.JSONObject

/**
 * Where a species was seen: one entry per geohash cell, with a count for each month.
 */
class HeatMapResult() : APIModelBase<HeatMapResult>(), Serializable {
    var items: List<HeatMapCell> = emptyList()

    constructor(obj: JSONObject) : this() {
        items = obj.optJSONArray("items")?.let { array -> (0 until array.length()).map { HeatMapCell(array.getJSONObject(it)) } } ?: emptyList()
    }
}

/**
 * A geohash cell and its sightings of January to December.
 */
class HeatMapCell() : APIModelBase<HeatMapCell>(), Serializable {
    var geoHash: String = ""
    var monthlyCount: List<Number> = emptyList()

    constructor(obj: JSONObject) : this() {
        geoHash = obj.optString("geo_hash")
        monthlyCount = obj.optJSONArray("monthly_count")?.let { array -> (0 until array.length()).map { array.getDouble(it) } } ?: emptyList()
    }
}
