/*
 * Records option B as the chosen answer: B's tag goes onto answerView and B turns green while A, C
 * and D turn black. B's tag must be non-null. The activity argument is not kept.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnovik.app.MathQuizActivity;

public class OptionBClickListener implements View.OnClickListener {

    public final TextView answerView;
    public final TextView optionB;
    public final TextView optionA;
    public final TextView optionC;
    public final TextView optionD;

    /**
     * Option B comes before option A here, so callers must pass B as the third argument.
     */
    public OptionBClickListener(final MathQuizActivity activity, TextView answerView, TextView optionB, TextView optionA, TextView optionC, TextView optionD) {
        this.answerView = answerView;
        this.optionB = optionB;
        this.optionA = optionA;
        this.optionC = optionC;
        this.optionD = optionD;
    }

    @Override
    public void onClick(View v) {
        answerView.setTag(optionB.getTag().toString());
        optionA.setTextColor(Color.BLACK);
        optionC.setTextColor(Color.BLACK);
        optionD.setTextColor(Color.BLACK);
        optionB.setTextColor(Color.GREEN);
    }
}
