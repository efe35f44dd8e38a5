/*
 * Runs the spin-the-wheel game. A tap first shows an interstitial: the preloaded one if it is
 * ready, or else a new one loaded behind a progress dialog. After the ad, spin turns the wheel and
 * hands the end of the turn to LuckySpinAnimationListener, which can find the winning label
 * through segmentLabelFor. The reward reply comes back in onTaskResult, which plays the win sound
 * and stores the new balance in prefs.
 */
package com.velnovik.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdLoader;
import app.listeners.ApiTask.ApiCallback;
import app.listeners.LuckySpinAdListener;
import app.listeners.LuckySpinAnimationListener;
import app.listeners.LuckySpinInterstitialListener;
import app.listeners.PrefsStore;
import app.listeners.ReleasePlayerListener;

/**
 * Spin & win: an ad, then the wheel turns by a random angle; LuckySpinAnimationListener shows the
 * coins of the segment under the pointer and sends add_spin_reward.
 */
public class LuckySpinActivity extends AppCompatActivity implements ApiCallback {

    // The wheel image's segments, clockwise from the top, 45 degrees each (res/drawable/spin_wheel.png).
    public static final String[] SEGMENTS = {"10", "20", "5", "50", "15", "30", "25", "40"};

    /**
     * Shown while the fallback ad loads; it is not cancelable, so Back does not close it.
     */
    public Dialog progressDialog;
    public PrefsStore prefs;
    public Button spinButton;
    public ImageView wheel, backButton;
    public InterstitialAd interstitialAd, fallbackAd;
    /**
     * Names the action the shown ad is for; set to "join_contest" when the preloaded ad is shown.
     */
    public String lastAction = "";
    /**
     * Text placed before " Coins Added" in the success toast; empty until it is set.
     */
    public String coinsReward = "";
    // Total clockwise turn of the wheel, in degrees.
    public int currentRotation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spin);

        AdLoader.loadBanner(this, findViewById(R.id.banner_ad_fb));

        prefs = new PrefsStore(this);

        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_progress);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setCancelable(false);

        // Preloaded so that a tap can show it at once.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new LuckySpinAdListener(this));
        interstitialAd.loadAd();

        wheel = findViewById(R.id.spin_wheel);
        spinButton = findViewById(R.id.spin_btn);
        backButton = findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    // The fallback path leaves lastAction alone and passes the same name to its
                    // listener instead.
                    lastAction = "join_contest";
                } else {
                    // The spin follows this ad, or its error when none loads.
                    progressDialog.show();
                    fallbackAd = new InterstitialAd(LuckySpinActivity.this, getString(R.string.fb_int_Ad));
                    fallbackAd.setAdListener(new LuckySpinInterstitialListener(LuckySpinActivity.this, "join_contest"));
                    fallbackAd.loadAd();
                }
            }
        });
    }

    // Turns the wheel at least two full turns plus a random angle; the listener re-enables the button.
    public static void spin(LuckySpinActivity activity) {
        // Disabled for the whole turn so that a second tap cannot start an overlapping animation.
        activity.spinButton.setEnabled(false);
        // Starting from the total modulo 360 begins at the angle where the last turn ended and
        // keeps the total small. For example, a total of 1000 gives from 280 and a new total
        // between 1000 and 1359.
        int from = activity.currentRotation % 360;
        // nextInt(360) returns 0 to 359, so each turn adds 720 to 1079 degrees.
        activity.currentRotation = from + 720 + new Random().nextInt(360);

        // Both pivots are at 0.5 of the view's own size, so the wheel turns about its centre.
        RotateAnimation rotate = new RotateAnimation(from, activity.currentRotation,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(3000);
        // Holds the wheel at its end angle after the animation; without it the wheel would jump
        // back to the layout's angle.
        rotate.setFillAfter(true);
        // Slows down toward the end of the 3000 ms turn, like a wheel losing speed.
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setAnimationListener(new LuckySpinAnimationListener(activity));
        activity.wheel.startAnimation(rotate);
    }

    // The label of the segment at this angle of the wheel image, clockwise from its top.
    public String segmentLabelFor(int degrees) {
        // Each 45-degree slice maps to one entry. For example, 100 gives 100 / 45 = 2, label "5",
        // and 400 wraps to 40, giving label "10". The angle must not be negative.
        return SEGMENTS[(degrees % 360) / 45];
    }

    @Override
    public void onTaskResult(String result, String requestType) {
        // Only add_spin_reward replies are handled.
        if (requestType.equals(getString(R.string.add_spin_reward))) {
            try {
                JSONObject responce = new JSONObject(result);
                boolean error = responce.getBoolean("error");
                if (!error) {
                    Toast.makeText(this, coinsReward + " Coins Added", Toast.LENGTH_SHORT).show();
                    MediaPlayer winSound = MediaPlayer.create(this, R.raw.win_gold);
                    // Frees each win's player once its sound ends.
                    winSound.setOnCompletionListener(new ReleasePlayerListener());
                    winSound.start();

                    // The reply's balance field has the same name as the prefs key it is stored
                    // under.
                    String balance = responce.getString(getString(R.string.user_balance));
                    prefs.setPref(getString(R.string.user_balance), balance);
                } else {
                    String message = responce.getString("message");
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Also reached when the success reply has no balance field; by then the coins
                // toast and the sound have already run.
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
