/*
 * Checks that ConnectionActivity, started from an intent the manifest resolves, initialises Bugly,
 * and that its static TestCrash and TestCC methods throw and log as expected. Bugly's
 * initialisation is detected from the log through AppLauncher.isBuglyInit.
 */
package com.garneno.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.garneno.any.dev.AppLauncher;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {

    /** Starts the activity as the manifest declares it. */
    private static void start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ConnectionActivity.class);
        // resolveActivity gives null unless the manifest declares an activity for this intent, so
        // this line asserts that declaration.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        // setup() runs create, start, postCreate, resume and visible, so the activity's startup
        // work has already happened when start returns.
        Robolectric.buildActivity(ConnectionActivity.class, intent).setup();
    }

    @Test
    public void startInitialisesBugly() {
        start();

        assertTrue(ShadowLog.getLogs().stream().anyMatch(AppLauncher::isBuglyInit));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }

    @Test
    public void testCrashThrowsBuglysTestCrash() {
        start();

        // Called after start, so Bugly is already initialised. The test needs only a
        // RuntimeException whose message names Bugly.
        RuntimeException crash = assertThrows(RuntimeException.class, ConnectionActivity::TestCrash);
        assertTrue(crash.getMessage(), crash.getMessage().contains("Bugly"));
    }

    @Test
    public void testCcLogsItsMessage() {
        // There is no start here: the test expects the static TestCC to log without the activity.
        // get(0) requires its entry to be the first one tagged "bugly".
        ConnectionActivity.TestCC("ping");

        assertEquals("TestCC: ping", ShadowLog.getLogsForTag("bugly").get(0).msg);
    }
}
