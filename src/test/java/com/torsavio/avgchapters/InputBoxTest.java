package com.torsavio.avgchapters;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import com.torsavio.avgchapters.inputs.InputEditTextDlgDrak;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the text input box as Unity drives it through AppActivity and MarsUtil. */
@RunWith(RobolectricTestRunner.class)
public class InputBoxTest {
    private AppActivity activity;
    private int screenHeight;

    @Before
    public void setUp() throws Exception {
        AppStart.started();
        UnityPlayer.messages.clear();
        MarsUtil.mGEditBox = null;
        MarsUtil.mIsSoftKeyBoardListening = false;
        MarsUtil.mKeyBoradHeight = 0;
        MarsUtil.mRealKeyBoradHeight = 0;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        screenHeight = ShadowDisplay.getDefaultDisplay().getHeight();
        UnityPlayer.messages.clear();
    }

    @Test
    public void eachKindOfBoxOpensTakesTypingReportsTheKeyboardAndCloses() {
        Object[][] kinds = {{false, "", GEditBoxDlg.class}, {true, "", GEditBoxDlgAI.class},
                {false, "[Dark]", InputEditTextDlgDrak.class}};
        for (Object[] kind : kinds) {
            UnityPlayer.messages.clear();
            activity.showInputArea(2, 8, "hello", "your name", (String) kind[1], (Boolean) kind[0]);
            idle();
            GEditBoxDlg box = MarsUtil.mGEditBox;
            assertEquals(kind[2], box.getClass());
            assertTrue(box.isShowing());
            assertEquals("hello", box.mEditText.getText().toString());
            assertEquals("your name", box.mEditText.getHint().toString());

            type(box, " world");
            assertEquals("hello wo", MarsUtil.getInputAreaConent(0));

            keyboard(300);
            assertEquals(300, MarsUtil.getKeyBoardHeight(0));
            activity.invisibleInputArea("0");
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertFalse(box.isShowing());
            keyboard(0);
            activity.hideInputArea("0");
            idle();
            assertNull(MarsUtil.mGEditBox);
            assertTrue(shadowOf(box).hasBeenDismissed());
            assertEquals("", MarsUtil.getInputAreaConent(0));
            assertEquals("[UIOther.OnKeyBoardShow:300, UIOther.OnKeyBoardHide:300]", UnityPlayer.messages.toString());
        }
    }

    @Test
    public void whichBoxIsKeptReusedOrReplaced() {
        // a plain box is reused as it was and outlives the keyboard
        activity.showInputArea(2, 8, "first", "tip", "", false);
        idle();
        GEditBoxDlg plain = MarsUtil.mGEditBox;
        activity.showInputArea(2, 8, "second", "tip", "", false);
        idle();
        assertSame(plain, MarsUtil.mGEditBox);
        assertEquals("first", MarsUtil.getInputAreaConent(0));
        keyboard(300);
        keyboard(0);
        assertSame(plain, MarsUtil.mGEditBox);
        // doDismissInputArea closes only AI boxes
        MarsUtil.doDismissInputArea();
        assertSame(plain, MarsUtil.mGEditBox);

        // asking for an AI box replaces the plain one, and an AI box is always replaced
        activity.showInputArea(0, 20, "ai", "tip", "", true);
        idle();
        GEditBoxDlg ai = MarsUtil.mGEditBox;
        assertTrue(ai instanceof GEditBoxDlgAI);
        assertTrue(shadowOf(plain).hasBeenDismissed());
        activity.showInputArea(0, 20, "ai again", "tip", "", true);
        idle();
        assertNotSame(ai, MarsUtil.mGEditBox);
        assertTrue(shadowOf(ai).hasBeenDismissed());
        assertEquals("ai again", MarsUtil.getInputAreaConent(0));
        ai = MarsUtil.mGEditBox;
        MarsUtil.doDismissInputArea();
        assertNull(MarsUtil.mGEditBox);
        assertTrue(shadowOf(ai).hasBeenDismissed());

        // the dark box takes new content and limits when reused, and goes with the keyboard
        activity.showInputArea(1, 10, "dark", "tip", "[Dark]", false);
        idle();
        GEditBoxDlg dark = MarsUtil.mGEditBox;
        activity.showInputArea(1, 3, "new", "other tip", "[Dark]", false);
        idle();
        assertSame(dark, MarsUtil.mGEditBox);
        type(dark, "xyz");
        assertEquals("new", MarsUtil.getInputAreaConent(0));
        assertEquals("other tip", dark.mEditText.getHint().toString());
        keyboard(300);
        keyboard(0);
        assertNull(MarsUtil.mGEditBox);
        assertTrue(shadowOf(dark).hasBeenDismissed());
    }

    @Test
    public void keyboardAndAreaHeights() {
        // with no box open (the listener starts with the first box), Unity gets only the hide message
        activity.showInputArea(0, 20, "", "tip", "", false);
        idle();
        activity.hideInputArea("0");
        keyboard(300);
        assertEquals(300, MarsUtil.getKeyBoardHeight(0));
        keyboard(0);
        assertEquals("[UIOther.OnKeyBoardHide:300]", UnityPlayer.messages.toString());

        // a box opened without an input box is not seen and always reports 320
        UnityPlayer.messages.clear();
        activity.showInputAreaWithNoInputBox(0, 20, "", "tip", "", false);
        idle();
        GEditBoxDlg box = MarsUtil.mGEditBox;
        assertEquals(0f, box.getWindow().getDecorView().getAlpha(), 0f);
        // bars coming and going are no keyboard
        keyboard(100);
        assertTrue(UnityPlayer.messages.isEmpty());
        keyboard(300);
        assertEquals("[UIOther.OnKeyBoardShow:320]", UnityPlayer.messages.toString());
        keyboard(0);
        // the plain box's area is its own height
        assertEquals(MarsUtil.dip2px(GEditBoxDlg.DEFAULT_HEIGHT), MarsUtil.getInputAreaHeight(0));
        MarsUtil.hideInputArea();

        // the AI box's area is the keyboard and the box together once the keyboard is up
        activity.showInputArea(0, 20, "", "tip", "", true);
        idle();
        assertEquals(MarsUtil.dip2px(GEditBoxDlg.DEFAULT_HEIGHT), MarsUtil.getInputAreaHeight(0));
        keyboard(300);
        int boxHeight = MarsUtil.mGEditBox.getWindow().getDecorView().getHeight();
        assertTrue(boxHeight > 0);
        assertEquals(300 + boxHeight, MarsUtil.getInputAreaHeight(0));
    }

    private void type(GEditBoxDlg box, String text) {
        box.mEditText.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** The keyboard takes height px of the screen: the activity's visible frame shrinks, then layout runs. */
    private void keyboard(int height) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screenHeight - height);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
