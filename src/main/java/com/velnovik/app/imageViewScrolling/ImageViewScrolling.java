/*
 * Animates a single reel that steps through six symbol images, sliding the current image up and
 * the next one in from below on each 90 ms step. scrollToValue chains these steps through the
 * animation end callback, advancing scrollIndex until it equals target. It then shows the final
 * symbol in nextImage and reports it to the EventEndListener. setImageForValue maps a symbol
 * number to a drawable and stores the number as the view's tag, which getValue reads back.
 */
package com.velnovik.app.imageViewScrolling;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnovik.app.R;
import com.velnovik.app.slot.EventEndListener;
import com.velnovik.app.slot.SlotSymbols;

public class ImageViewScrolling extends FrameLayout {
    public ImageView currentImage;
    public ImageView nextImage;
    public int cycleCount;
    public EventEndListener eventEndListener;
    public int scrollIndex = 0;


    public ImageViewScrolling(Context context) {
        super(context);
        initViews(context);
    }


    public ImageViewScrolling(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Takes target plus one steps: with target 3, the first three ends see scrollIndex 0, 1 and 2
     * and recurse, and the fourth sees 3 and finishes. scrollIndex is incremented right after the
     * recursive call returns, which is before that call's animation ends, so each end callback
     * sees the next index. setEventEnd must be called first, since the final step calls the
     * listener.
     */
    public void scrollToValue(final int value, final int target) {
        currentImage
                .animate()
                .translationY(-getHeight())
                .setDuration(90).start();

        // Reset below the view on every step, because the previous step left nextImage at 0.
        nextImage.setTranslationY(nextImage.getHeight());
        nextImage
                .animate()
                .translationY(0).setDuration(90)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) { }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // currentImage cycles through symbols 0 to 5 by step index, so the reel
                        // shows a rolling sequence whatever value is.
                        setImageForValue(currentImage, (scrollIndex % 6));
                        currentImage.setTranslationY(0);


                        // keep scrolling one step at a time until the target step is reached
                        if (scrollIndex != target) {
                            scrollToValue(value, target);
                            scrollIndex++;
                        } else {
                            cycleCount = 0;
                            scrollIndex = 0;
                            setImageForValue(nextImage, value);

                            // The listener gets value reduced modulo 6 together with target, while
                            // nextImage is set from value itself.
                            eventEndListener.onEventEnd(value % 6, target);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) { }

                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                });
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.image_view_scrolling, this);
        currentImage = getRootView().findViewById(R.id.current_img);
        nextImage = getRootView().findViewById(R.id.next_img);
        // Before layout getHeight() is 0, so this sets no offset; scrollToValue sets the real
        // offset at each step.
        nextImage.setTranslationY(getHeight());
    }


    public final void setImageForValue(ImageView imageView, int value) {
        if (value == SlotSymbols.cherry) {
            imageView.setImageResource(R.drawable.ic_2_chary);
        } else if (value == 1) {
            imageView.setImageResource(R.drawable.ic_apple);
        } else if (value == 2) {
            imageView.setImageResource(R.drawable.ic_banana);
        } else if (value == 3) {
            imageView.setImageResource(R.drawable.ic_water_malen);
        } else if (value == 4) {
            imageView.setImageResource(R.drawable.ic_strobarry);
        } else if (value == 5) {
            imageView.setImageResource(R.drawable.ic_grapes);
        }

        // The tag is set even for numbers outside the mapped range, in which case the image is
        // left unchanged.
        imageView.setTag(value);
    }

    public int getValue() {
        // Reads nextImage's tag, which is written when a scroll finishes.
        return Integer.parseInt(nextImage.getTag().toString());
    }

    public void setEventEnd(EventEndListener eventEndListener) {
        this.eventEndListener = eventEndListener;
    }


}
