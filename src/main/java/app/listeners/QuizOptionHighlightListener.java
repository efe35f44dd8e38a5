package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnovik.app.MathQuizActivity;

public class QuizOptionHighlightListener implements View.OnClickListener {

    public final TextView answerView;
    public final TextView chosenView;
    public final TextView optionViewA;
    public final TextView optionViewB;
    public final TextView optionViewC;

    public QuizOptionHighlightListener(final MathQuizActivity activity, TextView answerView, TextView chosenView, TextView optionViewA, TextView optionViewB, TextView optionViewC) {
        this.answerView = answerView;
        this.chosenView = chosenView;
        this.optionViewA = optionViewA;
        this.optionViewB = optionViewB;
        this.optionViewC = optionViewC;
    }

    @Override
    public void onClick(View v) {
        answerView.setTag(chosenView.getTag().toString());
        optionViewA.setTextColor(Color.BLACK);
        optionViewB.setTextColor(Color.BLACK);
        optionViewC.setTextColor(Color.BLACK);
        chosenView.setTextColor(Color.GREEN);
    }
}
