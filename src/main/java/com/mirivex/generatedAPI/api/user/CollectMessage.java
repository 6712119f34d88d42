/*
 * Builds a POST request to the user collect endpoint from a collect type and a parameter id, and
 * reads back whether the item is now collected. The two request inputs come from the constructor
 * or setters. They are only checked for null when getParams assembles the form fields.
 * updateWithJson then fills the collected flag from the response and stamps the response time.
 * equals and hashCode cover both inputs plus the result, while requestEquals compares only the
 * inputs.
 */
package com.mirivex.generatedAPI.api.user;

import com.zaldanor.android.core.definition.APIBase;
import com.zaldanor.android.core.definition.APIDefinition;
import com.zaldanor.android.core.definition.ParameterCheckFailException;
import com.mirivex.generatedAPI.api.enums.CollectType;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectMessage extends APIBase implements APIDefinition, Serializable {

            
    /**
     * Stays null until a response has been applied, so isCollected can return null before then.
     */
    protected Boolean collected;
    
    public static String getApi() {
        return "v2_4/user/collect";
    }
            
    protected CollectType type;
    public void setType(CollectType type) {
       this.type = type;
    }
            
    protected String parameterId;
    public void setParameterId(String parameterId) {
       this.parameterId = parameterId;
    }
            
    /**
     * Does not validate; null arguments are only rejected later by getParams, so setters can still
     * fill them in first.
     */
    public CollectMessage(CollectType type, String parameterId) {
        this.type = type;
        this.parameterId = parameterId;
    }

    public Boolean isCollected() {
        return collected;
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
                
        // type is checked before parameterId, so when both are null the exception names type.
        if (this.type == null) {
            throw new ParameterCheckFailException("type is null in " + getApi());
        } else {
            // Sends the enum's value field rather than its constant name.
            methodResult.put("type", this.type.value);
        }
                
        if (this.parameterId == null) {
            throw new ParameterCheckFailException("parameterId is null in " + getApi());
        } else {
            methodResult.put("parameter_id", this.parameterId);
        }
                    
        return methodResult;
    }

    @Override
    public Map<String, File> getFiles() {
        // No files are uploaded, so the map is always empty.
        Map<String, File> methodResult = new HashMap<String, File>();
                        
        return methodResult;
    }
    
    @Override
    public void updateWithJson(JSONObject json) throws Exception {
        // A response without "collected" is rejected before any field changes, so collected and
        // _response_at keep their earlier values.
        if (!json.has("collected")) {
           throw new ParameterCheckFailException("collected is missing in api " + "Collect");
        }

        this.collected = parseBoolean(json, "collected");

        // Stamped only after the flag was parsed, so a failed parse leaves no new timestamp.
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
        
        if(!(obj instanceof CollectMessage)){
            return false;
        }
        
        CollectMessage other = (CollectMessage)obj;
        
        // Null-safe comparison: two nulls count as equal, and null against a value as unequal. The
        // same pattern is used for each field.
        if(this.type == null && other.type != null){
            return false;
        }
        if(this.type != null && !this.type .equals(other.type)){
            return false;
        }        
        if(this.parameterId == null && other.parameterId != null){
            return false;
        }
        if(this.parameterId != null && !this.parameterId .equals(other.parameterId)){
            return false;
        }        
        // collected is included, so the same request before and after its response compares
        // unequal; requestEquals leaves it out.
        if(this.collected == null && other.collected != null){
            return false;
        }
        if(this.collected != null && !this.collected .equals(other.collected)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // Example: type null, parameterId "a" (hash 97), collected null gives 0, then 31*0+97=97,
        // then 31*97+0=3007.
        int result = type == null ? 0 : type.hashCode();
        result = 31 * result + (parameterId == null ? 0 : parameterId.hashCode());
        result = 31 * result + (collected == null ? 0 : collected.hashCode());
        return result;
    }
    
    @Override
    public boolean requestEquals(Object obj) {
        if(obj == null){
            return false;
        }
        
        if(!(obj instanceof CollectMessage)){
            return false;
        }
        
        CollectMessage other = (CollectMessage)obj;
        
        if(this.type == null && other.type != null){
                return false;
        }
        if(this.type != null && !this.type .equals(other.type)){
                return false;
        }
                    
        if(this.parameterId == null && other.parameterId != null){
                return false;
        }
        if(this.parameterId != null && !this.parameterId .equals(other.parameterId)){
                return false;
        }
            
        
        return true;
    }
}
