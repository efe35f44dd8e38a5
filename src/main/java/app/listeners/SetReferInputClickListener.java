/*
 * Click handler for the referral dialog. It closes the dialog and sends a set-referral request
 * with the stored user id and whatever text the input field holds.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.velnovik.app.MainActivity;
import com.velnovik.app.R;

public class SetReferInputClickListener implements android.view.View.OnClickListener{

    public final AlertDialog dialog;
    public final MainActivity activity;
    public final EditText input;

    public SetReferInputClickListener(MainActivity activity, AlertDialog dialog, EditText input) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // The text is read when the button is clicked and sent without trimming. An empty field
        // sends the same request as SetReferClickListener.
        new ApiTask(activity, activity, activity.getString(R.string.set_refer), true).execute(activity.sessionManager.getPref(activity.getString(R.string.user_id)), input.getText().toString());
    }
}
