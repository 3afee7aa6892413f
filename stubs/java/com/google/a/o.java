package com.google.a;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/** Stand-in for Gson's JsonObject under its shrunk name; Gson fills it from a JSON object. */
public class o extends LinkedHashMap<String, JsonElement> {
    /** get */
    public l b(String key) {
        return new l(get(key));
    }

    /** has */
    public boolean a(String key) {
        return containsKey(key);
    }
}
