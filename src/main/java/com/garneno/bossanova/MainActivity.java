/*
 * Hosts the Unity player. In onCreate it starts Bugly crash reporting and the PluginWrapper layer,
 * then loads native plugins. Every other overridden callback is forwarded to PluginWrapper before
 * the Unity base class handles it. SDKInit and TestCallUnity push messages to the Unity object
 * BaseSDKInterface.
 */
package com.garneno.bossanova;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.framework.PluginWrapper;
import com.game.framework.unity.GameActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
	static {
		// Runs once at class load, before onCreate; a missing library throws UnsatisfiedLinkError.
		System.loadLibrary("PluginProtocol");
    }

	/**
	 * Log tag for this class; it is static and not final, so assigning it changes every later log
	 * line.
	 */
	static String TagName = "hollowmere";

	public void SDKInit()
    {
        Log.d(TagName,"init SDK done");
		// Invokes InitCallback on the Unity GameObject BaseSDKInterface with an empty message.
		UnityPlayer.UnitySendMessage("BaseSDKInterface","InitCallback","");
    }
	
	public void TestCallUnity(String strMsg)
	{
		// Passes strMsg unchanged to the AndroidDebug method of the same Unity object.
		UnityPlayer.UnitySendMessage("BaseSDKInterface","AndroidDebug",strMsg);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PluginWrapper is called before super here and in each forwarding override below.
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		PluginWrapper.onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		PluginWrapper.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		 //初始化bugly组件
		Log.e(TagName, "init bugly");
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    
		Log.e(TagName, "init a_n_y_SDK");       
	    PluginWrapper.init(this);

	    // Runs last, after super.onCreate, crash reporting and PluginWrapper.init.
	    GameActivity.nativeLoadPlugins();
	}
    
	@Override
	protected void onDestroy() {
		PluginWrapper.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		PluginWrapper.onNewIntent(intent);
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		PluginWrapper.onPause();
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		PluginWrapper.onRestart();
		super.onRestart();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		PluginWrapper.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		PluginWrapper.onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		PluginWrapper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		PluginWrapper.onStart();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		PluginWrapper.onStop();
		super.onStop();
	}
}
