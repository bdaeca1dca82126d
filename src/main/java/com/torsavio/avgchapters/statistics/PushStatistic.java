package com.torsavio.avgchapters.statistics;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * Counts launches that come from a notification: the notification's launch intent carries the
 * push data, with its "push_id". The count goes through StatisticHelper, which logs it and tells
 * the running game (CommonManager.OnSendDataInvoke).
 */
public class PushStatistic {

    public static void launchOnRunning(UnityPlayer unityPlayer, Intent intent) {
        if (unityPlayer == null || intent == null || intent.getExtras() == null) {
            return;
        }
        String pushId = intent.getExtras().getString("push_id");
        if (pushId != null && !pushId.isEmpty()) {
            StatisticHelper.statSpecialEvent("push_open", pushId);
        }
    }
}
