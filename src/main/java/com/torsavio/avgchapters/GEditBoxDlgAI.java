package com.torsavio.avgchapters;

import android.content.Context;

/**
 * The input box Unity opens with ai set. It differs from GEditBoxDlg in the height it reports:
 * once the keyboard is up, the box and the keyboard together.
 */
public class GEditBoxDlgAI extends GEditBoxDlg {
    public GEditBoxDlgAI(Context context, String title, String content, int minLen, int maxLen, String tip, String metrics,
                         int a, int b, int c, int d) {
        super(context, title, content, minLen, maxLen, tip, metrics, a, b, c, d);
    }

    @Override
    public int getTotalHeight() {
        if (mKeyboardHeight <= 0) {
            return 0;
        }
        return mKeyboardHeight + getWindow().getDecorView().getHeight();
    }
}
