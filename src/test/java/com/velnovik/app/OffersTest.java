/*
 * Tests the task and offer list and the offer wall. The list test installs one package, leaving
 * two server apps listed. It then expands a row, opens its store link, and checks the toast shown
 * when no activity can handle that link. The fade test pauses the choreographer and steps the
 * clock, so the row's animation advances in fixed steps. The offer wall tests wait for the SDK's
 * successful user status and check that the wall lists the server's offers. They also check that
 * with the server stopped, the card shows a toast and starts nothing.
 */
package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayetstudios.publishersdk.OfferwallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.OfferApp;
import app.sdk.tasks.AyetSdk;
import app.ui.adapter.OfferAppsAdapter;

/** Task & offer and the offer wall. */
public class OffersTest extends AppTestBase {

    @Test
    public void taskAndOfferListsNewAppsNewestFirstAndOpensTheLink() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.wordpuzzle";
        // This package is on the device, so the list leaves that app out.
        shadowOf(app.getPackageManager()).installPackage(installed);

        TaskAndOfferActivity activity = start(TaskAndOfferActivity.class);

        assertEquals(1, received("get_all_apps").size());
        RecyclerView list = activity.offersList;
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Before expanding, a row shows only the name and the amount.
        assertEquals("Fit Steps\n100\n", texts(row));
        assertTrue(texts(list.findViewHolderForAdapterPosition(1).itemView).startsWith("Quick Notes"));

        // A tap expands the row, showing its description and install button.
        row.performClick();
        assertTrue(texts(row).contains("Install Fit Steps and walk 1,000 steps."));
        row.findViewById(R.id.row_install_button).performClick();
        Intent open = next(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fitsteps", open.getDataString());
        // a device with no app for the link: the user is told, the app goes on
        shadowOf(app).checkActivities(true);
        row.findViewById(R.id.row_install_button).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());

        // A second tap collapses the row and hides the install button again.
        row.performClick();
        assertFalse(row.findViewById(R.id.row_install_button).isShown());
    }

    @Test
    public void offerRowsReachedByScrollingFadeInAfterTheShortDelay() {
        // animation frames follow the clock, one frame a step
        ShadowChoreographer.setPaused(true);
        TaskAndOfferActivity activity = start(TaskAndOfferActivity.class);
        List<OfferApp> apps = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            OfferApp offer = new OfferApp();
            offer.name = "App " + i;
            offer.amount = "10";
            apps.add(offer);
        }
        RecyclerView list = activity.offersList;
        // A local 40-row adapter replaces the server's list, so that a row far below the top
        // exists.
        OfferAppsAdapter adapter = new OfferAppsAdapter(activity, apps);
        list.setAdapter(adapter);
        idle();
        // the user scrolls, and a row far down the list is bound
        list.smoothScrollBy(0, 200);
        // The holder for position 39 is created and bound by hand, so the adapter's handling of a
        // row reached by scrolling applies to it.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 39);
        // Sixteen steps of 50 ms, 800 ms in all, must cover the delay and the fade; the alpha must
        // then be within 0.01 of 1.
        for (int frame = 0; frame < 16; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1f, row.itemView.getAlpha(), 0.01f);
    }

    @Test
    public void offerWallCardOpensTheServersOffersAfterInit() throws Exception {
        signIn("fb-1", "Ann");
        MainActivity main = start(MainActivity.class);
        // The card opens the wall only after the SDK's user status has succeeded; otherwise it
        // shows a toast, as the last test checks.
        waitFor(AyetSdk::hasSuccessfulUserStatus);

        main.findViewById(R.id.offer_wall_card).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferwallActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the wall from the started intent and lets its offers request finish before the
        // list is read.
        OfferwallActivity wall = Robolectric.buildActivity(OfferwallActivity.class, intent).setup().get();
        idle();

        // The adslot parameter carries the signed-in user's name.
        assertEquals("Ann", received("Offers/get_offers").get(0).get("adslot"));
        ListView offers = (ListView) wall.offerwallView;
        assertEquals(3, offers.getAdapter().getCount());
        assertEquals("Space Runner  +120\nInstall and play for 2 minutes.", offers.getAdapter().getItem(0));
    }

    @Test
    public void offerWallCardToastsWhenInitFailed() throws Exception {
        signIn("fb-1", "Ann");
        // Stopping the server before the activity starts makes the SDK's start-up request fail.
        server.stop(0);
        MainActivity main = start(MainActivity.class);

        main.findViewById(R.id.offer_wall_card).performClick();
        assertEquals("Offer Wall Not Available Yet", ShadowToast.getTextOfLatestToast());
        // Null confirms that the tap started no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
