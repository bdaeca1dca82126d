// Stand-in for Unity's player (com.unity3d.player.UnityPlayer): the game engine is not rebuilt.
// It is the view the activity shows, keeps every UnitySendMessage in order and prints it one a
// line, and keeps the host calls (input, focus, pause/resume, memory, configuration, destroy) it
// receives, so a run can read what the game would have received.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Every message sent to the game, in order, as "object.method:text". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /** The host calls this player received, in order, such as "pause" or "windowFocusChanged:true". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String object, String method, String text) {
        String line = object + "." + method + ":" + text;
        messages.add(line);
        System.out.println("Unity <- " + line);
    }

    public boolean injectEvent(InputEvent event) {
        calls.add("injectEvent:" + event.getClass().getSimpleName());
        return true;
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged:" + hasFocus);
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public void destroy() {
        calls.add("destroy");
    }
}
