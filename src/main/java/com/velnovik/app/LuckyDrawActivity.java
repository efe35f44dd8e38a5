/*
 * Hosts the lucky draw contest and its winners list as two swipeable tabs under a banner ad, with
 * a back button that closes the screen.
 */
package com.velnovik.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.ads.AdLoader;
import app.luckydraw.ui.LuckyDrawFragment;
import app.luckydraw.ui.LuckyDrawWinnersFragment;

/**
 * Lucky draw screen: Contest and Winners tabs, and a banner ad.
 */
public class LuckyDrawActivity extends AppCompatActivity {

    public SmartTabLayout tabLayout;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_draw);

        AdLoader.loadBanner(this, findViewById(R.id.banner_ad_fb));

        // Tab order follows the add calls: page 0 is the contest fragment, page 1 the winners
        // list. The library creates each fragment from its class when the pager first needs that
        // page.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("Contest", LuckyDrawFragment.class)
                        .add("Winners", LuckyDrawWinnersFragment.class)
                        .create());

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        tabLayout = findViewById(R.id.viewpagertab);
        // Comes after setAdapter because the tab strip builds its tabs from the titles of the
        // pager's adapter.
        tabLayout.setViewPager(viewPager);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the slide animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });
    }
}
