/*
 * When the wheel animation ends, it re-enables the spin button and reads the winning segment label
 * from the activity's final rotation. It stores that label as coinsReward and shows a
 * non-cancelable dialog whose button sends the reward through ApiTask with the stored user id.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnovik.app.LuckySpinActivity;
import com.velnovik.app.R;

import java.util.Objects;

public class LuckySpinAnimationListener implements Animation.AnimationListener {

    public final LuckySpinActivity activity;

    public LuckySpinAnimationListener(LuckySpinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.spinButton.setEnabled(true);
        // Looks up the label at 360 minus the angle within one turn. Example: rotation 750 gives
        // 750 % 360 = 30, so it looks up 330. A whole number of turns gives 360, not 0, so
        // non-negative rotations pass values in 1..360. trim strips the label's surrounding
        // whitespace before it is shown and sent.
        activity.coinsReward = activity.segmentLabelFor(360 - (activity.currentRotation % 360)).trim();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_winning_money, null);

        TextView balance = dialogView.findViewById(R.id.balance);
        TextView message = dialogView.findViewById(R.id.message);
        Button addToWallet = dialogView.findViewById(R.id.add_to_wallet);

        balance.setText(activity.coinsReward);
        message.setText("Congratulations you have won the money by spin & win. Click below button to add money in your Wallet.");

        builder.setView(dialogView);

        // Not cancelable, so the dialog only closes through the add-to-wallet button.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Throws NullPointerException if the dialog has no window. The transparent background
        // shows the layout's own shape.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // coinsReward is read when the button is clicked and is sent as the label text
                // itself.
                new ApiTask(activity, activity, activity.getString(R.string.add_spin_reward), true).execute(activity.prefs.getPref(activity.getString(R.string.user_id)), activity.coinsReward);
            }
        });

        dialog.show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
