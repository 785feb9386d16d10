package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Test access to the stand-in's wallet state: users by mobile, gifts held, system messages, push ids. */
public final class WalletBook {
    private WalletBook() {
    }

    public static JsonObject user(StandInServer server, String mobile) {
        return server.state.users.get(mobile);
    }

    public static int balance(StandInServer server, String mobile) {
        return Book.balance(user(server, mobile));
    }

    public static Map<Long, Integer> box(StandInServer server, String mobile) {
        return Book.of(server.state).box(user(server, mobile).get("userId").getAsLong());
    }

    public static List<JsonObject> alerts(StandInServer server, String mobile) {
        return Peek.alerts(server.state, user(server, mobile).get("userId").getAsLong());
    }

    public static String pushId(StandInServer server, String mobile) {
        return server.state.pushIds.get(user(server, mobile).get("userId").getAsLong());
    }

    /**
     * Writes the score into the shared state directly, with no request.
     */
    public static void score(StandInServer server, String mobile, String reason, int score) {
        Book.of(server.state).score(user(server, mobile).get("userId").getAsLong(), reason, score);
    }
}
