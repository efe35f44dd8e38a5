/*
 * Entry screen for redeeming coins: it shows the stored balance and routes to three option
 * screens, or goes back. One onClick serves every card and leaves the intent null for the back
 * button, so only the option cards start a new screen.
 */
package com.velnovik.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;
import app.listeners.PrefsStore;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {
    public CardView pubgCard, freeFireCard, paytmCard;
    public TextView balanceView;
    public PrefsStore userPrefs;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        // Fb Ad Banner
        LinearLayout fbBannerAdView = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(RedeemActivity.this,fbBannerAdView);
// Fb native Ad
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        AdLoader.loadNativeBanner(RedeemActivity.this,nativeAdLayout);

        userPrefs = new PrefsStore(this);

        balanceView = findViewById(R.id.user_balance);
        // The balance is shown as the string stored in preferences; this screen does not fetch it
        // again.
        balanceView.setText(userPrefs.getPref(getString(R.string.user_balance)));

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        paytmCard = findViewById(R.id.paytm_redeem);
        paytmCard.setOnClickListener(this);

        pubgCard = findViewById(R.id.pubg_redeem);
        pubgCard.setOnClickListener(this);

        freeFireCard = findViewById(R.id.free_fire_redeem);
        freeFireCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starting as null lets the back case, and any unmatched id, skip the launch below.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
                break;
            case R.id.paytm_redeem:
                intent = new Intent(this, PaytmRedeemOptionsActivity.class);
                break;
            case R.id.pubg_redeem:
                intent = new Intent(this, PubgRedeemOptionsActivity.class);
                break;
            case R.id.free_fire_redeem:
                intent = new Intent(this, FFireRedeemOptionsActivity.class);
                break;
        }
        // Only the three option cards set an intent, so finishing and launching never both happen
        // on one tap.
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
        }
    }
}
