// Stand-in for the boom menu library's com.nightonke.boommenu.BoomButtons.BoomButtonBuilder: what a
// button builder gives BoomMenuButton (the button's view and its click listener).
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.view.View;

public abstract class BoomButtonBuilder {
    public OnBMClickListener listener;

    public abstract View build(Context context);
}
