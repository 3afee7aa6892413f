/*
 * Keeps the activation state in the private "session" preferences file and shares two static
 * fields across screens: the activated server URL and a cached ApiClient. The session counts as
 * activated once saveServerDetails has stored SERVERNAME, and clear undoes that while keeping the
 * package name.
 */
package com.taltator.flitrack.vts.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltator.flitrack.vts.ServerList;

/** The app's session, kept in SharedPreferences. */
public class SessionStore {
    private static final String PACKAGE_NAME = "packageName";
    /** The server URL of the last successful activation. */
    public static String serverUrl;
    /** The API client for the session's server URL; null makes the next request build a new one. */
    public static ApiClient cache;
    private final SharedPreferences preferences;

    public SessionStore(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /** Wipes the server details, URL and activation; keeps the package name. */
    public static void clear(Context context) {
        SharedPreferences preferences = new SessionStore(context).preferences;
        String packageName = preferences.getString(PACKAGE_NAME, null);
        // Android applies clear() before the puts of the same commit, whatever their order, so
        // packageName survives. A null packageName just removes the key.
        preferences.edit().clear().putString(PACKAGE_NAME, packageName).apply();
    }

    public void setPackageName(String packageName) {
        preferences.edit().putString(PACKAGE_NAME, packageName).apply();
    }

    public boolean isActivated() {
        return preferences.contains("SERVERNAME");
    }

    public void setServerUrl(String url) {
        preferences.edit().putString("SERVERURL", url).apply();
    }

    public String getServerUrl() {
        // Until a URL is stored, this falls back to the first entry of ServerList.urls.
        return preferences.getString("SERVERURL", ServerList.urls[0]);
    }

    public void saveServerDetails(String input, String serverName, String ipAddress, String senderId) {
        preferences.edit().putString("input", input).putString("SERVERNAME", serverName)
                .putString("IPADDRESS", ipAddress).putString("SENDERID", senderId).apply();
    }
}
