/*
 * Profile hub that shows the signed-in user's name and picture from PrefsStore and offers cards
 * for the wallet, referrals, privacy policy, an external link and logout. One onClick, shared by
 * every card and the back button, dispatches on the view id to start the matching screen or to end
 * the session.
 */
package com.velnovik.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.login.LoginManager;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;
import app.listeners.PrefsStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the stored user details read in onCreate and cleared on logout.
     */
    public PrefsStore session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Fb Ad Banner
        LinearLayout fbBannerAdView = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(ProfileActivity.this,fbBannerAdView);
// Fb native Ad
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        AdLoader.loadNativeBanner(ProfileActivity.this,nativeAdLayout);

        //init session manager
        session = new PrefsStore(this);

        // The views are kept as locals because only onCreate and the id-based onClick need them.
        TextView uName = findViewById(R.id.user_name);
        CircleImageView uImg = findViewById(R.id.user_img);
        CardView goWallet = findViewById(R.id.go_wallet);
        CardView goInvite = findViewById(R.id.go_invite);
        ImageView backBtn = findViewById(R.id.back_btn);
        CardView logOut = findViewById(R.id.logout);
        CardView telegramBtn = findViewById(R.id.telegram);
        CardView privacyBtn = findViewById(R.id.privacy_policy);

        goWallet.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        goInvite.setOnClickListener(this);
        logOut.setOnClickListener(this);
        telegramBtn.setOnClickListener(this);
        privacyBtn.setOnClickListener(this);

        //set user name and image
        uName.setText(session.getPref(getString(R.string.user_name)));
        // The ic_person drawable is shown while the stored image URL loads.
        RequestCreator circleRequest = Picasso.get().load(session.getPref(getString(R.string.user_img)));
        circleRequest.placeholder(R.drawable.ic_person);
        circleRequest.into(uImg, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
                break;
            case R.id.go_wallet:
                intent = new Intent(ProfileActivity.this, WalletActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                break;
            case R.id.go_invite:
                startActivity(new Intent(ProfileActivity.this, ReferActivity.class));
                overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(ProfileActivity.this, PrivacyActivity.class));
                overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                break;
            case R.id.logout:
                // Logout signs out of the Facebook login SDK and then clears the stored session
                // before showing LoginActivity.
                LoginManager.getInstance().logOut();
                session.clearUserSession();
                Toast.makeText(this, "Logout Success", Toast.LENGTH_SHORT).show();
                intent = new Intent(ProfileActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task, so pressing back on the login screen
                // cannot return to screens of the signed-out user.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
                break;
            case R.id.telegram:
                // Opens the telegram_link string resource in whichever app handles ACTION_VIEW;
                // startActivity throws ActivityNotFoundException if none can.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.telegram_link)));
                startActivity(intent);
                break;
        }

    }
}
