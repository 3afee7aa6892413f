/*
 * Gives every screen helpers for the session, the shared API client, connectivity, navigation,
 * toasts and a progress dialog built on first use. The API client lives in SessionStore.cache so
 * that it outlives each screen. Setting that field to null makes the next getApi build a client
 * for the server URL stored at that time.
 */
package com.taltator.flitrack.vts.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.taltator.flitrack.vts.data.ApiClient;
import com.taltator.flitrack.vts.data.SessionStore;
import com.taltator.grgps.vts.R;

/** What the app's screens share: session, API client, network state, navigation and messages. */
public class BaseActivity extends Activity {
    private ProgressDialog progress;

    public SessionStore getSession() {
        // Each call makes a new SessionStore, but all of them open the same preferences file.
        return new SessionStore(this);
    }

    /** The cached client, built for the session's server URL when there is none. */
    public ApiClient getApi() {
        if (SessionStore.cache == null)
            SessionStore.cache = new ApiClient(getSession().getServerUrl());
        return SessionStore.cache;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network, as ActivationTest sets it, counts as offline just like a
        // disconnected one.
        return network != null && network.isConnected();
    }

    public void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showProgress(boolean show) {
        // One dialog per activity, built on first use; even a dismiss before any show builds it.
        if (progress == null)
            progress = new ProgressDialog(this);
        if (show)
            progress.show();
        else
            progress.dismiss();
    }

    public void showNoInternet() {
        showMessage(getString(R.string.please_turn_on_internet));
    }
}
