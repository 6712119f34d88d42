/*
 * Holds one shared picture parsed from JSON: its id, URL, coordinates and like state, the owning
 * User and a list of ItemSuggestion, each nested object built by passing its JSON to that type's
 * constructor. Missing or JSON-null keys leave fields null. The like flag, like count and
 * suggestion list have setters so the client can update them in place.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A picture shared with the community, with its owner, place, likes and suggested names.
 */
public class Item extends APIModelBase<Item> implements Serializable {

    protected Long itemId;
    protected String picUrl;
    /**
     * Built from the nested owner object; User in turn parses its vip_info into a UserVipInfo.
     */
    protected User owner;
    /**
     * Read with getDouble, so an integer such as 30 becomes 30.0.
     */
    protected Double latitude;
    protected Double longitude;
    protected Boolean collected;
    protected Integer collectCount;
    /**
     * Null when the reply has no item_suggestions; an empty array gives an empty list.
     */
    protected List<ItemSuggestion> itemSuggestions;

    public Item() {
    }

    public Item(JSONObject json) throws Exception {
        if (json.has("item_id") && !json.isNull("item_id")) {
            this.itemId = json.getLong("item_id");
        }
        if (json.has("pic_url") && !json.isNull("pic_url")) {
            this.picUrl = json.getString("pic_url");
        }
        if (json.has("owner") && !json.isNull("owner")) {
            // getJSONObject throws if owner is present but not an object, such as a string, which
            // fails the whole Item.
            this.owner = new User(json.getJSONObject("owner"));
        }
        if (json.has("latitude") && !json.isNull("latitude")) {
            this.latitude = json.getDouble("latitude");
        }
        if (json.has("longitude") && !json.isNull("longitude")) {
            this.longitude = json.getDouble("longitude");
        }
        if (json.has("collected") && !json.isNull("collected")) {
            this.collected = parseBoolean(json, "collected");
        }
        if (json.has("collect_count") && !json.isNull("collect_count")) {
            this.collectCount = json.getInt("collect_count");
        }
        if (json.has("item_suggestions") && !json.isNull("item_suggestions")) {
            JSONArray arr = json.getJSONArray("item_suggestions");
            this.itemSuggestions = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                // Each element must be a JSON object; the first one that is not stops construction
                // with an exception.
                this.itemSuggestions.add(new ItemSuggestion(arr.getJSONObject(i)));
            }
        }
    }

    public Long getItemId() {
        return this.itemId;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public User getOwner() {
        return this.owner;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public Boolean getCollected() {
        return this.collected;
    }

    public Boolean isCollected() {
        return getCollected();
    }

    public void setCollected(Boolean collected) {
        this.collected = collected;
    }

    public Integer getCollectCount() {
        return this.collectCount;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public List<ItemSuggestion> getItemSuggestions() {
        return this.itemSuggestions;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getItemSuggestions.
     */
    public void setItemSuggestions(List<ItemSuggestion> itemSuggestions) {
        this.itemSuggestions = itemSuggestions;
    }
}
