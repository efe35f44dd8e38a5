/*
 * Shows the privacy policy page in an in-app WebView, with a back button that closes the screen.
 */
package com.velnovik.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy page named by the privacy_link string resource.
 */
public class PrivacyActivity extends AppCompatActivity {

    public WebView webView;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        webView = findViewById(R.id.privacy_web);
        // Links open inside this view instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is not enabled, WebView's default, so the page loads with scripts off.
        webView.loadUrl(getString(R.string.privacy_link));

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Right after finish, so the slide-out replaces the default exit animation.
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });
    }
}
