/*
 * Drives the activation screen under Robolectric against a local HTTP server that takes the place
 * of the activation servers. Before each test the server starts on a free port, and every
 * ServerList URL is pointed at its own path on it. A test then chooses each server's reply by
 * putting a body into answers, and reads what was asked from requests. Replies reach the screen
 * only when waitFor idles the main looper. Assertions read the toasts, the started activities and
 * the "session" preferences file that SessionStore writes.
 */
package com.taltator.flitrack.vts.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sun.net.httpserver.HttpServer;
import com.taltator.flitrack.vts.ServerList;
import com.taltator.flitrack.vts.data.SessionStore;
import com.taltator.flitrack.vts.extra.FlavorChecks;
import com.taltator.grgps.vts.R;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    /** Activation under another package name, recording the layout it shows. */
    public static class Packaged extends Activation {
        /**
         * Static so that the activity Robolectric builds can read it. The value carries over
         * between tests, so every test that starts Packaged sets it first.
         */
        static String packageName;
        int layout;

        @Override
        public String getPackageName() {
            // Another package name makes the screen pick that brand's layout and logo.
            return packageName;
        }

        @Override
        public void setContentView(int layoutResID) {
            layout = layoutResID;
            super.setContentView(layoutResID);
        }
    }

    /**
     * Thread-safe because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** The answer of each path; a path without one answers HTTP 500. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Records the whole URI with its query, e.g. /0?action=getToConnectStatus&value=demo.
            requests.add(exchange.getRequestURI().toString());
            // Lookup is by path only, so /0 gives the same reply to every action and value.
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] body = answer == null ? new byte[0] : answer.getBytes(UTF_8);
            // Length -1 sends no body. The 500 status makes openStream in ApiClient throw, which
            // is how a server failure reaches the screen.
            exchange.sendResponseHeaders(answer == null ? 500 : 200, answer == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        for (int i = 0; i < ServerList.urls.length; i++)
            ServerList.urls[i] = "http://localhost:" + server.getAddress().getPort() + "/" + i;
        // Drops any client built for an earlier test's port, so getApi builds one for the current
        // URLs.
        SessionStore.cache = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 seconds. On timeout it returns silently and
        // leaves the next assertion to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Robolectric's paused main looper runs nothing by itself, so work posted through
            // AndroidSchedulers.mainThread runs only when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T extends Activation> T start(Class<T> screen) {
        // setup() takes the activity through create, start, resume and visible, so whatever the
        // screen does at launch has happened on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Activation activate(String typed) {
        Activation activity = start(Activation.class);
        ((TextView) activity.findViewById(R.id.edActivationKey)).setText(typed);
        // performClick runs the listener at once, so checks that need no reply, such as the blank
        // name, can assert right after it.
        activity.findViewById(R.id.btnActive).performClick();
        return activity;
    }

    static Map<String, ?> session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).getAll();
    }

    private static String success(String senderId) {
        // senderId is a JSON fragment spliced in before SERVERURL: pass "SENDERID":"42" with a
        // trailing comma to include a sender id, or an empty string to leave it out.
        return "{\"success\":true,\"data\":[{\"SERVERNAME\":\"Demo\",\"IPADDRESS\":\"127.0.0.2\"," + senderId + "\"SERVERURL\":\"http://localhost/demo/\"}]}";
    }

    /** The session that an answer from success(..) leaves. */
    private static Map<String, String> saved(String senderId) {
        // packageName is the test build's own, and input is the typed name after trimming, so "
        // demo  " is stored as demo.
        return Map.of("packageName", "com.taltator.grgps.vts", "input", "demo", "SERVERNAME", "Demo",
                "IPADDRESS", "127.0.0.2", "SENDERID", senderId, "SERVERURL", "http://localhost/demo/");
    }

    private static void assertLoginOpened(Activation activity) {
        // getNextStartedActivity also removes the intent, so a second call would see none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void assertMessage(int message) {
        // Only the latest toast is compared, so earlier messages go unchecked.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startsBindsAndStoresThePackage() {
        // Another default locale is set first, so the check below shows that the screen put back
        // the system language.
        Locale.setDefault(Locale.GERMAN);
        Activation activity = start(Activation.class);
        assertEquals(View.VISIBLE, activity.panelServerName.getVisibility());
        assertEquals(activity.findViewById(R.id.imgLogo), activity.imgLogo);
        assertEquals(Resources.getSystem().getConfiguration().locale.getLanguage(), Locale.getDefault().getLanguage());
        assertEquals("com.taltator.grgps.vts", session().get("packageName"));
        Packaged.packageName = "com.taltator.tcsgps.vts";
        Packaged tcsgps = start(Packaged.class);
        // tcsgps gets its own layout, and the panel field is then bound from that layout.
        assertEquals(R.layout.activation_page_tcsgps, tcsgps.layout);
        assertEquals(tcsgps.findViewById(R.id.panel_server_name), tcsgps.panelServerName);
    }

    @Test
    public void activatedSessionOpensLoginWithoutRequest() {
        // Storing SERVERNAME is what makes the session count as activated.
        new SessionStore(RuntimeEnvironment.getApplication()).saveServerDetails("demo", "Demo", "127.0.0.2", "42");
        assertLoginOpened(start(Activation.class));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void offlineStartShowsMessageAndCloses() {
        // A null active network makes the connectivity check fail before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(start(Activation.class).isFinishing());
        assertMessage(R.string.please_turn_on_internet);
    }

    @Test
    public void activatesWithTheServersAnswer() throws Exception {
        answers.put("/0", success("\"SENDERID\":\"42\","));
        InputMethodManager keyboard = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        // Marks the shadow keyboard as visible, so the later check proves that activation hid it.
        keyboard.showSoftInput(null, 0);
        Activation activity = activate("  demo  ");
        // peek leaves the intent in place for assertLoginOpened to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(List.of("/0?action=getToConnectStatus&value=demo"), requests);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(saved("42"), session());
        // The server's URL becomes the session's, and the cache is cleared so that the next getApi
        // builds a client for that URL.
        assertEquals("http://localhost/demo/", SessionStore.serverUrl);
        assertNull(SessionStore.cache);
        assertLoginOpened(activity);
    }

    @Test
    public void blankNameAsksForOne() {
        // Three spaces trim to nothing, so no request is sent and the message shows without
        // waitFor.
        activate("   ");
        assertMessage(R.string.please_enter_server_name);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void rejectedNameClearsSessionAndSaysInvalid() throws Exception {
        answers.put("/0", "{\"success\":false}");
        Activation activity = activate("nobody");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertMessage(R.string.invalid_server_name);
        // Only packageName remains, as SessionStore.clear leaves it.
        assertEquals(Map.of("packageName", "com.taltator.grgps.vts"), session());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverErrorsTryEachFallbackThenStartAgain() throws Exception {
        // No answer is set, so every path replies 500.
        Activation activity = activate("demo");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The first two characters give the path. The default server is asked twice, then each
        // fallback once, four requests in all, before the message shows.
        assertEquals(List.of("/0", "/0", "/1", "/2"), requests.stream().map(r -> r.substring(0, 2)).toList());
        assertMessage(R.string.oops_something_wrong_server);
        // Now only the first fallback answers, and its reply carries no SENDERID.
        answers.put("/1", success(""));
        activity.findViewById(R.id.btnActive).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Indices 4 to 6 hold the second tap's requests. That tap starts again at the default
        // server, asks it twice, and stops at /1 once /1 answers.
        assertEquals(List.of("/0", "/0", "/1"), requests.subList(4, 7).stream().map(r -> r.substring(0, 2)).toList());
        // With no SENDERID in the reply, the session stores YOUR_SENDER_ID.
        assertEquals(saved("YOUR_SENDER_ID"), session());
        assertLoginOpened(activity);
    }

    @Test
    public void offlineTapShowsMessageWithoutRequest() {
        Activation activity = start(Activation.class);
        // Going offline only after launch tests the check made on each tap.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((TextView) activity.findViewById(R.id.edActivationKey)).setText("demo");
        activity.findViewById(R.id.btnActive).performClick();
        assertMessage(R.string.please_turn_on_internet);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void brandedBuildConnectsToItsServerAtOnce() throws Exception {
        answers.put("/0", success(""));
        // Every static FlavorChecks method now returns its default (false, or nothing) unless
        // stubbed, until the try block closes the mock.
        try (MockedStatic<FlavorChecks> flavors = mockStatic(FlavorChecks.class)) {
            flavors.when(() -> FlavorChecks.isBrand02(anyString())).thenReturn(true);
            Activation activity = start(Activation.class);
            // Brand 02 hides the server-name panel, fills in its fixed name and connects at launch
            // without a tap.
            assertEquals(View.GONE, activity.panelServerName.getVisibility());
            assertEquals("genytrack", ((TextView) activity.findViewById(R.id.edActivationKey)).getText().toString());
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(List.of("/0?action=getToConnectStatus&value=genytrack"), requests);
            assertLoginOpened(activity);
            flavors.when(() -> FlavorChecks.isBrand02(anyString())).thenReturn(false);
            flavors.when(() -> FlavorChecks.isBrand58(anyString())).thenReturn(true);
            // Clearing the session keeps the second launch from counting as activated, which would
            // open login without any request.
            SessionStore.clear(activity);
            start(Activation.class);
            waitFor(() -> requests.size() == 2);
            assertEquals("/0?action=getToConnectStatus&value=Maruti", requests.get(1));
        }
    }

    @Test
    public void straxShowsItsStretchedLogo() {
        Packaged.packageName = "com.taltator.strax.vts";
        Packaged activity = start(Packaged.class);
        // No waiting is needed here, because the Glide stub sets the image on the calling thread.
        assertEquals(ImageView.ScaleType.FIT_XY, activity.imgLogo.getScaleType());
        assertEquals(R.raw.strax_logo, shadowOf(activity.imgLogo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unbindClearsTheViewsOnce() {
        Activation activity = start(Activation.class);
        // A second binding on the same activity, made here so that the test holds its Unbinder.
        Unbinder binding = new Activation_ViewBinding(activity, activity.getWindow().getDecorView());
        binding.unbind();
        assertNull(activity.panelServerName);
        assertNull(activity.imgLogo);
        assertEquals("Bindings already cleared.", assertThrows(IllegalStateException.class, binding::unbind).getMessage());
    }
}
