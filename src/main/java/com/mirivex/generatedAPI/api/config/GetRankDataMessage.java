/*
 * Describes one leaderboard request built from a RankType. The overridden methods supply the
 * endpoint path, the auth and transport flags and the single rank_type parameter. updateWithJson
 * turns the reply's items array into the RankItem rows that getItems returns. requestEquals
 * compares only the rank type, so two messages for the same board match whatever replies they
 * hold.
 */
package com.mirivex.generatedAPI.api.config;

import com.mirivex.generatedAPI.api.enums.RankType;
import com.mirivex.generatedAPI.api.model.RankItem;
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
 * One leaderboard.
 */
public class GetRankDataMessage extends APIBase implements APIDefinition, Serializable {

    /**
     * Static so the path can be read without an instance; api() returns the same string.
     */
    public static String getApi() {
        return "v2_4/config/get_rank_data";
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
     * Required, because getParams throws if it is null; it is sent as its int value, so
     * RankTypeIdentify goes out as rank_type 1.
     */
    protected RankType rankType;
    /**
     * Null until updateWithJson sees a non-null items array.
     */
    protected List<RankItem> items;

    public GetRankDataMessage(RankType rankType) {
        this.rankType = rankType;
    }

    public List<RankItem> getItems() {
        return this.items;
    }

    @Override
    public boolean requestEquals(Object obj) {
        if (!(obj instanceof GetRankDataMessage)) {
            return false;
        }
        GetRankDataMessage other = (GetRankDataMessage) obj;
        // Null-safe equality: two null rank types count as equal, while a null against a non-null
        // one does not.
        if (this.rankType == null ? other.rankType != null : !this.rankType.equals(other.rankType)) {
            return false;
        }
        return true;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // ParameterCheckFailException must be unchecked, since getParams declares no throws
        // clause.
        if (this.rankType == null)
            throw new ParameterCheckFailException("rankType is null in " + getApi());
        params.put("rank_type", this.rankType.value);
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
        // A missing or JSON-null items key leaves any earlier list in place rather than clearing
        // it.
        if (json.has("items") && !json.isNull("items")) {
            JSONArray arr = json.getJSONArray("items");
            // A fresh list replaces the old one before parsing, so if an element is not an object
            // and getJSONObject throws, items holds only the rows parsed so far and _response_at
            // is not updated.
            this.items = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                this.items.add(new RankItem(arr.getJSONObject(i)));
            }
        }
        // Stamps the parse time, even when items was absent.
        _response_at = new Date();
    }
}
