/*
 * Click handler for the referral dialog. It closes the dialog and sends a set-referral request
 * with the stored user id and an empty string as the code.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velnovik.app.MainActivity;
import com.velnovik.app.R;

public class SetReferClickListener implements android.view.View.OnClickListener{

    public final AlertDialog dialog;
    public final MainActivity activity;

    public SetReferClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Same request as SetReferInputClickListener, except the code argument is fixed to an
        // empty string.
        new ApiTask(activity, activity, activity.getString(R.string.set_refer), true).execute(activity.sessionManager.getPref(activity.getString(R.string.user_id)), "");
    }
}
