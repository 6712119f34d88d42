package com.zaldanor.android.core.definition;

import java.util.Date;

import org.json.JSONObject;

/**
 * Base of the generated messages: the time their response arrived and the shared parsing helpers.
 */
public abstract class APIBase {
    protected Date _response_at;

    /**
     * Accepts true/false, 1/0 and their string forms.
     */
    protected static Boolean parseBoolean(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        }
        return null;
    }
}
