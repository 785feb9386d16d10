package com.sylarix.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class CollectionsUtil {
    /**
     * Flattens the top level of a JSON object into strings; null values are left out and nested
     * objects keep their JSON text. Invalid JSON gives an empty map.
     */
    public static HashMap<String, String> json2Map(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (StringUtil.isBlank(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    map.put(key, value.toString());
                }
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }
}
