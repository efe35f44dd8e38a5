package com.velnovik.app.slot;

/**
 * Symbol numbers of the slot reels (ImageViewScrolling.setImageForValue): cherry is symbol 0.
 */
public class SlotSymbols {
    public static final int cherry = 0;
}
