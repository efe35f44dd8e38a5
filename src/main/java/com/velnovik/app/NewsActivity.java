/*
 * Shows a vertical list of news articles for a chosen category. onCreate wires six category cards
 * and a gift-box icon, builds a non-cancelable progress dialog, and requests the sports category
 * straight away through ApiTask. Each request reports back through onTaskResult, which parses the
 * JSON reply, refills the shared articles list and installs a new NewsAdapter on it. onTaskResult
 * dismisses the progress dialog whether the reply succeeds, reports a non-ok status, or fails to
 * parse.
 */
package com.velnovik.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.overscroll.RecyclerViewBouncy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ApiTask;
import app.ui.adapter.NewsAdapter;
import app.model.NewsItem;

public class NewsActivity extends AppCompatActivity implements ApiTask.ApiCallback {
    public RecyclerViewBouncy newsList;
    public CardView sportCategory, businessCategory, healthCategory, scienceCategory, technologyCategory, entertainmentCategory;
    public ImageView giftBox;
    /**
     * One list object is reused for every request; it is cleared and refilled on each successful
     * reply and handed to each new adapter.
     */
    public List<NewsItem> articles = new ArrayList<>();
    /**
     * Built in onCreate and dismissed in onTaskResult, so onCreate must have run before any reply
     * arrives.
     */
    public Dialog progressDialog;

    @Override
    public void onTaskResult(String taskResult, String taskType) {
        // Only replies tagged with the get_news string are handled; that is the same tag every
        // ApiTask in this class is created with.
        if (taskType.equals(getString(R.string.get_news))) {
            try {
                JSONObject mainObject = new JSONObject(taskResult);
                String newsResult = mainObject.getString("status");
                // Any status other than "ok" shows the retry toast and leaves the list and adapter
                // as they were.
                if (newsResult.equals("ok")) {
                    JSONArray newsArray = mainObject.getJSONArray("articles");
                    // Clearing first keeps articles from the previous category from piling up
                    // under the new one.
                    articles.clear();
                    // getString throws JSONException when a key is missing, so one incomplete
                    // article stops the loop and sends control to the catch block's retry toast.
                    for (int i = 0; i < newsArray.length(); i++){
                        JSONObject newsObject = newsArray.getJSONObject(i);
                        NewsItem newsItem = new NewsItem();
                        newsObject.getString("author");
                        newsItem.title = newsObject.getString("title");
                        newsItem.desc = newsObject.getString("description");
                        newsObject.getString("url");
                        newsObject.getString("url");
                        newsItem.image = newsObject.getString("urlToImage");
                        newsItem.date = newsObject.getString("publishedAt");
                        newsItem.content = newsObject.getString("content");

                        articles.add(newsItem);
                    }

                    // A new adapter is set for each reply instead of notifying the old one.
                    NewsAdapter adapter = new NewsAdapter(this, articles);
                    newsList.setAdapter(adapter);
                } else {
                    Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                // The dialog is dismissed here too, because setCancelable(false) gives the user no
                // other way to close it.
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        //init view elements
        newsList = findViewById(R.id.news_list);
        sportCategory = findViewById(R.id.sport_category);
        businessCategory = findViewById(R.id.business_category);
        healthCategory = findViewById(R.id.Health_category);
        scienceCategory = findViewById(R.id.Science_category);
        technologyCategory = findViewById(R.id.Technology_category);
        entertainmentCategory = findViewById(R.id.Entertainment_category);
        giftBox = findViewById(R.id.giftbox);

        // Tells the RecyclerView that changes to its items do not change its own size.
        newsList.setHasFixedSize(true);
        newsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The shake animation is started once, when the activity is created.
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        giftBox.startAnimation(shake);

        progressDialog = new Dialog(NewsActivity.this);
        // Window features must be requested before the dialog's content view is set, which is why
        // this call comes first.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_progress);
        TextView txt = progressDialog.findViewById(R.id.progress_tv);
        // Padding is in pixels and the text size in scaled pixels.
        txt.setPadding(20, 20, 20, 20);
        txt.setTextSize(15);

        // getWindow can return null, hence the check; the transparent background leaves only the
        // custom layout visible.
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setCancelable(false);

        //first init parent click listeners then call get news method
        entertainmentCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new ApiTask with the category name as its argument; the reply
                // comes back to onTaskResult through this activity as the callback.
                new ApiTask(NewsActivity.this, NewsActivity.this, getString(R.string.get_news), true).execute("entertainment");
            }
        });

        sportCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiTask(NewsActivity.this, NewsActivity.this, getString(R.string.get_news), true).execute("sports");
            }
        });

        businessCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiTask(NewsActivity.this, NewsActivity.this, getString(R.string.get_news), true).execute("business");
            }
        });

        healthCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiTask(NewsActivity.this, NewsActivity.this, getString(R.string.get_news), true).execute("health");
            }
        });

        scienceCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiTask(NewsActivity.this, NewsActivity.this, getString(R.string.get_news), true).execute("science");
            }
        });

        technologyCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiTask(NewsActivity.this, NewsActivity.this, getString(R.string.get_news), true).execute("technology");
            }
        });

        giftBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift box opens LoginActivity with a slide-in from the right.
                startActivity(new Intent(NewsActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });

        // The first load uses "sports", the same request the sport card sends.
        new ApiTask(this, this, getString(R.string.get_news), true).execute("sports");
    }

}
