package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayetstudios.publishersdk.OfferwallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.sdk.tasks.AyetSdk;

/** Jobs 12 (task & offer) and 13 (offer wall). */
public class OffersTest extends AppTestBase {

    @Test
    public void taskAndOfferListsNewAppsNewestFirstAndOpensTheLink() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.wordpuzzle";
        shadowOf(app.getPackageManager()).installPackage(installed);

        TaskAndOfferActivity activity = start(TaskAndOfferActivity.class);

        assertEquals(1, received("get_all_apps").size());
        RecyclerView list = activity.offersList;
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Fit Steps\n100\n", texts(row));
        assertTrue(texts(list.findViewHolderForAdapterPosition(1).itemView).startsWith("Quick Notes"));

        row.performClick();
        assertTrue(texts(row).contains("Install Fit Steps and walk 1,000 steps."));
        row.findViewById(R.id.row_install_button).performClick();
        Intent open = next(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fitsteps", open.getDataString());

        row.performClick();
        assertFalse(row.findViewById(R.id.row_install_button).isShown());
    }

    @Test
    public void offerWallCardOpensTheServersOffersAfterInit() throws Exception {
        signIn("fb-1", "Ann");
        MainActivity main = start(MainActivity.class);
        waitFor(AyetSdk::hasSuccessfulUserStatus);

        main.findViewById(R.id.offer_wall_card).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferwallActivity.class.getName(), intent.getComponent().getClassName());
        OfferwallActivity wall = Robolectric.buildActivity(OfferwallActivity.class, intent).setup().get();
        idle();

        assertEquals("offer wall", received("Offers/get_offers").get(0).get("adslot"));
        ListView offers = (ListView) wall.d;
        assertEquals(3, offers.getAdapter().getCount());
        assertEquals("Space Runner  +120\nInstall and play for 2 minutes.", offers.getAdapter().getItem(0));
    }

    @Test
    public void offerWallCardToastsWhenInitFailed() throws Exception {
        signIn("fb-1", "Ann");
        server.stop(0);
        MainActivity main = start(MainActivity.class);

        main.findViewById(R.id.offer_wall_card).performClick();
        assertEquals("Offer Wall Not Available Yet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
