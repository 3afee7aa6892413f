/*
 * Turns an action and a value into one GET request on a fixed base URL and parses the JSON reply
 * into an ApiResponse, wrapped in an Observable so that nothing is sent before someone subscribes.
 */
package com.taltator.flitrack.vts.data;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Sends actions to one server over HTTP. */
public class ApiClient {
    private final String serverUrl;

    public ApiClient(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** GETs serverUrl?action=..&value=.. and parses the JSON answer; a failed request is an error. */
    public Observable<ApiResponse> callAction(String action, String value) {
        // Each subscription sends the request again. Exceptions reach the subscriber as onError,
        // including the IOException that openStream throws on an HTTP error status such as 500.
        return Observable.fromCallable(() -> {
            URL url = new URL(serverUrl + "?action=" + URLEncoder.encode(action, StandardCharsets.UTF_8.name())
                    + "&value=" + URLEncoder.encode(value, StandardCharsets.UTF_8.name()));
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, ApiResponse.class);
            }
        });
    }
}
