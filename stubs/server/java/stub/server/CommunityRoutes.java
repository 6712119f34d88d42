/*
 * Part of the backend stand-in (see BackendStub): the community parts of the older app version —
 * wallpapers, likes (collects), the items to identify with the names users suggest, items of a
 * species and the leaderboards. The pictures are the species of stubs/server/data/species.json:
 * each species is one wallpaper and one community item, owned by its photo author. Likes and
 * suggestions are kept while the server runs.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

final class CommunityRoutes {
    private final BackendStub stub;
    /** Who liked what: "type:id" to user ids. */
    private final Map<String, Set<Long>> likes = new HashMap<>();
    /** Suggestions by item id, newest first. */
    private final Map<Long, List<JSONObject>> suggestions = new HashMap<>();
    private long nextSuggestionId = 1;

    private CommunityRoutes(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub, BiConsumer<String, BackendStub.Handler> put) {
        CommunityRoutes r = new CommunityRoutes(stub);
        put.accept("v2_4/homepage/get_homepages", r::homepages);
        put.accept("v2_4/user/collect", r::collect);
        put.accept("v2_4/item/get_identify_items", call -> r.items(call, null));
        put.accept("v2_4/item/get_items_by_uid", call -> r.items(call, call.require("uid")));
        put.accept("v2_4/item/submit_item_suggestion", r::suggest);
        put.accept("v2_4/config/get_rank_data", r::rank);
    }

    private JSONArray species() throws Exception {
        return new JSONObject(stub.readData("species.json")).getJSONArray("species");
    }

    /** One page holds every species; later pages are empty. */
    private static boolean firstPage(BackendStub.Call call) {
        return Integer.parseInt(call.require("page")) == 0;
    }

    private synchronized JSONObject homepages(BackendStub.Call call) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray species = species();
        for (int i = 0; firstPage(call) && i < species.length(); i++) {
            String picture = stub.url() + species.getJSONObject(i).getString("image");
            list.put(new JSONObject().put("homepage_id", i + 1).put("small_pic_url", picture).put("pic_url", picture)
                    .put("share_url", picture).put("collected", liked(call, "1:" + (i + 1))).put("collect_count", likes("1:" + (i + 1))));
        }
        return new JSONObject().put("homepages", list);
    }

    private synchronized JSONObject collect(BackendStub.Call call) throws Exception {
        Set<Long> users = likes.computeIfAbsent(call.require("type") + ":" + call.require("parameter_id"), k -> new HashSet<>());
        if (!users.remove(call.user.id)) users.add(call.user.id);
        return new JSONObject().put("collected", users.contains(call.user.id));
    }

    private boolean liked(BackendStub.Call call, String key) {
        return likes.getOrDefault(key, Set.of()).contains(call.user.id);
    }

    private int likes(String key) {
        return likes.getOrDefault(key, Set.of()).size();
    }

    /** The community items, or those of one species when [uid] is given. */
    private synchronized JSONObject items(BackendStub.Call call, String uid) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray species = species();
        for (int i = 0; firstPage(call) && i < species.length(); i++) {
            JSONObject s = species.getJSONObject(i);
            if (uid != null && !uid.equals(s.getString("uid"))) continue;
            long itemId = i + 1;
            list.put(new JSONObject().put("item_id", itemId).put("pic_url", stub.url() + s.getString("image"))
                    .put("owner", new JSONObject().put("user_id", 1000 + author(species, i)).put("nickname", s.getString("photo_author")))
                    .put("latitude", 40.0 + i).put("longitude", -74.0 - i)
                    .put("collected", liked(call, "0:" + itemId)).put("collect_count", likes("0:" + itemId))
                    .put("item_suggestions", new JSONArray(suggestions.getOrDefault(itemId, List.of()))));
        }
        return new JSONObject().put("items", list);
    }

    /** The index of the first species by the same author: the author's user number. */
    private static int author(JSONArray species, int i) throws Exception {
        String name = species.getJSONObject(i).getString("photo_author");
        for (int j = 0; ; j++) if (species.getJSONObject(j).getString("photo_author").equals(name)) return j;
    }

    private synchronized JSONObject suggest(BackendStub.Call call) throws Exception {
        long itemId = Long.parseLong(call.require("item_id"));
        JSONObject suggestion = new JSONObject().put("item_suggestion_id", nextSuggestionId++)
                .put("flower_name", call.require("flower_name"))
                .put("user", new JSONObject().put("user_id", call.user.id).put("nickname", "User " + call.user.id));
        suggestions.computeIfAbsent(itemId, k -> new ArrayList<>()).add(0, suggestion);
        return new JSONObject().put("item_suggestion", suggestion);
    }

    /** Observers (rank type 0) by the items they own; identifiers by the names they suggested. */
    private synchronized JSONObject rank(BackendStub.Call call) throws Exception {
        Map<Long, Integer> counts = new HashMap<>();
        Map<Long, String> names = new HashMap<>();
        if ("0".equals(call.require("rank_type"))) {
            JSONArray species = species();
            for (int i = 0; i < species.length(); i++) {
                long id = 1000 + author(species, i);
                counts.merge(id, 1, Integer::sum);
                names.put(id, species.getJSONObject(i).getString("photo_author"));
            }
        } else {
            for (List<JSONObject> list : suggestions.values()) {
                for (JSONObject s : list) {
                    JSONObject user = s.getJSONObject("user");
                    counts.merge(user.getLong("user_id"), 1, Integer::sum);
                    names.put(user.getLong("user_id"), user.getString("nickname"));
                }
            }
        }
        List<Long> order = new ArrayList<>(counts.keySet());
        order.sort((a, b) -> counts.get(b) - counts.get(a));
        JSONArray items = new JSONArray();
        for (int i = 0; i < order.size(); i++) {
            long id = order.get(i);
            items.put(new JSONObject().put("rank_index", i + 1).put("count", counts.get(id)).put("is_mine", id == call.user.id)
                    .put("user", new JSONObject().put("user_id", id).put("nickname", names.get(id))));
        }
        return new JSONObject().put("items", items);
    }
}
