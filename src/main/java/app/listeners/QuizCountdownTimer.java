/*
 * Counts down the answer time in a math quiz dialog. Each tick lowers a shared counter, updates
 * the label and plays a tick sound. When time runs out, it closes the dialog, judges the answer
 * from answerView's tag and shows the result dialog.
 */
package app.listeners;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnovik.app.MathQuizActivity;

public class QuizCountdownTimer extends CountDownTimer {

    public final MathQuizActivity activity;
    /**
     * A one-element array, so the caller sees each decrement. The caller sets the start value, and
     * the first tick shows that value minus one.
     */
    public final int[] remaining;
    public final TextView timerText;
    public final MediaPlayer tickSound;
    public final AlertDialog dialog;
    public final TextView answerView;

    public QuizCountdownTimer(MathQuizActivity activity, long millisInFuture, long countDownInterval, int[] remaining, TextView timerText, MediaPlayer tickSound, AlertDialog dialog, TextView answerView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.remaining = remaining;
        this.timerText = timerText;
        this.tickSound = tickSound;
        this.dialog = dialog;
        this.answerView = answerView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remaining[0] = remaining[0] - 1;
        timerText.setText(new StringBuilder().append("Give Answer in ").append(remaining[0]).append(" Second").toString());

        // Example: starting from 10, ticks show 9, 8 and so on. From 4 down the text turns red,
        // and it stays red because nothing resets the color.
        if (remaining[0] <= 4) {
            timerText.setTextColor(Color.RED);
        }

        tickSound.start();
    }

    @Override
    public void onFinish() {
        dialog.dismiss();

        // An empty tag counts as a wrong answer and any other tag as right. getTag() must be
        // non-null, or toString throws.
        if (answerView.getTag().toString().equals("")) {
            activity.answerResult = "Wrong Answer";
        } else {
            activity.answerResult = "Right Answer";
        }

        MathQuizActivity.showWinningDialog(activity, answerView.getTag().toString());
    }
}
