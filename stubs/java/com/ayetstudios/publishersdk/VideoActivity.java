// Stand-in for the offer-wall SDK's VideoActivity (the SDK's package is not served): plays no
// video; it shows which video it was started with (type, provider, cache id) and closes after 3 s.
package com.ayetstudios.publishersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class VideoActivity extends Activity {
    /**
     * True from AyetSdk's videoAdShow until the video closes.
     */
    public static boolean videoShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(intent.getStringExtra("video_type") + "\n" + intent.getStringExtra("video_provider") + "\n" + intent.getStringExtra("video_cache_id"));
        setContentView(text);
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoShowing = false;
    }
}
