/*
 * Robolectric tests for AppActivity as host of the Unity player. They cover startup work, the mask
 * over the player, deep links and push data, and permission results. They also cover Crashlytics
 * reports and the forwarding of input, memory and lifecycle calls to UnityPlayer. Each test
 * launches the activity with an intent and idles the main looper. It then checks Unity messages,
 * Crashlytics records or the player's recorded calls. setUp clears those static records and the
 * Facebook deferred link, so nothing carries over between tests.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torsavio.avgchapters.MarsUtil;
import com.torsavio.avgchapters.AppStart;
import com.torsavio.avgchapters.MyApplication;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityJobsTest {
    /**
     * The values of PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, used in the
     * permission result arrays.
     */
    private static final int GRANTED = 0, DENIED = -1;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppStart.started();
        UnityPlayer.messages.clear();
        FirebaseCrashlytics.logs.clear();
        FirebaseCrashlytics.exceptions.clear();
        AppLinkData.deferredTargetUri = null;
    }

    private ActivityController<AppActivity> launch(Intent intent) {
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private Intent intent() {
        return new Intent(app, AppActivity.class);
    }

    private static UnityPlayer player(AppActivity a) {
        // The UnityPlayer is the first child of the content view.
        return (UnityPlayer) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void appStart() {
        ActivityController<AppActivity> c = launch(intent());
        UnityPlayer player = player(c.get());
        // After launch, the top child of the player is a LinearLayout.
        assertTrue(player.getChildAt(player.getChildCount() - 1) instanceof LinearLayout);
        // The referrer counter reads 1 after a single launch.
        assertEquals(1, app.getSharedPreferences("MyAppNativeData", 0).getInt("MyGoogleReferrerTimes", 0));
        String token = MarsUtil.getFireBaseNotifyToken();
        assertNotEquals("unknown", token);
        // The Firebase token is also registered with AppEventsLogger as the push registration id.
        assertEquals(token, AppEventsLogger.pushNotificationsRegistrationId);
        assertTrue(app.isForeground());

        c.pause().resume();
        assertTrue(UnityPlayer.messages.contains("CommonManager.OnForeground:"));
        c.pause().stop();
        assertFalse(app.isForeground());
    }

    @Test
    public void closeSplash_fadesAndRemovesMask() {
        UnityPlayer player = player(launch(intent()).get());
        int before = player.getChildCount();
        MarsUtil.CloseAndroidView("");
        // 600 ms lets the close run to its end, after which the player has one child fewer.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(before - 1, player.getChildCount());
    }

    @Test
    public void deepLinks_launchData_newIntentExtras_pushReport() {
        String link = "chapters://open?bottomid=7";
        ActivityController<AppActivity> c = launch(intent().setData(Uri.parse(link)));
        AppActivity a = c.get();
        // A launch URI is returned both as the dynamic link and as the intent data.
        assertEquals(link, a.GetDynamicLinkData());
        assertEquals(link, a.GetIntentDataStr());
        a.ClearIntentDataStr();
        assertNull(a.GetIntentDataStr());

        // A later intent carries the link in the skip_address extra, plus a push_id.
        c.newIntent(intent().putExtra("skip_address", "chapters://s?bottomid=8").putExtra("push_id", "42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("chapters://s?bottomid=8", a.GetUrlStr());
        // The notification link is handed out once: the first read holds the push JSON, the second
        // is empty.
        assertTrue(a.getNotificaitonLink().contains("\"push_id\":\"42\""));
        assertEquals("", a.getNotificaitonLink());
        String report = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        // The opened push is also reported to Unity through OnSendDataInvoke.
        assertTrue(report, report.startsWith("CommonManager.OnSendDataInvoke:") && report.contains("42"));
    }

    @Test
    public void deepLinks_facebookDeferredLink_linkWithoutBottomId() {
        // Set before launch so the activity's deferred-link fetch finds it.
        AppLinkData.deferredTargetUri = Uri.parse("chapters://fb?bottomid=9");
        AppActivity a = launch(intent()).get();
        assertEquals("chapters://fb?bottomid=9", a.GetUrlStr());

        a.onNewIntent(intent().setData(Uri.parse("chapters://other")));
        // A link without bottomid leaves GetUrlStr empty but is still kept as intent data.
        assertEquals("", a.GetUrlStr());
        assertEquals("chapters://other", a.GetIntentDataStr());
    }

    @Test
    public void permissions_obbGrantedOrAsked_resultsReachTheirOwners() {
        AppActivity a = launch(intent()).get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        a.requestToCheckObbPermission();
        // The storage check asks for both storage permissions with request code 1314.
        assertEquals(1314, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1314, storage, new int[]{GRANTED, DENIED});
        a.onRequestPermissionsResult(1314, storage, new int[]{GRANTED, GRANTED});
        shadowOf(app).grantPermissions(storage);
        a.requestToCheckObbPermission();
        // One denied permission gives NO, and both granted gives OK. With both already granted, a
        // fresh check answers OK directly.
        assertEquals("[CommonManager.OnObbPermissionCallback:NO, CommonManager.OnObbPermissionCallback:OK,"
                + " CommonManager.OnObbPermissionCallback:OK]", UnityPlayer.messages.toString());

        AppActivity.requestNotificationPermission(a);
        assertEquals(AppActivity.POST_REQUEST_CODE, shadowOf(a).getLastRequestedPermission().requestCode);

        MarsUtil.requestPermission(Manifest.permission.CAMERA, 7);
        a.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{GRANTED});
        // A granted camera result for request code 7 opens the image capture activity.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void crashReports_uuidPrefixRule() {
        AppActivity a = launch(intent()).get();
        a.firebaseReportWithDebugAndExcption("u1", "boom");
        a.firebaseRecordWithRelease("", "plain");
        a.firebaseReportWithDebug("u2", "");
        // A non-empty uuid prefixes the text as "uuid:" + uuid + newline, and an empty uuid adds
        // no prefix. The release record adds an exception but no log. The call with an empty
        // message adds neither.
        assertEquals("[uuid:u1\nboom]", FirebaseCrashlytics.logs.toString());
        assertEquals(2, FirebaseCrashlytics.exceptions.size());
        assertEquals("uuid:u1\nboom", FirebaseCrashlytics.exceptions.get(0).getMessage());
        assertEquals("plain", FirebaseCrashlytics.exceptions.get(1).getMessage());

        a.setCrashlyticsUUID("user-9");
        MarsUtil.SetCrashlyticsKVInt("level", 3);
        assertEquals("user-9", FirebaseCrashlytics.userId);
        assertEquals(3, FirebaseCrashlytics.customKeys.get("level"));
    }

    @Test
    public void unityHost_receivesInputLifecycleMemoryAndConfiguration() {
        ActivityController<AppActivity> c = launch(intent());
        AppActivity a = c.get();
        UnityPlayer player = player(a);
        player.calls.clear();
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Level 5 forwards nothing and level 15 forwards lowMemory, as the expected list shows.
        a.onTrimMemory(5);
        a.onTrimMemory(15);
        c.pause().stop().restart().resume();
        a.onWindowFocusChanged(false);
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = 800;
        turned.screenHeightDp = 400;
        // The same instance after the change: the activity handles the new configuration itself
        // instead of being recreated.
        assertSame(a, c.configurationChange(turned).get());
        c.pause().stop().destroy();
        // The list fixes both the calls and their order. Pause and stop each forward a pause.
        assertEquals("[injectEvent:MotionEvent, injectEvent:KeyEvent, lowMemory, pause, pause, resume, windowFocusChanged:true,"
                + " resume, windowFocusChanged:false, configurationChanged, pause, pause, destroy]", player.calls.toString());
        // The configuration change also sends FoldableChangedCallback to Unity.
        assertTrue(UnityPlayer.messages.contains("CommonManager.FoldableChangedCallback:"));
    }
}
