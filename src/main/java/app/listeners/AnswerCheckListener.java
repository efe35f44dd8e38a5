/*
 * Handles a tap on an answer option. It closes the question dialog and records the outcome on the
 * activity from the tapped view's tag. It then stops the countdown and asks the activity to show
 * its result dialog, passing an empty string as the second argument.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnovik.app.MathQuizActivity;

public class AnswerCheckListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final TextView answerView;
    public final MathQuizActivity activity;
    public final CountDownTimer timer;

    public AnswerCheckListener(MathQuizActivity activity, AlertDialog dialog, TextView answerView, CountDownTimer timer) {
        this.activity = activity;
        this.dialog = dialog;
        this.answerView = answerView;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // An empty tag counts as wrong and any other tag text counts as right; answerResult is set
        // before showWinningDialog runs, so it is already in place for that call.
        if (answerView.getTag().toString().equals("")) {
            activity.answerResult= "Wrong Answer" ;
        } else {
            activity.answerResult="Right Answer";
        }
        timer.cancel();
        MathQuizActivity.showWinningDialog(activity ,"");
    }
}
