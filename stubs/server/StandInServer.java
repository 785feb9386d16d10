// Stand-in for the app's backend server, which can't be had here: a small HTTP server on 127.0.0.1
// that reads the form BaseRequest.toParams() posts, decodes `data`, dispatches on `op` and answers
// in the BaseData envelope (status, memo, data, t). Its state lives in memory; each answer is
// computed from the request and that state, and an op it doesn't know answers `fail`. It also takes
// the uploads QiniuUpload sends (stored in memory under their key) and serves them back by URL.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    public static final String API_PATH = "/gswz/ishang.ni";

    /** One op: answers the request's data for the session's user (null when not signed in). */
    public interface Op {
        Object answer(JsonObject data, Session session) throws Failure;
    }

    /** A business failure: answered with its status and memo. */
    public static class Failure extends Exception {
        final String status;

        public Failure(String status, String memo) {
            super(memo);
            this.status = status;
        }
    }

    public static class Session {
        public final String accessToken;
        public final String refreshToken;
        public final JsonObject user;

        Session(JsonObject user) {
            this.accessToken = UUID.randomUUID().toString();
            this.refreshToken = UUID.randomUUID().toString();
            this.user = user;
        }
    }

    final Gson gson = new Gson();
    private final Map<String, Op> ops = new HashMap<String, Op>();
    final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    final Map<String, Session> byRefreshToken = new ConcurrentHashMap<String, Session>();
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    final State state = new State(this);
    private HttpServer http;

    public StandInServer() {
        state.register(ops);
        // matching, chat, games and tasks after the others: they wrap some of their ops
        for (Area area : new Area[]{new WalletArea(state), new ProfileArea(state), new HeartArea(state), new ArenaArea(state),
                new RankArea(state), new AlertArea(state), new ContestArea(state),
                new MatchArea(state), new ChatArea(state), new GameArea(state), new TaskArea(state)}) {
            area.register(ops);
        }
    }

    /** Starts on a free port of 127.0.0.1; returns this. */
    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(API_PATH, this::api);
        http.createContext("/upload", this::upload);
        http.createContext("/files/", this::file);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The API address the app posts to. */
    public String apiUrl() {
        return baseUrl() + API_PATH;
    }

    /** The upload address QiniuUpload posts files to. */
    public String uploadUrl() {
        return baseUrl() + "/upload";
    }

    /** The address the uploaded files are served at (QiniuUpload's download address). */
    public String filesUrl() {
        return baseUrl() + "/files/";
    }

    /** The SMS code last sent to the mobile (there is no SMS here: the code is printed as well). */
    public String smsCode(String mobile) {
        return state.smsCodes.get(mobile);
    }

    public State state() {
        return state;
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        String encoded = form.get("data");
        if (encoded != null) {
            JsonElement parsed = JsonParser.parseString(URLDecoder.decode(encoded, "UTF-8"));
            if (parsed.isJsonObject()) {
                data = parsed.getAsJsonObject();
            }
        }
        String op = data.has("op") ? data.get("op").getAsString() : null;
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("t", System.currentTimeMillis());
        Op handler = op == null ? null : ops.get(op);
        if (handler == null) {
            envelope.put("status", "fail");
            envelope.put("memo", "unknown op: " + op);
        } else {
            Session session = data.has("accessToken") && !data.get("accessToken").isJsonNull()
                    ? sessions.get(data.get("accessToken").getAsString()) : null;
            try {
                synchronized (state) {
                    envelope.put("data", handler.answer(data, session));
                }
                envelope.put("status", "success");
            } catch (Failure failure) {
                envelope.put("status", failure.status);
                envelope.put("memo", failure.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.put("status", "fail");
                envelope.put("memo", "stand-in error in " + op + ": " + e);
            }
        }
        send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** A multipart form with `key` and `file` fields; answers {"key": ..., "hash": ...}. */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = Multipart.parse(body, contentType);
        byte[] file = parts.get("file");
        if (file == null) {
            send(exchange, 400, "{\"error\":\"no file\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : UUID.randomUUID().toString();
        files.put(key, file);
        Map<String, String> answer = new LinkedHashMap<String, String>();
        answer.put("key", key);
        answer.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void file(HttpExchange exchange) throws IOException {
        String key = URLDecoder.decode(exchange.getRequestURI().getPath().substring("/files/".length()), "UTF-8");
        byte[] file = files.get(key);
        if (file == null) {
            send(exchange, 404, new byte[0], "text/plain");
        } else if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            send(exchange, 200, file, "application/octet-stream");
        }
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in alone until it is stopped: prints its API and upload addresses. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer().start();
        System.out.println("API " + server.apiUrl());
        System.out.println("upload " + server.uploadUrl());
        Thread.currentThread().join();
    }
}
