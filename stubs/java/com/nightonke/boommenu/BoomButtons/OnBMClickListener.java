// Stand-in for the boom menu library's com.nightonke.boommenu.BoomButtons.OnBMClickListener: called
// with the index of the menu button that was tapped.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
