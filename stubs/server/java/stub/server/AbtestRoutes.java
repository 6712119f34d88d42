/*
 * Stand-in for the A/B test part of the app's backend server: answers get_abtesting_variables
 * with one variable per test of stubs/server/data/abtest.json, each chosen by weight from the
 * test's groups with a hash of the user id and the test key, so a user keeps the same variables.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

final class AbtestRoutes {
    static final String PATH = "v3/config/get_abtesting_variables";

    private final BackendStub stub;

    AbtestRoutes(BackendStub stub) {
        this.stub = stub;
    }

    /** Params: userId (optional) and tags; answers {"abtestingVariableConfigs": [...]}. */
    JSONObject variables(BackendStub.Call call) throws Exception {
        call.require("tags");
        String userId = call.params.optString("userId", "");
        JSONArray tests = new JSONObject(stub.readData("abtest.json")).getJSONArray("variables");
        JSONArray configs = new JSONArray();
        for (int i = 0; i < tests.length(); i++) {
            JSONObject test = tests.getJSONObject(i);
            JSONObject group = pick(test.getJSONArray("groups"), userId + "/" + test.getString("key"));
            JSONObject config = new JSONObject()
                    .put("key", test.getString("key"))
                    .put("variable", group.getString("variable"))
                    .put("testId", test.getString("test_id"));
            Object data = group.opt("variable_data");
            if (data != null) config.put("variableData", data.toString());
            configs.put(config);
        }
        return new JSONObject().put("abtestingVariableConfigs", configs);
    }

    private static JSONObject pick(JSONArray groups, String seed) throws Exception {
        int total = 0;
        for (int i = 0; i < groups.length(); i++) total += groups.getJSONObject(i).getInt("weight");
        CRC32 crc = new CRC32();
        crc.update(seed.getBytes(StandardCharsets.UTF_8));
        long point = crc.getValue() % total;
        for (int i = 0; i < groups.length(); i++) {
            point -= groups.getJSONObject(i).getInt("weight");
            if (point < 0) return groups.getJSONObject(i);
        }
        throw new IllegalStateException("no group");
    }
}
