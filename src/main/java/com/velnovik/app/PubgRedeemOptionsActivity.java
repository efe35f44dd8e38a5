/*
 * Offers four coin tiers; tapping a card opens RedeemNowActivity with type "pubg", a display title
 * and the coin amount as a string. The back button has its own listener so that it does not pass
 * through the shared tier switch.
 */
package com.velnovik.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;

public class PubgRedeemOptionsActivity extends AppCompatActivity implements View.OnClickListener {
    public CardView pubg200Card, pubg400Card, pubg600Card, pubg1000Card;
    public ImageView backButton;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PubgRedeemOptionsActivity.this, RedeemNowActivity.class);
        // Set before the switch, so every tier carries the type extra.
        intent.putExtra("type", "pubg");
        // View ids and amounts differ: pubg_200_coin sends amount "2000" and pubg_1000_coin sends
        // "10000"; the extras define the tier.
        switch (v.getId()) {
            case R.id.pubg_200_coin:
                intent.putExtra("title", "2000 Coin = 10UC");
                intent.putExtra("amount", "2000");
                break;
            case R.id.pubg_400_coin:
                intent.putExtra("title", "4000 Coin = 25UC");
                intent.putExtra("amount", "4000");
                break;
            case R.id.pubg_600_coin:
                intent.putExtra("title", "6000 Coin = 45UC");
                intent.putExtra("amount", "6000");
                break;
            case R.id.pubg_1000_coin:
                intent.putExtra("title", "10000 Coin = 70UC");
                intent.putExtra("amount", "10000");
                break;
        }
        startActivity(intent);
        // The forward slide to the left pairs with the back button's slide to the right.
        overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubg_redeem_options);
        // Fb Ad Banner
        LinearLayout fbBannerAdView = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(PubgRedeemOptionsActivity.this,fbBannerAdView);
// Fb native Ad
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        AdLoader.loadNativeBanner(PubgRedeemOptionsActivity.this,nativeAdLayout);

        pubg200Card = findViewById(R.id.pubg_200_coin);
        pubg400Card = findViewById(R.id.pubg_400_coin);
        pubg600Card = findViewById(R.id.pubg_600_coin);
        pubg1000Card = findViewById(R.id.pubg_1000_coin);

        pubg200Card.setOnClickListener(this);
        pubg400Card.setOnClickListener(this);
        pubg600Card.setOnClickListener(this);
        pubg1000Card.setOnClickListener(this);

        // A separate listener is used because the shared onClick always starts RedeemNowActivity,
        // even for ids not in its switch.
        backButton = findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });
    }
}
