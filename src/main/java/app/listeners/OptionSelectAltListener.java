package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnovik.app.MathQuizActivity;

/**
 * Behaves the same as OptionSelectListener: it copies optionView's tag to answerView and ignores
 * the clicked view argument.
 */
public class OptionSelectAltListener implements View.OnClickListener {
        public final TextView optionView;
        public final TextView optionView2;
        public final TextView optionView3;
        public final TextView optionView4;
        public final TextView answerView;

        public OptionSelectAltListener(MathQuizActivity activity, TextView answerView, TextView optionView, TextView optionView2,
                                       TextView optionView3, TextView optionView4) {
            this.answerView = answerView;
            this.optionView = optionView;
            this.optionView2 = optionView2;
            this.optionView3 = optionView3;
            this.optionView4 = optionView4;
        }

        @Override
        public void onClick(View view) {
            answerView.setTag(optionView.getTag().toString());
            // The colour calls run in a different order than in OptionSelectListener. The result
            // is the same as long as the four views are distinct.
            optionView2.setTextColor(Color.BLACK);
            optionView.setTextColor(Color.GREEN);
            optionView3.setTextColor(Color.BLACK);
            optionView4.setTextColor(Color.BLACK);
        }
    }
