// Stand-in for the boom menu library's com.nightonke.boommenu.BoomMenuButton: a round button with six
// dots. Tapped, it shows the added buttons in a dialog; tapping one hides the menu and calls that
// button's listener with its index.
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout implements View.OnClickListener {
    private final List<BoomButtonBuilder> builders = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in the layout wins over the default blue circle.
        if (getBackground() == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#0073FF"));
            setBackground(circle);
        }
        dotPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setOnClickListener(this);
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return PiecePlaceEnum.DOT_6_1;
    }

    public void addBuilder(BoomButtonBuilder builder) {
        builders.add(builder);
    }

    @Override
    public void onClick(View view) {
        final Dialog menu = new Dialog(getContext());
        menu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        int size = (int) (88 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            View button = builders.get(i).build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    builders.get(index).listener.onBoomButtonClick(index);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(button, params);
        }
        menu.setContentView(grid);
        menu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menu.show();
    }

    // The pieces: one white dot per button, in a ring.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pieces = getPiecePlaceEnum().pieceNumber();
        float ring = Math.min(getWidth(), getHeight()) / 5f;
        for (int i = 0; i < pieces; i++) {
            double angle = 2 * Math.PI * i / pieces;
            canvas.drawCircle(getWidth() / 2f + ring * (float) Math.sin(angle),
                    getHeight() / 2f - ring * (float) Math.cos(angle), ring / 4, dotPaint);
        }
    }
}
