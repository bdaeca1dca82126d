/*
 * Maps lifecycle events of an observed owner onto the notification and Unity layers. Start and
 * resume call NotificationUtils.onStart, and stop calls NotificationUtils.onStop. A resume that
 * follows a pause sends OnForeground to the Unity object CommonManager.
 */
package com.torsavio.avgchapters;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.torsavio.avgchapters.notification.NotificationUtils;
import com.unity3d.player.UnityPlayer;

public class MyLifeObserver implements DefaultLifecycleObserver {

    /**
     * Because this starts false, the first resume after creation sends nothing to Unity; only a
     * resume that follows onPause does.
     */
    private boolean isFromPaused = false;
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        isFromPaused = true;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

        // Both onStart and onResume call this, so a normal start-then-resume sequence calls it
        // twice.
        NotificationUtils.onStart();

        if(isFromPaused) {
            isFromPaused = false;
            UnityPlayer.UnitySendMessage("CommonManager", "OnForeground", "");
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

        NotificationUtils.onStop();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

        NotificationUtils.onStart();
    }
}
