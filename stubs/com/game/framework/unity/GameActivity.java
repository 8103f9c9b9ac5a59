// Stand-in for the plug-in framework's Unity bridge (the framework, a sign-in, pay and ads
// aggregator, is not to be had here): loading the native plug-ins only logs that it was asked.
package com.game.framework.unity;

import android.util.Log;

public class GameActivity
{
    public static void nativeLoadPlugins()
    {
        Log.i("GameActivity", "nativeLoadPlugins");
    }
}
