// Stand-in for the plug-in framework (a sign-in, pay and ads aggregator, not to be had here):
// each call logs the event that it gets, and forwards it nowhere.
package com.game.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class PluginWrapper
{
    private static final String TAG = "PluginWrapper";

    public static void init(Context context) { Log.i(TAG, "init " + context.getClass().getName()); }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onBackPressed() { Log.i(TAG, "onBackPressed"); }

    public static void onConfigurationChanged(Configuration newConfig) { Log.i(TAG, "onConfigurationChanged"); }

    public static void onDestroy() { Log.i(TAG, "onDestroy"); }

    public static void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent"); }

    public static void onPause() { Log.i(TAG, "onPause"); }

    public static void onRestart() { Log.i(TAG, "onRestart"); }

    public static void onRestoreInstanceState(Bundle savedInstanceState) { Log.i(TAG, "onRestoreInstanceState"); }

    public static void onResume() { Log.i(TAG, "onResume"); }

    public static void onSaveInstanceState(Bundle outState) { Log.i(TAG, "onSaveInstanceState"); }

    public static void onStart() { Log.i(TAG, "onStart"); }

    public static void onStop() { Log.i(TAG, "onStop"); }
}
