/*
 * Lets the user pick a lucky number after an interstitial. The select button shows the preloaded
 * ad or loads a retry ad behind a progress dialog. The ad listeners open showNumberPicker when the
 * ad is dismissed, or when a retry ad fails to load, and SubmitNumberListener sends the chosen
 * number. Replies to the join request and to the initial check arrive in onTaskResult, which
 * replaces the button with the chosen number.
 */
package app.luckydraw.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velnovik.app.R;
import com.facebook.ads.InterstitialAd;
import com.travijuu.numberpicker.library.NumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ApiTask;
import app.listeners.PrefsStore;

public class LuckyNumberFragment extends Fragment implements ApiTask.ApiCallback {

    /**
     * Preference store for the user id and the reward text; SubmitNumberListener reads it too.
     */
    public PrefsStore session;
    public Button selectButton;
    /**
     * Preloaded in onCreateView and reloaded by LuckyNumberAdListener after each dismissal.
     */
    public InterstitialAd interstitialAd;
    /**
     * Built only when interstitialAd is not ready; LuckyNumberLoadAdListener shows it once it has
     * loaded.
     */
    public InterstitialAd retryAd;
    /**
     * Non-cancelable spinner shown while retryAd loads; LuckyNumberLoadAdListener dismisses it.
     */
    public Dialog progressDialog;
    public TextView selectedText, rewardText;
    /**
     * Holds "join_contest" after the main ad is shown, so the ad's dismissal opens the picker.
     */
    public String pendingTag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_number, container, false);

        session = new PrefsStore(getActivity());

        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_progress);
        TextView progressText = progressDialog.findViewById(R.id.progress_tv);
        progressText.setPadding(20, 20, 20, 20);
        progressText.setTextSize(15.0f);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setCancelable(false);

        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new LuckyNumberAdListener(this));
        // Load a new interstitial ad
        interstitialAd.loadAd();

        selectButton = view.findViewById(R.id.select_lucky_number_btn);
        selectedText = view.findViewById(R.id.joined_text);
        rewardText = view.findViewById(R.id.lucky_number_reward_text);

        rewardText.setText(session.getPref(getString(R.string.lucky_number_reward)));

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the lucky draw screen, there is no install check here: seeing the ad, or
                // a retry ad failing to load, is enough to reach the picker.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    pendingTag = "join_contest";
                } else {
                    progressDialog.show();
                    // Destroying the old retry ad first keeps only the current one alive, the one
                    // onDestroyView releases.
                    if (retryAd != null) {
                        retryAd.destroy();
                    }
                    retryAd = new InterstitialAd(getActivity(), getString(R.string.fb_int_Ad));
                    retryAd.setAdListener(new LuckyNumberLoadAdListener(LuckyNumberFragment.this, "join_contest"));
                    retryAd.loadAd();
                }
            }
        });

        // Asks whether this user already picked a number; the reply is handled under the check
        // tag.
        new ApiTask(getActivity(), this, getString(R.string.check_join_lucky_number), true).execute(session.getPref(getString(R.string.user_id)));

        return view;
    }

    /**
     * The ads are made with the view in onCreateView, so they go with it.
     */
    @Override
    public void onDestroyView() {
        interstitialAd.destroy();
        if (retryAd != null) {
            retryAd.destroy();
        }
        super.onDestroyView();
    }

    /**
     * This method is static and takes the fragment so the ad listener classes can open it. The
     * dialog ignores back presses and outside taps, so only its two buttons close it.
     */
    public static void showNumberPicker(LuckyNumberFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        LayoutInflater inflater = fragment.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_number_picker, null);

        Button dismissBtn = dialogView.findViewById(R.id.dismiss);
        Button submitBtn = dialogView.findViewById(R.id.submit);
        NumberPicker numberPicker = dialogView.findViewById(R.id.number_picker);

        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        // Handling cancel
        dismissBtn.setOnClickListener(new DismissDialogListener(fragment, dialog));

        // Submit closes the dialog and posts the picked value along with the user id.
        submitBtn.setOnClickListener(new SubmitNumberListener(fragment, dialog, numberPicker));

        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTaskResult(String response, String tag) {
        if (tag.equals(getString(R.string.join_lucky_number))) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // On success the reply carries lucky_number, which is shown in place of the
                // button; e.g. 7 gives "Your selected lucky number is 7. Result will announced
                // tomorrow."
                if (!jsonObject.getBoolean("error")) {
                    String luckyNumber = jsonObject.getString("lucky_number");
                    selectedText.setVisibility(View.VISIBLE);
                    selectedText.setText("Your selected lucky number is " + luckyNumber + ". Result will announced tomorrow.");
                    selectButton.setVisibility(View.GONE);
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Also reached when the reply is not JSON or lacks a key read above.
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        if (tag.equals(getString(R.string.check_join_lucky_number))) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // For the check request the flag is read the other way: true means a number was
                // already chosen and is included in the reply, while false leaves the button in
                // place.
                if (jsonObject.getBoolean("error")) {
                    String luckyNumber = jsonObject.getString("lucky_number");
                    selectedText.setVisibility(View.VISIBLE);
                    selectedText.setText("Your selected lucky number is " + luckyNumber + ". Result will announced tomorrow.");
                    selectButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
