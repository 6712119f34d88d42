/*
 * Holds one suggested name for an item: its id, the flower name and the suggesting User, parsed
 * from JSON key by key, with absent or JSON-null keys left as null fields.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * A name that a user suggested for an item.
 */
public class ItemSuggestion extends APIModelBase<ItemSuggestion> implements Serializable {

    protected Long itemSuggestionId;
    protected String flowerName;
    protected User user;

    public ItemSuggestion() {
    }

    public ItemSuggestion(JSONObject json) throws Exception {
        if (json.has("item_suggestion_id") && !json.isNull("item_suggestion_id")) {
            this.itemSuggestionId = json.getLong("item_suggestion_id");
        }
        if (json.has("flower_name") && !json.isNull("flower_name")) {
            this.flowerName = json.getString("flower_name");
        }
        if (json.has("user") && !json.isNull("user")) {
            // The nested user object becomes a full User, including its vip_info when present.
            this.user = new User(json.getJSONObject("user"));
        }
    }

    public Long getItemSuggestionId() {
        return this.itemSuggestionId;
    }

    public String getFlowerName() {
        return this.flowerName;
    }

    public User getUser() {
        return this.user;
    }
}
