/*
 * Shows the lucky draw contest screen and drives joining through interstitial ads. A tap opens an
 * explanatory dialog whose OK either shows the preloaded ad or builds a fresh retry ad behind a
 * progress dialog. Both ad listener classes write adClicked and installCountBefore into this
 * fragment on a click, and onResume reads them back. A server reply can switch the screen to its
 * joined state by hiding the join button. The fields are public because those listener classes
 * read and write them directly.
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

import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ApiTask;
import app.listeners.PrefsStore;

/**
 * Contest entry screen. The join request is sent only after an ad click is followed by a rise in
 * the installed app count, checked when the screen resumes. Replies for both API tags arrive in
 * onTaskResult.
 */
public class LuckyDrawFragment extends Fragment implements ApiTask.ApiCallback {

    /**
     * Preference store read for the user id and the reward text; it is created in onCreateView.
     */
    public PrefsStore session;
    /**
     * interstitialAd is loaded at view creation and reloaded after each dismissal. retryAd is
     * built only when interstitialAd is not ready, and each new one destroys the previous one.
     */
    public InterstitialAd interstitialAd, retryAd;
    /**
     * Set by either ad listener on a click and cleared in onResume only once an install is
     * detected.
     */
    public boolean adClicked;
    public Button joinButton;
    /**
     * Non-cancelable spinner shown while retryAd loads; ContestLoadAdListener dismisses it on load
     * or on error.
     */
    public Dialog progressDialog;
    public TextView joinedText, rewardText;
    /**
     * Holds "join_contest" after the main ad is shown from the join dialog; JoinContestAdListener
     * resets it on dismissal.
     */
    public String pendingTag = "";
    /**
     * Installed-app count taken at the moment an ad was clicked.
     */
    public int installCountBefore = 0;


    @Override
    public void onResume() {
        super.onResume();
        // adClicked stays true until an install is seen, so a later resume repeats the comparison
        // against the same baseline; after that, joining needs a new ad click.
        if (adClicked) {
            // An app was installed after the ad was clicked if the installed app count grew
            int appCount = getActivity().getPackageManager().getInstalledApplications(0).size();
            // A strict rise is required: with a baseline of 120, a count of 121 passes, while 120
            // fails, and so does an install offset by an uninstall.
            if (appCount > installCountBefore) {
                adClicked = false;
                // The join request goes out only when the user presses OK in this dialog, not on
                // resume itself.
                showAlert("Congratulations", "You have successfully installed the app. Now Click Below Button and Join The Contest", new Callable<Void>() {
                    @Override
                    public Void call() {
                        sendJoinRequest();
                        return null;
                    }
                });
            } else {
                // The empty action makes OK only close the dialog.
                showAlert("Opps", "You did not install app correctly please retry", new Callable<Void>() {
                    @Override
                    public Void call() {
                        return null;
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_draw, container, false);

        session = new PrefsStore(getActivity());

        // Built once per view and reused for every retry ad load; because it is not cancelable, it
        // stays up until a listener dismisses it.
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

        // The ad unit id comes from a string resource, and the same id is used for retry ads.
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_int_Ad));
        interstitialAd.setAdListener(new JoinContestAdListener(this));
        // Load a new interstitial ad
        interstitialAd.loadAd();

        joinButton = view.findViewById(R.id.join_lucky_draw_btn);
        joinedText = view.findViewById(R.id.joined_text);
        rewardText = view.findViewById(R.id.lucky_draw_reward_text);

        // Shows whatever text is stored in preferences under the lucky_draw_reward key.
        rewardText.setText(session.getPref(getString(R.string.lucky_draw_reward)));

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert("Join Contest", "To join this contest you need to download one app from play store by click on full screen advertisement. Click below button to load full screen advertisement", new Callable<Void>() {
                    @Override
                    public Void call() {
                        // If the preloaded ad is ready it is shown directly. Otherwise the user
                        // waits behind the progress dialog while a fresh ad loads, and
                        // ContestLoadAdListener shows it on arrival.
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            Toast.makeText(getActivity(), "Install App And Join Contest", Toast.LENGTH_LONG).show();
                            pendingTag = "join_contest";
                        } else {
                            progressDialog.show();
                            // Destroying the previous retry ad before replacing the field keeps at
                            // most one retry ad alive, the one onDestroyView releases.
                            if (retryAd != null) {
                                retryAd.destroy();
                            }
                            retryAd = new InterstitialAd(getActivity(), getString(R.string.fb_int_Ad));
                            retryAd.setAdListener(new ContestLoadAdListener(LuckyDrawFragment.this, "join_contest"));
                            retryAd.loadAd();
                        }
                        return null;
                    }
                });
            }
        });

        // Asks the server whether this user already joined. The reply is handled under the check
        // tag in onTaskResult.
        new ApiTask(getActivity(), this, getString(R.string.check_join_lucky_draw), true).execute(session.getPref(getString(R.string.user_id)));

        return view;
    }

    /**
     * The ads are made with the view in onCreateView, so they go with it.
     */
    @Override
    public void onDestroyView() {
        // interstitialAd is always created in onCreateView, so it needs no null check; retryAd
        // exists only after a retry.
        interstitialAd.destroy();
        if (retryAd != null) {
            retryAd.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Builds and shows a non-cancelable dialog from the alert_message layout. Its OK button
     * dismisses the dialog first and then runs action; any exception from action is printed and
     * otherwise ignored. Every prompt on this screen goes through this method.
     */
    public final void showAlert(final String title, final String content, final Callable<Void> action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_message, null);

        TextView titleView = dialogView.findViewById(R.id.title);
        TextView message = dialogView.findViewById(R.id.message);
        Button okButton = dialogView.findViewById(R.id.ok_btn);

        titleView.setText(title);
        message.setText(content);

        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws at once if the built dialog has no window, before any styling is
        // applied.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    action.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    /**
     * Posts the join request with the stored user id; the reply returns through onTaskResult under
     * the join tag.
     */
    public final void sendJoinRequest() {
        new ApiTask(getActivity(), this, getString(R.string.join_lucky_draw), true).execute(session.getPref(getString(R.string.user_id)));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTaskResult(String response, String tag) {
        // The two tags are tested separately, and a tag matching neither is ignored.
        if (tag.equals(getString(R.string.join_lucky_draw))) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // A false error flag means the join succeeded, so the joined text replaces the
                // button; otherwise the server's message is shown.
                if (!jsonObject.getBoolean("error")) {
                    joinedText.setVisibility(View.VISIBLE);
                    joinButton.setVisibility(View.GONE);
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Also reached when the reply is not JSON or lacks the error or message key.
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        if (tag.equals(getString(R.string.check_join_lucky_draw))) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // For the check request the flag is read the other way: true means the user
                // already joined and hides the button, while false leaves the screen unchanged.
                if (jsonObject.getBoolean("error")) {
                    joinedText.setVisibility(View.VISIBLE);
                    joinButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
