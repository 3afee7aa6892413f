/*
 * Runs the first-launch activation screen, which resolves a server name into server details and
 * then hands off to LoginActivity. onCreate picks a layout from the package name and skips
 * straight to login when the session is already activated. Otherwise it clears the session and
 * either submits a built-in server name for the matching brand or waits for the user to type one
 * and tap the button. requestServerConnection sends the name to the API off the main thread. On a
 * success it stores the returned server URL and details; on a server error it retries through
 * ServerList.urls, and on a rejected name it clears the session and reports the error. The field
 * serverName and the counter serverIndex carry state between these calls and the retries.
 */
package com.taltator.flitrack.vts.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.ServerList;
import com.taltator.flitrack.vts.data.ApiResponse;
import com.taltator.flitrack.vts.data.SessionStore;
import com.taltator.flitrack.vts.extra.FlavorChecks;
import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.grgps.vts.R;

import io.reactivex.Observer;

public class Activation extends BaseActivity implements View.OnClickListener {
    /**
     * Passed unchanged to every FlavorChecks call below, so all brand tests compare against this
     * one value.
     */
    private static final String GRGPS = "com.taltator.grgps.vts";
    private PasswordEditText activationKeyField;
    @BindView(R.id.panel_server_name)
    RelativeLayout panelServerName;
    /**
     * Set in onCreate so that SessionStore.clear and hideKeyboard, which run inside callbacks and
     * lambdas, can reach the current activity; it holds whichever Activation was created last.
     */
    static Activation instance;
    private String packageName;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    /**
     * The server name in use, set either from a brand default in onCreate or from the typed text
     * in onClick; retries after a server error reuse it.
     */
    private String serverName;
    /**
     * Index into ServerList.urls of the next fallback URL to try. It is reset to 0 whenever a
     * request sequence ends in an error message.
     */
    private int serverIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the runtime package name, so one code base serves several
        // application ids.
        packageName = getPackageName();
        if (packageName.equals("com.taltator.tcsgps.vts"))
            setContentView(R.layout.activation_page_tcsgps);
        else
            setContentView(R.layout.activation_page);
        // Must run after setContentView so the bound views exist; panelServerName is used right
        // after.
        ButterKnife.bind(this);
        // For the brands listed here the server name comes from the built-in defaults further
        // down, so the manual entry panel is hidden.
        if (FlavorChecks.isBrand02(GRGPS) || FlavorChecks.isBrand03(GRGPS) || FlavorChecks.isBrand04(GRGPS) || FlavorChecks.isBrand05(GRGPS) || FlavorChecks.isBrand06(GRGPS) || FlavorChecks.isBrand07(GRGPS) || FlavorChecks.isBrand08(GRGPS)
                || FlavorChecks.isBrand09(GRGPS) || FlavorChecks.isBrand13(GRGPS) || FlavorChecks.isBrand14(GRGPS) || FlavorChecks.isBrand15(GRGPS) || FlavorChecks.isBrand16(GRGPS) || FlavorChecks.isBrand17(GRGPS) || FlavorChecks.isBrand18(GRGPS)
                || FlavorChecks.isBrand19(GRGPS) || FlavorChecks.isBrand20(GRGPS) || FlavorChecks.isBrand21(GRGPS) || FlavorChecks.isBrand22(GRGPS) || FlavorChecks.isBrand23(GRGPS) || FlavorChecks.isBrand24(GRGPS) || FlavorChecks.isBrand25(GRGPS)
                || FlavorChecks.isBrand26(GRGPS) || FlavorChecks.isBrand27(GRGPS) || FlavorChecks.isBrand28(GRGPS) || FlavorChecks.isBrand29(GRGPS) || FlavorChecks.isBrand30(GRGPS) || FlavorChecks.isBrand31(GRGPS) || FlavorChecks.isBrand32(GRGPS)
                || FlavorChecks.isBrand33(GRGPS) || FlavorChecks.isBrand35(GRGPS) || FlavorChecks.isBrand34(GRGPS) || FlavorChecks.isBrand36(GRGPS) || FlavorChecks.isBrand37(GRGPS) || FlavorChecks.isBrand38(GRGPS) || FlavorChecks.isBrand39(GRGPS)
                || FlavorChecks.isBrand40(GRGPS) || FlavorChecks.isBrand42(GRGPS) || FlavorChecks.isBrand44(GRGPS) || FlavorChecks.isBrand45(GRGPS) || FlavorChecks.isBrand46(GRGPS)
                || FlavorChecks.isBrand43(GRGPS) || FlavorChecks.isBrand47(GRGPS) || FlavorChecks.isBrand48(GRGPS) || FlavorChecks.isBrand49(GRGPS) || FlavorChecks.isBrand50(GRGPS)
                || FlavorChecks.isBrand52(GRGPS) || FlavorChecks.isBrand53(GRGPS) || FlavorChecks.isBrand54(GRGPS) || FlavorChecks.isBrand51(GRGPS) || FlavorChecks.isBrand55(GRGPS) || FlavorChecks.isBrand56(GRGPS)
                || FlavorChecks.isBrand58(GRGPS) || FlavorChecks.isBrand57(GRGPS) || FlavorChecks.isBrand59(GRGPS)
                || FlavorChecks.isBrand60(GRGPS) || FlavorChecks.isBrand61(GRGPS) || FlavorChecks.isBrand62(GRGPS) || FlavorChecks.isBrand63(GRGPS))
            panelServerName.setVisibility(View.GONE);
        instance = this;
        try {
            // Applies the device's system language to this activity; a failure is only logged and
            // the screen continues in the default locale.
            String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
            new LocaleHelper().setLocale(this, lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records the running package name in the session before any server request is made.
        getSession().setPackageName(getPackageName());
        activationKeyField = findViewById(R.id.edActivationKey);
        Button btnActive = findViewById(R.id.btnActive);
        btnActive.setOnClickListener(this);
        // Without a network the screen shows a message and closes at once, so no request is ever
        // attempted.
        if (isNetworkAvailable()) {
            if (getSession().isActivated()) {
                // An already activated session needs no server lookup, and finishing first keeps
                // this screen off the back stack.
                finish();
                openActivity(LoginActivity.class);
            } else {
                // Clears any partial server data before a new activation attempt.
                SessionStore.clear(instance);
                // Branded builds connect to their own default server; other builds wait for input
                boolean hasDefaultServer = true;
                // The first matching brand wins. For example, a brand 13 build skips every earlier
                // test and gets the same name as brands 08 and 22.
                if (FlavorChecks.isBrand01(GRGPS))
                    serverName = "indiantruckers";
                else if (FlavorChecks.isBrand02(GRGPS))
                    serverName = "genytrack";
                else if (FlavorChecks.isBrand03(GRGPS))
                    serverName = "prosoftek";
                else if (FlavorChecks.isBrand04(GRGPS))
                    serverName = "mappingw";
                else if (FlavorChecks.isBrand05(GRGPS))
                    serverName = "SatrunAWS";
                else if (FlavorChecks.isBrand06(GRGPS))
                    serverName = "ti";
                else if (FlavorChecks.isBrand07(GRGPS))
                    serverName = "xenotic";
                else if (FlavorChecks.isBrand08(GRGPS))
                    serverName = "Natural";
                else if (FlavorChecks.isBrand09(GRGPS))
                    serverName = "eagleeyes";
                else if (FlavorChecks.isBrand13(GRGPS) || FlavorChecks.isBrand14(GRGPS))
                    serverName = "Natural";
                else if (FlavorChecks.isBrand15(GRGPS))
                    serverName = "webgpstrack";
                else if (FlavorChecks.isBrand16(GRGPS))
                    serverName = "easysecure";
                else if (FlavorChecks.isBrand17(GRGPS))
                    serverName = "vts360";
                else if (FlavorChecks.isBrand18(GRGPS))
                    serverName = "Asset";
                else if (FlavorChecks.isBrand19(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand20(GRGPS))
                    serverName = "krishtrack";
                else if (FlavorChecks.isBrand21(GRGPS))
                    serverName = "value";
                else if (FlavorChecks.isBrand22(GRGPS))
                    serverName = "Natural";
                else if (FlavorChecks.isBrand23(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand24(GRGPS) || FlavorChecks.isBrand25(GRGPS))
                    serverName = "Natural";
                else if (FlavorChecks.isBrand26(GRGPS))
                    serverName = "Invention";
                else if (FlavorChecks.isBrand27(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand21(GRGPS))
                    serverName = "value";
                else if (FlavorChecks.isBrand22(GRGPS))
                    serverName = "Natural";
                else if (FlavorChecks.isBrand23(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand24(GRGPS) || FlavorChecks.isBrand25(GRGPS))
                    serverName = "Natural";
                else if (FlavorChecks.isBrand26(GRGPS))
                    serverName = "Invention";
                else if (FlavorChecks.isBrand28(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand29(GRGPS))
                    serverName = "roadmatics";
                else if (FlavorChecks.isBrand30(GRGPS))
                    serverName = "srag";
                else if (FlavorChecks.isBrand31(GRGPS) || FlavorChecks.isBrand32(GRGPS))
                    serverName = "Natural";
                else if (FlavorChecks.isBrand33(GRGPS))
                    serverName = "trivedagps";
                else if (FlavorChecks.isBrand34(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand35(GRGPS))
                    serverName = "prosoftek";
                else if (FlavorChecks.isBrand36(GRGPS))
                    serverName = "gpslinker";
                else if (FlavorChecks.isBrand37(GRGPS) || FlavorChecks.isBrand38(GRGPS))
                    serverName = "Vts360";
                else if (FlavorChecks.isBrand39(GRGPS))
                    serverName = "starktrack";
                else if (FlavorChecks.isBrand40(GRGPS) || FlavorChecks.isBrand41(GRGPS))
                    serverName = "prosoftek";
                else if (FlavorChecks.isBrand42(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand44(GRGPS))
                    serverName = "maruti";
                else if (FlavorChecks.isBrand45(GRGPS))
                    serverName = "Securemedevices";
                else if (FlavorChecks.isBrand46(GRGPS))
                    serverName = "technovia";
                else if (FlavorChecks.isBrand43(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand47(GRGPS))
                    serverName = "prosoftek";
                else if (FlavorChecks.isBrand48(GRGPS))
                    serverName = "skylabtech";
                else if (FlavorChecks.isBrand49(GRGPS))
                    serverName = "prosoftek";
                else if (FlavorChecks.isBrand50(GRGPS))
                    serverName = "eeragps";
                else if (FlavorChecks.isBrand51(GRGPS))
                    serverName = "sunlom";
                else if (FlavorChecks.isBrand52(GRGPS) || FlavorChecks.isBrand53(GRGPS))
                    serverName = "woodword";
                else if (FlavorChecks.isBrand54(GRGPS))
                    serverName = "geny";
                else if (FlavorChecks.isBrand55(GRGPS))
                    serverName = "meeragps";
                else if (FlavorChecks.isBrand56(GRGPS))
                    serverName = "Maruti";
                else if (FlavorChecks.isBrand61(GRGPS) || FlavorChecks.isBrand62(GRGPS))
                    serverName = "Trackgps1";
                else if (FlavorChecks.isBrand58(GRGPS))
                    serverName = "Maruti";
                else if (FlavorChecks.isBrand57(GRGPS))
                    serverName = "gpsbharat";
                else if (FlavorChecks.isBrand60(GRGPS))
                    serverName = "Trackgps1";
                else if (FlavorChecks.isBrand59(GRGPS))
                    serverName = "Palazhi";
                else if (FlavorChecks.isBrand63(GRGPS))
                    serverName = "woodword";
                else
                    hasDefaultServer = false;
                // Showing the default name in the key field keeps the screen consistent with what
                // is being submitted; the request then proceeds without user input.
                if (hasDefaultServer) {
                    activationKeyField.setText(serverName);
                    requestServerConnection(serverName);
                }
            }
        } else {
            showMessage(getString(R.string.please_turn_on_internet));
            finish();
        }

        // Only this package swaps in its own logo, stretched to the view's bounds with FIT_XY.
        if (packageName.equalsIgnoreCase("com.taltator.strax.vts")) {
            imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            com.bumptech.glide.Glide.with(this).load(R.raw.strax_logo).into(imgLogo);
        }
    }

    /**
     * Looks up a server name through the API and routes every outcome to an Activation state
     * change. The caller must already have put the same value in the serverName field, because the
     * retry path reads the field and not this parameter.
     */
    private void requestServerConnection(final String name) {
        try {
            showProgress(true);
            // The API call runs on the io scheduler, and its result is delivered on the main
            // thread so the observer can touch views and start activities.
            getApi().callAction("getToConnectStatus", name)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(ex -> {
                        // Turns any upstream error into the fallbackResponse value, so failures
                        // arrive in onNext and not in onError.
                        return fallbackResponse(ex);
                    })
                    .subscribe(new Observer<ApiResponse>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(ApiResponse response) {
                            // A null response ends the attempt with a generic server error.
                            // serverIndex is not reset on this path.
                            if (response != null) {
                                if (response.isSuccess()) {
                                    showProgress(false);
                                    // Only the first data row is read. Its SERVERNAME, IPADDRESS
                                    // and SERVERURL keys must be present, since Gson's get returns
                                    // null for a missing key and getAsString would then throw.
                                    final JsonObject jsonObject = response.data.get(0);
                                    final String serverName = jsonObject.get("SERVERNAME").getAsString();
                                    final String ipAddress = jsonObject.get("IPADDRESS").getAsString();
                                    String senderId = "YOUR_SENDER_ID";
                                    // SENDERID is optional; without it the preset string from the
                                    // line above is saved.
                                    if (jsonObject.has("SENDERID")) {
                                        senderId = jsonObject.get("SENDERID").getAsString();
                                    }
                                    // The URL is written both to the static SessionStore.serverUrl
                                    // and to the session, and SessionStore.cache is cleared, so
                                    // later code reading either place sees the new server.
                                    SessionStore.serverUrl = jsonObject.get("SERVERURL").getAsString();
                                    getSession().setServerUrl(jsonObject.get("SERVERURL").getAsString());
                                    SessionStore.cache = null;
                                    // Saves the trimmed requested name together with the server's
                                    // own name, IP and sender id. LoginActivity is then opened
                                    // before this activity finishes.
                                    getSession().saveServerDetails(name.trim(), serverName, ipAddress, senderId);
                                    openActivity(LoginActivity.class);
                                    finish();
                                } else {
                                    SessionStore.cache = null;
                                    // A failure that is not a server error means the name was
                                    // rejected. Retrying other URLs would not help, so the retry
                                    // state and the session are reset.
                                    if (!response.isServerError()) {
                                        showProgress(false);
                                        serverIndex = 0;
                                        SessionStore.clear(instance);
                                        showMessage(getString(R.string.invalid_server_name));

                                    } else {
                                        // Try the next fallback server before giving up
                                        if (serverIndex < ServerList.urls.length) {
                                            // Points the session at the next fallback URL before
                                            // reissuing the same lookup.
                                            getSession().setServerUrl(ServerList.urls[serverIndex]);
                                            serverIndex++;
                                            // This is the field serverName, not the local one
                                            // above, which is out of scope here. Both entry paths
                                            // set the field to the same value as name.
                                            requestServerConnection(serverName);
                                        } else {
                                            // All fallback URLs are used up, so the retry counter
                                            // is reset for the next attempt and the session is
                                            // cleared before the error is shown.
                                            showProgress(false);
                                            serverIndex = 0;
                                            SessionStore.clear(instance);
                                            showMessage(getString(R.string.oops_something_wrong_server));

                                        }
                                    }
                                }
                            } else {
                                showProgress(false);
                                showMessage(getString(R.string.oops_something_wrong_server));

                            }
                        }

                        // Left empty because onErrorReturn already turns upstream errors into a
                        // normal onNext value.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the throwable and returns ApiResponse.empty(); whatever that value reports is
     * handled by the same null, success and server-error branches in onNext.
     */
    private static ApiResponse fallbackResponse(final Throwable error) {
        return ApiResponse.empty();
    }

    /**
     * Sends the name already stored in serverName. The work is posted to the UI thread because it
     * hides the keyboard and updates progress views.
     */
    public void submitServerName() {
        try {
            runOnUiThread(() -> {
                FlavorChecks.hideKeyboard(instance, activationKeyField);
                if (isNetworkAvailable()) {
                    // requestServerConnection also calls showProgress(true), so the indicator is
                    // requested twice on this path.
                    showProgress(true);
                    requestServerConnection(serverName);
                } else showNoInternet();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Trimming first turns a whitespace-only entry into "", which the empty-string test
        // rejects before any request is made.
        serverName = activationKeyField.getText().toString().trim();
        if (serverName.equals("") || serverName.equals(" ")) {
            showMessage(getString(R.string.please_enter_server_name));
        } else {
            // The serverName field has just been set, which requestServerConnection and its
            // retries rely on.
            submitServerName();
        }
    }
}
