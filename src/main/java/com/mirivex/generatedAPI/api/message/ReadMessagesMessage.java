/*
 * Describes an authenticated POST request to v2_4/message/read_messages that carries no parameters
 * and no files and reads nothing from its reply. With no fields, equals and requestEquals treat
 * any two instances as equal, and hashCode returns a constant to match. updateWithJson only stamps
 * _response_at, so any response object, even an empty one, is accepted.
 */
package com.mirivex.generatedAPI.api.message;

import com.zaldanor.android.core.definition.APIBase;
import com.zaldanor.android.core.definition.APIDefinition;
import com.zaldanor.android.core.definition.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReadMessagesMessage extends APIBase implements APIDefinition, Serializable {

    public static String getApi() {
        return "v2_4/message/read_messages";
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
    public String[] methods() {
        return new String[]{"post"};
    }

    @Override
    public boolean binaryResponse() {
        return false;
    }

    
    
    public ReadMessagesMessage() {
        
    }


    

    @Override
    public boolean equals(Object obj){
        if (obj == null) {
            return false;
        }
        if(!( obj instanceof ReadMessagesMessage)){
          return false;
        }
        
        return true;
    }

    @Override
    public int hashCode(){
        // equals holds every two of these messages equal, so all share one hash.
        return 0;
    }

    @Override
    public boolean requestEquals(Object obj){
        if (obj == null) {
            return false;
        }
        if(!(obj instanceof ReadMessagesMessage)){
          return false;
        }
        
        return true;
    }


    /**
     * With no request fields, this always returns an empty map and has nothing to check before
     * sending.
     */
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    public Map<String, File> getFiles() {
      Map<String, File> files = new HashMap<String, File>();

      return files;
    }


    /**
     * Matches binaryResponse() returning false: this method throws for any input.
     */
    @Override
    public void updateWithBinary(byte[] response) throws Exception {
        throw new ParameterCheckFailException("this message does not have binary response");
    }

    /**
     * The response object is never read, so even a null argument completes without error; only the
     * arrival time is recorded.
     */
    @Override
    public void updateWithJson(JSONObject jobj) throws Exception {
        
        _response_at = new Date();
    }
}
