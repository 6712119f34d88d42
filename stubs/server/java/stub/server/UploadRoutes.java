/*
 * Part of the backend stand-in (see BackendStub): the storage of uploads. It issues the upload
 * credentials the app asks for, keeps what the app's S3 client puts by path-style PUT
 * (/<bucket>/<key>, answered with the MD5 of the body as ETag) in memory while it runs, and serves
 * it back by GET at the same path. The app's setting S3_ENDPOINT points its S3 client here.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

final class UploadRoutes {
    static final String BUCKET = "uploads";

    private final BackendStub stub;
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    UploadRoutes(BackendStub stub) {
        this.stub = stub;
    }

    void register(BiConsumer<String, BackendStub.Handler> put) {
        put.accept("v3/storage/get_upload_token", call -> new JSONObject()
                .put("item_token", token(call.user, "items")).put("support_token", token(call.user, "support")));
    }

    /** Temporary keys of the user, for the key prefix of [kind]. */
    private JSONObject token(BackendStub.User user, String kind) throws Exception {
        return new JSONObject().put("access_key_id", "user-" + user.id).put("access_key_secret", UUID.randomUUID().toString())
                .put("security_token", UUID.randomUUID().toString()).put("bucket", BUCKET).put("region", "us-east-1")
                .put("authorized_path", kind + "/" + user.id).put("download_url_prefix", stub.url() + BUCKET);
    }

    /** Stores the body of a PUT of [path] ("uploads/<key>") or answers a GET with what is stored there. */
    byte[] object(HttpExchange exchange, String path) throws Exception {
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            stored.put(path, body);
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
            exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            return new byte[0];
        }
        byte[] body = stored.get(path);
        if (body == null) throw new BackendStub.Failure(404, path + " not found");
        return body;
    }

    /** Keeps [body] as a file of the uploads under [key]; its path on this server. */
    String keep(String key, byte[] body) {
        stored.put(BUCKET + "/" + key, body);
        return BUCKET + "/" + key;
    }
}
