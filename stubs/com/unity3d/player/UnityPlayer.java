// Stand-in for the Unity engine's player (the engine is not to be had here): it logs each message
// sent to a Unity object, so a run shows what reaches Unity.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String object, String method, String message)
    {
        Log.i("Unity", "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }
}
