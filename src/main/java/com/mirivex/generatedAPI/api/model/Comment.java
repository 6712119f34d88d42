/*
 * Holds one comment's id and text read from JSON; each key is copied only when it is present and
 * not JSON null, so a missing key leaves its field null.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * A comment on an item.
 */
public class Comment extends APIModelBase<Comment> implements Serializable {

    protected Long commentId;
    protected String message;

    public Comment() {
    }

    public Comment(JSONObject json) throws Exception {
        if (json.has("comment_id") && !json.isNull("comment_id")) {
            // getLong throws if the value cannot be read as a number, which fails the whole
            // constructor.
            this.commentId = json.getLong("comment_id");
        }
        if (json.has("message") && !json.isNull("message")) {
            this.message = json.getString("message");
        }
    }

    public Long getCommentId() {
        return this.commentId;
    }

    public String getMessage() {
        return this.message;
    }
}
