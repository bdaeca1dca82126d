/*
 * Robolectric tests for push handling. MyFirebaseMessagingService turns a MESSAGING_EVENT intent
 * into a notification. PushService keeps a style 3 push as a foreground notification.
 * NotificationUtils holds whether the game is on screen, and with it whether a push is posted.
 * Pushes are delivered by building the service with a hand-made intent. A tap is simulated by
 * sending the notification's PendingIntent and reading the activity it starts. Other tests cover
 * the OnForeground message, the notification settings screen and how FCM tokens are stored through
 * MarsUtil.
 */
package com.torsavio.avgchapters.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.torsavio.avgchapters.MarsUtil;
import com.torsavio.avgchapters.AppStart;
import com.torsavio.avgchapters.MyApplication;
import com.torsavio.avgchapters.MyFirebaseInstanceIDService;
import com.torsavio.avgchapters.MyFirebaseMessagingService;
import com.torsavio.avgchapters.PushService;
import com.unity3d.player.UnityPlayer;


import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private MyApplication app;
    /**
     * Shadow of the app's NotificationManager, used to read posted notifications by id.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = AppStart.started();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        UnityPlayer.messages.clear();
        // The game's visibility is static: start from a game that is not on screen.
        NotificationUtils.onStart();
        NotificationUtils.onStop();
        // Started services are cleared so getNextStartedService returns only what this test
        // starts.
        shadowOf(app).clearStartedServices();
    }

    private ActivityController<AppActivity> launch() {
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private void deliver(String pushId, String style) {
        deliver(pushId, style, "Body");
    }

    private void deliver(String pushId, String style, String body) {
        // The extras mirror a data message: title, body, sound and push_id. style is added only
        // when given.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("title", "Title " + pushId).putExtra("body", body)
                .putExtra("sound", "bell").putExtra("push_id", pushId);
        if (style != null)
            message.putExtra("style", style);
        // The service is created and started directly, so the push is handled before deliver
        // returns.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void messagePostsNotificationThatOpensTheGame() throws Exception {
        // A cold start: the push comes before Firebase is set up, which the service then does.
        Field apps = FirebaseApp.class.getDeclaredField("apps");
        apps.setAccessible(true);
        ((List<?>) apps.get(null)).clear();
        deliver("42", null);
        // The service is expected to initialise Firebase itself before handling the push.
        assertFalse(FirebaseApp.getApps(app).isEmpty());

        // The notification id is the numeric push_id, 42 here.
        Notification n = notifications.getNotification(42);
        assertEquals("Title 42", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", n.extras.getString(Notification.EXTRA_TEXT));
        // The channel id is "DefaultChannelId" followed by the sound extra "bell".
        assertEquals("DefaultChannelIdbell", n.getChannelId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("push_id"));
        assertEquals("Title 42", open.getStringExtra("title"));
        // One-shot: an ordinary push can be opened only once.
        assertTrue((shadowOf(n.contentIntent).getFlags() & PendingIntent.FLAG_ONE_SHOT) != 0);

        // Each tap opens the game with its own push's data, also after another push was tapped.
        deliver("777", null);
        // The first notification still opens with push 42 after push 777 was posted.
        assertEquals("42", tap(n).getStringExtra("push_id"));
        assertEquals("777", tap(notifications.getNotification(777)).getStringExtra("push_id"));
    }

    private Intent tap(Notification n) {
        try {
            n.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // The sent PendingIntent starts AppActivity, and the started intent is read back from the
        // app's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void styleThreeIsKeptAndShownByPushServiceInTheForeground() {
        launch();
        // With the game on screen, a style 3 push starts PushService. The test then runs that
        // service itself from the recorded intent.
        deliver("3", "3");

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        PushService service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertEquals(NotificationUtils.NOTI_ID, shadow.getLastForegroundNotificationId());
        Notification n = shadow.getLastForegroundNotification();
        assertEquals("Title 3", n.extras.getString(Notification.EXTRA_TITLE));
        // The remain notification can be opened more than once.
        assertEquals(0, shadowOf(n.contentIntent).getFlags() & PendingIntent.FLAG_ONE_SHOT);
        // An update of the remain notification opens with its new data.
        deliver("3", "3", "Update");
        // The first start intent is passed again, yet the tap must carry the updated body.
        service.onStartCommand(started, 0, 2);
        assertEquals("Update", tap(shadow.getLastForegroundNotification()).getStringExtra("body"));

        // The screen lighting up shows it again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backgroundAndBackGivesOnForeground() {
        ActivityController<AppActivity> c = launch();
        // A cold launch is not reported as a return to the foreground.
        assertFalse(UnityPlayer.messages.contains("CommonManager.OnForeground:"));

        c.pause().stop().restart().resume();
        // Exactly one OnForeground for one trip to the background and back.
        assertEquals(1, UnityPlayer.messages.stream().filter("CommonManager.OnForeground:"::equals).count());
    }

    @Test
    public void pushesWaitWhileTheGameOrALoginIsOnScreen() {
        ActivityController<AppActivity> c = launch();
        deliver("1", null);
        assertNull(notifications.getNotification(1));

        // A login takes the screen: the player has not left the game.
        c.get().VKLogin();
        // VKLogin is called before pause and stop, so this leave counts as a login and push 2 is
        // not posted.
        c.pause().stop();
        deliver("2", null);
        assertNull(notifications.getNotification(2));

        // Coming back from the login and then leaving for real lets push 3 through.
        c.restart().resume().pause().stop();
        deliver("3", null);
        assertNotNull(notifications.getNotification(3));
    }

    @Test
    public void notificationSettingsAndEnabledCheck() {
        AppActivity activity = launch().get();

        // Returns true and starts the per-app notification settings screen for this package.
        assertTrue(activity.openNotificationAccessManually());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        assertTrue(activity.isNotificationEnabled());
        // isNotificationEnabled follows the NotificationManager's enabled flag.
        notifications.setNotificationsEnabled(false);
        assertFalse(activity.isNotificationEnabled());
    }

    @Test
    public void pushTokensAreStoredAndReadBack() {
        launch();
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "new-token")).create().startCommand(0, 1);
        // The new-token event stores the token where getFireBaseNotifyNewToken reads it.
        assertEquals("new-token", MarsUtil.getFireBaseNotifyNewToken());

        // A stale token is stored first, to show that the instance id event overwrites it with the
        // FirebaseInstanceId token.
        MarsUtil.setFCMToken("stale");
        assertEquals("stale", MarsUtil.getFireBaseNotifyToken());
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotEquals("unknown", token);
        assertEquals(token, MarsUtil.getFireBaseNotifyToken());
    }
}
