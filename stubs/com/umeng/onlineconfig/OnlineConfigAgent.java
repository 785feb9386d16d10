// Stand-in for Umeng's online parameters (com.umeng.onlineconfig.OnlineConfigAgent, the online
// config SDK that Umeng split from analytics), which no registry serves: the members the app's
// util/UMengUtil calls. The real agent fetches the parameters the app's operators set on Umeng's
// server; that server is not here. This one reads them from a JSON object file
// ({"key": "value", ...}) named by the setting icebreaker.onlineconfig (default
// stubs/onlineconfig.json). A key that is not there answers "", as the real agent does before its
// first fetch.
package com.umeng.onlineconfig;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {

    private static OnlineConfigAgent instance;

    private Map<String, String> params;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    public synchronized String getConfigParams(Context context, String key) {
        if (params == null) {
            params = load();
        }
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** Values that are not strings (arrays, objects) are kept as their JSON text. */
    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<String, String>();
        File file = new File(System.getProperty("icebreaker.onlineconfig", "stubs/onlineconfig.json"));
        if (!file.isFile()) {
            return map;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject object = new Gson().fromJson(reader, JsonObject.class);
            if (object != null) {
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    JsonElement value = entry.getValue();
                    map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } catch (Exception e) {
            // an unreadable file counts as no parameters, like a failed fetch
        }
        return map;
    }
}
