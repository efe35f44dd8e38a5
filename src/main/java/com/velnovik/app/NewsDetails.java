/*
 * Displays one news article whose image URL, title, description, date and content arrive as Intent
 * extras named "img", "title", "desc", "date" and "content". It also loads a banner ad and a
 * native banner ad through AdLoader and enables up navigation, which simply finishes the activity.
 */
package com.velnovik.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class NewsDetails extends AppCompatActivity {
    public ImageView newsImage;
    public TextView titleView, descView, dateView, contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        setTitle("Daily News");
        // Fb Ad Banner
        LinearLayout fbBannerAdView = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(NewsDetails.this,fbBannerAdView);
// Fb native Ad
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        AdLoader.loadNativeBanner(NewsDetails.this,nativeAdLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        newsImage = findViewById(R.id.news_img);
        titleView = findViewById(R.id.news_title);
        descView = findViewById(R.id.news_desc);
        dateView = findViewById(R.id.news_date);
        contentView = findViewById(R.id.news_content);

        // Picasso shows the news drawable while the image loads and again if the load fails; the
        // null callback means no completion hook is needed.
        RequestCreator imageRequest = Picasso.get().load(intent.getStringExtra("img"));
        imageRequest.placeholder(R.drawable.news);
        imageRequest.error(R.drawable.news);
        imageRequest.into(newsImage, null);


        titleView.setText(intent.getStringExtra("title"));
        descView.setText(intent.getStringExtra("desc"));
        dateView.setText(intent.getStringExtra("date"));
        contentView.setText(intent.getStringExtra("content"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen, returning to whatever started it instead of launching
        // a parent activity; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
