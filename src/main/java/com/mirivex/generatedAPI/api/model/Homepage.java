/*
 * Holds one wallpaper parsed from JSON. Its id and picture URLs are read-only, while the like flag
 * and like count have setters so the client can change them after a like or unlike. Each key is
 * copied only when present and not JSON null.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * A wallpaper: its pictures, share link and likes.
 */
public class Homepage extends APIModelBase<Homepage> implements Serializable {

    protected Long homepageId;
    protected String smallPicUrl;
    protected String picUrl;
    protected String shareUrl;
    /**
     * Read through the inherited parseBoolean helper rather than getBoolean.
     */
    protected Boolean collected;
    /**
     * Null when the reply omitted collect_count, so unboxing it to add one would throw
     * NullPointerException.
     */
    protected Integer collectCount;

    public Homepage() {
    }

    public Homepage(JSONObject json) throws Exception {
        if (json.has("homepage_id") && !json.isNull("homepage_id")) {
            this.homepageId = json.getLong("homepage_id");
        }
        if (json.has("small_pic_url") && !json.isNull("small_pic_url")) {
            this.smallPicUrl = json.getString("small_pic_url");
        }
        if (json.has("pic_url") && !json.isNull("pic_url")) {
            this.picUrl = json.getString("pic_url");
        }
        if (json.has("share_url") && !json.isNull("share_url")) {
            this.shareUrl = json.getString("share_url");
        }
        if (json.has("collected") && !json.isNull("collected")) {
            this.collected = parseBoolean(json, "collected");
        }
        if (json.has("collect_count") && !json.isNull("collect_count")) {
            this.collectCount = json.getInt("collect_count");
        }
    }

    public Long getHomepageId() {
        return this.homepageId;
    }

    public String getSmallPicUrl() {
        return this.smallPicUrl;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public Boolean getCollected() {
        return this.collected;
    }

    /**
     * Returns the boxed value, which can be null; using it directly in an if then throws
     * NullPointerException.
     */
    public Boolean isCollected() {
        return getCollected();
    }

    /**
     * Only changes this object; nothing here sends the change anywhere.
     */
    public void setCollected(Boolean collected) {
        this.collected = collected;
    }

    public Integer getCollectCount() {
        return this.collectCount;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }
}
