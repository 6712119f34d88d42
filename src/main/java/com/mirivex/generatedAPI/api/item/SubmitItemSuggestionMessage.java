/*
 * Describes one authenticated POST request to the v2_4/item/submit_item_suggestion endpoint and
 * holds its parsed reply. The four request fields are set by the constructor or the setters.
 * getParams turns them into a map with snake_case keys: itemId and flowerName are required, and
 * the other two are added only when non-null. updateWithJson reads the item_suggestion entry of a
 * response into an ItemSuggestion and records when it arrived, so getItemSuggestion returns null
 * until that has run. equals compares the request fields and the reply, while requestEquals and
 * hashCode look only at the request fields.
 */
package com.mirivex.generatedAPI.api.item;

import com.zaldanor.android.core.definition.APIBase;
import com.zaldanor.android.core.definition.APIDefinition;
import com.zaldanor.android.core.definition.ParameterCheckFailException;
import com.mirivex.generatedAPI.api.model.ItemSuggestion;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitItemSuggestionMessage extends APIBase implements APIDefinition, Serializable {

    /**
     * Static so the endpoint path can be read without an instance; api() returns it, and the
     * exception messages in getParams include it.
     */
    public static String getApi() {
        return "v2_4/item/submit_item_suggestion";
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
        // A new array is built on each call, so a caller that changes the returned array does not
        // affect later calls.
        return new String[]{"post"};
    }

    @Override
    public boolean binaryResponse() {
        return false;
    }

    /**
     * Request fields, where null means unset. itemId and flowerName must be set before getParams
     * runs; identifyType and isEffective may stay null and are then left out of the parameters.
     */
    protected Long itemId;
    protected String flowerName;
    protected Integer identifyType;
    protected Boolean isEffective;
    
    public SubmitItemSuggestionMessage(Long itemId, String flowerName, Integer identifyType, Boolean isEffective) {
        this.itemId = itemId;
        this.flowerName = flowerName;
        this.identifyType = identifyType;
        this.isEffective = isEffective;
    }

    public void setItemId(Long itemId){
      this.itemId = itemId;
    }
    public void setFlowerName(String flowerName){
      this.flowerName = flowerName;
    }
    public void setIdentifyType(Integer identifyType){
      this.identifyType = identifyType;
    }
    public void setIsEffective(Boolean isEffective){
      this.isEffective = isEffective;
    }

    /**
     * Reply field, assigned only by updateWithJson, so it is null on a new instance and after a
     * failed parse that never reached the assignment.
     */
    protected ItemSuggestion itemSuggestion;

    public ItemSuggestion getItemSuggestion(){
      return itemSuggestion;
    }

    /**
     * Null-aware comparison, field by field: two null fields count as equal, and a null field
     * never equals a non-null one. Unlike requestEquals it also compares itemSuggestion, so a
     * request with no reply does not equal the same request that already has one.
     */
    @Override
    public boolean equals(Object obj){
        if (obj == null) {
            return false;
        }
        if(!( obj instanceof SubmitItemSuggestionMessage)){
          return false;
        }
        SubmitItemSuggestionMessage other = (SubmitItemSuggestionMessage) obj;
        if(this.itemId == null && other.itemId != null){
            return false;
        }
        if(this.itemId != null && !this.itemId.equals(other.itemId)){
            return false;
        }
        if(this.flowerName == null && other.flowerName != null){
            return false;
        }
        if(this.flowerName != null && !this.flowerName.equals(other.flowerName)){
            return false;
        }
        if(this.identifyType == null && other.identifyType != null){
            return false;
        }
        if(this.identifyType != null && !this.identifyType.equals(other.identifyType)){
            return false;
        }
        if(this.isEffective == null && other.isEffective != null){
            return false;
        }
        if(this.isEffective != null && !this.isEffective.equals(other.isEffective)){
            return false;
        }
        if(this.itemSuggestion == null && other.itemSuggestion != null){
            return false;
        }
        if(this.itemSuggestion != null && !this.itemSuggestion.equals(other.itemSuggestion)){
            return false;
        }
        
        return true;
    }

    /**
     * Combines only the four request fields with the usual multiplier of 31 and leaves
     * itemSuggestion out. This still agrees with equals, because objects equal there have equal
     * request fields. Example: all fields null gives 0, and only isEffective set to true gives
     * 31*0 + 1231 = 1231, since Boolean.TRUE.hashCode() is 1231.
     */
    @Override
    public int hashCode(){
        int result = itemId == null ? 0 : itemId.hashCode();
        result = 31 * result + (flowerName == null ? 0 : flowerName.hashCode());
        result = 31 * result + (identifyType == null ? 0 : identifyType.hashCode());
        result = 31 * result + (isEffective == null ? 0 : isEffective.hashCode());
        return result;
    }

    /**
     * Same null-aware comparison as equals but limited to the four fields getParams reads, so it
     * tells whether two instances would send the same parameters, whatever reply either holds.
     */
    @Override
    public boolean requestEquals(Object obj){
        if (obj == null) {
            return false;
        }
        if(!(obj instanceof SubmitItemSuggestionMessage)){
          return false;
        }
        SubmitItemSuggestionMessage other = (SubmitItemSuggestionMessage) obj;
        if(this.itemId == null && other.itemId != null){
            return false;
        }
        if(this.itemId != null && !this.itemId.equals(other.itemId)){
            return false;
        }
        if(this.flowerName == null && other.flowerName != null){
            return false;
        }
        if(this.flowerName != null && !this.flowerName.equals(other.flowerName)){
            return false;
        }
        if(this.identifyType == null && other.identifyType != null){
            return false;
        }
        if(this.identifyType != null && !this.identifyType.equals(other.identifyType)){
            return false;
        }
        if(this.isEffective == null && other.isEffective != null){
            return false;
        }
        if(this.isEffective != null && !this.isEffective.equals(other.isEffective)){
            return false;
        }
        
        return true;
    }


    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
            // Each required field is checked before it is added, so a null itemId or flowerName
            // throws ParameterCheckFailException naming the field and the endpoint path instead of
            // returning a partial map. Example: itemId 7, flowerName "rose", identifyType 3 and
            // isEffective false give item_id 7, flower_name "rose", identify_type 3 and
            // is_effective 0.
            if (this.itemId == null)
                throw new ParameterCheckFailException("itemId is null in "+ this.getApi());
            params.put("item_id", this.itemId);
            if (this.flowerName == null)
                throw new ParameterCheckFailException("flowerName is null in "+ this.getApi());
            params.put("flower_name", this.flowerName);
            if (this.identifyType != null)
                params.put("identify_type", this.identifyType);
            // The boolean is sent as the integer 1 for true and 0 for false, not as a boolean
            // value.
            if (this.isEffective != null)
                params.put("is_effective", this.isEffective?1:0);
        return params;
    }

    /**
     * No files are uploaded for this request, so a new empty map is returned on each call.
     */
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
     * A missing item_suggestion key throws ParameterCheckFailException before anything is
     * assigned, leaving itemSuggestion and _response_at as they were.
     */
    @Override
    public void updateWithJson(JSONObject jobj) throws Exception {
        
        Object tmp_itemSuggestion;
        if(jobj.has("item_suggestion")){
            tmp_itemSuggestion = jobj.get("item_suggestion");
        }else{
            throw new ParameterCheckFailException("itemSuggestion is missing in api SubmitItemSuggestion");
        }
        // An empty JSON array is read as an empty object and swapped for a new JSONObject before
        // the cast. A non-empty array or any other non-object value fails the cast with
        // ClassCastException.
        if(tmp_itemSuggestion instanceof JSONArray){
            if(((JSONArray)tmp_itemSuggestion).length() == 0){
                tmp_itemSuggestion = new JSONObject();
            }
        }
        itemSuggestion = new ItemSuggestion((JSONObject)tmp_itemSuggestion);
                
        // Written only after the ItemSuggestion has been built, so it marks the time of the last
        // parse that succeeded.
        _response_at = new Date();
    }
}
