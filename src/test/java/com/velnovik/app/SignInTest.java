/*
 * Covers signing in from the gift box and signing out from the profile, with Facebook's side
 * played by StartTest.session and Profile.setCurrentProfile. After each test the session and the
 * profile are cleared, so later tests start signed out.
 */
package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.Profile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SignInTest extends AppTestBase {

    @After
    public void signOut() {
        StartTest.session(null);
        Profile.setCurrentProfile(null);
    }

    @Test
    public void giftBoxOpensLoginAndSignedInUserIsRegistered() {
        StartTest.session(null);
        NewsActivity news = start(NewsActivity.class);
        news.giftBox.performClick();
        Intent intent = next(news);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen is started with the intent the gift box produced, so it opens as the
        // app opened it.
        LoginActivity login = start(LoginActivity.class, intent);

        // Facebook's part: the session and then the profile it loads
        StartTest.session("fb-9");
        Profile.setCurrentProfile(new Profile("fb-9", "Bo", null, "Berg", "Bo Berg", Uri.parse("https://example.com/bo")));
        waitFor(() -> !received("register_user").isEmpty());
        Map<String, String> sent = received("register_user").get(0);
        // user_name takes the profile's full name, Bo Berg, and user_img is built from the
        // Facebook id with a 200 by 200 picture size.
        assertEquals("fb-9|Bo Berg|device-1", sent.get("user_id") + "|" + sent.get("user_name") + "|" + sent.get("device_id"));
        assertTrue(sent.get("user_img"), sent.get("user_img").endsWith("/fb-9/picture?width=200&height=200"));
        Intent splash = next(login);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // With CLEAR_TASK set, the earlier screens are not left behind the splash.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void profileLogoutClearsSessionAndOpensLogin() throws Exception {
        signIn("fb-9", "Bo");
        StartTest.session("fb-9");
        ProfileActivity profile = start(ProfileActivity.class);
        profile.findViewById(R.id.logout).performClick();
        assertEquals("Logout Success", ShadowToast.getTextOfLatestToast());
        assertNull(AccessToken.getCurrentAccessToken());
        // Logout blanks each listed user pref to the empty string.
        for (String key : new String[]{"id", "user_id", "user_name", "user_img", "user_balance", "refer", "daily_checkin"}) {
            assertEquals(key, "", prefs.getPref(key));
        }
        Intent intent = next(profile);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
