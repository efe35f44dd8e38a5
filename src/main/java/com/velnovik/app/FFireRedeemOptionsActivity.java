/*
 * Shows a menu of coin-to-diamond redemption cards and forwards the chosen card's title and coin
 * amount to RedeemNowActivity. Each card is handled by the activity's single onClick, while the
 * back button has its own listener that closes the screen with a slide animation.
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

/**
 * Implements OnClickListener itself, so one shared method serves all four cards.
 */
public class FFireRedeemOptionsActivity extends AppCompatActivity implements View.OnClickListener {
    // Variable declaration
    public CardView coin200Card,coin400Card,coin600Card,coin1000Card;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffire_redeem_options);
        // Load Facebook Ad
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        AdLoader.loadNativeBanner(this, nativeBannerAdContainer);
        // Get Banner Ad
        LinearLayout adContainer = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(this, adContainer);
        // Variable initialization
        coin200Card=findViewById(R.id.ff_200_coin);
        coin400Card=findViewById(R.id.ff_400_coin);
        coin600Card=findViewById(R.id.ff_600_coin);
        coin1000Card=findViewById(R.id.ff_1000_coin);
        // All four cards go to the same onClick, which tells them apart by view id.
        coin200Card.setOnClickListener(this);
        coin400Card.setOnClickListener(this);
        coin600Card.setOnClickListener(this);
        coin1000Card.setOnClickListener(this);

        backButton=findViewById(R.id.back_btn);
        //Back button listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slid_right,R.anim.slid_right_out);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Every request carries type "freefire". Only the title and amount vary by card.
        Intent redeemNow =new Intent(this, RedeemNowActivity.class);
        redeemNow.putExtra("type","freefire");
        // The amounts sent come from the card labels, not from the card ids. For example,
        // ff_200_coin sends amount "1000", with the title naming 15 diamonds. A view id outside
        // these four cases starts the activity with only the type extra.
        switch (view.getId()){
            case R.id.ff_200_coin:
                redeemNow.putExtra("title","1000 Coin = 15 Diamond");
                redeemNow.putExtra("amount","1000");
                break;
            case R.id.ff_400_coin:
                redeemNow.putExtra("title","2000 Coin = 30 Diamond");
                redeemNow.putExtra("amount","2000");
                break;
            case R.id.ff_600_coin:
                redeemNow.putExtra("title","5000 Coin = 70 Diamond");
                redeemNow.putExtra("amount","5000");
                break;
            case R.id.ff_1000_coin:
                redeemNow.putExtra("title","10000 Coin = 120 Diamond");
                redeemNow.putExtra("amount","10000");
                break;
        }
        startActivity(redeemNow);
        // This is the mirror of the back button's slide-right animation, so the new screen enters
        // from the side.
        overridePendingTransition(R.anim.slid_left,R.anim.slid_left_out);
    }
}
