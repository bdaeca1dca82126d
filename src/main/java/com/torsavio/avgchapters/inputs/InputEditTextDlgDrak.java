package com.torsavio.avgchapters.inputs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.torsavio.avgchapters.GEditBoxDlg;

/**
 * The dark input box, chosen by MarsUtil for a metrics tag containing "[Dark]": white text on
 * black. A reused dark box takes the new content, limits and hint through updateParams.
 */
public class InputEditTextDlgDrak extends GEditBoxDlg {
    public InputEditTextDlgDrak(Context context, String title, String content, int minLen, int maxLen, String tip, String metrics,
                                int a, int b, int c, int d) {
        super(context, title, content, minLen, maxLen, tip, metrics, a, b, c, d);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        mEditText.setTextColor(Color.WHITE);
        mEditText.setHintTextColor(Color.GRAY);
    }

    public void updateParams(String content, int minLen, int maxLen, String tip, String metrics) {
        InitParam(content, minLen, maxLen, tip, metrics, 0, 2, 0, 100);
    }
}
