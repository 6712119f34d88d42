/*
 * Part of the backend stand-in (see BackendStub): the species search. A keyword finds the species
 * of stubs/server/data/species.json whose common, other or Latin name starts with it or has a word
 * that starts with it (ignoring case), whole-name matches first; a category lists the species
 * whose "category" values (the app's Category enum values) hold it.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

final class SearchRoutes {
    private SearchRoutes() {
    }

    /** Puts the paths, each answered only for a signed-in user, through [put]. */
    static void register(BackendStub stub, BiConsumer<String, BackendStub.Handler> put) {
        put.accept("v3/cmssearch/search", call -> {
            String keyword = call.require("keyword").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> first = new ArrayList<>();
            List<JSONObject> then = new ArrayList<>();
            JSONArray all = new JSONObject(stub.readData("species.json")).getJSONArray("species");
            for (int i = 0; i < all.length() && !keyword.isEmpty(); i++) {
                JSONObject s = all.getJSONObject(i);
                List<String> names = new ArrayList<>();
                names.add(s.getString("common_name"));
                JSONArray others = s.optJSONArray("other_names");
                for (int j = 0; others != null && j < others.length(); j++) names.add(others.getString(j));
                names.add(s.getString("latin_name"));
                int match = 0;
                for (String name : names) match = Math.max(match, match(name.toLowerCase(Locale.ROOT), keyword));
                if (match == 2) first.add(indexModel(stub, s, names));
                else if (match == 1) then.add(indexModel(stub, s, names));
            }
            first.addAll(then);
            return new JSONObject().put("index_models", new JSONArray(first));
        });
        put.accept("v3/cms/cmscategory/get_name_list", call -> {
            int category = Integer.parseInt(call.require("category"));
            JSONArray items = new JSONArray();
            JSONArray all = new JSONObject(stub.readData("species.json")).getJSONArray("species");
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                JSONArray categories = s.optJSONArray("category");
                for (int j = 0; categories != null && j < categories.length(); j++) {
                    if (categories.getInt(j) != category) continue;
                    items.put(new JSONObject().put("uid", s.getString("uid")).put("main_image_url", stub.url() + s.getString("image"))
                            .put("common_name", s.getString("common_name")).put("latin_name", s.getString("latin_name")));
                    break;
                }
            }
            return new JSONObject().put("items", items);
        });
    }

    /** 2 when the name starts with the keyword, 1 when one of its later words does, else 0. */
    private static int match(String name, String keyword) {
        if (name.startsWith(keyword)) return 2;
        for (String word : name.split("[\\s-]+")) {
            if (word.startsWith(keyword)) return 1;
        }
        return 0;
    }

    private static JSONObject indexModel(BackendStub stub, JSONObject s, List<String> names) throws Exception {
        return new JSONObject().put("uid", s.getString("uid")).put("latin_name", s.getString("latin_name"))
                .put("common_names", new JSONArray(names.subList(0, names.size() - 1)))
                .put("synonyms", new JSONArray()).put("main_image_url", stub.url() + s.getString("image"));
    }
}
