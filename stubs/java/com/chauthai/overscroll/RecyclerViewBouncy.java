// Stand-in for the overscroll-bouncy library's com.chauthai.overscroll.RecyclerViewBouncy: a plain
// RecyclerView (without the bounce at the list's ends), used in layouts.
package com.chauthai.overscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBouncy extends RecyclerView {
    public RecyclerViewBouncy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
