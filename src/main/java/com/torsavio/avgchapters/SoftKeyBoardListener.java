package com.torsavio.avgchapters;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible area: when it shrinks the keyboard came up, when it grows back the
 * keyboard went away, and the change is the keyboard's height. Changes smaller than
 * MIN_KEYBOARD_HEIGHT (system bars coming and going) are not a keyboard.
 */
public class SoftKeyBoardListener {
    static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootViewVisibleHeight = visibleHeight();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = visibleHeight();
                int change = rootViewVisibleHeight - height;
                if (Math.abs(change) < MIN_KEYBOARD_HEIGHT) {
                    return;
                }
                rootViewVisibleHeight = height;
                if (change > 0) {
                    onSoftKeyBoardChangeListener.keyBoardShow(change);
                } else {
                    onSoftKeyBoardChangeListener.keyBoardHide(-change);
                }
            }
        });
    }

    private int visibleHeight() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }
}
