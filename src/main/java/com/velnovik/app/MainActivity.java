package com.velnovik.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.nightonke.boommenu.BoomMenuButton;

import q.b.k.k;
import q.b.k.l;
import q.l.a.s;
import q.u.v;

import app.listeners.ApiTask.ApiCallback;
import app.listeners.MainWalletAdListener;
import app.listeners.PrefsStore;
import app.listeners.SetReferClickListener;
import app.listeners.SetReferInputClickListener;
import app.luckydraw.ui.DashboardFragment;

import app.sdk.tasks.d;
import app.sdk.tasks.g;
import s1.c.a.t.c;
import s1.h.a.c.h;

import unnamed.a2;

public class MainActivity extends l implements ApiCallback{

    public BoomMenuButton boomMenu;
    public PrefsStore sessionManager;
    public TextView balanceText;
    public LinearLayout walletButton;
    public InterstitialAd interstitialAd;

    @Override
    public void onResume(){
        super.onResume();
        LinearLayout containerLayout = findViewById(R.id.banner_ad_fb);
        v.a(this, containerLayout);

        if(balanceText != null) {
            balanceText.setText(sessionManager.getPref(getString(R.string.user_balance)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new MainWalletAdListener(this));
        interstitialAd.loadAd();

        sessionManager = new PrefsStore(this);

        AudienceNetworkAds.initialize(this);

        if(sessionManager.getPref(getString(R.string.refer)).equals("0")){
            //Set Refer Code Dialog
            k.a builder = new k.a(MainActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_refer_input, null);

            Button dismissButton = dialogView.findViewById(R.id.dismiss);
            Button submitButton = dialogView.findViewById(R.id.submit);
            EditText referCode = dialogView.findViewById(R.id.referral_code);

            builder.a.z = dialogView;
            builder.a.y = 0;
            builder.a.E = false;
            builder.a.r = false;

            final k dialog = builder.a();

            dismissButton.setOnClickListener(new SetReferClickListener(this, dialog));

            submitButton.setOnClickListener(new SetReferInputClickListener(this, dialog, referCode));
            dialog.show();
        }

        //Initializing Ayetstudios Sdk
        Application application = getApplication();
        s1.c.a.a.a(application, null).a(application.getApplicationContext());
        s1.c.a.a.a(application, null).a(application);
        s1.c.a.a.a(application, null).a("");
        s1.c.a.a.a(application, null).a((c) null);
        s1.c.a.a ayetSdk = s1.c.a.a.a(application, null);
        s1.c.a.a.n = new s1.c.a.a.g(null);
        s1.c.a.a.b.registerActivityLifecycleCallbacks(s1.c.a.a.n);
        s1.c.a.a.b(application, s1.c.a.a.g_3, s1.c.a.a.d, null);

        //Retention check runs at most once every 3 hours
        a2 retentionHelper = new a2();
        Log.d("RetentionHelper", "timedRetentionCheck");
        long lastRetentionCheck = PreferenceManager.getDefaultSharedPreferences(application).getLong("ayet_last_retention_check", 0L);
        String retentionLog;
        if (System.currentTimeMillis() - lastRetentionCheck >= 10800000L) {
            retentionHelper.a(application);
            retentionLog = "timedRetentionCheck ... execute";
        } else {
            retentionLog = "timedRetentionCheck disabled... <= 3 Hours";
        }
        Log.d("RetentionHelper", retentionLog);

        new d(application, ayetSdk).execute();
        Context sdkContext = s1.c.a.a.c;
        new g(sdkContext).execute();

        boomMenu = findViewById(R.id.bmb);
        balanceText = findViewById(R.id.user_balance);
        walletButton = findViewById(R.id.wallet_btn);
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
        for (int i = 0; i < boomMenu.getPiecePlaceEnum().a(); i++) {
            s1.h.a.c.k.b builder = new s1.h.a.c.k.b();

            Typeface typeface;
            if (isRestricted()) {
                typeface = null;
            } else {
                typeface = p.a.a.a.a.a(this, R.font.basic, new TypedValue(), 0, null, null, false);
            }

            switch (i) {
                case 4:
                    builder.d(R.drawable.ic_wallet);
                    builder.d = new h() {
                        @Override
                        public void a(int index) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent walletActivity = new Intent(MainActivity.this, WalletActivity.class);
                                    startActivity(walletActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);
                        }
                    };
                    builder.a(new Rect(12, 12, 12, 12));
                    builder.a("Wallet");
                    builder.c(Color.parseColor("#0057BD"));
                    builder.L = typeface;
                    builder.a(Color.parseColor("#0073FF"));
                    break;
                case 2:
                    builder.d(R.drawable.ic_gift);
                    builder.d = new h() {
                        @Override
                        public void a(int index) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent referActivity = new Intent(MainActivity.this, ReferActivity.class);
                                    startActivity(referActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);
                        }
                    };
                    builder.a(new Rect(12, 12, 12, 12));
                    builder.a("Refer");
                    builder.c(Color.parseColor("#0057BD"));
                    builder.L = typeface;
                    builder.a(Color.parseColor("#0073FF"));
                    break;
                case 3:
                    builder.d(R.drawable.ic_position);
                    builder.d = new h() {
                        @Override
                        public void a(int index) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent topPlayerActivity = new Intent(MainActivity.this, TopPlayerActivity.class);
                                    startActivity(topPlayerActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);
                        }
                    };
                    builder.a(new Rect(15, 15, 15, 15));
                    builder.a("Top Player");
                    builder.c(Color.parseColor("#0057BD"));
                    builder.L = typeface;
                    builder.a(Color.parseColor("#0073FF"));
                    break;
                case 0:
                    builder.d(R.drawable.ic_dashboard);
                    builder.d = new h() {
                        @Override
                        public void a(int index) {

                            s fragmentTransaction = MainActivity.this.g().a();
                            fragmentTransaction.a(R.id.fragment_container, new DashboardFragment(), null, 2);
                            fragmentTransaction.a();
                        }
                    };
                    builder.a(new Rect(15, 15, 15, 15));
                    builder.a("Dashboard");
                    builder.L = typeface;
                    builder.c(Color.parseColor("#0057BD"));
                    builder.a(Color.parseColor("#0073FF"));
                    break;
                case 1:
                    builder.d(R.drawable.ic_rubik);
                    builder.d = new h() {
                        @Override
                        public void a(int index) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent taskAndOfferActivity = new Intent(MainActivity.this, TaskAndOfferActivity.class);
                                    startActivity(taskAndOfferActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);
                        }
                    };
                    builder.a(new Rect(10, 10, 10, 10));
                    builder.a("Task & Offer");
                    builder.c(Color.parseColor("#0057BD"));
                    builder.L = typeface;
                    builder.a(Color.parseColor("#0073FF"));
                    break;
                case 5:
                    builder.d(R.drawable.ic_person);
                    builder.d = new h() {
                        @Override
                        public void a(int index) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent profileActivity = new Intent(MainActivity.this, ProfileActivity.class);
                                    startActivity(profileActivity);
                                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                                }
                            }, 450);

                        }
                    };
                    builder.a(new Rect(12, 12, 12, 12));
                    builder.a("Profile");
                    builder.c(Color.parseColor("#0057BD"));
                    builder.L = typeface;
                    builder.a(Color.parseColor("#0073FF"));
                    break;
            }

            boomMenu.a(builder);
        }


        //By Default Dashboard load (op 2 replaces the container content)
        s fragmentTransaction = g().a();
        fragmentTransaction.a(R.id.fragment_container, new DashboardFragment(), null, 2);
        fragmentTransaction.a();
    }

    @Override
    public void onTaskResult(String result, String tag) {
        if(tag.equals(getString(R.string.set_refer))){
            Log.d("devtag", result);
            Toast.makeText(this, "Submitted", Toast.LENGTH_SHORT).show();
            sessionManager.setPref(getString(R.string.refer), "1");
        }
    }
}
