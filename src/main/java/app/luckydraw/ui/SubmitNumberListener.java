package app.luckydraw.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velnovik.app.R;
import com.travijuu.numberpicker.library.NumberPicker;

import app.listeners.ApiTask;

/**
 * Sends the number picked in the dialog as the lucky number entry.
 */
public class SubmitNumberListener implements View.OnClickListener {

    public final LuckyNumberFragment fragment;
    public final AlertDialog dialog;
    public final NumberPicker picker;

    public SubmitNumberListener(LuckyNumberFragment fragment, AlertDialog dialog, NumberPicker numberPicker) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.picker = numberPicker;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Arguments in order: user id, then the picked value as a decimal string, e.g. 7 becomes
        // "7". The reply reaches the fragment's onTaskResult under join_lucky_number.
        new ApiTask(fragment.getActivity(), fragment, fragment.getString(R.string.join_lucky_number), true)
                .execute(fragment.session.getPref(fragment.getString(R.string.user_id)), String.valueOf(picker.getValue()));
    }
}
