/*
 * Holds one notice read from JSON: the id comes from notice_id, and title and content are copied
 * as strings.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * A notice sent to the user.
 */
public class Message extends APIModelBase<Message> implements Serializable {

    /**
     * Taken from the notice_id key and null when that key is absent.
     */
    protected Long noticeId;
    protected String title;
    protected String content;

    public Message() {
    }

    /**
     * Fields whose keys are missing or JSON null stay null, so a notice with no title gives
     * getTitle() null.
     */
    public Message(JSONObject json) throws Exception {
        if (json.has("notice_id") && !json.isNull("notice_id")) {
            this.noticeId = json.getLong("notice_id");
        }
        if (json.has("title") && !json.isNull("title")) {
            this.title = json.getString("title");
        }
        if (json.has("content") && !json.isNull("content")) {
            this.content = json.getString("content");
        }
    }

    public Long getNoticeId() {
        return this.noticeId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }
}
