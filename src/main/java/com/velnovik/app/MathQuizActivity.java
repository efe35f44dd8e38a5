/*
 * Runs a timed arithmetic quiz. The start button shows an interstitial if one is ready; otherwise
 * it shows a progress dialog and loads a second ad. startQuiz builds a dialog with a random
 * question, four tagged options and a countdown, and all of its listeners share the same question
 * view and timer. displayWinningDialog sends the reward request, and onTaskResult handles that
 * reply as well as the availability check sent from onCreate. In both cases the start button is
 * hidden once the server reports the quiz as over or unavailable.
 */
package com.velnovik.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;
import app.listeners.AnswerCheckListener;
import app.listeners.AnswerSubmitListener;
import app.listeners.ApiTask;
import app.listeners.ApiTask.ApiCallback;
import app.listeners.MathQuizAdListener;
import app.listeners.MathQuizInterstitialListener;
import app.listeners.OptionAClickListener;
import app.listeners.OptionBClickListener;
import app.listeners.OptionCClickListener;
import app.listeners.OptionDClickListener;
import app.listeners.PrefsStore;
import app.listeners.QuizCountdownTimer;
import app.listeners.ReleasePlayerListener;

public class MathQuizActivity extends AppCompatActivity implements ApiCallback {
    public PrefsStore sessionManager;
    public Dialog progressDialog;
    public Button startQuizButton;
    public ImageView backButton;
    public TextView joinedText;
    public InterstitialAd rewardInterstitialAd;
    public InterstitialAd interstitialAd;
    /**
     * Holds which action an interstitial was shown for. It is empty until the start button shows a
     * loaded ad.
     */
    public String pendingAction = "";
    /**
     * onTaskResult compares this text with "Right Answer" and also uses it as the text of the
     * success toast.
     */
    public String answerResult = "";

    /**
     * Disables the start button, and the button stays off until displayWinningDialog turns it on
     * again.
     */
    public static void startQuiz(final MathQuizActivity activity){

        // A one-element array, so the timer object can change the count it was given and others
        // that hold the same array see the change. It starts at 10.
        final int[] countDown = new int[]{10};

        activity.startQuizButton.setEnabled(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_math_quiz, null);

        Button dismissButton = dialogView.findViewById(R.id.dismiss);
        Button submitButton = dialogView.findViewById(R.id.submit );
        TextView timerText = dialogView.findViewById(R.id.timer_text);
        final TextView questionText = dialogView.findViewById(R.id.question);
        // The question view's tag starts empty, and the option listeners get this same view. Any
        // tag they set can then be read by the submit and dismiss listeners.
        questionText.setTag("");
        TextView optionA = dialogView.findViewById(R.id.a);
        TextView optionB = dialogView.findViewById(R.id.b);
        TextView optionC = dialogView.findViewById(R.id.c);
        TextView optionD = dialogView.findViewById(R.id.d);

        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        //Timer Tick MediaPlayer
        final MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.tik_tik);


        //Count Down Timer
        final CountDownTimer countDownTimer = new QuizCountdownTimer(activity,9000, 1000, countDown, timerText, mediaPlayer, dialog, questionText);

        //Dismiss and Submit buttons
        dismissButton.setOnClickListener(new AnswerCheckListener(activity, dialog, questionText, countDownTimer));
        // Both buttons get the same dialog, question view and timer, so either one can stop the
        // countdown and close the dialog. The timer is built for 9000 ms in 1000 ms steps, with
        // the tick sound player and the count array.
        submitButton.setOnClickListener(new AnswerSubmitListener(activity, dialog, questionText, countDownTimer));

        //Getting Questions
        int a = new Random().nextInt(10);
        // Each operand comes from its own Random and lies in 0..9.
        int b = new Random().nextInt(10);
        int c = new Random().nextInt(10);
        int d = new Random().nextInt(10);
        // Picks which of the four options holds the right answer. It is 0..3, and the else branch
        // below covers 3.
        int correctOption = new Random().nextInt(4);

        // The sum is 0..18 and the difference −9..9, so the answer lies in −162..162. For example,
        // a=3, b=4, c=7, d=2 gives 7 × 5 = 35.
        int ans = (a+b) * (c-d);

        //If A = 10
        if(correctOption == 0){
            // The wrong options are ans+3, ans+9 and ans−2. These never equal ans or each other,
            // so exactly one option shows the right value; with ans=35 they read 38, 44 and 33.
            optionA.setText("(A) "+ans);
            optionB.setText("(B) "+(ans + 3));
            optionC.setText("(C) "+(ans + 9));
            optionD.setText("(D) "+(ans - 2));

            // Only the option holding the right answer gets the tag "10", and the other three get
            // empty tags.
            optionA.setTag("10");
            optionB.setTag("");
            optionC.setTag("");
            optionD.setTag("");
        }else if(correctOption == 1){
            optionA.setText("(A) "+(ans + 3));
            optionB.setText("(B) "+ans);
            optionC.setText("(C) "+(ans + 9));
            optionD.setText("(D) "+(ans - 2));

            optionA.setTag("");
            optionB.setTag("10");
            optionC.setTag("");
            optionD.setTag("");
        }else if(correctOption == 2){
            optionA.setText("(A) "+(ans + 9));
            optionB.setText("(B) "+(ans + 3));
            optionC.setText("(C) "+(ans));
            optionD.setText("(D) "+(ans - 2));

            optionA.setTag("");
            optionB.setTag("");
            optionC.setTag("10");
            optionD.setTag("");
        }else{
            optionA.setText("(A) "+(ans - 2));
            optionB.setText("(B) "+(ans + 3));
            optionC.setText("(C) "+(ans + 9));
            optionD.setText("(D) "+(ans));

            optionA.setTag("");
            optionB.setTag("");
            optionC.setTag("");
            optionD.setTag("10");
        }
        // Each listener gets its own option first and the other three after it.
        optionA.setOnClickListener(new OptionAClickListener(activity, questionText, optionA, optionB, optionC, optionD));
        optionB.setOnClickListener(new OptionBClickListener(activity, questionText, optionB, optionA, optionC, optionD));
        optionC.setOnClickListener(new OptionCClickListener(activity, questionText, optionC, optionA, optionB, optionD));
        optionD.setOnClickListener(new OptionDClickListener(activity, questionText, optionD, optionA, optionB, optionC));

        // Written as text, so the example above shows "(3+4)X(7-2) = ?".
        questionText.setText("("+a+"+"+b+")X("+c+"-"+d+") = ?");

        dialog.show();

        // The countdown starts only after the dialog is on screen.
        countDownTimer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz);

        LinearLayout containerLayout = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(this, containerLayout);

        sessionManager = new PrefsStore(this);


        //Progress Dialog
        progressDialog = new Dialog(this);
        // The title must be removed before setContentView, or requestWindowFeature fails.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_progress);
        TextView progressText = progressDialog.findViewById(R.id.progress_tv);

        progressText.setPadding(20,20,20,20);
        progressText.setTextSize(15);

        Window window = progressDialog.getWindow();
        if (window != null) {
            // The transparent window background lets the custom layout's own shape show. The null
            // check covers a dialog with no window.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The dialog can't be cancelled by the user, so it stays until code dismisses it.
        progressDialog.setCancelable(false);

        //Facebook Interstitial Ad
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        // Loaded up front, so it may be ready by the time the start button is pressed.
        interstitialAd.setAdListener(new MathQuizAdListener(this));
        interstitialAd.loadAd();

        startQuizButton = findViewById(R.id.start_quiz_btn);
        backButton = findViewById(R.id.back_btn);
        joinedText = findViewById(R.id.joined_text);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MathQuizActivity.this.finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });

        startQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the preloaded ad is ready, it is shown and the pending action is recorded.
                // Otherwise a new ad is loaded while the progress dialog blocks the screen, and
                // its listener gets the action name directly.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    pendingAction = "join_contest";
                } else {
                    progressDialog.show();

                    rewardInterstitialAd = new InterstitialAd(MathQuizActivity.this, getString(R.string.fb_int_Ad));
                    rewardInterstitialAd.setAdListener(new MathQuizInterstitialListener(MathQuizActivity.this, "join_contest"));
                    rewardInterstitialAd.loadAd();
                }
            }
        });

        // Sends the stored user id under the check_math_quiz tag. The reply arrives in
        // onTaskResult.
        new ApiTask(this, this, getString(R.string.check_math_quiz), true).execute(sessionManager.getPref(getString(R.string.user_id)));
    }

    /**
     * Shows the won amount in a dialog that can't be cancelled. Its only button closes it and
     * sends the user id and amount under the add_math_quiz_reward tag.
     */
    public final void displayWinningDialog(final String balance){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_winning_money, null);

        TextView balanceText = dialogView.findViewById(R.id.balance);
        TextView message = dialogView.findViewById(R.id.message );
        Button addToWallet = dialogView.findViewById(R.id.add_to_wallet);

        balanceText.setText(String.valueOf(balance));
        message.setText("Congratulations you have won the money by Math Quiz. Click below button to add money in your Wallet.");

        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws if the dialog has no window, instead of failing later on a null
        // call.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new ApiTask(MathQuizActivity.this, MathQuizActivity.this, getString(R.string.add_math_quiz_reward), true).execute(sessionManager.getPref(getString(R.string.user_id)), balance);
            }
        });

        dialog.show();

        // Turns the start button back on, which startQuiz turned off.
        startQuizButton.setEnabled(true);
    }

    /**
     * A static entry point that lets code holding only the activity reference open the winning
     * dialog.
     */
    public static void showWinningDialog(MathQuizActivity activity, String balance){
        activity.displayWinningDialog(balance);
    }


    @Override
    public void onTaskResult(String result, String tag) {
        // The two tag checks are separate ifs, so a reply is tested against both tags.
        if (tag.equals(getString(R.string.add_math_quiz_reward))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                Boolean error = jsonObject.getBoolean("error");
                Toast toast;
                if (!error) {

                    // The coin toast and win sound happen only when the stored answer text is
                    // exactly "Right Answer". The completion listener releases the player after
                    // the sound finishes.
                    if(answerResult.equals("Right Answer")){
                        Toast.makeText(this, "10 Coins Added", Toast.LENGTH_SHORT).show();
                        final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.win_gold);
                        mediaPlayer.setOnCompletionListener(new ReleasePlayerListener());
                        mediaPlayer.start();
                    }

                    // The JSON key is read from the same string resource used as the preference
                    // key, so the new server balance goes straight into storage.
                    String balance = jsonObject.getString(getString(R.string.user_balance));
                    sessionManager.setPref(getString(R.string.user_balance), balance);

                    // A missing key throws JSONException, which shows "Please Retry" even though
                    // the balance above was already saved.
                    Boolean contest_over = jsonObject.getBoolean("math_quiz_over");

                    if(contest_over){
                        joinedText.setVisibility(View.VISIBLE);
                        startQuizButton.setVisibility(View.GONE);
                    }

                    // On success the toast shows answerResult, whatever text it holds.
                    toast = Toast.makeText(this, answerResult, Toast.LENGTH_SHORT);
                } else {
                    // When error is true, the toast shows the server's "message" field instead.
                    toast = Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                }
                toast.show();
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        if (tag.equals(getString(R.string.check_math_quiz))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                Boolean error = jsonObject.getBoolean("error");
                // Any true error in the check reply counts as already joined: the start button is
                // hidden and the joined text shown.
                if (error) {
                    joinedText.setVisibility(View.VISIBLE);
                    startQuizButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
