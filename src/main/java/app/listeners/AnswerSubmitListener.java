/*
 * Handles a submitted answer in the same order as the check listener: dismiss the dialog, set
 * answerResult from the tag, then cancel the timer. Unlike the check listener, it hands the tag
 * text itself to showWinningDialog.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnovik.app.MathQuizActivity;

public class AnswerSubmitListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MathQuizActivity activity;
    public final TextView answerView;
    public final CountDownTimer timer;

    public AnswerSubmitListener(MathQuizActivity activity, AlertDialog dialog, TextView answerView, CountDownTimer timer) {
        this.activity = activity;
        this.dialog = dialog;
        this.answerView = answerView;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The outcome rests only on whether the tag's string is empty. For example, tag "7" gives
        // "Right Answer" and passes "7" on, while tag "" gives "Wrong Answer" and passes "".
        if (answerView.getTag().toString().equals("")) {
            activity.answerResult= "Wrong Answer" ;
        } else {
            activity.answerResult="Right Answer";
        }
        timer.cancel();
        MathQuizActivity.showWinningDialog(activity ,answerView.getTag().toString());
    }
}
