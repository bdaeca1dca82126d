package com.torsavio.avgchapters;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The game's text input box: a dialog at the bottom of the screen with one edit field that holds
 * the content, the hint and the maximum length Unity passes, and brings up the keyboard. MarsUtil
 * opens, reuses and closes it, reads the typed text with getInputContent and tells it the
 * keyboard's height. The title, minLen, metrics and the four trailing numbers (0, 2, 0, 100 at
 * every call) are taken as the callers pass them; nothing in the callers gives the box a use for
 * them.
 */
public class GEditBoxDlg extends Dialog {
    /** The box's height in dp, as getInputAreaHeight reads it. */
    static final int DEFAULT_HEIGHT = 50;

    /** Set when the box is opened without an input box: the box is then not seen, the keyboard still types into it. */
    public boolean noInputBox;
    protected final EditText mEditText;
    protected int mKeyboardHeight;

    public GEditBoxDlg(Context context, String title, String content, int minLen, int maxLen, String tip, String metrics,
                       int a, int b, int c, int d) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mEditText = new EditText(context);
        mEditText.setMinHeight(MarsUtil.dip2px(DEFAULT_HEIGHT));
        setContentView(mEditText);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InitParam(content, minLen, maxLen, tip, metrics, a, b, c, d);
    }

    public void InitParam(String content, int minLen, int maxLen, String tip, String metrics, int a, int b, int c, int d) {
        refreshParams(maxLen);
        mEditText.setText(content);
        mEditText.setHint(tip);
        mEditText.setSelection(mEditText.length());
    }

    public void refreshParams(int maxLen) {
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().setAlpha(noInputBox ? 0f : 1f);
    }

    /** Brings the keyboard back to the field of a box shown again. */
    public void onAttch() {
        mEditText.requestFocus();
        inputMethodManager().showSoftInput(mEditText, 0);
    }

    public String getInputContent() {
        return mEditText.getText().toString();
    }

    public void closeKeyboard() {
        inputMethodManager().hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void onKeyBoradShow(int height) {
        mKeyboardHeight = height;
    }

    public void onKeyBoradHide(int height) {
        mKeyboardHeight = 0;
    }

    /** The box's height in dp. */
    public float getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    /** The height in px the box takes with the keyboard; 0 here, where only the box's own height counts. */
    public int getTotalHeight() {
        return 0;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
