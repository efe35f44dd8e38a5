package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnovik.app.MathQuizActivity;

/**
 * Marks one option as chosen. The clicked view argument is ignored, so optionC must be the view
 * this listener is attached to, and the other three are its siblings.
 */
public class OptionCClickListener implements View.OnClickListener {
    public final TextView optionC;
    public final TextView optionA;
    public final TextView optionB;
    public final TextView optionD;
    public final TextView answerView;

    public OptionCClickListener(MathQuizActivity activity, TextView answerView, TextView optionC, TextView optionA, TextView optionB, TextView optionD) {
        this.answerView = answerView;
        this.optionC = optionC;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionD = optionD;
    }

    @Override
    public void onClick(View view) {
        // Copies the option's tag to answerView, where the answer listeners read it. optionC
        // needs a non-null tag.
        answerView.setTag(optionC.getTag().toString());
        // Green marks the selection, and the other three return to black.
        optionC.setTextColor(Color.GREEN);
        optionA.setTextColor(Color.BLACK);
        optionB.setTextColor(Color.BLACK);
        optionD.setTextColor(Color.BLACK);
    }
}
