/*
 * Shows a dialog with the given message. Its positive button opens the system details page for
 * this package, where permissions can be turned on; the negative button only closes the dialog.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorvovel.tarsier.autoblur.photo2019.R;

public class DialogUtil {
    /**
     * Explains a permission that was denied for good and offers this app's settings page.
     */
    public static void showPermissionDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
