package app.luckydraw.ui;

import android.view.View;

import com.velnovik.app.R;

import app.listeners.ApiTask;

import androidx.appcompat.app.AlertDialog;

/**
 * Click handler for the check-in dialog's add-to-wallet button.
 */
public class CheckinConfirmListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final AlertDialog dialog;

    public CheckinConfirmListener(DashboardFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Closes the dialog before the request. The reply comes to fragment.onTaskResult tagged
        // add_checkin, with the user_id pref as the only argument.
        this.dialog.dismiss();
        new ApiTask(this.fragment.getActivity(), this.fragment, this.fragment.getString(R.string.add_checkin), true).execute(this.fragment.preferences.getPref(this.fragment.getString(R.string.user_id)));
    }

}
