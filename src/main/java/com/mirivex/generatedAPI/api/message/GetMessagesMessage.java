/*
 * Describes an authenticated POST request to v2_4/message/get_messages that sends a dynamic flag
 * and a page number. It also holds the message list and the unread notice count parsed from the
 * reply. getParams requires both request fields and encodes dynamic as 1 or 0. updateWithJson
 * fills messages and notReadNoticeCount from the response object, setting either one to null when
 * its key is absent, and then records the parse time. Both getters return null until a reply has
 * been parsed; equals covers request and reply fields, while requestEquals covers only the request
 * fields.
 */
package com.mirivex.generatedAPI.api.message;

import com.zaldanor.android.core.definition.APIBase;
import com.zaldanor.android.core.definition.APIDefinition;
import com.zaldanor.android.core.definition.ParameterCheckFailException;
import com.mirivex.generatedAPI.api.model.Message;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMessagesMessage extends APIBase implements APIDefinition, Serializable {

    public static String getApi() {
        return "v2_4/message/get_messages";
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

    /**
     * Request fields; getParams throws if either is null when it runs.
     */
    protected Boolean dynamic;
    protected Integer page;
    
    public GetMessagesMessage(Boolean dynamic, Integer page) {
        this.dynamic = dynamic;
        this.page = page;
    }

    public void setDynamic(Boolean dynamic){
      this.dynamic = dynamic;
    }
    public void setPage(Integer page){
      this.page = page;
    }

    /**
     * Rebuilt as a new list on each updateWithJson that finds the messages key. The getter returns
     * this list itself, so a caller's changes show up in equals and hashCode.
     */
    protected List<Message> messages;

    public List<Message> getMessages(){
      return messages;
    }
    

    /**
     * Unread notice count from the reply; it is set to null when the reply lacks
     * not_read_notice_count.
     */
    protected Integer notReadNoticeCount;

    public Integer getNotReadNoticeCount(){
      return notReadNoticeCount;
    }

    /**
     * Null-aware comparison over both request and reply fields. messages is compared with
     * List.equals, so element order and each Message's equals decide the result.
     */
    @Override
    public boolean equals(Object obj){
        if (obj == null) {
            return false;
        }
        if(!( obj instanceof GetMessagesMessage)){
          return false;
        }
        GetMessagesMessage other = (GetMessagesMessage) obj;
        if(this.dynamic == null && other.dynamic != null){
            return false;
        }
        if(this.dynamic != null && !this.dynamic.equals(other.dynamic)){
            return false;
        }
        if(this.page == null && other.page != null){
            return false;
        }
        if(this.page != null && !this.page.equals(other.page)){
            return false;
        }
        if(this.messages == null && other.messages != null){
            return false;
        }
        if(this.messages != null && !this.messages.equals(other.messages)){
            return false;
        }
        if(this.notReadNoticeCount == null && other.notReadNoticeCount != null){
            return false;
        }
        if(this.notReadNoticeCount != null && !this.notReadNoticeCount.equals(other.notReadNoticeCount)){
            return false;
        }
        
        return true;
    }

    /**
     * Unlike the item suggestion request, this hash includes the reply fields, so it changes once
     * updateWithJson fills them. Example: dynamic true and page 2 with no reply give 1231, then
     * 31*1231+2 = 38163, then 38163*31 = 1183053, then 1183053*31 = 36674643.
     */
    @Override
    public int hashCode(){
        int result = dynamic == null ? 0 : dynamic.hashCode();
        result = 31 * result + (page == null ? 0 : page.hashCode());
        result = 31 * result + (messages == null ? 0 : messages.hashCode());
        result = 31 * result + (notReadNoticeCount == null ? 0 : notReadNoticeCount.hashCode());
        return result;
    }

    /**
     * Compares only dynamic and page, the two values getParams sends, so a request that has
     * already fetched a reply still matches an unfetched request for the same page.
     */
    @Override
    public boolean requestEquals(Object obj){
        if (obj == null) {
            return false;
        }
        if(!(obj instanceof GetMessagesMessage)){
          return false;
        }
        GetMessagesMessage other = (GetMessagesMessage) obj;
        if(this.dynamic == null && other.dynamic != null){
            return false;
        }
        if(this.dynamic != null && !this.dynamic.equals(other.dynamic)){
            return false;
        }
        if(this.page == null && other.page != null){
            return false;
        }
        if(this.page != null && !this.page.equals(other.page)){
            return false;
        }
        
        return true;
    }


    /**
     * A null in either field throws ParameterCheckFailException naming the field and the path.
     * dynamic is sent as 1 for true and 0 for false, so dynamic true with page 2 gives dynamic 1
     * and page 2.
     */
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
            if (this.dynamic == null)
                throw new ParameterCheckFailException("dynamic is null in "+ this.getApi());
            params.put("dynamic", this.dynamic?1:0);
            if (this.page == null)
                throw new ParameterCheckFailException("page is null in "+ this.getApi());
            params.put("page", this.page);
        return params;
    }

    @Override
    public Map<String, File> getFiles() {
      Map<String, File> files = new HashMap<String, File>();

      return files;
    }


    @Override
    public void updateWithBinary(byte[] response) throws Exception {
        throw new ParameterCheckFailException("this message does not have binary response");
    }

    /**
     * Each key is handled on its own: an absent key resets its field to null rather than keeping
     * an earlier value. The timestamp is written only after both parts succeed.
     */
    @Override
    public void updateWithJson(JSONObject jobj) throws Exception {
        
        Object tmp_messages;
        if(jobj.has("messages")){
            // getJSONArray throws JSONException when the key is present but its value is not an
            // array, such as a JSON null or an object.
            tmp_messages = jobj.getJSONArray("messages");
        }else{
            this.messages = null;
            tmp_messages = null;
        }
        if(tmp_messages != null){
            JSONArray tmp_messages_jarr = (JSONArray)tmp_messages;
                // A new list replaces any earlier one, so repeated updates never add to old
                // messages. An empty array gives an empty list, not null.
                messages = new ArrayList<>();
                for(int i = 0;i < tmp_messages_jarr.length();i++){
                    Object tmp_tmp_messages_jobj = tmp_messages_jarr.get(i);
                    // An element that is an empty JSON array is read as an empty object before it
                    // becomes a Message. Any other non-object element fails the cast.
                    if(tmp_tmp_messages_jobj instanceof JSONArray){
                        if(((JSONArray)tmp_tmp_messages_jobj).length() == 0){
                            tmp_tmp_messages_jobj = new JSONObject();
                        }
                    }
                    messages.add(new Message((JSONObject)tmp_tmp_messages_jobj));
                }
        }
        
        Object tmp_notReadNoticeCount;
        if(jobj.has("not_read_notice_count")){
            // getInt accepts a number or a numeric string and throws JSONException otherwise. Its
            // int result is boxed here, and the Number cast below unboxes it again.
            tmp_notReadNoticeCount = jobj.getInt("not_read_notice_count");
        }else{
            this.notReadNoticeCount = null;
            tmp_notReadNoticeCount = null;
        }
        if(tmp_notReadNoticeCount != null){
                notReadNoticeCount = ((Number)tmp_notReadNoticeCount).intValue();
        }
        
        _response_at = new Date();
    }
}
