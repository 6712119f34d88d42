/*
 * Holds a community user's id, nickname, avatar URL and membership info parsed from JSON; Item,
 * ItemSuggestion and RankItem all build their users through this constructor.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * A community user: name, avatar and membership.
 */
public class User extends APIModelBase<User> implements Serializable {

    protected Long userId;
    protected String nickname;
    protected String headImgUrl;
    /**
     * Built from the nested vip_info object when present, otherwise null.
     */
    protected UserVipInfo vipInfo;

    public User() {
    }

    public User(JSONObject json) throws Exception {
        // Each field is set only when its key exists and is not JSON null; an absent key leaves
        // the field null rather than a default.
        if (json.has("user_id") && !json.isNull("user_id")) {
            this.userId = json.getLong("user_id");
        }
        if (json.has("nickname") && !json.isNull("nickname")) {
            this.nickname = json.getString("nickname");
        }
        if (json.has("head_img_url") && !json.isNull("head_img_url")) {
            this.headImgUrl = json.getString("head_img_url");
        }
        if (json.has("vip_info") && !json.isNull("vip_info")) {
            this.vipInfo = new UserVipInfo(json.getJSONObject("vip_info"));
        }
    }

    public Long getUserId() {
        return this.userId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getHeadImgUrl() {
        return this.headImgUrl;
    }

    public UserVipInfo getVipInfo() {
        return this.vipInfo;
    }
}
