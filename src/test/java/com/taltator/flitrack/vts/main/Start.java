package com.taltator.flitrack.vts.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.taltator.grgps.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Activation activity = Robolectric.buildActivity(Activation.class).setup().get();
        ((TextView) activity.findViewById(R.id.edActivationKey)).setText(System.getProperty("name", ""));
        activity.findViewById(R.id.btnActive).performClick();
        ActivationTest.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println(next != null ? "Opened " + next.getComponent().getShortClassName() : "Message: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Session: " + activity.getSharedPreferences("session", 0).getAll());
    }
}
