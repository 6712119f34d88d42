/*
 * Requests one page of the items for a single uid. The constructor takes the uid and the page,
 * getParams sends both after checking uid first and page second, and updateWithJson converts the
 * reply's items array into the Item objects that getItems returns. requestEquals compares uid and
 * page only, so messages that differ in either one are different requests.
 */
package com.mirivex.generatedAPI.api.item;

import com.mirivex.generatedAPI.api.model.Item;
import com.zaldanor.android.core.definition.APIBase;
import com.zaldanor.android.core.definition.APIDefinition;
import com.zaldanor.android.core.definition.ParameterCheckFailException;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the items of one species.
 */
public class GetItemsByUidMessage extends APIBase implements APIDefinition, Serializable {

    public static String getApi() {
        return "v2_4/item/get_items_by_uid";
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
    public boolean binaryResponse() {
        return false;
    }

    @Override
    public String[] methods() {
        return new String[]{"post"};
    }

    /**
     * Required and sent unchanged under the key uid; only null is rejected, and no format check is
     * made.
     */
    protected String uid;
    protected Integer page;
    protected List<Item> items;

    public GetItemsByUidMessage(String uid, Integer page) {
        this.uid = uid;
        this.page = page;
    }

    public List<Item> getItems() {
        return this.items;
    }

    @Override
    public boolean requestEquals(Object obj) {
        if (!(obj instanceof GetItemsByUidMessage)) {
            return false;
        }
        GetItemsByUidMessage other = (GetItemsByUidMessage) obj;
        // String.equals compares content case-sensitively, so two uids that differ only in case do
        // not match.
        if (this.uid == null ? other.uid != null : !this.uid.equals(other.uid)) {
            return false;
        }
        if (this.page == null ? other.page != null : !this.page.equals(other.page)) {
            return false;
        }
        return true;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Checked before page, so a message with both fields null reports the uid.
        if (this.uid == null)
            throw new ParameterCheckFailException("uid is null in " + getApi());
        params.put("uid", this.uid);
        if (this.page == null)
            throw new ParameterCheckFailException("page is null in " + getApi());
        params.put("page", this.page);
        return params;
    }

    @Override
    public Map<String, File> getFiles() {
        return new HashMap<String, File>();
    }

    @Override
    public void updateWithBinary(byte[] response) throws Exception {
        throw new ParameterCheckFailException("this message does not have binary response");
    }

    @Override
    public void updateWithJson(JSONObject json) throws Exception {
        // A missing or JSON-null items key keeps the earlier list, while a present empty array
        // yields an empty list, not null.
        if (json.has("items") && !json.isNull("items")) {
            JSONArray arr = json.getJSONArray("items");
            this.items = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                this.items.add(new Item(arr.getJSONObject(i)));
            }
        }
        // Set only once the whole array has parsed.
        _response_at = new Date();
    }
}
