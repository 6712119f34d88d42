/*
 * Part of the backend stand-in (see BackendStub): the article lists of the home tab, answered
 * from stubs/server/data/articles.json. Each article's page and picture are files under the
 * server's static/ path; their addresses are made absolute with the server's own address.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.BiConsumer;

final class ArticleRoutes {
    private ArticleRoutes() {
    }

    /** Puts the article paths, each answered only for a signed-in user, through [put]. */
    static void register(BackendStub stub, BiConsumer<String, BackendStub.Handler> put) {
        // The birding articles of the language asked for.
        put.accept("v3/article/article/get_article_list", call -> {
            String language = call.require("language_code");
            JSONArray list = new JSONArray();
            for (JSONObject a : articles(stub, "birding_articles", language, null)) {
                list.put(new JSONObject().put("title", a.getString("title"))
                        .put("link_url", stub.url() + a.getString("page"))
                        .put("main_image_url", stub.url() + a.getString("image")));
            }
            return new JSONObject().put("article_list", list);
        });
        // The content articles of the language asked for, of one name when the call gives one.
        put.accept("v3/cms/get_cms_articles", call -> {
            String language = call.require("language_code");
            String name = call.params.optString("name", null);
            JSONArray list = new JSONArray();
            for (JSONObject a : articles(stub, "cms_articles", language, name)) {
                list.put(new JSONObject().put("url", stub.url() + a.getString("page"))
                        .put("short_title", a.getString("short_title"))
                        .put("titles", a.getJSONArray("titles"))
                        .put("summary", a.getString("summary"))
                        .put("cover_image", new JSONObject().put("image_url", stub.url() + a.getString("image"))));
            }
            return new JSONObject().put("articles", list);
        });
    }

    private static java.util.List<JSONObject> articles(BackendStub stub, String group, String language, String name) throws Exception {
        JSONArray all = new JSONObject(stub.readData("articles.json")).getJSONArray(group);
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("language").equals(language) && (name == null || name.equals(a.optString("name")))) {
                found.add(a);
            }
        }
        return found;
    }
}
