package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The check-in and the four games, reached from the dashboard. The stand-in ads never load, so
 * every step also checks that a failed ad goes on to the game.
 */
public class GamesTest extends AppTestBase {

    /** Taps a dashboard card in MainActivity; the ad can't load, so the card's screen or dialog follows. */
    static MainActivity tapCard(int card) {
        MainActivity main = start(MainActivity.class);
        main.findViewById(card).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || dialog(R.id.add_to_wallet) != null);
        return main;
    }

    /** Taps a dashboard card and starts the screen it opened, which must be of the given class. */
    static <T extends Activity> T open(int card, Class<T> cls) {
        Intent intent = next(tapCard(card));
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The shown dialog that holds a view of this id, or null. */
    static Dialog dialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** Waits for the reward dialog, taps its add-to-wallet button and returns the coins it showed. */
    static String claim() {
        waitFor(() -> dialog(R.id.add_to_wallet) != null);
        Dialog d = dialog(R.id.add_to_wallet);
        String coins = ((TextView) d.findViewById(R.id.balance)).getText().toString();
        d.findViewById(R.id.add_to_wallet).performClick();
        idle();
        return coins;
    }

    /** Taps a game's play button (a quiz is submitted unanswered) and claims the reward. */
    static String play(Activity game, int button) {
        game.findViewById(button).performClick();
        if (game instanceof MathQuizActivity) {
            waitFor(() -> dialog(R.id.question) != null);
            dialog(R.id.question).findViewById(R.id.submit).performClick();
        }
        return claim();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void signIn() throws Exception {
        signIn("fb1", "Ann");
        prefs.setPref("refer", "1");
    }

    @Test
    public void checkinAddsTheCoinsOnceADay() throws Exception {
        signIn();
        MainActivity main = tapCard(R.id.daily_checkin_btn);
        assertEquals("10", claim());
        assertEquals("fb1", received("add_checkin").get(0).get("user_id"));
        assertEquals("10", prefs.getPref("user_balance"));
        assertEquals("10", ((TextView) main.findViewById(R.id.user_balance)).getText().toString());
        main.findViewById(R.id.daily_checkin_btn).performClick();
        waitFor(() -> "Already Claimed".equals(toast()));
        assertEquals("Already Claimed", toast());
        assertEquals(1, received("add_checkin").size());
    }

    @Test
    public void luckySpinPaysTheLabelUnderThePointer() throws Exception {
        signIn();
        LuckySpinActivity spin = open(R.id.lucky_spin_card, LuckySpinActivity.class);
        String coins = play(spin, R.id.spin_btn);
        // the wheel turned clockwise, so the pointer at the top shows the image's angle 360 - turn
        assertEquals(LuckySpinActivity.SEGMENTS[(360 - spin.currentRotation % 360) % 360 / 45], coins);
        assertEquals(coins, received("add_spin_reward").get(0).get("coins"));
        assertEquals(coins, prefs.getPref("user_balance"));
        assertEquals(coins + " Coins Added", toast());
    }

    @Test
    public void diceRollAddsTheThrownFace() throws Exception {
        signIn();
        DiesRollActivity dice = open(R.id.lucky_dice_card, DiesRollActivity.class);
        assertEquals(1, received("check_dice").size());
        int balance = 0;
        // a few throws, as the face is random
        for (int i = 0; i < 6; i++) {
            String coins = play(dice, R.id.roll_btn);
            assertEquals(app.getResources().getIdentifier("s" + coins, "drawable", app.getPackageName()),
                    shadowOf(dice.diceImage.getDrawable()).getCreatedFromResId());
            assertEquals(coins, received("add_dice_reward").get(i).get("coins"));
            assertEquals(coins + " Coins Added", toast());
            balance += Integer.parseInt(coins);
        }
        assertEquals(String.valueOf(balance), prefs.getPref("user_balance"));
    }

    @Test
    public void slotMachinePays15ForThreeEqual5ForThreeDifferentElse10() throws Exception {
        signIn();
        SlotMachinActivity slot = open(R.id.slot_blast_card, SlotMachinActivity.class);
        String coins = play(slot, R.id.slot_blast_btn);
        assertEquals(coins, received("add_slot_blast_reward").get(0).get("coins"));
        assertEquals(coins, prefs.getPref("user_balance"));
        // the reels stop at the values that startSpin draws; here the test chooses them
        int[][] reels = {{3, 3, 3}, {0, 4, 5}, {2, 1, 2}};
        String[] pays = {"15", "5", "10"};
        for (int i = 0; i < 3; i++) {
            slot.reelOne.scrollToValue(reels[i][0], 2);
            slot.reelTwo.scrollToValue(reels[i][1], 3);
            slot.reelThree.scrollToValue(reels[i][2], 4);
            assertEquals(pays[i], claim());
        }
        assertEquals(String.valueOf(Integer.parseInt(coins) + 30), prefs.getPref("user_balance"));
    }

    /** Opens the quiz dialog and taps the right or a wrong option; returns the dialog. */
    static Dialog answer(MathQuizActivity quiz, boolean right) {
        quiz.startQuizButton.performClick();
        waitFor(() -> dialog(R.id.question) != null);
        Dialog d = dialog(R.id.question);
        Matcher m = Pattern.compile("\\((\\d)\\+(\\d)\\)X\\((\\d)-(\\d)\\)").matcher(((TextView) d.findViewById(R.id.question)).getText());
        m.find();
        int result = (Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2))) * (Integer.parseInt(m.group(3)) - Integer.parseInt(m.group(4)));
        for (int id : new int[]{R.id.a, R.id.b, R.id.c, R.id.d}) {
            TextView option = d.findViewById(id);
            if (option.getText().toString().endsWith(" " + result) == right) {
                option.performClick();
                break;
            }
        }
        return d;
    }

    @Test
    public void mathQuizPaysTenForTheRightAnswerOnly() throws Exception {
        signIn();
        MathQuizActivity quiz = open(R.id.math_quiz_card, MathQuizActivity.class);
        answer(quiz, true).findViewById(R.id.submit).performClick();
        assertEquals("10", claim());
        assertEquals("Right Answer", toast());
        assertEquals("10", prefs.getPref("user_balance"));
        answer(quiz, false).findViewById(R.id.submit).performClick();
        assertEquals("", claim());
        assertEquals("Wrong Answer", toast());
        // no answer within the 9 s countdown, which shows the seconds left
        quiz.startQuizButton.performClick();
        idle();
        TextView timer = dialog(R.id.timer_text).findViewById(R.id.timer_text);
        assertEquals("Give Answer in 9 Second", timer.getText().toString());
        assertEquals("", claim());
        assertEquals("Give Answer in 1 Second", timer.getText().toString());
        assertEquals("10", prefs.getPref("user_balance"));
        assertEquals(3, received("add_math_quiz_reward").size());
        assertEquals("", received("add_math_quiz_reward").get(2).get("coins"));
    }

    @Test
    public void playLimitHidesThePlayButton() throws Exception {
        signIn();
        String[] rewards = {"add_dice_reward", "add_math_quiz_reward", "add_slot_blast_reward"};
        for (String reward : rewards) {
            for (int i = 0; i < StubServer.PLAY_LIMIT - (reward.equals("add_slot_blast_reward") ? 1 : 0); i++) {
                post(reward, "user_id", "fb1", "coins", "1");
            }
        }
        Activity[] games = {start(DiesRollActivity.class), start(MathQuizActivity.class), start(SlotMachinActivity.class)};
        int[] buttons = {R.id.roll_btn, R.id.start_quiz_btn, R.id.slot_blast_btn};
        // the slot machine's last play hides its button; the others are hidden from the start
        play(games[2], R.id.slot_blast_btn);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, games[i].findViewById(buttons[i]).getVisibility());
            assertEquals(View.VISIBLE, games[i].findViewById(R.id.joined_text).getVisibility());
        }
    }

    @Test
    public void aGamesErrorReplyToastsTheServersMessage() throws Exception {
        signIn();
        for (int i = 0; i < StubServer.PLAY_LIMIT - 1; i++) {
            post("add_dice_reward", "user_id", "fb1", "coins", "1");
            post("add_math_quiz_reward", "user_id", "fb1", "coins", "1");
            post("add_slot_blast_reward", "user_id", "fb1", "coins", "1");
        }
        Activity[] games = {start(DiesRollActivity.class), start(MathQuizActivity.class), start(SlotMachinActivity.class)};
        int[] buttons = {R.id.roll_btn, R.id.start_quiz_btn, R.id.slot_blast_btn};
        String[] rewards = {"add_dice_reward", "add_math_quiz_reward", "add_slot_blast_reward"};
        for (int i = 0; i < 3; i++) {
            // the last play of the day is used up elsewhere while the game is open
            post(rewards[i], "user_id", "fb1", "coins", "1");
            ShadowToast.reset();
            play(games[i], buttons[i]);
            assertEquals("No plays left today", toast());
        }
        prefs.setPref("user_id", "nobody");
        play(start(LuckySpinActivity.class), R.id.spin_btn);
        assertEquals("Unknown user", toast());
        assertEquals("0", prefs.getPref("user_balance"));
    }
}
