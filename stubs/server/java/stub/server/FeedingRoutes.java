/*
 * Part of the backend stand-in (see BackendStub): the species of a content type, for the home
 * tab's "Common Feeder Birds" page, answered from stubs/server/data/species.json. The species that
 * list food_types are the feeder birds ("bird_feeding"); their food and feeder types and their
 * sound go into each item's fields, with the names of static/food_types.json and
 * static/feeder_types.json. Pictures and sounds are files under the server's static/ path; their
 * addresses are made absolute with the server's own address.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.BiConsumer;

final class FeedingRoutes {
    static final String CONTENT_FEEDING = "bird_feeding";

    private FeedingRoutes() {
    }

    /** Puts the path of ListSimpleItemsMessage, answered only for a signed-in user, through [put]. */
    static void register(BackendStub stub, BiConsumer<String, BackendStub.Handler> put) {
        put.accept("v3/cms/list_simple_items", call -> {
            call.require("language_code");
            call.require("country_code");
            String contentType = call.require("content_type");
            JSONArray items = new JSONArray();
            JSONArray species = new JSONObject(stub.readData("species.json")).getJSONArray("species");
            for (int i = 0; i < species.length(); i++) {
                JSONObject s = species.getJSONObject(i);
                if (!CONTENT_FEEDING.equals(contentType) || !s.has("food_types")) continue;
                JSONArray fields = new JSONArray()
                        .put(field("Feed:FoodType", join(s.getJSONArray("food_types"))))
                        .put(field("Feed:FeederType", join(s.optJSONArray("feeder_types"))));
                if (s.has("sound")) fields.put(field("ID:SoundIllustration", stub.url() + s.getString("sound")));
                items.put(new JSONObject().put("uid", s.getString("uid"))
                        .put("main_image_url", stub.url() + s.getString("image"))
                        .put("common_name", s.getString("common_name"))
                        .put("latin_name", s.getString("latin_name"))
                        .put("fields", fields));
            }
            return new JSONObject().put("items", items);
        });
    }

    private static JSONObject field(String key, String value) throws Exception {
        return new JSONObject().put("key", key).put("value", value);
    }

    /** The names joined by commas, without spaces, as the app splits them. */
    private static String join(JSONArray names) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; names != null && i < names.length(); i++) {
            if (i > 0) text.append(',');
            text.append(names.getString(i));
        }
        return text.toString();
    }
}
