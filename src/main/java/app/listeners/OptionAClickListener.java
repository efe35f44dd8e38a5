/*
 * Records option A as the chosen answer: it copies A's tag onto answerView and colours A green and
 * the other three options black. The clicked view and the activity argument are not used. A's tag
 * must be non-null, or toString throws.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnovik.app.MathQuizActivity;

public class OptionAClickListener implements View.OnClickListener {

    public final TextView answerView;
    public final TextView optionA;
    public final TextView optionB;
    public final TextView optionC;
    public final TextView optionD;

    /**
     * Takes answerView first, then option A, then B, C and D in that order.
     */
    public OptionAClickListener(final MathQuizActivity activity, TextView answerView, TextView optionA, TextView optionB, TextView optionC, TextView optionD) {
        this.answerView = answerView;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
    }

    @Override
    public void onClick(View v) {
        answerView.setTag(optionA.getTag().toString());
        optionB.setTextColor(Color.BLACK);
        optionC.setTextColor(Color.BLACK);
        optionA.setTextColor(Color.GREEN);
        optionD.setTextColor(Color.BLACK);
    }
}
