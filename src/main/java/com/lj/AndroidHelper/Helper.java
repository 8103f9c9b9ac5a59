/*
 * Wraps Android platform services in static helpers for an Activity handed in as a plain Object:
 * asset reads, memory, battery, storage and device identifiers, and APK install. init must run
 * first, because every other method reads the Activity, AssetManager or ActivityManager that it
 * stores. Storage checks and the install-permission prompt post their dialogs to the main looper,
 * so callers on other threads can use them. A static flag makes installApk refuse new calls while
 * its permission dialog is open.
 */
package com.lj.AndroidHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Hashtable;

public class Helper {
		
	private static Activity _activity = null;
	private static AssetManager _assetManager = null;
	private static ActivityManager _activityManager = null;
	
	/**
	 * Caches asset sizes by path, including -1 for paths that failed to open, so each path is
	 * opened at most once.
	 */
	private static Hashtable<String, Integer> _fileSizeTable = new Hashtable<String, Integer>();
	
	public static void init(Object unityActivity)
	{
		_activity = (Activity)unityActivity;
		_assetManager = _activity.getAssets();
		_activityManager = (ActivityManager)_activity.getSystemService(Context.ACTIVITY_SERVICE);

		init_for_n(); 
	}

	/**
	 * Returns true only when free space covers checkSize; otherwise it shows a blocking dialog on
	 * the UI thread and returns false at once.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(19)
	public static boolean checkStorageTotalSize(String path, long checkSize)
	{
		boolean result = false;

		StatFs fs = new StatFs(path);
		long availableSize = 0;
		// Before API 18 free bytes come from block count times block size; both are cast to long
		// first so large volumes do not overflow int.
		if(Build.VERSION.SDK_INT < 18)
		{
			availableSize = (long)fs.getAvailableBlocks() * (long)fs.getBlockSize();
		}
		else
		{
			availableSize = fs.getAvailableBytes();
		}
		Log.i("Unity", "checkStorageTotalSize checkSize = " + checkSize + ", availableSize = " + availableSize);

		// The shortfall is truncated to whole MB. For checkSize 300 MB and 100 MB free it is 200,
		// but a shortfall under 1 MB truncates to 0 and counts as enough.
		final long shortSize = (checkSize - availableSize) / 1024 / 1024;
		if (shortSize <= 0)
		{
			result = true;
		}
		else
		{
			// Dialogs must be built on the main thread, so a message is posted to a Handler bound
			// to the main looper.
			Handler handler = new Handler(_activity.getMainLooper(), new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					
					new AlertDialog.Builder(_activity)
					.setTitle("存储空间不足")
					.setMessage("为保证游戏流畅运行，还需要" + shortSize + "MB存储空间")
					.setOnCancelListener(new AlertDialog.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							
							// Cancelling the dialog ends the whole process instead of letting the
							// game continue without space.
							System.exit(0);
						}
					})
					.setPositiveButton("前去清理垃圾", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							Intent testIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
		            		_activity.startActivity(testIntent);
						}
					})
					.show();
					return false;
				}
			});
			handler.sendEmptyMessage(0);
		}
		return result;
	}
	
	/**
	 * Reads the whole asset in one read call sized by available(); on any exception it prints the
	 * error and returns null.
	 */
	public static byte[] getAssetBytes(String assetPath)
	{
		byte[] st_Bytes = null;
	    InputStream st_Stream = null;
	    
		try
		{
		    st_Stream = _assetManager.open(assetPath);
		    
		    st_Bytes = new byte[st_Stream.available()];
		    st_Stream.read(st_Bytes);
		    st_Stream.close();
		}
		catch (Exception error)
		{
			System.out.print(error);
		}
	    return st_Bytes;
	}
	
	public static int getAssetSize(String assetPath)
	{
		if(!_fileSizeTable.containsKey(assetPath))
		{		
			InputStream st_Stream = null;
			try
			{
			    st_Stream = _assetManager.open(assetPath);
			    _fileSizeTable.put(assetPath, st_Stream.available());
	
			    st_Stream.close();
			}
			catch (Exception error)
			{
			    // A failed open is cached as -1, so later calls for this path return -1 without
			    // retrying.
			    _fileSizeTable.put(assetPath, -1);
			}
		}
		return _fileSizeTable.get(assetPath);
	}
	
	public static long getCurrentAvailableMemorySize()
	{
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		_activityManager.getMemoryInfo(memInfo);

		return memInfo.availMem;
	}
	
	/**
	 * Reports the larger of a third of total RAM and current free RAM; with 3 GB total and 0.5 GB
	 * free it returns 1 GB.
	 */
	public static long getMemorySize()
	{
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		_activityManager.getMemoryInfo(memInfo);

		return Math.max(memInfo.totalMem / 3, memInfo.availMem);
	}
	
	/**
	 * Reads the sticky battery broadcast without keeping a receiver; a level of 45 on a scale of
	 * 100 gives 0.45.
	 */
	public static float getCurrentBatteryLevel()
	{
		Intent batteryIntent = _activity.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		return (float)level / (float)scale;
	}
	
	public static String getDeviceID()
	{
		return Secure.getString(_activity.getContentResolver(), Secure.ANDROID_ID);
	}
	
	/**
	 * Falls back to the system root directory path when external storage is not mounted.
	 */
	public static String getExternalStoragePath()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return Environment.getExternalStorageDirectory().getPath();
		}
		
		return Environment.getRootDirectory().getPath();
	}
	
	/**
	 * Tries the wlan0 address first and, if that yields nothing, the eth0 address; returns an
	 * empty string when both fail.
	 */
	@SuppressLint("DefaultLocale")
	public static String getMac()
	{
		String macSerial = "";
		String str = "";
		Process pp = null;
		try
		{
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str;)
			{
				str = input.readLine();
				if (str != null)
				{
					macSerial = str.trim();// 去空格

					break;
				}
			}
			input.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (pp != null)
			{
				pp.destroy();
			}
		}
		if (macSerial == null || "".equals(macSerial))
		{
			try
			{
				// The eth0 text is uppercased and cut to 17 characters, the length of a
				// colon-separated six-byte address, which drops the trailing newline.
				return loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return macSerial;
	}

	static String loadFileAsString(String fileName) throws Exception
	{
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	/**
	 * Appends 4096-char chunks until read returns -1, so files of any length are read completely.
	 */
	static String loadReaderAsString(Reader reader) throws Exception
	{
		StringBuilder result = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0)
		{
			result.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return result.toString();
	}
	
	public static String getIMEI()
	{
		TelephonyManager mTelephonyMgr = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}
	
	@TargetApi(24)
	
	protected static void init_for_n() {
			/* Reset the VM policy so file:// URIs can be handed to other apps */  
		    if (Build.VERSION.SDK_INT>=24 ) 
		    {  
		    	StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();  
		        StrictMode.setVmPolicy(builder.build());  
		    } 

	}
	
	/**
	 * True while the install-permission dialog is showing; it is cleared on dismiss, on the
	 * settings button, or when the app's own info cannot be loaded.
	 */
	private static boolean requestPermissionsing = false;
	/**
	 * Returns true only when the install intent was started; on API 26+ without install permission
	 * it shows a settings prompt and returns false, and it returns false whenever a prompt is
	 * already pending.
	 */
	public static boolean installApk(final String path)
	{
		boolean rst = false;
		if(!requestPermissionsing)
		{
			if (Build.VERSION.SDK_INT >= 26)
			{
				if(check_can_install_for_n())
				{
					Intent intent=new Intent(Intent.ACTION_VIEW);      
		   		  	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       
		   		  	intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");       
		   		  	_activity.startActivity(intent);   
		   		  	rst = true;
				}
				else
				{
					requestPermissionsing = true;
					Handler handler = new Handler(_activity.getMainLooper(), new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							
							try {
								PackageManager packageManager = _activity.getPackageManager();  
								ApplicationInfo applicationInfo = packageManager.getApplicationInfo(_activity.getPackageName(), 0);  
								
								final AlertDialog mDialog = new AlertDialog.Builder(_activity) 
										.setTitle(applicationInfo.loadLabel(packageManager).toString())  
										.setIcon(applicationInfo.loadIcon(packageManager))  
										.setMessage("出于安全考虑,请设置该程序安装权限")  
										.setPositiveButton("设置", null).create();
								
								// The button listener is replaced after show, so pressing Settings
								// opens the settings page without the default auto-dismiss.
								mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
								    @Override
								    public void onShow(DialogInterface dialog) {
								        Button button = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								        button.setOnClickListener(new View.OnClickListener() {
								            @Override
								            public void onClick(View view) {
								            	set_install_req();
								            	requestPermissionsing = false;
								            }
								        });
								    }
								});
								
								// Any dismissal clears the flag so a later installApk call can
								// prompt again.
								mDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){    
								    @Override    
								    public void onDismiss(DialogInterface dialog){   

								    	requestPermissionsing = false;
								    }    
								}); 
								mDialog.show(); 
							}
							catch (PackageManager.NameNotFoundException e) {
								requestPermissionsing = false;
								e.printStackTrace();
							}
							return false;
						}
					});
					handler.sendEmptyMessage(0);
				}
			}
			else
			{
				Intent intent=new Intent(Intent.ACTION_VIEW);      
	   		  	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       
	   		  	intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");       
	   		  	_activity.startActivity(intent);   
	   		  	
	   		  	rst = true;
			}
		}
		return rst;
	}
	
	@TargetApi(26)
    protected static void set_install_req() 
    {
    	Uri packageURI = Uri.parse("package:" + _activity.getPackageName());
    	Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
    	_activity.startActivity(intent);
    }
	
	/**
	 * canRequestPackageInstalls reports whether this app may install packages; installApk calls it
	 * only on API 26 and above.
	 */
	@TargetApi(26)
    protected static boolean check_can_install_for_n()
    {
        boolean result = _activity.getPackageManager().canRequestPackageInstalls();
        System.out.print( "检查到安装apk的权限=" + result + "  package:" + _activity.getPackageName());
        return result;
    }
}
