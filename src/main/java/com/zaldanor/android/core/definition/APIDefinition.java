package com.zaldanor.android.core.definition;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * A server call: where it goes, how, with what, and how its answer fills the message.
 */
public interface APIDefinition {
    String api();

    String[] methods();

    Map<String, ?> getParams();

    Map<String, File> getFiles();

    boolean mustAuth();

    boolean needAuth();

    boolean forceHttps();

    boolean binaryResponse();

    boolean requestEquals(Object other);

    void updateWithJson(JSONObject json) throws Exception;

    void updateWithBinary(byte[] data) throws Exception;
}
