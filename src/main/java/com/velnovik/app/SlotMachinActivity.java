/*
 * Runs a three-reel slot game. A spin is gated behind a Facebook interstitial, the reels stop on
 * random symbols, and a win amount chosen from the final symbols is posted to the server as a
 * reward. At start the activity asks the server whether the user may still play, and hides the
 * spin button if not. Each reel reports to onEventEnd when it stops, and the shared spinCount
 * field waits for all three before scoring. Replies for both the eligibility check and the reward
 * arrive in onTaskResult, told apart by request name.
 */
package com.velnovik.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velnovik.app.imageViewScrolling.ImageViewScrolling;
import com.facebook.ads.InterstitialAd;

import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdLoader;
import app.listeners.ApiTask;
import app.listeners.ApiTask.ApiCallback;
import app.listeners.PrefsStore;
import app.listeners.SlotMachineAdListener;
import app.listeners.SlotMachineInterstitialListener;
import app.listeners.ReleasePlayerListener;
import com.velnovik.app.slot.EventEndListener;

public class SlotMachinActivity extends AppCompatActivity implements EventEndListener, ApiCallback {

    /**
     * A spinner that cannot be cancelled, shown while the fallback ad loads after a spin tap found
     * no ready ad.
     */
    public Dialog progressDialog;
    public PrefsStore preferences;
    public Button spinButton;
    public ImageViewScrolling reelOne,reelTwo,reelThree;
    public ImageView backButton;
    public TextView joinedText;
    /**
     * spinCount counts reel-stop callbacks in the current spin and returns to 0 after the third.
     * winAmount holds the last result and is read again when the reward reply arrives.
     */
    public int spinCount=0,winAmount=0;
    /**
     * interstitialAd is loaded at creation. fallbackAd is built on demand when the first ad is not
     * ready at the spin tap.
     */
    public InterstitialAd interstitialAd,fallbackAd;
    /**
     * Set to join_contest when the preloaded ad is shown; the fallback path passes the same name
     * to its listener instead.
     */
    public String pendingAction="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_machin);

        AdLoader.loadBanner(this, findViewById(R.id.banner_ad_fb));

        preferences=new PrefsStore(this);

        //initialize progress dialog
        progressDialog = new Dialog(SlotMachinActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_progress);
        TextView textView=progressDialog.findViewById(R.id.progress_tv);
        textView.setPadding(20,20,20,20);
        textView.setTextSize(15);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside taps cannot dismiss it, so it stays up until code hides it.
        progressDialog.setCancelable(false);


        //set Facebook interstitial AD
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new SlotMachineAdListener(this));
        interstitialAd.loadAd();

        spinButton=findViewById(R.id.slot_blast_btn);
        reelOne=findViewById(R.id.img1);
        reelTwo=findViewById(R.id.img2);
        reelThree=findViewById(R.id.img3);
        backButton=findViewById(R.id.back_btn);
        joinedText=findViewById(R.id.joined_text);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slid_right,R.anim.slid_right_out);
            }
        });

        // All three reels report their stop to this activity, which gives three onEventEnd calls
        // per spin.
        reelOne.setEventEnd(this);
        reelTwo.setEventEnd(this);
        reelThree.setEventEnd(this);

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                    pendingAction="join_contest";
                }else{
                    progressDialog.show();
                    fallbackAd = new InterstitialAd(SlotMachinActivity.this, getString(R.string.fb_int_Ad));
                    fallbackAd.setAdListener(new SlotMachineInterstitialListener(SlotMachinActivity.this,"join_contest"));
                    fallbackAd.loadAd();
                }
            }
        });

        // The eligibility check is sent once at creation, and its reply may hide the spin button
        // before the user can spin.
        new ApiTask(this,this,getString(R.string.check_slot_blast),true).execute(preferences.getPref(getString(R.string.user_id)));
    }

    /**
     * Disables the spin button so a second spin cannot start while the reels move; onEventEnd
     * re-enables it. Each reel gets a target from 0 to 5 and a speed from 20 to 30 inclusive,
     * since nextInt(6) yields 0..5 and 20 + nextInt(11) yields 20..30.
     */
    public static void startSpin(SlotMachinActivity activity) {
        activity.spinButton.setEnabled(false);

        int reel1Value = new Random().nextInt(6) ;
        int reel2Value = new Random().nextInt(6) ;
        int reel3Value = new Random().nextInt(6) ;

        int reel1Speed = 20 + new Random().nextInt(11) ;
        int reel2Speed = 20 + new Random().nextInt(11) ;
        int reel3Speed = 20 + new Random().nextInt(11) ;

        activity.reelOne.scrollToValue(reel1Value, reel1Speed);
        activity.reelTwo.scrollToValue(reel2Value, reel2Speed);
        activity.reelThree.scrollToValue(reel3Value, reel3Speed);

    }

    @Override
    public void onEventEnd(int value, int target) {
        // The first two calls (spinCount 0 and 1) only count. The third finds spinCount at 2,
        // resets it for the next spin and goes on to score.
        if (spinCount < 2) {
            spinCount++;
            return;
        } else
            spinCount = 0;

        // three equal reels win 15, three different reels win 5, otherwise 10
        if (reelOne.getValue() == reelTwo.getValue() && reelTwo.getValue() == reelThree.getValue()) {
            winAmount=15;
        } else if(reelOne.getValue() != reelTwo.getValue() && reelTwo.getValue() != reelThree.getValue() && reelThree.getValue() != reelOne.getValue()){
            winAmount=5;
        } else  {
            // Reached only when exactly two reels match. For example, reels 3, 3, 1 pay 10, while
            // 2, 2, 2 pay 15 and 1, 4, 5 pay 5.
            winAmount=10;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_winning_money, null);
        final TextView balanceText=dialogView.findViewById(R.id.balance);
        final TextView messageText=dialogView.findViewById(R.id.message);
        final Button addToWallet=dialogView.findViewById(R.id.add_to_wallet);

        balanceText.setText(String.valueOf(winAmount));
        messageText.setText("Congratulations you have won the money by Slot Blast. Click below button to add money in your Wallet.");

        builder.setView(dialogView);
        // The dialog cannot be cancelled, so the only way out is the add-to-wallet button, which
        // is the step that sends the reward.
        builder.setCancelable(false);

        final AlertDialog dialog=builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws here if the dialog has no window, instead of failing on the
        // drawable call.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Sends the user id and winAmount as a string. The reply is handled in
                // onTaskResult under the reward request name.
                new ApiTask(SlotMachinActivity.this,SlotMachinActivity.this,getString(R.string.add_slot_blast_reward), true)
                        .execute(preferences.getPref(getString(R.string.user_id)),String.valueOf(winAmount));
            }
        });

        dialog.show();
        // Re-enabled once the result dialog is up, which ends the spin begun in startSpin.
        spinButton.setEnabled(true);
    }

    @Override
    public void onTaskResult(String result, String requestType) {
        // The two request-name checks are separate ifs, so each reply is matched against both
        // names.
        if (requestType.equals(getString(R.string.add_slot_blast_reward))) {
            try {
                JSONObject responce = new JSONObject(result);
                boolean error = responce.getBoolean("error");
                if (!error) {
                    Toast.makeText(this, winAmount+" Coins Added", Toast.LENGTH_SHORT).show();
                    MediaPlayer winSound = MediaPlayer.create(SlotMachinActivity.this, R.raw.win_gold);
                    // A new player is created for each win and given a completion listener before
                    // it starts.
                    winSound.setOnCompletionListener(new ReleasePlayerListener());
                    winSound.start();

                    String balance = responce.getString(getString(R.string.user_balance));
                    preferences.setPref(getString(R.string.user_balance), balance);

                    // When the server reports the game over for this user, the joined text
                    // replaces the spin button, as in the start-up check.
                    boolean slotBlastOver = responce.getBoolean("slot_blast_over");
                    if(slotBlastOver){
                        joinedText.setVisibility(View.VISIBLE);
                        spinButton.setVisibility(View.GONE);
                    }
                } else {
                    String message = responce.getString("message");
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        if (requestType.equals(getString(R.string.check_slot_blast))) {
            try {
                JSONObject responce = new JSONObject(result);
                boolean error = responce.getBoolean("error");
                // An error reply here means the user cannot play, so the spin button is hidden; a
                // success reply leaves the screen unchanged.
                if (error) {
                    joinedText.setVisibility(View.VISIBLE);
                    spinButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
