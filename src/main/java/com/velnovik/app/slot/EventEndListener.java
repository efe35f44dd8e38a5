package com.velnovik.app.slot;

/**
 * Told by ImageViewScrolling when a reel stops: the symbol it shows and the step count it ran.
 */
public interface EventEndListener {
    void onEventEnd(int value, int target);
}
