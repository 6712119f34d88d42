/*
 * Requests one page of wallpapers: the page number given to the constructor becomes the only
 * parameter, and updateWithJson turns the reply's homepages array into the Homepage objects read
 * through getHomepages. requestEquals compares the page alone, so two requests for page 3 match.
 * The page must be non-null before getParams is called, and getHomepages stays null until a reply
 * with a homepages array is parsed.
 */
package com.mirivex.generatedAPI.api.homepage;

import com.mirivex.generatedAPI.api.model.Homepage;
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
 * One page of wallpapers.
 */
public class GetHomepagesMessage extends APIBase implements APIDefinition, Serializable {

    public static String getApi() {
        return "v2_4/homepage/get_homepages";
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
     * Required, and sent as is under the key page with no range check, so 0 or a negative number
     * goes out unchanged.
     */
    protected Integer page;
    protected List<Homepage> homepages;

    public GetHomepagesMessage(Integer page) {
        this.page = page;
    }

    public List<Homepage> getHomepages() {
        return this.homepages;
    }

    @Override
    public boolean requestEquals(Object obj) {
        if (!(obj instanceof GetHomepagesMessage)) {
            return false;
        }
        GetHomepagesMessage other = (GetHomepagesMessage) obj;
        // Integer.equals compares values, not references, so two separately boxed 200s still
        // match.
        if (this.page == null ? other.page != null : !this.page.equals(other.page)) {
            return false;
        }
        return true;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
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
        // When homepages is absent or JSON null, the previous list, or null, is kept.
        if (json.has("homepages") && !json.isNull("homepages")) {
            JSONArray arr = json.getJSONArray("homepages");
            this.homepages = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                this.homepages.add(new Homepage(arr.getJSONObject(i)));
            }
        }
        // Set last, after every element has parsed, so a parse failure leaves the timestamp
        // unchanged.
        _response_at = new Date();
    }
}
