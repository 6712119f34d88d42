/*
 * Part of the backend stand-in (see BackendStub): the species pages. A species (CmsName) is built
 * from its entry in stubs/server/data/species.json: its names and family, its picture, pictures of
 * the look-alike species it names, its sound (with the length read from the WAV file), its annual
 * cycle months, food and feeder types, and where it was seen by month (geohash cells). Also the
 * annual-cycle articles of articles.json, and the users' feedback on pages, kept in memory.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

final class CmsRoutes {
    /** The feedback that users sent, newest last. */
    static final List<JSONObject> FEEDBACK = new CopyOnWriteArrayList<>();

    private CmsRoutes() {
    }

    /** Puts the species paths, each answered only for a signed-in user, through [put]. */
    static void register(BackendStub stub, BiConsumer<String, BackendStub.Handler> put) {
        put.accept("v3/cms/get_cms_name", call ->
                new JSONObject().put("cms_name", cmsName(stub, species(stub, call.require("cms_name_id")))));
        put.accept("v3/map/heatmap/get_heat_map_items", call -> {
            JSONArray items = new JSONArray();
            JSONArray range = species(stub, call.require("cms_name_id")).optJSONArray("range");
            for (int i = 0; range != null && i < range.length(); i++) items.put(range.getJSONObject(i));
            return new JSONObject().put("result", new JSONObject().put("items", items));
        });
        put.accept("v3/article/article/get_annual_cycle_article_list", call -> {
            String language = call.require("language_code");
            JSONArray all = new JSONObject(stub.readData("articles.json")).getJSONArray("annual_cycle_articles");
            JSONArray list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (!a.getString("language").equals(language)) continue;
                list.put(new JSONObject().put("title", a.getString("title")).put("type", a.getString("type"))
                        .put("link_url", stub.url() + a.getString("page"))
                        .put("main_image_url", stub.url() + a.getString("image")));
            }
            return new JSONObject().put("article_list", list);
        });
        put.accept("v3/cms/user_feedback", call -> {
            FEEDBACK.add(new JSONObject().put("user_id", call.user.id).put("feedback_type", call.require("feedback_type"))
                    .put("content", call.require("content")));
            return new JSONObject();
        });
    }

    /** The species of this uid; 404 when the data has none. */
    static JSONObject species(BackendStub stub, String uid) throws Exception {
        JSONArray all = new JSONObject(stub.readData("species.json")).getJSONArray("species");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("uid").equals(uid)) return all.getJSONObject(i);
        }
        throw new BackendStub.Failure(404, "species " + uid + " not found");
    }

    /** The CmsName of a species, with absolute addresses. */
    static JSONObject cmsName(BackendStub stub, JSONObject s) throws Exception {
        JSONObject cms = new JSONObject().put("uid", s.getString("uid"))
                .put("name", new JSONObject().put("preferred_name", s.getString("common_name"))
                        .put("latin_name", s.getString("latin_name"))
                        .put("common_names", s.optJSONArray("other_names")).put("type", 0))
                .put("main_image", image(stub, s, null))
                .put("taxonomies", new JSONArray().put(new JSONObject().put("preferred_name", s.optString("family"))
                        .put("latin_name", s.optString("family_latin")).put("type", 2)))
                .put("cms_static_url", new JSONObject().put("light_url", stub.url() + "static/species/species.html?uid=" + s.getString("uid")));
        JSONArray similar = new JSONArray().put(image(stub, s, s.getString("common_name")));
        JSONArray names = s.optJSONArray("similar");
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject other = species(stub, names.getString(i));
            similar.put(image(stub, other, other.getString("common_name")));
        }
        cms.put("matched_similar_images", similar);
        JSONArray tags = new JSONArray();
        JSONObject cycle = s.optJSONObject("annual_cycle");
        for (String part : new String[]{"Molt", "Breeding", "Migration"}) {
            JSONArray months = cycle == null ? null : cycle.optJSONArray(part.toLowerCase());
            if (months != null && months.length() > 0) tags.put(tag("AnnualCycle:" + part, values(months)));
        }
        if (s.has("food_types")) tags.put(tag("Feed:FoodType", values(s.getJSONArray("food_types"))));
        if (s.has("feeder_types")) tags.put(tag("Feed:FeederType", values(s.getJSONArray("feeder_types"))));
        if (s.has("sound")) {
            JSONObject sound = new JSONObject().put("image_url", stub.url() + s.getString("sound")).put("type", 2)
                    .put("image_copyright", copyright(s))
                    .put("tags", new JSONArray()
                            .put(tag("Song", new JSONArray()).put("display_tag_name", "Song"))
                            .put(tag("Duration", values(new JSONArray().put(String.valueOf(wavSeconds(stub, s.getString("sound")))))))
                            .put(tag("Country", values(new JSONArray().put("United States")))));
            tags.put(tag("ID:SoundIllustration", new JSONArray().put(sound))
                    .put("cms_title", new JSONObject().put("display_name", "Sounds")
                            .put("light_mode_icon_url", stub.url() + "static/species/" + s.getString("uid") + ".png")));
        }
        return cms.put("tags", tags);
    }

    private static JSONObject image(BackendStub stub, JSONObject s, String tagName) throws Exception {
        JSONObject image = new JSONObject().put("image_url", stub.url() + s.getString("image")).put("type", 2)
                .put("image_copyright", copyright(s));
        if (tagName != null) image.put("tags", new JSONArray().put(tag("Species", new JSONArray()).put("display_tag_name", tagName)));
        return image;
    }

    private static JSONObject copyright(JSONObject s) throws Exception {
        return new JSONObject().put("author", s.optString("photo_author")).put("license", s.optString("photo_license"));
    }

    private static JSONObject tag(String name, JSONArray values) throws Exception {
        return new JSONObject().put("tag_name", name).put("tag_values", values);
    }

    /** Each value as {"value": "…"}. */
    private static JSONArray values(JSONArray raw) throws Exception {
        JSONArray values = new JSONArray();
        for (int i = 0; i < raw.length(); i++) values.put(new JSONObject().put("value", String.valueOf(raw.get(i))));
        return values;
    }

    /** The whole seconds of a WAV file: its data bytes over its byte rate (header field at 28). */
    private static long wavSeconds(BackendStub stub, String path) throws Exception {
        byte[] wav = Files.readAllBytes(stub.dataFile(path));
        long byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16 | (long) (wav[31] & 0xff) << 24;
        return Math.max(1, (wav.length - 44) / byteRate);
    }
}
