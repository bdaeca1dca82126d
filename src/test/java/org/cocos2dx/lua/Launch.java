package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.torsavio.avgchapters.AppStart;
import com.torsavio.avgchapters.MarsUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way Android does (MyApplication, then the launcher AppActivity) and
 * prints what the game would have received. Run it with
 * mvn test -Dtest=Launch -Dlaunch.uri=https://example.com/story?bottomid=7
 * (the launch intent's data URI; none when the property is not set).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        AppStart.started();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String uri = System.getProperty("launch.uri", "");
        if (!uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("content view: " + content.getChildAt(0).getClass().getName());
        System.out.println("splash mask on top: " + (activity.mUnityPlayer.getChildCount() > 0));
        System.out.println("GetDynamicLinkData: " + activity.GetDynamicLinkData());
        System.out.println("GetIntentDataStr: " + activity.GetIntentDataStr());
        System.out.println("FCM token stored: " + MarsUtil.getFireBaseNotifyToken());
        System.out.println("Unity received " + UnityPlayer.messages.size() + " messages");
        System.out.println("UnityPlayer host calls: " + activity.mUnityPlayer.calls);
    }
}
