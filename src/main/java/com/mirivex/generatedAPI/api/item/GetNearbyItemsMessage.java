/*
 * Requests one page of items around a point. The constructor stores longitude, latitude, distance,
 * scale level and page. getParams checks them in that order, throws on the first null, and sends
 * scaleLevel under scale_level and the others under their own names. updateWithJson turns the
 * reply's items array into Item objects for getItems. requestEquals compares all five request
 * fields, so moving the point by any amount makes a different request.
 */
package com.mirivex.generatedAPI.api.item;

import com.mirivex.generatedAPI.api.model.Item;
import com.zaldanor.android.core.definition.APIBase;
import com.zaldanor.android.core.definition.APIDefinition;
import com.zaldanor.android.core.definition.ParameterCheckFailException;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the items near a point.
 */
public class GetNearbyItemsMessage extends APIBase implements APIDefinition, Serializable {

    public static String getApi() {
        return "v2_4/item/get_nearby_items";
    }

    @Override
    public String api() {
        return getApi();
    }

    @Override
    public boolean forceHttps() {
        return false;
    }

    @Override
    public boolean needAuth() {
        return true;
    }

    @Override
    public boolean mustAuth() {
        return true;
    }

    @Override
    public boolean binaryResponse() {
        return false;
    }

    @Override
    public String[] methods() {
        return new String[]{"post"};
    }

    /**
     * Coordinates are boxed Doubles with no range check, so a latitude of 95 still goes out.
     */
    protected Double longitude;
    protected Double latitude;
    protected Double distance;
    /**
     * Required, and sent under the snake_case key scale_level.
     */
    protected Integer scaleLevel;
    protected Integer page;
    protected List<Item> items;

    public GetNearbyItemsMessage(Double longitude, Double latitude, Double distance, Integer scaleLevel, Integer page) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.scaleLevel = scaleLevel;
        this.page = page;
    }

    public List<Item> getItems() {
        return this.items;
    }

    @Override
    public boolean requestEquals(Object obj) {
        if (!(obj instanceof GetNearbyItemsMessage)) {
            return false;
        }
        GetNearbyItemsMessage other = (GetNearbyItemsMessage) obj;
        // Double.equals compares bit patterns, so unlike == it treats 0.0 and -0.0 as different
        // and two NaN values as equal.
        if (this.longitude == null ? other.longitude != null : !this.longitude.equals(other.longitude)) {
            return false;
        }
        if (this.latitude == null ? other.latitude != null : !this.latitude.equals(other.latitude)) {
            return false;
        }
        if (this.distance == null ? other.distance != null : !this.distance.equals(other.distance)) {
            return false;
        }
        if (this.scaleLevel == null ? other.scaleLevel != null : !this.scaleLevel.equals(other.scaleLevel)) {
            return false;
        }
        if (this.page == null ? other.page != null : !this.page.equals(other.page)) {
            return false;
        }
        return true;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Checks run in field order: with longitude and page both null, the exception names
        // longitude.
        if (this.longitude == null)
            throw new ParameterCheckFailException("longitude is null in " + getApi());
        params.put("longitude", this.longitude);
        if (this.latitude == null)
            throw new ParameterCheckFailException("latitude is null in " + getApi());
        params.put("latitude", this.latitude);
        if (this.distance == null)
            throw new ParameterCheckFailException("distance is null in " + getApi());
        params.put("distance", this.distance);
        if (this.scaleLevel == null)
            throw new ParameterCheckFailException("scaleLevel is null in " + getApi());
        params.put("scale_level", this.scaleLevel);
        if (this.page == null)
            throw new ParameterCheckFailException("page is null in " + getApi());
        params.put("page", this.page);
        return params;
    }

    @Override
    public Map<String, File> getFiles() {
        return new HashMap<String, File>();
    }

    @Override
    public void updateWithBinary(byte[] response) throws Exception {
        throw new ParameterCheckFailException("this message does not have binary response");
    }

    @Override
    public void updateWithJson(JSONObject json) throws Exception {
        // An absent or JSON-null items key leaves the earlier list, or null, in place.
        if (json.has("items") && !json.isNull("items")) {
            JSONArray arr = json.getJSONArray("items");
            // Each reply gets a new list, so parsing the next page replaces the current one rather
            // than extending it.
            this.items = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                this.items.add(new Item(arr.getJSONObject(i)));
            }
        }
        // Stamps the parse time after the loop finishes.
        _response_at = new Date();
    }
}
