/*
 * Runs the home screen. It starts a full-screen ad and a banner ad, asks once for a referral code,
 * sets up the AyetSdk singleton and its background tasks, and builds a boom menu whose buttons
 * open the other screens. onCreate does all of the setup in a fixed order. onResume refreshes the
 * banner and the balance, and onTaskResult handles replies to requests tagged set_refer. The
 * "refer" preference is shared state: the referral dialog appears only while it reads "0", and a
 * set_refer result changes it to "1".
 */
package com.velnovik.app;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;
import app.ads.AdLoader;
import app.listeners.ApiTask.ApiCallback;
import app.listeners.MainWalletAdListener;
import app.listeners.PrefsStore;
import app.listeners.SetReferClickListener;
import app.listeners.SetReferInputClickListener;
import app.luckydraw.ui.DashboardFragment;

import app.sdk.tasks.AyetSdk;
import app.sdk.tasks.RetentionChecker;
import app.sdk.tasks.SdkInitTask;
import app.sdk.tasks.TrackingInitTask;

/**
 * Results of background requests reach this activity through onTaskResult, with a tag that says
 * which request replied.
 */
public class MainActivity extends AppCompatActivity implements ApiCallback{

    public BoomMenuButton boomMenu;
    /**
     * Created in onCreate before the referral check reads it; onResume and onTaskResult both use
     * it afterwards.
     */
    public PrefsStore sessionManager;
    public TextView balanceText;
    public LinearLayout walletButton;
    /**
     * Built and loaded once per onCreate. The wallet button shows it only once isAdLoaded() is
     * true, and onDestroy releases it.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onResume(){
        // Runs after onCreate and again each time the activity comes back to the front. So the
        // banner is requested again, and the balance text picks up any value written to the
        // user_balance preference while the activity was hidden.
        super.onResume();
        LinearLayout containerLayout = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(this, containerLayout);

        // If findViewById found no user_balance view, the refresh is skipped and nothing is
        // thrown.
        if(balanceText != null) {
            balanceText.setText(sessionManager.getPref(getString(R.string.user_balance)));
        }
    }

    @Override
    public void onDestroy() {
        // The ad is released before the superclass tears the activity down.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loading starts before PrefsStore exists and before the ad network is initialized a few
        // lines below. MainWalletAdListener gets this activity, so it can act on the ad's events.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new MainWalletAdListener(this));
        interstitialAd.loadAd();

        sessionManager = new PrefsStore(this);

        AudienceNetworkAds.initialize(this);

        // The dialog shows only while the stored "refer" value is exactly "0". Once onTaskResult
        // writes "1" for a set_refer reply, later launches skip the dialog.
        if(sessionManager.getPref(getString(R.string.refer)).equals("0")){
            //Set Refer Code Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_refer_input, null);

            Button dismissButton = dialogView.findViewById(R.id.dismiss);
            Button submitButton = dialogView.findViewById(R.id.submit);
            EditText referCode = dialogView.findViewById(R.id.referral_code);
            // Starts with the code that InstallReferrerReceiver stored, if any
            referCode.setText(sessionManager.getPref("referral_code"));

            builder.setView(dialogView);
            // The dialog can't be cancelled, so the user has to leave through the dismiss or
            // submit button.
            builder.setCancelable(false);

            final AlertDialog dialog = builder.create();

            // Both listeners get the same dialog, so whichever button is pressed can close it.
            dismissButton.setOnClickListener(new SetReferClickListener(this, dialog));

            // The submit listener also gets the EditText, so it reads whatever the field holds
            // when the button is pressed.
            submitButton.setOnClickListener(new SetReferInputClickListener(this, dialog, referCode));
            dialog.show();
        }

        //Initializing Ayetstudios Sdk
        Application application = getApplication();
        // Each call asks getInstance for the singleton with the same arguments. The four setters
        // put context, application, an empty data string and no status listener on it before
        // ayetSdk keeps a reference.
        AyetSdk.getInstance(application, null).setContext(application.getApplicationContext());
        AyetSdk.getInstance(application, null).setApplication(application);
        AyetSdk.getInstance(application, null).setSdkData("");
        AyetSdk.getInstance(application, null).setStatusListener(null);
        AyetSdk ayetSdk = AyetSdk.getInstance(application, null);
        // A new monitor is stored in the static field and registered through AyetSdk.application,
        // which is read here after setApplication ran above.
        AyetSdk.appStateMonitor = new AyetSdk.AppStateMonitor();
        AyetSdk.application.registerActivityLifecycleCallbacks(AyetSdk.appStateMonitor);
        // Passes the static appKey and sdkData fields as they stand at this point, after
        // setSdkData was called with an empty string.
        AyetSdk.persistUserState(application, AyetSdk.appKey, AyetSdk.sdkData, null);

        //Retention check runs at most once every 3 hours
        RetentionChecker retentionHelper = new RetentionChecker();
        Log.d("RetentionHelper", "timedRetentionCheck");
        // If the key was never stored, the default 0 makes the difference below equal the full
        // current time, so the first run always does the check.
        long lastRetentionCheck = PreferenceManager.getDefaultSharedPreferences(application).getLong("ayet_last_retention_check", 0L);
        String retentionLog;
        // 10800000 ms is 3 × 3600 × 1000, or three hours. For example, a check stored 2 hours ago
        // gives 7,200,000, which is under the limit, so the check is skipped. The timestamp is
        // only read here, not written.
        if (System.currentTimeMillis() - lastRetentionCheck >= 10800000L) {
            retentionHelper.check(application);
            retentionLog = "timedRetentionCheck ... execute";
        } else {
            retentionLog = "timedRetentionCheck disabled... <= 3 Hours";
        }
        Log.d("RetentionHelper", retentionLog);

        // Both tasks start only after the singleton has been set up above. The second one gets the
        // static context field rather than the local application.
        new SdkInitTask(application, ayetSdk).execute();
        new TrackingInitTask(AyetSdk.context).execute();

        boomMenu = findViewById(R.id.bmb);
        balanceText = findViewById(R.id.user_balance);
        walletButton = findViewById(R.id.wallet_btn);
        // The wallet button shows the interstitial if one is ready. Otherwise it opens
        // WalletActivity straight away, with the same slide-in animation the menu uses.
        walletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent walletActivity = new Intent(MainActivity.this, WalletActivity.class);
                    startActivity(walletActivity);
                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                }
            }
        });

        //Building boom menu buttons
        for (int i = 0; i < boomMenu.getPiecePlaceEnum().pieceNumber(); i++) {
            // Runs once per piece declared by the menu's place enum. An index with no matching
            // case below is still added, with the builder's default settings.
            TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder();

            Typeface typeface;
            // When isRestricted() is true the typeface stays null and no font resource is loaded.
            // Otherwise the bundled font is fetched again on every pass.
            if (isRestricted()) {
                typeface = null;
            } else {
                typeface = ResourcesCompat.getFont(this, R.font.basic);
            }

            // Button positions are 0 Dashboard, 1 Task & Offer, 2 Refer, 3 Top Player, 4 Wallet
            // and 5 Profile. Their order on screen follows the index, not the order of the cases.
            switch (i) {
                case 4:
                    builder.normalImageRes(R.drawable.ic_wallet);
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            // The no-argument Handler is bound to the looper of the thread running
                            // the click, and the new screen starts 450 ms after the tap.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent walletActivity = new Intent(MainActivity.this, WalletActivity.class);
                                    startActivity(walletActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);
                        }
                    });
                    builder.imagePadding(new Rect(12, 12, 12, 12));
                    builder.normalText("Wallet");
                    builder.highlightedColor(Color.parseColor("#0057BD"));
                    builder.typeface(typeface);
                    builder.normalColor(Color.parseColor("#0073FF"));
                    break;
                case 2:
                    builder.normalImageRes(R.drawable.ic_gift);
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent referActivity = new Intent(MainActivity.this, ReferActivity.class);
                                    startActivity(referActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);
                        }
                    });
                    builder.imagePadding(new Rect(12, 12, 12, 12));
                    builder.normalText("Refer");
                    builder.highlightedColor(Color.parseColor("#0057BD"));
                    builder.typeface(typeface);
                    builder.normalColor(Color.parseColor("#0073FF"));
                    break;
                case 3:
                    builder.normalImageRes(R.drawable.ic_position);
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent topPlayerActivity = new Intent(MainActivity.this, TopPlayerActivity.class);
                                    startActivity(topPlayerActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);
                        }
                    });
                    builder.imagePadding(new Rect(15, 15, 15, 15));
                    builder.normalText("Top Player");
                    builder.highlightedColor(Color.parseColor("#0057BD"));
                    builder.typeface(typeface);
                    builder.normalColor(Color.parseColor("#0073FF"));
                    break;
                case 0:
                    builder.normalImageRes(R.drawable.ic_dashboard);
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {

                            // Unlike the other buttons, this one swaps the fragment right away
                            // with no delay. It puts a new DashboardFragment in place of whatever
                            // the container holds.
                            FragmentTransaction fragmentTransaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, new DashboardFragment());
                            fragmentTransaction.commit();
                        }
                    });
                    builder.imagePadding(new Rect(15, 15, 15, 15));
                    builder.normalText("Dashboard");
                    builder.typeface(typeface);
                    builder.highlightedColor(Color.parseColor("#0057BD"));
                    builder.normalColor(Color.parseColor("#0073FF"));
                    break;
                case 1:
                    builder.normalImageRes(R.drawable.ic_rubik);
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent taskAndOfferActivity = new Intent(MainActivity.this, TaskAndOfferActivity.class);
                                    startActivity(taskAndOfferActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);
                        }
                    });
                    builder.imagePadding(new Rect(10, 10, 10, 10));
                    builder.normalText("Task & Offer");
                    builder.highlightedColor(Color.parseColor("#0057BD"));
                    builder.typeface(typeface);
                    builder.normalColor(Color.parseColor("#0073FF"));
                    break;
                case 5:
                    builder.normalImageRes(R.drawable.ic_person);
                    builder.listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent profileActivity = new Intent(MainActivity.this, ProfileActivity.class);
                                    startActivity(profileActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);

                        }
                    });
                    builder.imagePadding(new Rect(12, 12, 12, 12));
                    builder.normalText("Profile");
                    builder.highlightedColor(Color.parseColor("#0057BD"));
                    builder.typeface(typeface);
                    builder.normalColor(Color.parseColor("#0073FF"));
                    break;
            }

            // The builder is added whether or not a case set it up, so the menu always gets one
            // builder per piece.
            boomMenu.addBuilder(builder);
        }


        //By Default Dashboard load (replaces the container content)
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Runs on every onCreate, including a recreation, so the container always starts with a
        // fresh dashboard.
        fragmentTransaction.replace(R.id.fragment_container, new DashboardFragment());
        fragmentTransaction.commit();
    }

    @Override
    public void onTaskResult(String result, String tag) {
        // Only replies tagged set_refer are handled, and replies with any other tag are ignored.
        if(tag.equals(getString(R.string.set_refer))){
            Log.d("devtag", result);
            Toast.makeText(this, "Submitted", Toast.LENGTH_SHORT).show();
            // "1" is written no matter what the result string contains, so the referral dialog
            // won't show on later launches.
            sessionManager.setPref(getString(R.string.refer), "1");
        }
    }
}
