package com.dalletia.easydown.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a launcher would, with Robolectric as the Android host (see AppStartRun and
 * the README's "Run the app"). Settings come as system properties:
 * start.uri (a deep link put on the launch intent as its data), start.text (a shared text, sent
 * as ACTION_SEND to the activity that takes it), start.permissions=granted (the three permissions
 * the start asks for are held), start.onboarded=true (a launch after onboarding),
 * start.seconds (how long to follow the app, default 20).
 */
public final class AppStart {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
