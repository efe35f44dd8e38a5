/*
 * Drives the lucky draw and lucky number screens against the stub server and checks both what they
 * send and what they show. Each test signs in, sets the refer preference to 1, seeds a second
 * user's entry dated one day back through yesterday, then opens the screen from its dashboard card
 * and reads the winners tab. The lucky draw test reads the interstitial's listener by reflection
 * and reports a click to it. It then uses pause and resume to stand for the user coming back from
 * the ad, first with no new package installed and then with one.
 */
package com.velnovik.app;

import static com.velnovik.app.GamesTest.dialog;
import static com.velnovik.app.GamesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import app.luckydraw.ui.LuckyDrawFragment;
import app.luckydraw.ui.LuckyNumberFragment;
import app.ui.adapter.LuckyNumberAdapter;
import stubserver.StubServer;

/** The lucky draw and the lucky number, with their winners tabs. */
public class LuckyDrawTest extends AppTestBase {

    /**
     * Returns the first fragment in the activity's support fragment manager for which
     * cls.isInstance holds, so a subclass also matches.
     */
    static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Null when no such fragment is attached, so the caller's next dereference throws instead
        // of failing an assertion.
        return null;
    }

    /** The rows of the winners tab after the user switched to it. */
    static String winnersTab(AppCompatActivity activity, int list) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Lets the page switch and the list's binding run before the rows are read.
        idle();
        return texts(activity.findViewById(list));
    }

    /** Taps the OK button of the shown message dialog; returns its title and message. */
    static String ok() {
        // dialog gives the latest dialog only if it is showing and holds ok_btn; with no message
        // dialog this is null and the next line throws.
        Dialog d = dialog(R.id.ok_btn);
        // Builds "title: message", for example "Join Contest: ..." for the retry prompt, which is
        // the shape the callers compare with startsWith or equals.
        String text = ((TextView) d.findViewById(R.id.title)).getText() + ": " + ((TextView) d.findViewById(R.id.message)).getText();
        d.findViewById(R.id.ok_btn).performClick();
        // Lets the dismissal and any work started by the OK tap finish before the caller asserts.
        idle();
        return text;
    }

    /** Yesterday's entries of another user, settled by the server today. */
    void yesterday(String type, String... fields) throws Exception {
        // Registers a second user, fb2 named Bob, whose entry becomes the one winner row the tests
        // expect.
        post("register_user", "user_id", "fb2", "user_name", "Bob", "user_img", "http://127.0.0.1:8089/img/fb2", "device_id", "d2");
        // dayOffset is static on the stub server; setting it to -1 dates this one post to
        // yesterday, and putting it back to 0 keeps every later request on today.
        StubServer.dayOffset = -1;
        post(type, fields);
        StubServer.dayOffset = 0;
    }

    @Test
    public void luckyDrawJoinsAfterAnAdClickAndANewInstall() throws Exception {
        signIn("fb1", "Ann");
        prefs.setPref("refer", "1");
        yesterday("join_lucky_draw", "user_id", "fb2");
        LuckyDrawActivity screen = open(R.id.lucky_draw_card, LuckyDrawActivity.class);
        assertEquals("fb1", received("check_join_lucky_draw").get(0).get("user_id"));
        // LocalDate.toString gives the ISO yyyy-MM-dd form, which is the form the winner row
        // shows.
        String date = LocalDate.now().minusDays(1).toString();
        assertEquals("Bob\nWinner on " + date + "\n+500\n", winnersTab(screen, R.id.lucky_draw_winner_list));
        // A second instance, built through a controller so it can be paused and resumed; the
        // screen from open is used only for the winners tab.
        ActivityController<LuckyDrawActivity> controller = Robolectric.buildActivity(LuckyDrawActivity.class).setup();
        idle();
        LuckyDrawFragment draw = fragment(controller.get(), LuckyDrawFragment.class);
        assertEquals("500", draw.rewardText.getText().toString());

        // no ad loads: the user is told to retry
        draw.joinButton.performClick();
        // With no ad loaded, the tap shows the Join Contest message and a retry toast, and it
        // sends no join.
        assertTrue(ok().startsWith("Join Contest: "));
        assertEquals("Ad Load Failed Please Retry", GamesTest.toast());

        // the ad service reports a click on the contest's ad; the user comes back without installing
        InterstitialAdListener ad = ReflectionHelpers.getField(draw.interstitialAd, "listener");
        ad.onAdClicked(draw.interstitialAd);
        // Pause then resume stands for the user coming back after the ad click; no new package is
        // found, so the resume shows the install-again message.
        controller.pause().resume();
        idle();
        assertEquals("Opps: You did not install app correctly please retry", ok());
        assertEquals(1, received("join_lucky_draw").size()); // Bob's of yesterday

        // now with an app installed
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.sponsor";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Adds a package to the shadow package manager, so the next resume finds an install that
        // was not there before and the join is sent.
        shadowOf(this.app.getPackageManager()).installPackage(app);
        controller.pause().resume();
        idle();
        assertTrue(ok().startsWith("Congratulations: "));
        assertEquals("fb1", received("join_lucky_draw").get(1).get("user_id"));
        assertEquals(View.VISIBLE, draw.joinedText.getVisibility());
        assertEquals(View.GONE, draw.joinButton.getVisibility());
        // later visits no longer offer to join
        controller.pause().resume();
        idle();
        assertEquals(null, dialog(R.id.ok_btn));
        assertEquals(2, received("join_lucky_draw").size());
    }

    @Test
    public void luckyNumberSendsThePickedNumber() throws Exception {
        signIn("fb1", "Ann");
        prefs.setPref("refer", "1");
        // Bob's settled entry for yesterday is number 42, which both the result row and the winner
        // row show.
        yesterday("join_lucky_number", "user_id", "fb2", "number", "42");
        LuckyNumberActivity screen = open(R.id.lucky_number_card, LuckyNumberActivity.class);
        String date = LocalDate.now().minusDays(1).toString();
        assertEquals("Lucky Number Result\nLucky Number : 42\n" + date + "\n+100\nBob\nLucky Number : 42\nWinner on " + date + "\n+100\n",
                winnersTab(screen, R.id.lucky_number_winner_list));
        // the result row's view, recycled for the winner row, shows the winner's picture again
        RecyclerView list = screen.findViewById(R.id.lucky_number_winner_list);
        // Binds position 1, the winner row, into the holder of the first child, the result row,
        // which is how RecyclerView reuses a view.
        LuckyNumberAdapter.LuckyNumberViewHolder row = (LuckyNumberAdapter.LuckyNumberViewHolder) list.getChildViewHolder(list.getChildAt(0));
        list.getAdapter().onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.layout.getVisibility());
        LuckyNumberFragment pick = fragment(screen, LuckyNumberFragment.class);
        assertEquals("100", pick.rewardText.getText().toString());

        // the ad can't load, so the number picker opens at once
        pick.selectButton.performClick();
        idle();
        Dialog picker = dialog(R.id.number_picker);
        ViewGroup number = picker.findViewById(R.id.number_picker);
        // Six taps on the picker's third child bring the value to 7, the number the submit below
        // sends.
        for (int i = 0; i < 6; i++) {
            number.getChildAt(2).performClick();
        }
        picker.findViewById(R.id.submit).performClick();
        idle();
        // Index 1, because index 0 is Bob's entry posted by yesterday.
        assertEquals("7", received("join_lucky_number").get(1).get("number"));
        String joined = "Your selected lucky number is 7. Result will announced tomorrow.";
        assertEquals(joined, pick.selectedText.getText().toString());
        assertEquals(View.GONE, pick.selectButton.getVisibility());

        // coming back later the same day: check_join_lucky_number's number is shown
        LuckyNumberActivity again = start(LuckyNumberActivity.class);
        assertEquals(joined, fragment(again, LuckyNumberFragment.class).selectedText.getText().toString());
    }
}
