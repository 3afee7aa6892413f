/*
 * Holds Gson's parse of a server reply, or an object built by empty() that carries no answer and
 * is flagged as a server error.
 */
package com.taltator.flitrack.vts.data;

import com.google.gson.JsonObject;

import java.util.List;

/** A server's JSON answer to an action, as Gson parses it. */
public class ApiResponse {
    private boolean success;
    public List<JsonObject> data;
    /**
     * transient makes Gson skip this field, so a parsed reply always has it false and only empty()
     * sets it.
     */
    private transient boolean serverError;

    public boolean isSuccess() {
        return success;
    }

    /** True only for {@link #empty()}: the server gave no usable answer. */
    public boolean isServerError() {
        return serverError;
    }

    public static ApiResponse empty() {
        ApiResponse response = new ApiResponse();
        response.serverError = true;
        return response;
    }
}
