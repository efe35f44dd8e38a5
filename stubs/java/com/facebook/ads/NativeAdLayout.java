// Stand-in for the Audience Network SDK's com.facebook.ads.NativeAdLayout: the layout container of a
// native ad (used in XML).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
