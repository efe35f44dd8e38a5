/*
 * Runs SplashActivity through its start-up cases: no session, a session of a known or unknown
 * user, a newer app version, no network and a failed check_login. Each test fakes the Facebook
 * session with session, starts the splash, and uses launch to wait and read which activity it
 * started, if any. Where nothing starts, the dialog or toast is read instead. The @After method
 * clears the session and the stub.app_version property, so every test begins from the same state.
 */
package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class StartTest extends AppTestBase {

    /**
     * Plays Facebook's part: the device has a session of this user (or none). The SDK's background
     * work is dropped: here it would wait for Google Play services and the network.
     */
    static void session(String fbId) {
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // A null id clears the current token; any other id gets a token with the public_profile
        // permission and the SDK's application id.
        AccessToken.setCurrentAccessToken(fbId == null ? null : new AccessToken("token", FacebookSdk.getApplicationId(), fbId,
                Collections.singleton("public_profile"), null, null, null, null, null, null));
    }

    @After
    public void noSession() {
        session(null);
        System.clearProperty("stub.app_version");
    }

    static String launch(SplashActivity splash) {
        // The condition never holds, so the wait ends only when waitFor gives up, which gives the
        // splash's delayed work time to run.
        waitFor(() -> false);
        Intent intent = next(splash);
        // Returns null when the splash started nothing, as when it shows a dialog or a toast
        // instead.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withoutSessionSplashOpensNews() {
        session(null);
        assertEquals(NewsActivity.class.getName(), launch(start(SplashActivity.class)));
    }

    @Test
    public void knownSessionStoresUserAndOpensMain() throws Exception {
        post("register_user", "user_id", "fb-7", "user_name", "Ann", "user_img", "http://127.0.0.1:8089/img/fb-7", "device_id", "device-1");
        session("fb-7");
        assertEquals(MainActivity.class.getName(), launch(start(SplashActivity.class)));
        assertEquals("fb-7", received("check_login").get(0).get("user_id"));
        // The splash copies the server's record into prefs: id 1, the user fields, zero refer,
        // check-in and balance, and the reward settings 500, 100 and 10.
        assertEquals("1|fb-7|Ann|http://127.0.0.1:8089/img/fb-7|0|0|0|500|100|10", String.join("|", prefs.getPref("id"),
                prefs.getPref("user_id"), prefs.getPref("user_name"), prefs.getPref("user_img"), prefs.getPref("refer"),
                prefs.getPref("daily_checkin"), prefs.getPref("user_balance"), prefs.getPref("lucky_draw_reward"),
                prefs.getPref("lucky_number_reward"), prefs.getPref("daily_checkin_reward")));
    }

    @Test
    public void unknownSessionOpensNews() {
        session("fb-unknown");
        assertEquals(NewsActivity.class.getName(), launch(start(SplashActivity.class)));
        // An id the server does not know leaves the stored user id empty.
        assertEquals("", prefs.getPref("user_id"));
    }

    @Test
    public void newerAppVersionShowsUpdateDialog() throws Exception {
        post("register_user", "user_id", "fb-7", "user_name", "Ann", "user_img", "", "device_id", "device-1");
        // With stub.app_version at 1.1, the splash stops at the update dialog and stores no user.
        System.setProperty("stub.app_version", "1.1");
        session("fb-7");
        SplashActivity splash = start(SplashActivity.class);
        assertNull(launch(splash));
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Update Available") && shown.contains("Exit"));
        assertEquals("", prefs.getPref("user_id"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the store page for this package.
        assertEquals("market://details?id=com.velnovik.app", next(splash).getDataString());
        // a device with no store app: the user is told, the app goes on
        shadowOf(app).checkActivities(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // With checkActivities on, Robolectric refuses intents that no activity resolves, so the
        // second click ends in this toast and no activity starts.
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsDialogAndRetryGoesOn() {
        session(null);
        network(false);
        SplashActivity splash = start(SplashActivity.class);
        assertNull(launch(splash));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("No Internet") && shown.contains("Retry") && shown.contains("Exit"));
        // Retry runs start-up again; with the network back and no session, it goes to
        // NewsActivity.
        network(true);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void failedCheckLoginShowsPleaseRetryAndStays() {
        // With the server stopped, check_login fails, and the splash shows a toast and stays open
        // for another try.
        server.stop(0);
        session("fb-7");
        SplashActivity splash = start(SplashActivity.class);
        assertNull(launch(splash));
        assertEquals("Please Retry", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }
}
