/*
 * Builds and shows an alert with fixed English text and two buttons: Update opens the store
 * listing for the given package, and Cancel only dismisses. Nothing here checks versions; the
 * caller decides when to show it and passes the package name.
 */
package app.lanritro.livestreaming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the user that the store lists another version, and offers the store page.
 */
public class UpdateMeeDialog {

    /**
     * activity must still be running, since it both hosts the dialog and starts the store intent.
     */
    public void showUpdateDialog(final Activity activity, final String packageName) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("New Version is Available");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage("A new version of this app is available. Please update it from Google Play Store.");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The store app opens market:// links; without it the store's web page opens.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException exception) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the dialog; the user stays on the calling screen.
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
