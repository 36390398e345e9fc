/*
 * Checks that Robolectric runs the app's own application class and that its static currentActivity
 * follows the lifecycle. Setting up a plain Activity (create, start, resume) makes it current, and
 * pausing, stopping and destroying it sets the field back to null.
 */
package com.dalletia.easydown;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EasydownApplicationTest {
    @Test
    public void currentActivityFollowsTheActivityInFront() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EasydownApplication);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), EasydownApplication.currentActivity);
        controller.pause().stop().destroy();
        assertNull(EasydownApplication.currentActivity);
    }
}
