package com.torsavio.avgchapters.imageUtils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a dialog telling the user that a permission was refused.
 */
public class DialogPermission {

    public DialogPermission(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
