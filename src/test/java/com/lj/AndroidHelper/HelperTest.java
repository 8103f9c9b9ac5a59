/*
 * Exercises Helper's static device and storage utilities against Robolectric shadows, after
 * launching the app and passing its activity to Helper.init before each test. Each test sets a
 * shadow's state, such as file system stats, memory info, a battery broadcast, settings,
 * telephony, environment or package manager, then checks what Helper reports. Where Helper shows a
 * dialog or starts an activity, the main looper is idled first, so anything posted there has run
 * before the checks.
 */
package com.lj.AndroidHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garneno.any.dev.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private Activity activity;

    @Before
    public void startApp() throws Exception {
        activity = AppLauncher.launch().get();
        // Each test expects Helper to work from the freshly launched activity given here.
        Helper.init(activity);
    }

    /** Runs what Helper posted to the main looper and gives the dialog that it showed. */
    private static AlertDialog shownDialog() {
        // idle() runs every task queued on the paused main looper; without it, a dialog posted
        // there would not exist yet. getLatestDialog gives null when no dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private Intent nextStartedActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the oldest started intent not yet taken, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void checkStorageTotalSizeAsksForTheMissingMegabytes() {
        // The arguments are total, free and available block counts: 100 blocks in all, 10 free, 10
        // available.
        ShadowStatFs.registerStats("/data", 100, 10, 10); // 10 free blocks of 4096 bytes
        long available = 10 * 4096;

        // Asking for exactly the 40960 available bytes succeeds, and no dialog appears.
        assertTrue(Helper.checkStorageTotalSize("/data", available));
        assertNull(shownDialog());

        // Asking for 5 MiB (5242880 bytes) more than is available fails. The dialog is expected to
        // name the 5MB shortfall, and its positive button to open the internal storage settings.
        assertFalse(Helper.checkStorageTotalSize("/data", available + 5 * 1024 * 1024));
        AlertDialog dialog = shownDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("5MB"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, nextStartedActivity().getAction());
    }

    @Test
    public void assetBytesAndSizeCoverMissingAssets() {
        // The expected bytes of sample.txt in the test assets, including the trailing newline.
        byte[] expected = "hollowmere test asset\n".getBytes(StandardCharsets.UTF_8);

        assertArrayEquals(expected, Helper.getAssetBytes("sample.txt"));
        assertEquals(expected.length, Helper.getAssetSize("sample.txt"));
        // A missing asset is expected to give null bytes and a size of -1 rather than throwing.
        assertNull(Helper.getAssetBytes("missing.txt"));
        assertEquals(-1, Helper.getAssetSize("missing.txt"));
    }

    @Test
    public void memorySizesComeFromMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 3000;
        info.availMem = 400;
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setMemoryInfo(info);

        assertEquals(400, Helper.getCurrentAvailableMemorySize());
        assertEquals(1000, Helper.getMemorySize()); // a third of the total when more than what is free

        info.availMem = 2000;
        shadowOf(manager).setMemoryInfo(info);
        // With 2000 free, which is more than a third of the total (1000), the free amount itself
        // is expected.
        assertEquals(2000, Helper.getMemorySize());
    }

    @Test
    public void batteryLevelIsLevelOverScale() {
        // The broadcast is sticky, so it stays readable after it is sent. 30 / 120 = 0.25,
        // compared with zero tolerance.
        activity.getApplicationContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 120));

        assertEquals(0.25f, Helper.getCurrentBatteryLevel(), 0f);
    }

    @Test
    public void deviceIds() throws Exception {
        // ANDROID_ID and the telephony device ID are set to known values, so both getters can be
        // checked exactly.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");

        assertEquals("a1b2c3", Helper.getDeviceID());
        assertEquals("860000000000001", Helper.getIMEI());

        // the machine's own network files: wlan0's address, else eth0's in upper case, else none
        File wlan0 = new File("/sys/class/net/wlan0/address");
        File eth0 = new File("/sys/class/net/eth0/address");
        // The expected MAC comes from the host's real /sys files, read directly by the test
        // process; with neither file present, it is empty. substring(0, 17) keeps one
        // colon-separated MAC, and it throws if eth0's file is shorter than that.
        String mac = wlan0.exists() ? Files.readString(wlan0.toPath()).trim()
                : eth0.exists() ? Files.readString(eth0.toPath()).toUpperCase().substring(0, 17) : "";
        assertEquals(mac, Helper.getMac());
    }

    @Test
    public void externalStoragePathFallsBackToRootWhenUnmounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), Helper.getExternalStoragePath());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // When storage is unmounted, the system root directory is expected instead of external
        // storage.
        assertEquals(Environment.getRootDirectory().getPath(), Helper.getExternalStoragePath());
    }

    @Test
    public void installApkNeedsTheInstallPermission() {
        // This flag is what PackageManager.canRequestPackageInstalls returns for the app.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(Helper.installApk("/sdcard/update.apk"));
        Intent install = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("file:///sdcard/update.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        assertFalse(Helper.installApk("/sdcard/update.apk"));
        AlertDialog dialog = shownDialog();
        // A second call while the dialog is still open is expected to fail without showing another
        // dialog, so the latest dialog stays the same one.
        assertFalse(Helper.installApk("/sdcard/update.apk")); // the request is still pending
        assertSame(dialog, shownDialog());

        // The positive button is expected to open the unknown-sources settings for this package,
        // given as a "package:" URI.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = nextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());
    }
}
