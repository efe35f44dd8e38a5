/*
 * Finishes a dice roll by picking a face, swapping the animated view for the still image, and
 * showing a non-cancelable reward dialog whose button posts the win through ApiTask. It reads and
 * writes the activity's public fields directly, so diceImage, diceFaces, glView, rollButton and
 * sessionManager must be set up before run is called.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnovik.app.DiesRollActivity;
import com.velnovik.app.R;

import java.util.Objects;
import java.util.Random;

public class DiceRollRunnable implements Runnable {
    public final DiesRollActivity activity;

    public DiceRollRunnable(DiesRollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Random random = new Random();
        // nextInt(6) yields 0 to 5. It indexes diceFaces, which needs at least six entries, and
        // plus one becomes the reward: a roll of 3 shows diceFaces[3] and awards 4.
        int randomNumber = random.nextInt(6);
        activity.diceImage.setImageResource(activity.diceFaces[randomNumber]);
        activity.diceImage.setVisibility(View.VISIBLE);
        activity.glView.setVisibility(View.GONE);
        // speed is static, so this reset is seen through the class, not just this activity
        // instance.
        DiesRollActivity.speed = 0.2f;
        // The button is re-enabled right after show, because show returns at once instead of
        // waiting for the dialog.
        activity.rollButton.setEnabled(false);
        activity.coins = randomNumber + 1;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_winning_money, null);

        TextView balance = dialogView.findViewById(R.id.balance);
        TextView message = dialogView.findViewById(R.id.message);
        Button addToWallet = dialogView.findViewById(R.id.add_to_wallet);

        balance.setText(String.valueOf(activity.coins));
        message.setText("Congratulations you have won the money by Dice Roll. Click below button to add money in your Wallet.");

        builder.setView(dialogView);

        // Not cancelable, so the dialog only closes through the add-to-wallet button.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Throws NullPointerException if the dialog has no window. The transparent background lets
        // the custom layout's own shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // coins is read from the activity when the button is clicked, not when the roll
                // happens. It is sent as a string with the stored user id.
                new ApiTask(activity, activity, activity.getString(R.string.add_dice_reward), true).execute(activity.sessionManager.getPref(activity.getString(R.string.user_id)), String.valueOf(activity.coins));
            }
        });

        dialog.show();
        activity.rollButton.setEnabled(true);
    }
}
