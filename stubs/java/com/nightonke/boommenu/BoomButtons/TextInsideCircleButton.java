// Stand-in for the boom menu library's com.nightonke.boommenu.BoomButtons.TextInsideCircleButton: a
// round menu button with its image and, below it, its text; its Builder holds what the app sets.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInsideCircleButton extends LinearLayout {

    public TextInsideCircleButton(Context context, Builder builder) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Pressed, the circle takes the highlighted colour.
        StateListDrawable circle = new StateListDrawable();
        circle.addState(new int[]{android.R.attr.state_pressed}, oval(builder.highlightedColor));
        circle.addState(new int[0], oval(builder.normalColor));
        setBackground(circle);
        int imageSize = (int) (40 * getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setImageResource(builder.normalImageRes);
        image.setPadding(builder.imagePadding.left, builder.imagePadding.top, builder.imagePadding.right, builder.imagePadding.bottom);
        addView(image, new LayoutParams(imageSize, imageSize));
        TextView text = new TextView(context);
        text.setText(builder.normalText);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setTypeface(builder.typeface);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    public static class Builder extends BoomButtonBuilder {
        public int normalImageRes;
        public Rect imagePadding = new Rect();
        public String normalText;
        public int highlightedColor;
        public Typeface typeface;
        public int normalColor;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder imagePadding(Rect imagePadding) {
            this.imagePadding = imagePadding;
            return this;
        }

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder highlightedColor(int highlightedColor) {
            this.highlightedColor = highlightedColor;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder normalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        @Override
        public View build(Context context) {
            return new TextInsideCircleButton(context, this);
        }
    }
}
