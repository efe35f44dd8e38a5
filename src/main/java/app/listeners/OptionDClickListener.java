package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnovik.app.MathQuizActivity;

/**
 * Behaves the same as OptionCClickListener: it copies optionD's tag to answerView and ignores
 * the clicked view argument.
 */
public class OptionDClickListener implements View.OnClickListener {
        public final TextView optionD;
        public final TextView optionA;
        public final TextView optionB;
        public final TextView optionC;
        public final TextView answerView;

        public OptionDClickListener(MathQuizActivity activity, TextView answerView, TextView optionD, TextView optionA,
                                       TextView optionB, TextView optionC) {
            this.answerView = answerView;
            this.optionD = optionD;
            this.optionA = optionA;
            this.optionB = optionB;
            this.optionC = optionC;
        }

        @Override
        public void onClick(View view) {
            answerView.setTag(optionD.getTag().toString());
            // The colour calls run in a different order than in OptionCClickListener. The result
            // is the same as long as the four views are distinct.
            optionA.setTextColor(Color.BLACK);
            optionD.setTextColor(Color.GREEN);
            optionB.setTextColor(Color.BLACK);
            optionC.setTextColor(Color.BLACK);
        }
    }
