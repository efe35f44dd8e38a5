package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnovik.app.MathQuizActivity;

/**
 * Marks one option as chosen. The clicked view argument is ignored, so optionView must be the view
 * this listener is attached to, and the other three are its siblings.
 */
public class OptionSelectListener implements View.OnClickListener {
    public final TextView optionView;
    public final TextView optionView2;
    public final TextView optionView3;
    public final TextView optionView4;
    public final TextView answerView;

    public OptionSelectListener(MathQuizActivity activity, TextView answerView, TextView optionView, TextView optionView2, TextView optionView3, TextView optionView4) {
        this.answerView = answerView;
        this.optionView = optionView;
        this.optionView2 = optionView2;
        this.optionView3 = optionView3;
        this.optionView4 = optionView4;
    }

    @Override
    public void onClick(View view) {
        // Copies the option's tag to answerView, where the answer listeners read it. optionView
        // needs a non-null tag.
        answerView.setTag(optionView.getTag().toString());
        // Green marks the selection, and the other three return to black.
        optionView.setTextColor(Color.GREEN);
        optionView2.setTextColor(Color.BLACK);
        optionView3.setTextColor(Color.BLACK);
        optionView4.setTextColor(Color.BLACK);
    }
}
