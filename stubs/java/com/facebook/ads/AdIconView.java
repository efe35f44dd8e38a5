// Stand-in for the Audience Network SDK's com.facebook.ads.AdIconView: where a native ad's icon goes
// (used in XML).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
