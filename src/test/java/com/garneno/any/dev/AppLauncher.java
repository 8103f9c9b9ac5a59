package com.garneno.any.dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does: the launcher intent that the manifest declares, and the activity it names. */
public final class AppLauncher {
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Log.i("AppLauncher", "launcher intent: " + intent);
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<Activity>) activity, intent).setup();
    }

    /** Bugly logs "[init] ..." on its first init and on each later one. */
    public static boolean isBuglyInit(ShadowLog.LogItem item) {
        return item.tag.startsWith("CrashReport") && item.msg.startsWith("[init]");
    }
}
