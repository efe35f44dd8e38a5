/*
 * Drives the refer, top-players, profile and privacy screens, the push-message service and the
 * install-referrer receiver under Robolectric. Users and coins are set up first through the base
 * class's post helper. Each test then starts a screen, clicks its views and checks the next
 * started intent, the text shown, the clipboard, the notification manager or the stored
 * preferences.
 */
package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ScreensTest extends AppTestBase {

    @Test
    public void referShowsCodeCopiesAndShares() throws Exception {
        // fb-0 is registered before Ann signs in, so Ann is not the first user on the server; the
        // code shown for her is 100002.
        post("register_user", "user_id", "fb-0", "user_name", "First", "user_img", "", "device_id", "device-0");
        signIn("fb-1", "Ann");
        ReferActivity refer = start(ReferActivity.class);
        assertEquals("100002", refer.referCodeText.getText().toString());
        refer.copyButton.performClick();
        assertEquals("100002", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        refer.shareButton.performClick();
        // The share button wraps its intent in EXTRA_INTENT, as a chooser does, so the text to
        // share is read from the inner intent and not from the started one.
        Intent share = next(refer).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.invite_msg) + "100002", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void topPlayersFillTheSlotsAndTheList() throws Exception {
        String[] names = {"Ann", "Bo", "Cy", "Di"};
        int[] coins = {30, 70, 10, 50};
        // Coins 30, 70, 10 and 50 rank the users Bo 70, Di 50, Ann 30, Cy 10.
        for (int i = 0; i < names.length; i++) {
            post("register_user", "user_id", "fb-" + i, "user_name", names[i], "user_img", "http://127.0.0.1:8089/img/" + i, "device_id", "d");
            post("add_spin_reward", "user_id", "fb-" + i, "coins", "" + coins[i]);
        }
        TopPlayerActivity top = start(TopPlayerActivity.class);
        // Only the top three fill the named slots, highest first, so Cy with 10 coins gets no
        // slot.
        assertEquals("Bo 70|Di 50|Ann 30", top.oneName.getText() + " " + top.oneBalance.getText() + "|" + top.twoName.getText() + " "
                + top.twoBalance.getText() + "|" + top.threeName.getText() + " " + top.threeBalance.getText());
        String list = texts(top.playersList);
        // Every player, Cy included, still appears in the list, each name followed by a line break
        // in the collected text.
        for (String name : names) {
            assertTrue(list, list.contains(name + "\n"));
        }
    }

    @Test
    public void topPlayersOfABoardOfTwoFillTwoSlotsAndTheList() throws Exception {
        // Ann gets no coins, so she ranks second with 0 behind Bo's 20, and the list holds exactly
        // the two of them.
        post("register_user", "user_id", "fb-0", "user_name", "Ann", "user_img", "http://127.0.0.1:8089/img/0", "device_id", "d");
        post("register_user", "user_id", "fb-1", "user_name", "Bo", "user_img", "http://127.0.0.1:8089/img/1", "device_id", "d");
        post("add_spin_reward", "user_id", "fb-1", "coins", "20");
        TopPlayerActivity top = start(TopPlayerActivity.class);
        assertEquals("Bo 20|Ann 0", top.oneName.getText() + " " + top.oneBalance.getText() + "|" + top.twoName.getText() + " " + top.twoBalance.getText());
        assertEquals(2, top.playersList.getAdapter().getItemCount());
    }

    @Test
    public void profileShowsUserAndOpensItsScreensAndLinks() throws Exception {
        signIn("fb-1", "Ann");
        ProfileActivity profile = start(ProfileActivity.class);
        assertTrue(texts(profile.getWindow().getDecorView()).contains("Ann\n"));
        int[] cards = {R.id.go_wallet, R.id.go_invite, R.id.privacy_policy};
        Class<?>[] screens = {WalletActivity.class, ReferActivity.class, PrivacyActivity.class};
        // Each card is clicked in turn, and the activity it starts is matched against the class at
        // the same index of screens.
        for (int i = 0; i < cards.length; i++) {
            profile.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), next(profile).getComponent().getClassName());
        }
        // PrivacyActivity is started on its own to check that its WebView loads the privacy_link
        // string resource.
        PrivacyActivity privacy = start(PrivacyActivity.class);
        assertEquals(app.getString(R.string.privacy_link), shadowOf(privacy.webView).getLastLoadedUrl());
        // The telegram card opens its link outside the app with a plain ACTION_VIEW intent
        // carrying the telegram_link string as data.
        profile.findViewById(R.id.telegram).performClick();
        Intent link = next(profile);
        assertEquals(Intent.ACTION_VIEW + " " + app.getString(R.string.telegram_link), link.getAction() + " " + link.getDataString());
    }

    @Test
    public void pushMessageShowsNotificationThatOpensSplash() {
        // The service is built and created directly, and a message with only data fields is handed
        // to onMessageReceived.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("title", "New draw").addData("body", "Join today's lucky draw").build());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New draw", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Join today's lucky draw", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its saved intent shows that a tap on the
        // notification opens SplashActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void installReferrerBroadcastStoresTheCode() {
        // idle() runs before the preference is read so that the receiver has handled the
        // broadcast.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "100007"));
        idle();
        assertEquals("100007", prefs.getPref("referral_code"));
    }
}
