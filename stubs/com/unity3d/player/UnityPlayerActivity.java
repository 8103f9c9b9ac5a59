// Stand-in for the Unity engine's player activity (the engine is not to be had here):
// a plain Activity, so the game's activities run under their Android host.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
