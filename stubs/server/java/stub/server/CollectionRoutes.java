/*
 * Part of the backend stand-in (see BackendStub): the user's profile and saved items. Each user's
 * collection is kept in memory while the server runs; a new user's is empty, and recognition
 * (RecognizeRoutes) saves each identified bird to it with the uploaded picture or recording (an
 * AUDIO item). A saved item can be changed to another species (the user's own result), and keeps
 * the address and SHA-1 of the original picture that the app uploads for it afterwards.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

final class CollectionRoutes {
    private final BackendStub stub;
    private final Map<Long, List<JSONObject>> collections = new ConcurrentHashMap<>();
    private final AtomicLong nextItemId = new AtomicLong(1);

    private CollectionRoutes(BackendStub stub) {
        this.stub = stub;
    }

    /** Puts the paths, each answered only for a signed-in user, through [put]. */
    static CollectionRoutes register(BackendStub stub, BiConsumer<String, BackendStub.Handler> put) {
        CollectionRoutes routes = new CollectionRoutes(stub);
        put.accept("v3/user/get_user", call -> new JSONObject().put("user", AccountRoutes.userJson(call.user)));
        put.accept("v3/item/list_my_collections", routes::list);
        put.accept("v3/item/delete_item", routes::delete);
        put.accept("v3/item/get_item_detail", routes::detail);
        put.accept("v3/item/change_item_cms_name", routes::changeName);
        put.accept("v3/item/update_item_original_det_image_url", routes::originalImage);
        return routes;
    }

    /** Saves the species [uid] for [user], with the address of its picture or recording; the item's id. */
    long save(BackendStub.User user, String uid, String name, String image, boolean audio) throws Exception {
        long id = nextItemId.getAndIncrement();
        JSONObject item = new JSONObject().put("item_id", id).put("uid", uid).put("name", name).put("image", image)
                .put("shoot_at", System.currentTimeMillis() / 1000);
        if (audio) item.put("properties", new JSONObject().put("data_type", "AUDIO"));
        List<JSONObject> saved = collectionOf(user);
        synchronized (saved) {
            saved.add(item);
        }
        return id;
    }

    /** The user's items, oldest first; signed picture links only when the call asks for them. */
    private JSONObject list(BackendStub.Call call) throws Exception {
        boolean signed = Boolean.parseBoolean(call.params.optString("signature_image_url", "false"));
        JSONArray items = new JSONArray();
        List<JSONObject> saved = collectionOf(call.user);
        synchronized (saved) {
            for (JSONObject item : saved) {
                items.put(new JSONObject().put("item_id", item.getLong("item_id")).put("name", item.getString("name"))
                        .put("uid", item.getString("uid")).put("item_image", image(item, signed, call.user)).put("shoot_at", item.getLong("shoot_at"))
                        .put("properties", item.opt("properties")));
            }
        }
        return new JSONObject().put("items", items);
    }

    /** A saved item with its species. */
    private JSONObject detail(BackendStub.Call call) throws Exception {
        boolean signed = Boolean.parseBoolean(call.params.optString("signature_image_url", "false"));
        return withItem(call, item -> new JSONObject().put("item", new JSONObject().put("item_id", item.getLong("item_id"))
                .put("name", item.getString("name")).put("item_image", image(item, signed, call.user)).put("shoot_at", item.getLong("shoot_at"))
                .put("cms_names", new JSONArray().put(CmsRoutes.cmsName(stub, CmsRoutes.species(stub, item.getString("uid")))))));
    }

    private JSONObject delete(BackendStub.Call call) throws Exception {
        long itemId = Long.parseLong(call.require("item_id"));
        List<JSONObject> saved = collectionOf(call.user);
        synchronized (saved) {
            if (!saved.removeIf(item -> item.optLong("item_id") == itemId)) {
                throw new BackendStub.Failure(404, "item " + itemId + " not found");
            }
        }
        return new JSONObject();
    }

    /** Makes a saved item the species [to_cms_name_id], named [to_cms_name]. */
    private JSONObject changeName(BackendStub.Call call) throws Exception {
        String uid = CmsRoutes.species(stub, call.require("to_cms_name_id")).getString("uid");
        return withItem(call, item -> {
            item.put("uid", uid).put("name", call.require("to_cms_name"));
            return new JSONObject();
        });
    }

    /** Keeps the address [image_url] and [sha1] of a saved item's original picture. */
    private JSONObject originalImage(BackendStub.Call call) throws Exception {
        return withItem(call, item -> {
            item.put("original_image_url", call.require("image_url")).put("original_image_sha1", call.require("sha1"));
            return new JSONObject();
        });
    }

    /** What a route answers for one saved item. */
    private interface ItemAnswer {
        JSONObject answer(JSONObject item) throws Exception;
    }

    /** The [answer] for the saved item [item_id] of the call's user, under the collection's lock; 404 for an item the user has not saved. */
    private JSONObject withItem(BackendStub.Call call, ItemAnswer answer) throws Exception {
        long itemId = Long.parseLong(call.require("item_id"));
        List<JSONObject> saved = collectionOf(call.user);
        synchronized (saved) {
            for (JSONObject item : saved) {
                if (item.getLong("item_id") == itemId) return answer.answer(item);
            }
        }
        throw new BackendStub.Failure(404, "item " + itemId + " not found");
    }

    /** A saved item's picture address, and a signed link to it when [signed]. */
    private JSONObject image(JSONObject item, boolean signed, BackendStub.User user) throws Exception {
        JSONObject image = new JSONObject().put("original_url", stub.url() + item.getString("image"));
        if (signed) image.put("signature_image_url", stub.url() + item.getString("image") + "?signature=" + user.id);
        return image;
    }

    /** A copy of the items that user [userId] has saved, as they are kept. */
    List<JSONObject> items(long userId) {
        List<JSONObject> saved = collections.getOrDefault(userId, new ArrayList<>());
        synchronized (saved) {
            return new ArrayList<>(saved);
        }
    }

    private List<JSONObject> collectionOf(BackendStub.User user) {
        return collections.computeIfAbsent(user.id, id -> new ArrayList<>());
    }
}
