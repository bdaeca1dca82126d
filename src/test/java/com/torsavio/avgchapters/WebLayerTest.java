/*
 * Checks the web page dialog that MarsUtil.ShowWebView opens: the URL it loads, the message Unity
 * gets when it closes, and how a file the page asks for is delivered. The file request runs from
 * the WebView's chrome client, which starts the picker for result, back through
 * AppActivity.onActivityResult or MarsUtil.HandleWebViewActivityResult to the page's callback.
 * setUp resets MarsUtil.mWebviewLayer and the Unity messages so no dialog or message from an
 * earlier test is seen.
 */
package com.torsavio.avgchapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the web page dialog opened by MarsUtil.ShowWebView. */
@RunWith(RobolectricTestRunner.class)
public class WebLayerTest {
    private static final String URL = "https://example.com/survey?id=3";
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AppStart.started();
        UnityPlayer.messages.clear();
        MarsUtil.mWebviewLayer = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.messages.clear();
    }

    @Test
    public void showsTheUrlAndTellsUnityWhenClosed() {
        MarsUtil.ShowWebView(URL);
        // The dialog is already showing when ShowWebView returns; no idle is needed to find it.
        GWebLayer layer = (GWebLayer) ShadowDialog.getLatestDialog();
        assertTrue(layer.isShowing());
        assertEquals(URL, shadowOf(webView(layer)).getLastLoadedUrl());

        layer.onBackPressed();
        // Idled before reading the messages so any posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layer.isShowing());
        assertEquals("[CommonManager.OnWebviewClosed:" + URL + "]", UnityPlayer.messages.toString());
    }

    @Test
    public void aFileThePageAsksForComesBackThroughTheActivityResult() {
        // Before any page has asked for a file, the result is not handled.
        assertFalse(MarsUtil.HandleWebViewActivityResult(GWebLayer.FILE_CHOOSER_REQUEST, Activity.RESULT_OK, null));
        MarsUtil.ShowWebView(URL);
        WebView view = webView((GWebLayer) ShadowDialog.getLatestDialog());
        List<Uri[]> received = new ArrayList<>();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // The page's intent is used as given: the started intent must be this same object.
            public Intent createIntent() { return pick; }
        };
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, received::add, params));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertSame(pick, started.intent);

        Uri file = Uri.parse("content://media/external/images/7");
        // A different request code is not handled and delivers nothing.
        assertFalse(MarsUtil.HandleWebViewActivityResult(started.requestCode + 1, Activity.RESULT_OK, new Intent().setData(file)));
        assertTrue(received.isEmpty());
        // the result reaches the page through the activity, as the picker app sends it back
        activity.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, received.size());
        assertArrayEquals(new Uri[]{file}, received.get(0));
        // The callback is used once: the same code again is no longer handled.
        assertFalse(MarsUtil.HandleWebViewActivityResult(started.requestCode, Activity.RESULT_OK, null));

        // a cancelled pick still answers the page, with nothing
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, received::add, params);
        // A cancel is handled, and the callback receives null rather than an empty array.
        assertTrue(MarsUtil.HandleWebViewActivityResult(started.requestCode, Activity.RESULT_CANCELED, null));
        assertNull(received.get(1));
    }

    private WebView webView(GWebLayer layer) {
        // The WebView is the first child of the dialog's content view.
        return (WebView) ((ViewGroup) layer.findViewById(android.R.id.content)).getChildAt(0);
    }
}
