/*
 * Shows the user's balance from stored preferences, a two-tab pager of Transactions and Redeems
 * fragments, and a redeem button gated by an interstitial ad. onCreate starts loading the main
 * interstitial, whose events go to a WalletRedeemAdListener. A tap on redeem shows that ad if it
 * has loaded. Otherwise the tap shows a progress dialog and calls loadFallbackAd to load a second
 * interstitial handled by WalletFallbackAdListener. onDestroy releases both ads.
 */
package com.velnovik.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velnovik.app.fragment.RedeemsFragment;
import com.velnovik.app.fragment.TransactionsFragment;
import com.facebook.ads.InterstitialAd;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import app.ads.AdLoader;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.listeners.PrefsStore;
import app.listeners.WalletFallbackAdListener;
import app.listeners.WalletRedeemAdListener;

public class WalletActivity extends AppCompatActivity {

    public Dialog progressDialog;

    public SmartTabLayout tabLayout;

    public TextView userBalance;
    public ImageView backButton;
    public Button redeemButton;

    public PrefsStore preferences;

    public InterstitialAd interstitialAd;
    public InterstitialAd fallbackInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        // Loading begins in onCreate, so by the first redeem tap the ad may already be loaded and
        // can be shown at once.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new WalletRedeemAdListener(this));
        // Load a new interstitial ad
        interstitialAd.loadAd();

        preferences = new PrefsStore(this);

        userBalance = findViewById(R.id.user_balance);
        redeemButton = findViewById(R.id.redeem_btn);

        // The balance text is read from PrefsStore under the user_balance key when the screen is
        // created.
        userBalance.setText(preferences.getPref(getString(R.string.user_balance)));


        AdLoader.loadBanner(this, findViewById(R.id.banner_ad_fb));



        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // Tabs appear in the order they are added: Transactions first, then Redeems.
        creator.add("Transactions", TransactionsFragment.class);
        creator.add("Redeems", RedeemsFragment.class);


        FragmentPagerItems items = creator.create();

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                fragmentManager, items);

        ViewPager viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.viewpagertab);

        backButton=findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slid_right,R.anim.slid_right_out);
            }
        });

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the ad when it's done loading.

                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // not loaded yet: wait with the progress dialog while a new ad loads
                    progressDialog.show();
                    loadFallbackAd();
                }
            }
        });


        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // The dialog is built without a title and with a transparent window background, so only
        // the custom progress layout is visible.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_progress);
        TextView progressText = progressDialog.findViewById(R.id.progress_tv);
        progressText.setPadding(20, 20, 20, 20);
        progressText.setTextSize(15.0f);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside touches cannot dismiss it.
        progressDialog.setCancelable(false);

    }

    @Override
    public void onDestroy() {
        interstitialAd.destroy();
        // The fallback ad exists only after a redeem tap found the main ad not yet loaded, hence
        // the null check.
        if (fallbackInterstitialAd != null) {
            fallbackInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Each call destroys the previous fallback ad and replaces it with a new instance and a new
     * listener.
     */
    public final void loadFallbackAd() {
        if (fallbackInterstitialAd != null) {
            fallbackInterstitialAd.destroy();
        }
        fallbackInterstitialAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        fallbackInterstitialAd.setAdListener(new WalletFallbackAdListener(this));
        // The new ad's load events go to a WalletFallbackAdListener that is given this activity.
        fallbackInterstitialAd.loadAd();
    }
}
