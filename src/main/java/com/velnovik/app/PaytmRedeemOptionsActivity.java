/*
 * Lists coin-to-money redemption tiers; tapping a card opens RedeemNowActivity with type "paytm",
 * a display title and the coin amount as a string. onCreate also asks the server, through ApiTask
 * and the stored user id, how many redeems the user has made, and onTaskResult hides the lowest
 * tier card when that count is above zero. All five tier cards share this class's onClick, while
 * the back button has its own listener.
 */
package com.velnovik.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;
import app.listeners.ApiTask;
import app.listeners.PrefsStore;

public class PaytmRedeemOptionsActivity extends AppCompatActivity implements View.OnClickListener, ApiTask.ApiCallback {
    public CardView coin100Card, coin200Card, coin400Card, coin600Card, coin1000Card;
    public ImageView backButton;
    public PrefsStore userPrefs;

    @Override
    public void onTaskResult(String taskResult, String taskType) {
        // Only replies tagged with get_redeems_count are handled, the tag used by the request in
        // onCreate.
        if (taskType.equals(getString(R.string.get_redeems_count))) {
            try {
                JSONObject jsonObject = new JSONObject(taskResult);
                // When "error" is true nothing changes and the card keeps the visibility set by
                // the layout.
                if (!jsonObject.getBoolean("error")) {
                    int count = jsonObject.getInt("count");
                    // For example, a count of 1 hides the 100-coin card, while 0 keeps it shown.
                    if (count > 0) {
                        coin100Card.setVisibility(View.GONE);
                    } else {
                        coin100Card.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PaytmRedeemOptionsActivity.this, RedeemNowActivity.class);
        // Set before the switch, so every tier carries the type extra.
        intent.putExtra("type","paytm");
        // View ids and amounts differ: paytm_200_coin sends amount "2000" and paytm_600_coin sends
        // "10000"; RedeemNowActivity receives the extras, not the ids.
        switch (v.getId()) {
            case R.id.paytm_100_coin:
                intent.putExtra("title", "100 Coin = 1Rs.");
                intent.putExtra("amount", "100");
                break;
            case R.id.paytm_200_coin:
                intent.putExtra("title", "2000 Coin = 20Rs.");
                intent.putExtra("amount", "2000");
                break;
            case R.id.paytm_400_coin:
                intent.putExtra("title", "4,000 Coin = 45Rs.");
                intent.putExtra("amount", "4000");
                break;
            case R.id.paytm_600_coin:
                intent.putExtra("title", "10,000 Coin = 120Rs.");
                intent.putExtra("amount", "10000");
                break;
            case R.id.paytm_1000_coin:
                intent.putExtra("title", "20,000 Coin = 250Rs.");
                intent.putExtra("amount", "20000");
                break;
        }
        startActivity(intent);
        // New screens slide in from the left; the back button uses the matching slide to the
        // right.
        overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_redeem_options);
        // Fb Ad Banner
        LinearLayout fbBannerAdView = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(PaytmRedeemOptionsActivity.this,fbBannerAdView);
// Fb native Ad
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        AdLoader.loadNativeBanner(PaytmRedeemOptionsActivity.this,nativeAdLayout);

        userPrefs = new PrefsStore(this);

        coin1000Card = findViewById(R.id.paytm_1000_coin);
        coin600Card = findViewById(R.id.paytm_600_coin);
        coin400Card = findViewById(R.id.paytm_400_coin);
        coin200Card = findViewById(R.id.paytm_200_coin);
        coin100Card = findViewById(R.id.paytm_100_coin);
        backButton = findViewById(R.id.back_btn);

        // The back button is kept out of this shared listener, because any id reaching the switch
        // still launches RedeemNowActivity.
        coin100Card.setOnClickListener(this);
        coin200Card.setOnClickListener(this);
        coin400Card.setOnClickListener(this);
        coin600Card.setOnClickListener(this);
        coin1000Card.setOnClickListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });

        // The request is sent only after coin100Card is assigned, since onTaskResult changes its
        // visibility.
        new ApiTask(PaytmRedeemOptionsActivity.this,this, getString(R.string.get_redeems_count), true)
                .execute(userPrefs.getPref(getString(R.string.user_id)));
    }
}
