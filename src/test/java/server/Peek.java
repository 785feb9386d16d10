package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Test access to the stand-in's shared state that no op reads back. */
public final class Peek {
    public static List<JsonObject> reports(State state) {
        return Social.of(state).reports;
    }

    public static List<JsonObject> alerts(State state, long user) {
        return Social.of(state).alerts.getOrDefault(user, new ArrayList<JsonObject>());
    }

    public static JsonObject user(State state, long id) {
        return state.profiles.get(id);
    }

    public static JsonObject between(State state, long a, long b) {
        return Social.of(state).between(a, b);
    }

    /** Puts a file on the stand-in's store, as an upload does. */
    public static void file(StandInServer server, String key, byte[] bytes) {
        server.files.put(key, bytes);
    }
}
