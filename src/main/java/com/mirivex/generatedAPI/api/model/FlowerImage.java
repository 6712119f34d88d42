/*
 * Holds a species picture's id and URL, plus a BehaviorSubject that emits the image whenever
 * updateFrom copies another image's values into it. The subject is transient, so readObject
 * rebuilds it after deserialization; without that, updateFrom on a deserialized image would hit a
 * null subject.
 */
package com.mirivex.generatedAPI.api.model;

import com.zaldanor.android.core.definition.APIModelBase;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import org.json.JSONObject;
import rx.subjects.BehaviorSubject;

/**
 * A picture of a species.
 */
public class FlowerImage extends APIModelBase<FlowerImage> implements Serializable {

    /**
     * A BehaviorSubject replays its latest value to each new subscriber; it starts empty, so
     * nothing is emitted before the first updateFrom.
     */
    transient BehaviorSubject<FlowerImage> _subject = BehaviorSubject.create();

    protected Long imageId;
    protected String url;

    public FlowerImage() {
    }

    public FlowerImage(JSONObject json) throws Exception {
        if (json.has("image_id") && !json.isNull("image_id")) {
            this.imageId = json.getLong("image_id");
        }
        if (json.has("url") && !json.isNull("url")) {
            this.url = json.getString("url");
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must follow defaultReadObject, which restores the other fields but leaves transient ones
        // null.
        _subject = BehaviorSubject.create();
    }

    public Long getImageId() {
        return this.imageId;
    }

    public String getUrl() {
        return this.url;
    }

    /** Takes the other image's values and tells subscribers once. */
    public void updateFrom(FlowerImage in) {
        // Copies references, so the url String is shared with the source, and a null argument
        // throws NullPointerException here.
        this.imageId = in.imageId;
        this.url = in.url;
        _subject.onNext(this);
    }
}
