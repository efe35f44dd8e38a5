/*
 * Shows a redeem form for one reward whose title, amount and type arrive as intent extras. It
 * checks the entry and the locally stored coin balance, then posts the request to the server.
 * Pressing the redeem button first shows a preloaded Facebook interstitial if one is ready, and
 * otherwise calls submitRedeem straight away. The server reply comes back through onTaskResult,
 * which on success stores the new balance and restarts the main screen in a fresh task.
 */
package com.velnovik.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdLoader;
import app.listeners.ApiTask;
import app.listeners.ApiTask.ApiCallback;
import app.listeners.DismissClickListener;
import app.listeners.PrefsStore;
import app.listeners.RedeemAdListener;

public class RedeemNowActivity extends AppCompatActivity implements ApiCallback {

    /**
     * Set once in onCreate. submitRedeem compares amount and userBalance as decimal integers, so
     * both must hold plain integer strings.
     */
    public String title,redeemType,amount,userBalance;
    public PrefsStore preferences;
    public EditText idInput,titleInput;
    public Button redeemButton;
    public ImageView backButton;
    /**
     * Loaded at creation with a listener that is given this activity; the redeem button shows it
     * only once it has loaded.
     */
    public InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_now);


        //set Facebook interstitial AD
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new RedeemAdListener(this));
        interstitialAd.loadAd();


        preferences=new PrefsStore(this);

        AdLoader.loadBanner(this, findViewById(R.id.banner_ad_fb));


        //get intent data
        title = getIntent().getStringExtra("title");
        amount = getIntent().getStringExtra("amount");
        redeemType = getIntent().getStringExtra("type");

        // The balance is read once here, so the coin check in submitRedeem uses the value stored
        // when the screen opened.
        userBalance = preferences.getPref(getString(R.string.user_balance));

        //initialize views
        idInput=findViewById(R.id.redeem_id);
        titleInput=findViewById(R.id.redee_title);
        redeemButton=findViewById(R.id.redeem_btn);
        backButton=findViewById(R.id.back_btn);


        //back btn click listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slid_right,R.anim.slid_right_out);
            }
        });

        //set redeem title
        titleInput.setText(title);
        // With no input type and a key listener below that consumes every key event, the title is
        // shown but cannot be edited.
        titleInput.setInputType(InputType.TYPE_NULL);
        titleInput.setTextIsSelectable(false);
        titleInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // The type only changes the hint text, and a type matching no case keeps the layout's
        // hint. A switch on a String needs redeemType to be non-null.
        switch (redeemType){
            case "paytm" : idInput.setHint("Enter Your Paytm Number");break;
            case "pubg" : idInput.setHint("Enter Your PUBG ID");break;
            case "freefire" : idInput.setHint("Enter Your FreeFire ID");break;
        }


        //submit redeem btn click listener
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the ad has not loaded yet, the request goes out without an ad.
                if(interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                }else{
                    submitRedeem(RedeemNowActivity.this);
                }
            }
        });

    }


    //on task result from api
    @Override
    public void onTaskResult(String result, String requestType) {
        // Only replies tagged with the redeem request name are handled; any other reply is
        // ignored.
        if (requestType.equals(getString(R.string.set_redeem))) {
            try {
                JSONObject responce = new JSONObject(result);
                boolean error = responce.getBoolean("error");
                if (!error) {
                    Toast.makeText(RedeemNowActivity.this, "Redeem Success", Toast.LENGTH_SHORT).show();
                    // The response carries the updated balance under the same key name that is
                    // used for the stored preference.
                    preferences.setPref(getString(R.string.user_balance),responce.getString(getString(R.string.user_balance)));

                    Intent intent=new Intent(RedeemNowActivity.this,MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops the whole back stack, so pressing
                    // back on the main screen cannot return to this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slid_right,R.anim.slid_right_out);
                } else {
                    String message = responce.getString("message");
                    Toast.makeText(RedeemNowActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply that cannot be parsed, or one missing a key, lands here and leaves the
                // form as it was for another try.
                Toast.makeText(RedeemNowActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Static and working only through the given activity's fields, so anything holding the
     * activity can submit. An empty id shows an inline error, moves focus to the field and sends
     * nothing.
     */
    public static void submitRedeem(RedeemNowActivity activity) {
        if (activity.idInput.getText().toString().length()==0){
            activity.idInput.setError("Please Enter Your Detail");
            activity.idInput.requestFocus();
        }else{
            // Example: a balance of 120 and an amount of 100 give 120 >= 100, so the request is
            // sent; a balance of 80 shows the not-enough-coins dialog instead. The ApiTask
            // arguments go in the order user id, amount, title, type, entered id.
            if(Integer.valueOf(activity.userBalance)>=Integer.valueOf(activity.amount)){
                new ApiTask(activity, activity, activity.getString(R.string.set_redeem), true)
                        .execute(activity.preferences.getPref(activity.getString(R.string.user_id)),activity.amount,activity.title,activity.redeemType,activity.idInput.getText().toString());

            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setTitle("Error");
                builder.setMessage("You have not enough coin for make this payment request");

                // The Ok button's listener receives the activity. The dialog is cancelable, so
                // back also closes it.
                builder.setPositiveButton("Ok", new DismissClickListener(activity));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
}
