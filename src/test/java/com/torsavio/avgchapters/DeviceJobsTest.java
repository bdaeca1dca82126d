/*
 * Drives AppActivity and MarsUtil the way Unity calls them, under Robolectric, and checks the
 * results through shadows. The areas covered are vibration patterns, intents for other apps and
 * settings, asset copies, device and memory figures, device IDs, the clipboard, toasts, reflective
 * calls and MarsLog output. setUp starts the application through AppStart and clears Unity's
 * recorded messages along with the cached device and advertising IDs. It also swaps AsyncTask's
 * executor for a paused one, so background work runs only when idle() drains it. Tests therefore
 * start a call, then idle, then assert.
 */
package com.torsavio.avgchapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** Jobs 7, 10, 13, 14, 17, 18 and 29 through the methods Unity calls on AppActivity and MarsUtil. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private MyApplication app;
    private AppActivity a;
    /**
     * The paused executor holds submitted tasks until runAll, so AsyncTask work runs at a point
     * the test chooses.
     */
    private PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        app = AppStart.started();
        UnityPlayer.messages.clear();
        MarsLog.flag = false;
        // The cached IDs are static and outlive a test, so they are reset here and each test
        // computes them afresh.
        MarsUtil.mCacheDeviceId = "";
        MarsUtil.GetAdvertisingIdTask.gInfo = null;
        // The advertising ID is offered only while the activity is built and idled, so the lookup
        // made at launch caches ad-42. Clearing it afterwards shows that a later getADIDStr
        // answers from that cache.
        AdvertisingIdClient.deviceAdvertisingId = "ad-42";
        ShadowPausedAsyncTask.overrideExecutor(background);
        a = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        AdvertisingIdClient.deviceAdvertisingId = null;
    }

    private void idle() {
        background.runAll(); // an AsyncTask's doInBackground, then its onPostExecute
        // Work posted to the main thread, such as a toast, runs only once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void vibration_patternCancelAndDuration() {
        ShadowVibrator v = shadowOf(app.getSystemService(Vibrator.class));
        // "100_200_3" means 100 on and 200 off, three times, which gives six timings and repeat
        // -1, so the pattern plays once.
        a.DoVibrator("100_200_3");
        assertArrayEquals(new long[]{100, 200, 100, 200, 100, 200}, v.getPattern());
        assertEquals(-1, v.getRepeat());
        a.CancleVibrator();
        assertTrue(v.isCancelled());
        MarsUtil.DoVibrate(300);
        assertEquals(300, v.getMilliseconds());
    }

    @Test
    public void vibration_repeatZeroLoopsOnePair_otherCountsAreRawTimings() {
        ShadowVibrator v = shadowOf(app.getSystemService(Vibrator.class));
        // A count of 0 keeps one on/off pair and sets repeat 0, which loops from index 0 until
        // cancelled. Four numbers are not read as pairs plus a count; they are passed on as raw
        // timings.
        a.DoVibrator("100_200_0");
        assertArrayEquals(new long[]{100, 200}, v.getPattern());
        assertEquals(0, v.getRepeat());
        a.DoVibrator("0_50_100_50");
        assertArrayEquals(new long[]{0, 50, 100, 50}, v.getPattern());
        assertEquals(-1, v.getRepeat());
    }

    @Test
    public void otherAppsAndSettings_rightIntentsAndAnswers() {
        // Until the package manager knows a com.whatsapp activity that handles https views, the
        // app counts as not installed and openWhatsApp starts nothing.
        assertFalse(a.isAppInstalled("com.whatsapp"));
        a.openWhatsApp("https://wa.me/1");
        assertNull(shadowOf(a).getNextStartedActivity());
        ComponentName wa = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wa);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wa, filter);
        assertTrue(a.isAppInstalled("com.whatsapp"));
        a.openWhatsApp("https://wa.me/1");
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp https://wa.me/1", sent.getPackage() + " " + sent.getDataString());

        MarsUtil.jumpBrowser("https://example.com/x");
        sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/x", sent.getAction() + " " + sent.getDataString());
        // jumpToSysSetting answers 1 and opens the general settings screen.
        assertEquals(1, MarsUtil.jumpToSysSetting(""));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // getSysNotificationState follows the post-notification app op: 1 while it is allowed, 0
        // once it is set to ignored.
        assertEquals(1, MarsUtil.getSysNotificationState(""));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_POST_NOTIFICATION,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(0, MarsUtil.getSysNotificationState(""));
    }

    @Test
    public void assetCopies_copiedExistingKeptBytesReturned() throws Exception {
        File ext = a.getExternalFilesDir("");
        // b.txt already holds "old" and keeps it, so only a.txt is copied from the assets.
        Files.write(new File(ext, "b.txt").toPath(), "old".getBytes());
        a.CopyAssetToUnityPath();
        assertEquals("a old", read(ext, "a.txt") + " " + read(ext, "b.txt"));

        File save = new File(app.getFilesDir(), "persist");
        new File(save, "StoryConfigs").mkdirs();
        // The existing StoryConfigs/s.txt must survive, while the other files arrive from the
        // assets in their folder layout.
        Files.write(new File(save, "StoryConfigs/s.txt").toPath(), "old".getBytes());
        MarsUtil.CopyConfigToPersistentFromStreamByPath(save.getPath());
        idle(); // doInBackground waits for its own copy pool
        assertEquals("old z c cfg", read(save, "StoryConfigs/s.txt") + " " + read(save, "BooksZip/data_s/z.txt")
                + " " + read(save, "ChaptersAssets/c.txt") + " " + read(save, "config.txt"));

        // loadFile returns an asset's bytes, or null for a name that is not there.
        assertArrayEquals("cfg".getBytes(), MarsUtil.loadFile("config.txt"));
        assertNull(MarsUtil.loadFile("missing.txt"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceAndMemoryInfo_readFromDevice() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 9");
        ShadowBuild.setVersionRelease("15");
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Memory is set in bytes, as megabytes shifted left by 20, so it reads back as 4096MB,
        // 1024MB and a threshold of 256.
        info.totalMem = 4096L << 20;
        info.availMem = 1024L << 20;
        info.threshold = 256L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");

        assertEquals("Acme Phone 9 15 1.0", MarsUtil.getManu() + " " + MarsUtil.getphoneMode() + " "
                + MarsUtil.getOSVersion() + " " + MarsUtil.getVersionName());
        assertEquals("4096MB 1024MB", MarsUtil.getTotMemo() + " " + MarsUtil.getAvailMemo());
        assertEquals(256, MarsUtil.GetMemThreshold());
        MarsUtil.UpdateUnUseMemory();
        // 1024 * 1024 is the available 1024 MB counted in kilobytes.
        assertEquals(1024 * 1024, MarsUtil.GetUnUseMemory());
        // With no telephony ID available, GetDeviceID gives the same Android ID that getAndroidId
        // returns.
        assertEquals("aid-1 aid-1", MarsUtil.getAndroidId() + " " + MarsUtil.GetDeviceID(""));
        assertEquals("ad-42", MarsUtil.getADIDStr());
        // At xhdpi the density is 2, so 10.3 dp is 20.6 px, which is expected as 21.
        assertEquals(21, MarsUtil.dip2px(10.3f));

        assertFalse(MarsUtil.isNavigationBarExist());
        Display display = a.getWindowManager().getDefaultDisplay();
        // A real display height 96 px taller than the reported height is read as room taken by a
        // navigation bar.
        shadowOf(display).setRealHeight(display.getHeight() + 96);
        assertTrue(MarsUtil.isNavigationBarExist());

        MarsUtil.hideSysUi();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Only the three immersive flags are masked, so any other visibility bits on the decor
        // view don't affect the check.
        assertEquals(flags, a.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }

    @Test
    public void deviceId_zeroImeiFallsBackToSubscriber_firstAnswerKept() {
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        tm.setReadPhoneStatePermission(true);
        // An all-zero IMEI is passed over in favour of the subscriber ID. That first answer is
        // then cached, so a changed subscriber ID still gives sub-7, through AppActivity as well.
        tm.setDeviceId("000000000000000");
        tm.setSubscriberId("sub-7");
        assertEquals("sub-7", MarsUtil.GetDeviceID(""));
        tm.setSubscriberId("sub-8");
        assertEquals("sub-7", AppActivity.GetDeviceID(""));
    }

    @Test
    public void clipboardAndToast() {
        assertEquals("", MarsUtil.getClipboardStr());
        // The copied text is expected to read back without its surrounding spaces and newline.
        MarsUtil.copyStr2Sys("  code-7 \n");
        assertEquals("code-7", MarsUtil.getClipboardStr());
        // The toast appears only after idle, so it is posted rather than shown at once.
        MarsUtil.platformToast("saved");
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reflectionCall_runsNamedMethod_missingClassFalse() throws Exception {
        // callJavaMethod finds the named class and runs its method x, giving true; a class that
        // can't be found gives false instead of throwing.
        assertTrue(MarsUtil.callJavaMethod("DeviceCallTarget", "x", false));
        assertFalse(MarsUtil.callJavaMethod("NoSuchClass", "x", false));
    }

    @Test
    public void logging_logcatOnlyWhenFlagOn_levelsToUnity_longLinesSplit() {
        UnityPlayer.messages.clear();
        ShadowLog.clear();
        // With the flag off nothing reaches logcat; i sends nothing to Unity, while warning still
        // does, which is why the Unity list below starts with [WARN]w.
        MarsLog.i("hidden");
        MarsLog.warning("w");
        assertTrue(ShadowLog.getLogsForTag(MarsLog.tag).isEmpty());

        MarsLog.flag = true;
        // e goes to logcat only, at error level. Each named-level method sends a prefixed line to
        // CommonManager.CMSLogCallBack, and fatal also logs at info level.
        MarsLog.e("bad");
        MarsLog.fatal("f");
        MarsLog.error("e");
        MarsLog.info("i");
        // debug logs under the tag it is given, "game", not MarsLog.tag.
        MarsLog.debug("game", "d");
        String unity = "CommonManager.CMSLogCallBack:";
        assertEquals("[" + unity + "[WARN]w, " + unity + "[FATAL]f, " + unity + "[ERROR]e, " + unity + "[INFO]i, "
                + unity + "[DEBUG]d]", UnityPlayer.messages.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MarsLog.tag);
        assertEquals(Log.ERROR + "bad", logs.get(0).type + logs.get(0).msg);
        assertEquals(Log.INFO + "[FATAL]f", logs.get(1).type + logs.get(1).msg);
        assertEquals("[DEBUG]d", ShadowLog.getLogsForTag("game").get(0).msg);

        // A 9000-char message is split into pieces whose tags add "split" and each piece's start
        // offset. The piece starting at 4000 holds 4000 chars, and the tail starting at 8000 holds
        // the last 1000.
        MarsLog.i("big", new String(new char[9000]));
        assertEquals(4000, ShadowLog.getLogsForTag("bigsplit4000").get(0).msg.length());
        assertEquals(1000, ShadowLog.getLogsForTag("bigsplit8000").get(0).msg.length());
        // The flag is static, so it is switched off again to keep later tests from logging.
        MarsLog.flag = false;
    }
}
