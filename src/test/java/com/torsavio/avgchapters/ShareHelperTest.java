/*
 * Tests ShareHelper's share paths: the system chooser for text or an image, its own ShareActivity
 * for an image with text, and Facebook and Instagram story sharing. Images are passed as file
 * paths in the cache dir and must leave as file provider content uris. Target apps are set up by
 * registering activities and intent filters on the shadow package manager, and the Facebook share
 * dialog's content is read back from ShareDialog.shown.
 */
package com.torsavio.avgchapters;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;


import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareStoryContent;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /**
     * The uri share.png in the cache dir must map to under the file provider authority.
     */
    private static final Uri IMAGE_URI = Uri.parse("content://com.torsavio.avgchapters.fileprovider/cache/share.png");
    private AppActivity activity;
    private ShadowActivity shadow;
    private String image;

    @Before
    public void setUp() throws Exception {
        AppStart.started();
        // Static list shared across tests; cleared so that index 0 is this test's share.
        ShareDialog.shown.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadow.getNextStartedActivity() != null) ;
        File file = new File(activity.getCacheDir(), "share.png");
        // An empty file is enough: only its path and uri are checked.
        file.createNewFile();
        image = file.getPath();
    }

    /** Installs an app whose activity takes the action with an image/* type. */
    private void installApp(String pkg, String action) throws Exception {
        ComponentName app = new ComponentName(pkg, pkg + ".Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity matches need CATEGORY_DEFAULT; without it the app would not be listed.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * Unwraps the chooser and returns the ACTION_SEND inside it, failing if the next start is
     * anything else.
     */
    private Intent chosen() {
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareOpensChooserWithTextOrImage() {
        ShareHelper.share(ShareHelper.SHARE_CONTENT_TYPE_URL, "https://a.b/c");
        assertEquals("https://a.b/c", chosen().getStringExtra(Intent.EXTRA_TEXT));
        ShareHelper.share(ShareHelper.SHARE_CONTENT_TYPE_IMG, image);
        Intent img = chosen();
        assertEquals(IMAGE_URI, img.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant lets the chosen app open the provider uri.
        assertTrue((img.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        ShareHelper.share(ShareHelper.SHARE_CONTENT_TYPE_TXT_AND_IMG, image);
        // The text-and-image type starts no activity through share.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void shareImageAndTextListsAppsAndSendsToChosenOne() throws Exception {
        installApp("com.example.chat", Intent.ACTION_SEND);
        installApp("com.facebook.katana", Intent.ACTION_SEND);

        ShareHelper.shareImageAndText(image, "Hi", "https://a.b");
        // The start is handed to the UI thread from a thread of its own.
        Intent open = null;
        // Polls for up to 5 seconds (5,000,000,000 ns), idling the main looper on each pass,
        // because the start is posted from another thread and may not be queued yet.
        for (long end = System.nanoTime() + 5_000_000_000L; open == null && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            open = shadow.getNextStartedActivity();
        }
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        ListView list = share.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not fixed, so this finds the chat app's row.
        int chat = ((ResolveInfo) list.getAdapter().getItem(0)).activityInfo.packageName.equals("com.example.chat") ? 0 : 1;

        list.performItemClick(null, chat, 0);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName("com.example.chat", "com.example.chat.Share"), sent.getComponent());
        assertEquals(IMAGE_URI, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Text and link are joined with no separator between them.
        assertEquals("Hihttps://a.b", sent.getStringExtra(Intent.EXTRA_TEXT));

        // The Facebook app is served by the share dialog instead.
        list.performItemClick(null, 1 - chat, 0);
        ShareLinkContent link = (ShareLinkContent) ShareDialog.shown.get(0);
        assertEquals("Hi", link.quote);
        assertEquals(Uri.parse("https://a.b"), link.contentUrl);
        // The share screen finishes after handing off to the dialog.
        assertTrue(share.isFinishing());
    }

    @Test
    public void storiesGoToFacebookDialogAndInstagram() throws Exception {
        // The same file is passed for background and sticker, so both assets expect IMAGE_URI.
        ShareHelper.SharingToFacebookStories(image, image, "https://a.b");
        ShareStoryContent story = (ShareStoryContent) ShareDialog.shown.get(0);
        assertEquals(Uri.parse("https://a.b"), story.contentUrl);
        assertEquals("https://a.b", story.attributionLink);
        assertEquals(IMAGE_URI, story.backgroundAsset.imageUrl);
        assertEquals(IMAGE_URI, story.stickerAsset.imageUrl);

        // With no app handling ADD_TO_STORY it returns false and starts nothing.
        assertFalse(ShareHelper.SharingToInstagramStories(image, image, "https://a.b"));
        assertNull(shadow.getNextStartedActivity());
        installApp("com.instagram.android", "com.instagram.share.ADD_TO_STORY");
        assertTrue(ShareHelper.SharingToInstagramStories(image, image, "https://a.b"));
        Intent ig = shadow.getNextStartedActivity();
        assertEquals(IMAGE_URI, ig.getData());
        // The sticker travels in this extra and the background as the intent data.
        assertEquals(IMAGE_URI, ig.getParcelableExtra("interactive_asset_uri"));
        assertEquals("https://a.b", ig.getStringExtra("content_url"));
    }
}
