/*
 * Builds a POST request that sets the user's map authorisation flag from a single allowed value
 * and sends it as 1 or 0. The response body is not read; applying it only records when it arrived.
 * equals, hashCode and requestEquals all depend on allowed alone, so two messages are equal
 * exactly when they would send the same request.
 */
package com.mirivex.generatedAPI.api.user;

import com.zaldanor.android.core.definition.APIBase;
import com.zaldanor.android.core.definition.APIDefinition;
import com.zaldanor.android.core.definition.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateMapAuthMessage extends APIBase implements APIDefinition, Serializable {

            
    protected Boolean allowed;
    
    public static String getApi() {
        return "v2_4/user/update_map_auth";
    }
            
    /**
     * No null check here; a null allowed is only rejected when getParams builds the request.
     */
    public UpdateMapAuthMessage(Boolean allowed) {
        this.allowed = allowed;
    }
                
    @Override
    public boolean forceHttps() {
        return false;
    }
                
    @Override
    public String api() {
        return getApi();
    }
                
    @Override
    public boolean mustAuth() {
        return true;
    }
                
    @Override
    public boolean needAuth() {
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
                
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> methodResult = new HashMap<String, Object>();
                
        // Failing here stops the request from being sent with the field missing.
        if (this.allowed == null) {
            throw new ParameterCheckFailException("allowed is null in " + getApi());
        } else {
            // The flag goes out as an integer, e.g. true becomes 1 and false becomes 0, not as a
            // boolean literal.
            methodResult.put("allowed", this.allowed ? 1 : 0);
        }
                    
        return methodResult;
    }

    @Override
    public Map<String, File> getFiles() {
        // Nothing is uploaded, so the map is always empty.
        Map<String, File> methodResult = new HashMap<String, File>();
                        
        return methodResult;
    }
    
    @Override
    public void updateWithJson(JSONObject json) throws Exception {
        // Any JSON is accepted and none of it is read; only the response time is recorded.
        _response_at = new Date();
    }
    
    @Override
    public void updateWithBinary(byte[] data) throws Exception {       
        // Always fails, which matches binaryResponse returning false.
        throw new ParameterCheckFailException("this message does not have binary response");        
        
    }    
    
        
    @Override
    public boolean equals(Object obj){
        if(obj == null){
            return false;
        }
        
        if(!(obj instanceof UpdateMapAuthMessage)){
            return false;
        }
        
        UpdateMapAuthMessage other = (UpdateMapAuthMessage)obj;
        
        // Null-safe: two null flags are equal, and null against a value is unequal.
        if(this.allowed == null && other.allowed != null){
            return false;
        }
        if(this.allowed != null && !this.allowed .equals(other.allowed)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // Null maps to 0; otherwise Boolean.hashCode gives 1231 for true and 1237 for false.
        return allowed == null ? 0 : allowed.hashCode();
    }
    
    @Override
    public boolean requestEquals(Object obj) {
        if(obj == null){
            return false;
        }
        
        if(!(obj instanceof UpdateMapAuthMessage)){
            return false;
        }
        
        UpdateMapAuthMessage other = (UpdateMapAuthMessage)obj;
        
        if(this.allowed == null && other.allowed != null){
                return false;
        }
        if(this.allowed != null && !this.allowed .equals(other.allowed)){
                return false;
        }
            
        
        return true;
    }
}
