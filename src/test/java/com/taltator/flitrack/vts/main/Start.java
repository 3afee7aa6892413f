/*
 * Runs one activation against whatever listens at ServerList.urls, since this class does not
 * rewrite them as ActivationTest does. It prints the screen that opened or the message shown,
 * followed by the stored session.
 */
package com.taltator.flitrack.vts.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as a user would: types the server name given as -Dname into
 * the launcher screen, taps Activate and prints what the user then sees. Not part of the tests:
 * mvn -q test -Dtest=Start -Dname=demo
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws InterruptedException {
        // Without -Dname the typed name is empty, which shows the please-enter message and sends
        // no request.
        Activation activity = ActivationTest.activate(System.getProperty("name", ""));
        // Stops at the first toast or started screen, or after about 10 seconds.
        ActivationTest.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println(next != null ? "Opened " + next.getComponent().getShortClassName() : "Message: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Session: " + ActivationTest.session());
    }
}
