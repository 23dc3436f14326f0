/*
 * Starts the app the way the launcher does and checks the timed hand-off from the first screen to
 * DashboardActivity. The launch intent is read from the manifest, and the activity it names is
 * built by class name. The main looper's clock is then advanced in two steps to pin down when the
 * next activity starts.
 */
package com.zennotia.teacalc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zennotia.teacalc.activities.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the manifest's launcher activity shows the splash, then opens the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
        TestSupport.closeDatabase();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsSplashThenOpensDashboardAfterFourAndAHalfSeconds() throws Exception {
        TestSupport.runAsyncTasksOnDbThread();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> splash = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();

        // 4400 ms of looper time must start nothing and a further 100 ms must start the dashboard,
        // so the delay has to fall above 4400 ms and at most 4500 ms. Changing the splash delay
        // breaks this test.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Robolectric records a started intent rather than launching it, so the dashboard is built
        // from that intent by hand to check that it sets up and has its list.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        assertNotNull(dashboard.findViewById(R.id.rvRecords));
        System.out.println("Tea Counter started: " + launch.getComponent().getShortClassName()
                + " opened " + dashboard.getLocalClassName());
    }
}
