/*
 * Unity player activity that starts Bugly crash reporting in onCreate and offers static helpers
 * that log under the "bugly" tag, one of which forces a test Java crash.
 */
package com.garneno.bugly;

import android.os.Bundle;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayerActivity;

public class ConnectionActivity extends UnityPlayerActivity
{
    public static void TestCrash()
    {
        Log.d("bugly", "Crash");
        CrashReport.testJavaCrash();
    }

    public static void TestCC(String Msg)
    {
        Log.d("bugly", "TestCC: "+Msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//初始化bugly组件
        Log.d("bugly", "init bugly");
        // Runs after super.onCreate, the same order MainActivity uses.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
