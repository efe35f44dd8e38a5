/*
 * Tests the wallet, the redeem menu, the option screens for each type and RedeemNowActivity, from
 * the balance and lists shown to the set_redeem request and its limits. userWithCoins signs in,
 * credits coins on the server and keeps the balance pref equal to the server's answer. clickOpens
 * clicks a view and checks which activity that started. Intents returned by one screen are passed
 * to the next start, so each screen opens with the extras the app gives it.
 */
package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The wallet and the redeem. */
public class WalletTest extends AppTestBase {

    /** A signed-in user whom the server credited with coins (one transaction), balance pref in step. */
    private String userWithCoins(int coins) throws Exception {
        String id = signIn("fb-1", "Ann").getString("user_id");
        // add_spin_reward returns the new balance, which becomes the local user_balance so the
        // screens show the server's number.
        String balance = post("add_spin_reward", "user_id", id, "coins", "" + coins).getString("user_balance");
        prefs.setPref("user_balance", balance);
        return id;
    }

    /** The activity that the click started, checked by class, with its intent. */
    private static Intent clickOpens(android.app.Activity activity, int viewId, Class<?> cls) {
        activity.findViewById(viewId).performClick();
        Intent intent = next(activity);
        // A click that starts nothing leaves intent null, and this line then throws.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void walletShowsBalanceAndBothTabsAndRedeemOpensRedeem() throws Exception {
        String id = userWithCoins(150);
        // The redeem is posted straight to the server, so the local balance is set by hand to 150
        // − 100 = 50.
        post("set_redeem", "user_id", id, "amount", "100", "title", "100 Coin = 1Rs.", "type", "paytm", "account_id", "9876543210");
        prefs.setPref("user_balance", "50");

        WalletActivity wallet = start(WalletActivity.class);

        assertEquals("50", ((TextView) wallet.findViewById(R.id.user_balance)).getText().toString());
        // newest first: the redeem's debit, then the credit
        assertTrue(texts(wallet.findViewById(R.id.transaction_list)).matches("(?s)Redeem 100 Coin = 1Rs\\.\n.*\n-100\nLucky Spin\n.*\n\\+150\n"));
        // The pending redeem shows its title, one line that the pattern accepts whatever it holds,
        // the amount and its status.
        assertTrue(texts(wallet.findViewById(R.id.redeem_list)).matches("(?s)100 Coin = 1Rs\\.\n.*\n100\nPending\n"));
        // Both lists are fetched for the signed-in user's id.
        assertEquals(id, received("get_transactions").get(0).get("user_id"));
        assertEquals(id, received("get_redeems").get(0).get("user_id"));

        // the interstitial never fills: its error path opens the redeem screen
        wallet.findViewById(R.id.redeem_btn).performClick();
        idle();
        assertEquals(RedeemActivity.class.getName(), next(wallet).getComponent().getClassName());
    }

    @Test
    public void paytmRedeemReturnsToMainWithTheNewBalanceAndHidesThe100CoinCard() throws Exception {
        String id = userWithCoins(150);
        RedeemActivity redeem = start(RedeemActivity.class);
        // The balance shown is the pref set by userWithCoins, 150.
        assertEquals("150", ((TextView) redeem.findViewById(R.id.user_balance)).getText().toString());
        Intent options = clickOpens(redeem, R.id.paytm_redeem, PaytmRedeemOptionsActivity.class);
        PaytmRedeemOptionsActivity paytm = start(PaytmRedeemOptionsActivity.class, options);
        // With no redeem yet, the 100-coin option is visible.
        assertTrue(paytm.findViewById(R.id.paytm_100_coin).isShown());
        // the largest option keeps to the other options' rate of about 80 coins a rupee
        assertEquals("20,000 Coin = 250Rs.", clickOpens(paytm, R.id.paytm_1000_coin, RedeemNowActivity.class).getStringExtra("title"));

        // The 100-coin option fills the title and a hint specific to the paytm type on the redeem
        // screen.
        RedeemNowActivity now = start(RedeemNowActivity.class, clickOpens(paytm, R.id.paytm_100_coin, RedeemNowActivity.class));
        assertEquals("100 Coin = 1Rs.", now.titleInput.getText().toString());
        assertEquals("Enter Your Paytm Number", now.idInput.getHint().toString());
        now.idInput.setText("9876543210");
        now.findViewById(R.id.redeem_btn).performClick();
        idle();

        Map<String, String> sent = received("set_redeem").get(0);
        assertEquals(id + "|100|100 Coin = 1Rs.|paytm|9876543210",
                sent.get("user_id") + "|" + sent.get("amount") + "|" + sent.get("title") + "|" + sent.get("type") + "|" + sent.get("account_id"));
        assertEquals("Redeem Success", ShadowToast.getTextOfLatestToast());
        // The stored balance drops by the amount: 150 − 100 = 50.
        assertEquals("50", prefs.getPref("user_balance"));
        assertEquals(MainActivity.class.getName(), next(now).getComponent().getClassName());

        // once the user has a redeem, the 100-coin option is gone
        paytm = start(PaytmRedeemOptionsActivity.class, options);
        assertFalse(paytm.findViewById(R.id.paytm_100_coin).isShown());
    }

    @Test
    public void redeemNowRejectsAnEmptyIdAndTooFewCoins() throws Exception {
        // 50 coins is below the 100 this redeem asks for.
        userWithCoins(50);
        Intent intent = new Intent(app, RedeemNowActivity.class).putExtra("type", "paytm").putExtra("title", "100 Coin = 1Rs.").putExtra("amount", "100");
        RedeemNowActivity now = start(RedeemNowActivity.class, intent);

        // An empty ID is rejected on the field before any coin check.
        now.findViewById(R.id.redeem_btn).performClick();
        assertEquals("Please Enter Your Detail", now.idInput.getError().toString());

        now.idInput.setText("9876543210");
        // With an ID entered, the coin check fails: an error dialog opens, no request is sent and
        // the balance stays at 50.
        now.findViewById(R.id.redeem_btn).performClick();
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.startsWith("Error\nYou have not enough coin for make this payment request\n"));
        assertTrue(received("set_redeem").isEmpty());
        assertEquals("50", prefs.getPref("user_balance"));
    }

    @Test
    public void pubgAndFreeFireOptionsOpenRedeemNowWithTheirOffer() throws Exception {
        userWithCoins(50);
        RedeemActivity redeem = start(RedeemActivity.class);
        Intent pubgOptions = clickOpens(redeem, R.id.pubg_redeem, PubgRedeemOptionsActivity.class);
        Intent ffOptions = clickOpens(redeem, R.id.free_fire_redeem, FFireRedeemOptionsActivity.class);

        // Each option screen is started with the intent its redeem button produced; the
        // pubg_1000_coin card asks for 10000 coins.
        Intent pubg = clickOpens(start(PubgRedeemOptionsActivity.class, pubgOptions), R.id.pubg_1000_coin, RedeemNowActivity.class);
        assertEquals("pubg|10000|10000 Coin = 70UC", pubg.getStringExtra("type") + "|" + pubg.getStringExtra("amount") + "|" + pubg.getStringExtra("title"));
        assertEquals("Enter Your PUBG ID", start(RedeemNowActivity.class, pubg).idInput.getHint().toString());

        // The ff_200_coin card asks for 1000 coins, with the freefire type and its own ID hint.
        Intent ff = clickOpens(start(FFireRedeemOptionsActivity.class, ffOptions), R.id.ff_200_coin, RedeemNowActivity.class);
        assertEquals("freefire|1000|1000 Coin = 15 Diamond", ff.getStringExtra("type") + "|" + ff.getStringExtra("amount") + "|" + ff.getStringExtra("title"));
        assertEquals("Enter Your FreeFire ID", start(RedeemNowActivity.class, ff).idInput.getHint().toString());
    }
}
