/*
 * Checks the offer-wall and video SDK that MainActivity initialises: its init requests and stored
 * state, the conversion posted after an offer tap and an install, the flag rules of
 * showVideoWithFlags, the VAST fallback, the foreground counter and the install-check window. Most
 * tests go through startMain, which signs in, starts MainActivity and waits until the SDK reports
 * a successful user status. The rest give the SDK the application directly. Results are read from
 * the requests returned by the base class's received helper, from SharedPreferences and from
 * AyetSdk's static fields, such as its timers and userStatus.
 */
package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.ayetstudios.publishersdk.OfferwallActivity;
import com.ayetstudios.publishersdk.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.sdk.tasks.AdRequest;
import app.sdk.tasks.AdType;
import app.sdk.tasks.AyetSdk;
import app.sdk.tasks.FirstVastTimerTask;
import app.sdk.tasks.SecondVastTimerTask;
import app.sdk.tasks.VideoResponseHandler;
import app.sdk.tasks.callback.AdCallback;
import app.sdk.tasks.callback.RewardedAsyncCallback;
import app.sdk.tasks.callback.RewardedVideoCallback;

/** The offer-wall SDK as MainActivity starts it, and the SDK's rules. */
public class SdkTest extends AppTestBase {

    /** What a video callback was told, in order. */
    static class Calls implements RewardedVideoCallback, RewardedAsyncCallback {
        /**
         * Each callback method appends a fixed word, so a test compares the whole call sequence as
         * one string.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the request passed to onRewardedVideoReady; the async case reads its adType.
         */
        AdRequest ready;

        public void onShow() { calls.add("show"); }
        public void onNotAvailable() { calls.add("not available"); }
        public void onRewardedVideoReady(AdRequest request) { calls.add("ready"); ready = request; }
    }

    /**
     * These empty activities give the lifecycle-monitor test two separate activities to resume and
     * pause.
     */
    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    /**
     * Waits until AyetSdk.hasSuccessfulUserStatus holds, so the SDK's user status has come back
     * before the test goes on.
     */
    private MainActivity startMain() throws Exception {
        signIn("fb-1", "Ann");
        MainActivity main = start(MainActivity.class);
        waitFor(AyetSdk::hasSuccessfulUserStatus);
        return main;
    }

    private void install(String packageName, long secondsAgo) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // firstInstallTime is set secondsAgo seconds in the past; for example, 60 gives an install
        // one minute old, which is past the 40 s ayet_payload_vt limit.
        info.firstInstallTime = System.currentTimeMillis() - secondsAgo * 1000;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private List<String> conversions() {
        List<String> packages = new ArrayList<>();
        // Each sdk_conversion request contributes the package it carried in
        // identifier[package_name], in the order returned.
        for (java.util.Map<String, String> fields : received("Offers/sdk_conversion")) {
            packages.add(fields.get("identifier[package_name]"));
        }
        return packages;
    }

    @Test
    public void mainActivityInitStoresTheUserStateAndStartsTheTimers() throws Exception {
        startMain();

        // One request each reaches the init, neo init, installed-apps, refresh and retention
        // endpoints, and the installed-apps list includes this app's own package.
        assertEquals("local_app_key", received("Offers/sdk_init").get(0).get("app_key"));
        assertEquals(1, received("S2s/sdk_neo/init").size());
        assertTrue(received("Offers/sdk_send_al").get(0).get("ipkg[]").contains("com.velnovik.app"));
        assertEquals(1, received("Offers/sdk_neo_refresh").size());
        assertEquals(1, received("Offers/sdk_retention").size());

        // The SDK keeps its user state in the preferences file named default and the payload
        // settings in the default shared preferences.
        SharedPreferences state = app.getSharedPreferences("default", 0);
        assertEquals("local_app_key", state.getString("shared_app_key", null));
        assertEquals(0, state.getInt("shared_user_available_currency", -1));
        SharedPreferences payload = PreferenceManager.getDefaultSharedPreferences(app);
        // Of these payload values, ct 1200 and vt 40 are the limits that the install-window test
        // relies on.
        assertEquals("1200 15 300 1 40", payload.getInt("ayet_payload_ct", 0) + " " + payload.getInt("ayet_payload_pt", 0) + " "
                + payload.getInt("ayet_payload_rt", 0) + " " + payload.getInt("ayet_payload_vr", 0) + " " + payload.getInt("ayet_payload_vt", 0));
        assertNotNull(AyetSdk.backgroundTimer);
        assertNotNull(AyetSdk.installationCheckTimer);
    }

    @Test
    public void anOfferTapThenItsInstallPostsOneConversion() throws Exception {
        startMain();
        // The offer wall is opened with a slot name in adslotName, and idle() lets its offers load
        // before the first row is clicked.
        OfferwallActivity wall = Robolectric.buildActivity(OfferwallActivity.class,
                new Intent(app, OfferwallActivity.class).putExtra("adslotName", "offer wall")).setup().get();
        idle();
        ((ListView) wall.offerwallView).performItemClick(null, 0, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.spacerunner", next(wall).getDataString());

        // The install is 0 s old, inside the window, and the check runs twice with idle() between
        // the runs; the package is still converted only once.
        install("com.example.spacerunner", 0);
        AyetSdk.checkInstalledPackages(false);
        idle();
        AyetSdk.checkInstalledPackages(false);
        idle();

        assertEquals("[com.example.spacerunner]", conversions().toString());
        assertEquals("You earned 120 coins for installing Space Runner", ShadowToast.getTextOfLatestToast());
        // 5 s after a conversion the SDK refreshes the user state, which now holds the coins
        for (int i = 0; i < 100 && received("Offers/sdk_neo_refresh").size() < 2; i++) {
            // Polls every 100 ms, up to 100 times (10 s in all), until a second sdk_neo_refresh
            // request has arrived.
            Thread.sleep(100);
        }
        idle();
        // The 120 coins from the conversion now show in both the in-memory user status and the
        // stored currency.
        assertEquals(120, AyetSdk.userStatus.availableCurrency);
        assertEquals(120, app.getSharedPreferences("default", 0).getInt("shared_user_available_currency", -1));
    }

    @Test
    public void aVideoFillStartsVideoActivityAndNofillIsNotAvailable() throws Exception {
        MainActivity main = startMain();
        Calls callback = new Calls();

        // Flag 2 asks for a rewarded video; a filled slot starts VideoActivity and reports show
        // first.
        AyetSdk.showVideoWithFlags(main, "video_fill", 2, callback);
        idle();
        Intent video = next(main);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("[show]", callback.calls.toString());
        assertEquals("VIDEO_REWARDED_AD internal video_1001", video.getStringExtra("video_type") + " "
                + video.getStringExtra("video_provider") + " " + video.getStringExtra("video_cache_id"));

        // A slot with no fill reports not available and starts no activity.
        AyetSdk.showVideoWithFlags(main, "no_such_slot", 2, callback);
        idle();
        assertEquals("[show, not available]", callback.calls.toString());
        assertNull(next(main));
    }

    @Test
    public void showVideoWithFlagsChecksCallbackTypeWifiAndOrientation() throws Exception {
        MainActivity main = startMain();
        Calls callback = new Calls();
        AdCallback plain = new AdCallback() {
            public void onShow() { callback.onShow(); }
            public void onNotAvailable() { callback.onNotAvailable(); }
        };

        // a callback of the wrong type for rewarded (2) or rewarded async (34), none for async (32): no request
        AyetSdk.showVideoWithFlags(main, "video_fill", 2, plain);
        // 34 is 32 | 2, an async rewarded request, and this anonymous callback is a
        // RewardedVideoCallback but not a RewardedAsyncCallback.
        AyetSdk.showVideoWithFlags(main, "video_fill", 34, new RewardedVideoCallback() {
            public void onShow() { callback.onShow(); }
            public void onNotAvailable() { callback.onNotAvailable(); }
        });
        AyetSdk.showVideoWithFlags(main, "video_fill", 32, null);
        idle();
        assertTrue(received("Offers/get_video_ad").isEmpty());
        assertEquals("[]", callback.calls.toString());

        // Wi-Fi only (4) without Wi-Fi: not available, no request
        network(false);
        // Only the first call records not available, because the second has no callback to tell;
        // this is asserted without idle(), so the refusal comes back at once.
        AyetSdk.showVideoWithFlags(main, "video_fill", 2 | 4, callback);
        AyetSdk.showVideoWithFlags(main, "video_fill", 4, null);
        assertEquals("[not available]", callback.calls.toString());
        assertTrue(received("Offers/get_video_ad").isEmpty());
        network(true);

        // vertical (8) and horizontal (16) together: horizontal; rewarded is always skippable
        AyetSdk.showVideoWithFlags(main, "video_fill", 2 | 8 | 16, callback);
        idle();
        Intent video = next(main);
        assertEquals(16, video.getIntExtra("video_orientation", 0));
        assertTrue(video.getBooleanExtra("video_skippable", false));
        // The skippable setting reaches both the request sent to the server and the VideoActivity
        // intent.
        assertEquals("true", received("Offers/get_video_ad").get(0).get("skippable"));
        // no orientation flag: the server's (portrait)
        AyetSdk.showVideoWithFlags(main, "video_fill", 2, callback);
        idle();
        assertEquals(8, next(main).getIntExtra("video_orientation", 0));

        // rewarded async (34): the ready request goes to the callback, no activity starts
        AyetSdk.showVideoWithFlags(main, "video_fill", 34, callback);
        idle();
        // The four entries are not available from the Wi-Fi check, then show for the 2|8|16 and
        // the 2 calls, then ready for the async call, which reports no show.
        assertEquals("[not available, show, show, ready]", callback.calls.toString());
        assertEquals("VIDEO_REWARDED_AD_ASYNC", callback.ready.adType);
        assertNull(next(main));

        // a plain video (0) takes any callback
        AyetSdk.showVideoWithFlags(main, "video_fill", 0, plain);
        idle();
        // With flag 0 the intent's video_type is VIDEO_AD rather than a rewarded type.
        assertEquals("VIDEO_AD", next(main).getStringExtra("video_type"));
    }

    @Test
    public void theSecondVastCheckWithNoTagsLeftIsNotAvailable() {
        // This gives the SDK the application without going through MainActivity.
        AyetSdk.getInstance(app, null).setApplication(app);
        Calls callback = new Calls();
        // With no VAST tags left, the second timer task built on the first has nothing to try and
        // reports not available through the handler's callback.
        AyetSdk.vastTags = null;
        VideoResponseHandler handler = new VideoResponseHandler(callback, app, AdType.VIDEO_REWARDED_AD, true, "video_backfill", true, false);
        new SecondVastTimerTask(new FirstVastTimerTask(handler, "click1")).run();
        assertEquals("[not available]", callback.calls.toString());
    }

    @Test
    public void appStateMonitorCountsActivitiesInTheForeground() {
        AyetSdk.getInstance(app, null).setApplication(app);
        // This activity is already resumed when the monitor is registered, so the monitor never
        // sees its onResume.
        ActivityController<FirstActivity> missed = Robolectric.buildActivity(FirstActivity.class).setup();
        AyetSdk.AppStateMonitor monitor = new AyetSdk.AppStateMonitor();
        app.registerActivityLifecycleCallbacks(monitor);

        // registered while an activity was in the foreground: the first query takes it as one
        assertTrue(monitor.isInForeground());
        ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class).setup();
        assertNotNull(AyetSdk.backgroundTimer);
        // the missed activity pauses: the second one still counts
        missed.pause();
        assertTrue(monitor.isInForeground());
        // Traced as a count: missed is taken as 1, second resumed makes 2, missed paused makes 1,
        // second paused makes 0.
        second.pause();
        assertFalse(monitor.isInForeground());

        // Resuming both gives 2, pausing second leaves 1, and pausing missed brings it back to 0.
        second.resume();
        missed.resume();
        second.pause();
        assertTrue(monitor.isInForeground());
        missed.pause();
        assertFalse(monitor.isInForeground());
    }

    @Test
    public void checkInstalledPackagesPostsOnlyNewInstallsInsideTheReservationWindow() throws Exception {
        AyetSdk.getInstance(app, null).setApplication(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        install("com.example.first", 0);

        // no reservation: nothing is posted and the install check stops
        AyetSdk.checkInstalledPackages(false);
        assertNull(AyetSdk.installationCheckTimer);
        // a reservation older than ayet_payload_ct (1200 s by default): the same
        prefs.edit().putLong("ayet_last_dl_reservation", System.currentTimeMillis() - 1300 * 1000L).commit();
        AyetSdk.checkInstalledPackages(false);
        assertNull(AyetSdk.installationCheckTimer);
        // idle() lets any queued post run before the test checks that none was sent.
        idle();
        assertTrue(conversions().isEmpty());

        // inside the window: installs of the last ayet_payload_vt (40 s) are posted, older ones not
        prefs.edit().putLong("ayet_last_dl_reservation", System.currentTimeMillis() - 1100 * 1000L).commit();
        // com.example.older is 60 s old, past the 40 s limit, while com.example.first, installed
        // at the start of the test, is still inside it.
        install("com.example.older", 60);
        AyetSdk.checkInstalledPackages(false);
        idle();
        assertEquals("[com.example.first]", conversions().toString());
        assertFalse(received("Offers/sdk_conversion").get(0).get("identifier[device_id]").isEmpty());
        // Inside the window the install-check timer is left running, unlike in the two cases
        // above.
        assertNotNull(AyetSdk.installationCheckTimer);
    }
}
