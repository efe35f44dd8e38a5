/*
 * Tests the main screen: the balance and referral dialog, navigation from the boom menu and the
 * wallet button, the banner ad across resumes, and the drawing of the loading circles. The
 * referral test seeds users and a reward on the stub server before signing in. It then delivers a
 * referrer to InstallReferrerReceiver, so the dialog opens with that code filled in. The menu test
 * builds the activity through a controller so that it can be paused and resumed later. The circle
 * test runs with native graphics so that real pixels are drawn into a bitmap.
 */
package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.luckydraw.ui.DashboardFragment;
import app.progress.anim.CircleLoadingDrawable;

public class MainTest extends AppTestBase {

    @Test
    public void showsBalanceAndReferDialogSendsTheStoredCode() throws Exception {
        // Ann's 250 coins are credited only on the server, so the balance shown must come from the
        // server's reply.
        post("register_user", "user_id", "fb-2", "user_name", "Referrer", "user_img", "", "device_id", "device-2");
        post("register_user", "user_id", "fb-1", "user_name", "Ann", "user_img", "", "device_id", "device-1");
        post("add_spin_reward", "user_id", "fb-1", "coins", "250");
        signIn("fb-1", "Ann");
        // Calls the receiver directly with a referrer extra; the stored code is what prefills the
        // dialog's referral_code field.
        new InstallReferrerReceiver().onReceive(app, new Intent().putExtra("referrer", "100001"));

        MainActivity main = start(MainActivity.class);
        assertEquals("250", main.balanceText.getText().toString());
        Dialog dialog = null;
        // Keeps the last dialog that is still showing and has a referral_code field; if none
        // matches, dialog stays null and the next line throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.referral_code) != null) {
                dialog = shown;
            }
        }
        assertEquals("100001", ((EditText) dialog.findViewById(R.id.referral_code)).getText().toString());
        dialog.findViewById(R.id.submit).performClick();
        idle();
        Map<String, String> sent = received("set_refer").get(0);
        // Joining both sent fields into one string lets one assertion check the user and the code
        // together.
        assertEquals("fb-1|100001", sent.get("user_id") + "|" + sent.get("refer_code"));
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs.getPref("refer"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void boomMenuAndWalletButtonOpenTheirScreens() throws Exception {
        signIn("fb-1", "Ann");
        // The first test shows the referral dialog while this preference is unset; setting it here
        // keeps that dialog from covering the menu.
        prefs.setPref("refer", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        // Null at index 0 marks Dashboard, which replaces the fragment instead of starting an
        // activity; the other entries follow the grid's label order.
        Class<?>[] screens = {null, TaskAndOfferActivity.class, ReferActivity.class, TopPlayerActivity.class, WalletActivity.class, ProfileActivity.class};
        for (int i = 0; i < screens.length; i++) {
            main.boomMenu.performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            // The menu's items are the first child of the dialog's content view.
            ViewGroup grid = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("Dashboard\nTask & Offer\nRefer\nTop Player\nWallet\nProfile\n", texts(grid));
            Object before = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            grid.getChildAt(i).performClick();
            waitFor(() -> false);
            assertFalse(menu.isShowing());
            if (screens[i] == null) {
                Object after = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // The fragment must be a new DashboardFragment instance, not the one that was
                // already shown.
                assertTrue(after instanceof DashboardFragment && after != before);
            } else {
                assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
            }
        }
        main.walletButton.performClick();
        assertEquals(WalletActivity.class.getName(), next(main).getComponent().getClassName());
        // coming back to the main screen twice still shows one banner
        controller.pause().resume().pause().resume();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner_ad_fb)).getChildCount());
    }

    /** The loading circles of every request's progress dialog: each at its own scale. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingCirclesScaleEachOnTheirOwn() {
        // On 100x100 bounds, the first two circles are set to half size and the third to full
        // size.
        CircleLoadingDrawable circles = new CircleLoadingDrawable();
        circles.setBounds(0, 0, 100, 100);
        circles.scales = new float[]{0.5f, 0.5f, 1f};
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        circles.draw(new Canvas(bitmap));
        // the third circle at full size reaches to 4 px from the edge
        assertEquals(Color.WHITE, bitmap.getPixel(50, 6));
    }
}
