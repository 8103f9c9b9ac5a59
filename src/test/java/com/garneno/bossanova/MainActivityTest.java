/*
 * Checks, under Robolectric, that launching the app through its manifest launcher intent opens
 * MainActivity, initialises Bugly before the plug-in framework, and passes SDK calls and every
 * lifecycle callback onward. The tests read only the Android log that ShadowLog records. The
 * PluginWrapper, GameActivity and UnityPlayer classes in the stubs folder each log the call they
 * receive, so the order of entries in the log stands for the order of calls. Two tests clear the
 * log after launch, so only the calls they make themselves are counted.
 */
package com.garneno.bossanova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.garneno.any.dev.AppLauncher;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keeps, in log order, each entry whose tag is one of the given tags, formatted as "tag: msg".
     * Duplicates stay, so a call made twice would fail the exact-list assert that uses this.
     */
    private static List<String> logs(String... tags) {
        List<String> wanted = Arrays.asList(tags);
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (wanted.contains(item.tag)) found.add(item.tag + ": " + item.msg);
        }
        return found;
    }

    @Test
    public void launcherStartsMainActivityWithBuglyThenPluginsInOrder() throws Exception {
        Activity activity = AppLauncher.launch().get();

        assertTrue(activity instanceof MainActivity);
        List<String> order = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Maps each log entry to an event name. Any Bugly init entry becomes "Bugly", a
            // PluginWrapper entry starting "init " becomes "PluginWrapper.init", and any
            // GameActivity entry becomes its own message. Every other entry gives null and is
            // skipped.
            String event = AppLauncher.isBuglyInit(item) ? "Bugly"
                    : item.tag.equals("PluginWrapper") && item.msg.startsWith("init ") ? "PluginWrapper.init"
                    : item.tag.equals("GameActivity") ? item.msg : null;
            // Only the first occurrence of each event is kept, because Bugly logs "[init]" again
            // on later inits. The assert therefore checks the order in which events were first
            // seen, not how many times each happened.
            if (event != null && !order.contains(event)) order.add(event);
        }
        assertEquals(Arrays.asList("Bugly", "PluginWrapper.init", "nativeLoadPlugins"), order);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }

    @Test
    public void sdkInitAndTestCallUnityReachUnity() throws Exception {
        MainActivity activity = (MainActivity) AppLauncher.launch().get();
        // Drops the entries written during launch, so only the two calls below appear in the log.
        ShadowLog.clear();

        activity.SDKInit();
        activity.TestCallUnity("hello");

        // SDKInit is expected to log under "hollowmere" and then send InitCallback with an empty
        // message. TestCallUnity is expected to send its argument unchanged to AndroidDebug.
        assertEquals(Arrays.asList("hollowmere: init SDK done",
                "Unity: UnitySendMessage BaseSDKInterface.InitCallback()",
                "Unity: UnitySendMessage BaseSDKInterface.AndroidDebug(hello)"), logs("hollowmere", "Unity"));
    }

    @Test
    public void everyLifecycleEventReachesPluginWrapper() throws Exception {
        ActivityController<Activity> controller = AppLauncher.launch();
        Activity activity = controller.get();
        // Clears the create, start and resume entries from launch, so the expected list begins at
        // onNewIntent.
        ShadowLog.clear();

        controller.newIntent(new Intent("next"));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // RESULT_OK is -1, which is why the expected entry reads "onActivityResult 7 -1".
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        // restart() runs onRestart and then onStart, which gives the "onRestart", "onStart" pair
        // in the expected list. Both Bundles are empty.
        controller.pause().saveInstanceState(new Bundle()).stop().restart()
                .restoreInstanceState(new Bundle()).resume();
        activity.onBackPressed();
        // Tears the resumed activity down in order, producing the last three expected entries.
        controller.pause().stop().destroy();

        // The comparison is against an exact list, so a forwarded callback that is missing, extra
        // or out of order fails the test.
        assertEquals(Arrays.asList("onNewIntent", "onConfigurationChanged", "onActivityResult 7 -1",
                "onPause", "onSaveInstanceState", "onStop", "onRestart", "onStart", "onRestoreInstanceState",
                "onResume", "onBackPressed", "onPause", "onStop", "onDestroy"),
                ShadowLog.getLogsForTag("PluginWrapper").stream().map(item -> item.msg).toList());
    }
}
