package com.google.a;

import com.google.gson.JsonElement;

/** Stand-in for Gson's JsonElement under its shrunk name. */
public class l {
    private final JsonElement element;

    public l(JsonElement element) {
        this.element = element;
    }

    /** getAsString */
    public String c() {
        return element.getAsString();
    }
}
