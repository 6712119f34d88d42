/*
 * Holds one leaderboard row parsed from JSON: the position, the count, whether the row is the
 * current user's, and the user. GetRankDataMessage builds one per element of its items array.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * One row of a leaderboard.
 */
public class RankItem extends APIModelBase<RankItem> implements Serializable {

    protected Integer rankIndex;
    protected Integer count;
    /**
     * Read through the inherited parseBoolean; getIsMine and isIsMine return the same boxed value,
     * which is null when is_mine was absent.
     */
    protected Boolean isMine;
    protected User user;

    public RankItem() {
    }

    public RankItem(JSONObject json) throws Exception {
        if (json.has("rank_index") && !json.isNull("rank_index")) {
            // getInt truncates a fractional JSON number, so 2.7 becomes 2.
            this.rankIndex = json.getInt("rank_index");
        }
        if (json.has("count") && !json.isNull("count")) {
            this.count = json.getInt("count");
        }
        if (json.has("is_mine") && !json.isNull("is_mine")) {
            this.isMine = parseBoolean(json, "is_mine");
        }
        if (json.has("user") && !json.isNull("user")) {
            this.user = new User(json.getJSONObject("user"));
        }
    }

    public Integer getRankIndex() {
        return this.rankIndex;
    }

    public Integer getCount() {
        return this.count;
    }

    public Boolean getIsMine() {
        return this.isMine;
    }

    public Boolean isIsMine() {
        return getIsMine();
    }

    public User getUser() {
        return this.user;
    }
}
