/*
 * Wraps one shared progress dialog. getInstance lazily creates the shared object, showProgress
 * builds and shows a fresh untitled dialog with a spinner and a message, and hideProgress
 * dismisses the dialog shown last.
 */
package app.lanritro.livestreaming;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MyProgressDialog {
    ProgressBar mProgressBar;
    private Dialog mDialog;
    public static MyProgressDialog customProgress;

    public static MyProgressDialog getInstance() {
        if (customProgress == null) {
            customProgress = new MyProgressDialog();
        }
        return customProgress;
    }


    public MyProgressDialog() {
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        // Each call creates a new Dialog and replaces mDialog, so each show should be paired with
        // a hide before the next show.
        mDialog = new Dialog(context);
// no title for the dialog
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_myprograssdialog);
        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.progress_bar);
        TextView progress_msg = (TextView) mDialog.findViewById(R.id.progress_text);
        progress_msg.setText("" + message);
        progress_msg.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(true);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show();
    }

    public void hideProgress() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
            // Nulling the reference makes a second hide call do nothing.
            this.mDialog = null;
        }
    }


}
