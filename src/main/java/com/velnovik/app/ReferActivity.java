/*
 * Shows the user's referral code, derived from the stored numeric id, and lets the user copy it or
 * send an invite text. The invite can go through a fixed messaging app package, the Facebook app
 * or the system share chooser. Tapping the code text and tapping the copy button both run the same
 * clipboard, toast and vibration steps. Each share builds a plain-text ACTION_SEND intent whose
 * text is the invite message resource followed by the code.
 */
package com.velnovik.app;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;
import app.listeners.PrefsStore;

public class ReferActivity extends AppCompatActivity {

    public PrefsStore preferences;
    public ImageView shareButton,shareFacebookButton,shareWhatsappButton,copyButton,backButton;
    public TextView referCodeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);

        preferences=new PrefsStore(ReferActivity.this);
        // Kept as a local variable. The click listeners below capture it, which compiles because
        // it is never reassigned.
        Vibrator vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        AdLoader.loadBanner(this, findViewById(R.id.banner_ad_fb));


        referCodeText=findViewById(R.id.refer_code);
        shareButton=findViewById(R.id.share);
        shareFacebookButton=findViewById(R.id.share_fb);
        shareWhatsappButton=findViewById(R.id.share_wp);
        copyButton=findViewById(R.id.copy_btn);
        backButton=findViewById(R.id.back_btn);

        //back button click listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferActivity.this.finish();
                overridePendingTransition(R.anim.slid_right,R.anim.slid_right_out);
            }
        });


        //get refer code (user id offset by 100000)
        String userCodeText=preferences.getPref(getString(R.string.id));
        String code=String.valueOf(Integer.valueOf(userCodeText)+100000);
        referCodeText.setText(code);

        referCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The label only describes the clip; the text that gets pasted is the code as it
                // is currently displayed.
                ClipData clip = ClipData.newPlainText("refer_code_daily_game_App", referCodeText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ReferActivity.this, "Copied", Toast.LENGTH_SHORT).show();
                // Vibrates for 200 milliseconds as feedback for the copy.
                vibrator.vibrate(200);
            }
        });



        //copy btn click listener
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("refer_code_daily_game_App", referCodeText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ReferActivity.this, "Copied", Toast.LENGTH_SHORT).show();
                vibrator.vibrate(200);
            }
        });


        //whatsapp share button on click listener
        shareWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Setting a package limits the intent to that one app. If the app is not
                // installed, startActivity throws ActivityNotFoundException, which the catch below
                // turns into a toast.
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invite_msg)+referCodeText.getText().toString());
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ReferActivity.this, "Install Whatsapp", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //fb share button click listener
        shareFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Targets the Facebook app package the same way; without that app, the catch below
                // reports it with a toast.
                share.setPackage("com.facebook.katana");
                share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invite_msg)+referCodeText.getText().toString());
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ReferActivity.this, "Install Facebook", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //share button on click listener
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Earnjoy");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invite_msg)+referCodeText.getText().toString());
                // The chooser lets the user pick any app that accepts plain text, so no package is
                // fixed here and no install check is made.
                startActivity(Intent.createChooser(sendIntent, "Share via"));

            }
        });




    }
}
