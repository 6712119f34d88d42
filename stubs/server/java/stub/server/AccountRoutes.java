/*
 * Part of the backend stand-in (see BackendStub): e-mail accounts, deleting an account, and
 * support tickets. Signing in with a new e-mail makes the calling guest an e-mail user (or makes
 * a new user when the call has no guest); a known e-mail needs its password. Accounts and
 * tickets are kept in memory while the server runs.
 */
package stub.server;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class AccountRoutes {
    /** The support tickets received, as their parameters, oldest first. */
    public final List<JSONObject> tickets = new CopyOnWriteArrayList<>();

    private final BackendStub stub;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, BackendStub.User> usersByEmail = new ConcurrentHashMap<>();

    AccountRoutes(BackendStub stub) {
        this.stub = stub;
    }

    /** Puts the paths through [put]; they check the caller's token themselves. */
    void register(BiConsumer<String, BackendStub.Handler> put) {
        put.accept("v3/user/login_or_create", this::loginOrCreate);
        put.accept("v3/user/delete_account", call -> {
            stub.deleteUser(signedIn(call));
            if (call.user.email != null) {
                usersByEmail.remove(call.user.email);
                passwords.remove(call.user.email);
            }
            return new JSONObject();
        });
        put.accept("v3/support/send_support_ticket", call -> {
            signedIn(call);
            tickets.add(call.params);
            return new JSONObject();
        });
    }

    /** The user as the app's User model reads it. */
    static JSONObject userJson(BackendStub.User user) throws Exception {
        return new JSONObject().put("user_id", user.id).put("guest_user", user.email == null)
                .put("nickname", user.email == null ? "Guest " + user.id : user.email).put("created_at", user.createdAt);
    }

    private static BackendStub.User signedIn(BackendStub.Call call) {
        if (call.user == null) throw new BackendStub.Failure(401, "bad token");
        return call.user;
    }

    private JSONObject loginOrCreate(BackendStub.Call call) throws Exception {
        JSONObject login = new JSONObject(call.require("login_info"));
        String email = login.optString("login_key").trim().toLowerCase();
        String password = login.optString("password");
        if (login.optInt("login_type") != 1 || !email.contains("@")) throw new BackendStub.Failure(400, "an e-mail is needed");
        if (password.isEmpty()) throw new BackendStub.Failure(400, "password is missing");
        BackendStub.User user;
        synchronized (this) {
            user = usersByEmail.get(email);
            if (user != null && !password.equals(passwords.get(email))) throw new BackendStub.Failure(403, "wrong password");
            if (user == null) {
                user = call.user != null && call.user.email == null ? call.user : stub.newUser(email);
                user.email = email;
                usersByEmail.put(email, user);
                passwords.put(email, password);
            }
        }
        return new JSONObject().put("user", userJson(user)).put("access_token", stub.signIn(user));
    }
}
