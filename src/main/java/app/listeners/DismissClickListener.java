/*
 * Dialog button handler that closes its dialog whichever button was pressed; the activity argument
 * is not kept.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velnovik.app.RedeemNowActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(RedeemNowActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
