package com.zaldanor.android.core.definition;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the generated models: creation time, cloning helpers and the JSON map.
 */
public abstract class APIModelBase<T> extends BaseObservable implements Serializable {
    protected Date _created_at = new Date();

    protected void cloneTo(Object target) {
        ((APIModelBase<?>) target)._created_at = _created_at == null ? null : new Date(_created_at.getTime());
    }

    /**
     * Models, dates and lists are copied; other values are immutable and are shared.
     */
    @SuppressWarnings("unchecked")
    protected <V> V cloneField(V value) {
        if (value instanceof APIModelBase) {
            try {
                Method clone = value.getClass().getMethod("clone");
                return (V) clone.invoke(value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (value instanceof Date) {
            return (V) new Date(((Date) value).getTime());
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                copy.add(cloneField(item));
            }
            return (V) copy;
        }
        return value;
    }

    /**
     * The model's fields under their JSON names. Models that write getJsonMap(boolean) are answered
     * with it, null fields left out.
     */
    public Map getJsonMap() {
        try {
            Method withNulls = getClass().getMethod("getJsonMap", boolean.class);
            return (Map) withNulls.invoke(this, false);
        } catch (NoSuchMethodException e) {
            return new HashMap();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Boolean parseBoolean(org.json.JSONObject json, String key) {
        return APIBase.parseBoolean(json, key);
    }
}
