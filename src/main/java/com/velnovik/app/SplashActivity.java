/*
 * A start-up screen that, each time it resumes, waits half a second, checks for a connected Wi-Fi
 * or mobile network, then routes the user. Without a Facebook login it opens the news screen; with
 * one it sends the login user id and the device ANDROID_ID to the server. onTaskResult compares
 * the server's app version with the bundled one. It then either opens the news screen when no user
 * record comes back, or stores the returned user record and reward values in preferences and opens
 * the main screen. Dialogs cover the no-network and update-required cases.
 */
package com.velnovik.app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ApiTask;
import app.listeners.ApiTask.ApiCallback;
import app.listeners.PrefsStore;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

public class SplashActivity extends AppCompatActivity implements ApiCallback {

    public PrefsStore preferences;
    /**
     * The device's Settings.Secure.ANDROID_ID, read in onCreate and sent with the login check.
     */
    public String androidId;
    /**
     * Runs the delayed start check; what it still holds when the screen pauses is dropped, and the
     * next resume posts it again.
     */
    public Handler handler = new Handler();

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        // Initialised in onCreate, before the access token lookup that checkLogin makes from the
        // delayed check in onResume.
        FacebookSdk.sdkInitialize(getApplicationContext());


        preferences=new PrefsStore(this);
    }

    /**
     * Returns true when at least one network whose type name is WIFI or MOBILE, ignoring case, is
     * connected. Other network types do not count, and an empty array yields false.
     */
    public static boolean isNetworkAvailable(SplashActivity activity)
    {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each entry is checked independently and can only set a flag to true, so the loop runs
        // through every entry without stopping early.
        NetworkInfo[] networks=connectivity.getAllNetworkInfo();
        boolean wifiFlag =false;
        boolean dataFlag =false;

        for(NetworkInfo info:networks){
            if(info.getTypeName().equalsIgnoreCase("WIFI"))
                if(info.isConnected())
                    wifiFlag=true;

            if(info.getTypeName().equalsIgnoreCase("MOBILE"))
                if(info.isConnected())
                    dataFlag=true;
        }

        if(wifiFlag || dataFlag)
            return  true;
        else
            return false;
    }

    public final void checkLogin() {
        // A null current token means no Facebook login, so the user goes to the news screen in a
        // new task that replaces this one. Otherwise the login user id and ANDROID_ID are sent,
        // and the reply arrives in onTaskResult.
        AccessToken session=AccessToken.getCurrentAccessToken();
        if (session==null){
            Intent intent=new Intent(SplashActivity.this,NewsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slid_right,R.anim.slid_right_out);
        }else {
            //login
            new ApiTask(this,this,getString(R.string.check_login),false).execute(session.getUserId(),androidId);
        }
    }

    public final void showNoInternetDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must choose Retry or Exit.
        builder.setCancelable(false);
        builder.setTitle("No Internet");
        builder.setMessage("Please turn on your mobile data or wifi for use this application.");

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // recreate rebuilds the activity, which resumes again and posts a fresh delayed
                // network check.
                recreate();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.create().show();
    }

    public final void showUpdateDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Update Available");
        builder.setMessage("A new version of this app is available on play store.You need to update this app for farther use.");

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // Opens the store page through a market URI for this package. If no app
                    // handles that URI, startActivity throws ActivityNotFoundException and only a
                    // toast is shown.
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SplashActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new 500 ms check is posted on each resume; onPause clears it, so a pause within that
        // half second cancels the check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNetworkAvailable(SplashActivity.this)){
                    checkLogin();
                }else{
                    showNoInternetDialog();
                }
            }
        }, 500);
    }

    @Override
    public void onPause() {
        // Passing a null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onTaskResult(String result, String requestType) {
        if (requestType.equals(getString(R.string.check_login))) {
            try {
                JSONObject responce = new JSONObject(result);
                boolean error = responce.getBoolean("error");
                if (!error) {
                    // Versions compare as floats. A server value of 1.2 against a bundled 1.1
                    // gives 1.2 > 1.1 and shows the update dialog, while an equal or lower server
                    // version lets login continue.
                    float version=Float.parseFloat(responce.getString("app_version"));
                    float appVersion=Float.parseFloat(getString(R.string.get_app_version));
                    if (version<=appVersion){
                        JSONArray data = responce.getJSONArray("data");
                        // An empty data array means the server has no record for this login, so
                        // the user is sent to the news screen.
                        if (data.length()==0){
                            Intent intent=new Intent(SplashActivity.this,NewsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slid_right,R.anim.slid_right_out);
                        }else {
                            // Only the first record is used. Each user field is stored under the
                            // same name it has in the JSON, so these string resources serve as
                            // both JSON keys and preference keys.
                            JSONObject userData = data.getJSONObject(0);

                            String id = userData.getString(getString(R.string.id));
                            preferences.setPref(getString(R.string.id), id);

                            String userId = userData.getString(getString(R.string.user_id));
                            preferences.setPref(getString(R.string.user_id), userId);

                            String userName = userData.getString(getString(R.string.user_name));
                            preferences.setPref(getString(R.string.user_name), userName);

                            String userImg = userData.getString(getString(R.string.user_img));
                            preferences.setPref(getString(R.string.user_img), userImg);

                            String refer = userData.getString(getString(R.string.refer));
                            preferences.setPref(getString(R.string.refer), refer);

                            String dailyCheckin = userData.getString(getString(R.string.daily_checkin));
                            preferences.setPref(getString(R.string.daily_checkin), dailyCheckin);

                            String userBalance = userData.getString(getString(R.string.user_balance));
                            preferences.setPref(getString(R.string.user_balance), userBalance);

                            // The three reward values come from the top level of the reply, not
                            // from the user record.
                            String luckyDrawReward = responce.getString(getString(R.string.lucky_draw_reward));
                            preferences.setPref(getString(R.string.lucky_draw_reward), luckyDrawReward);

                            String luckyNumberReward = responce.getString(getString(R.string.lucky_number_reward));
                            preferences.setPref(getString(R.string.lucky_number_reward), luckyNumberReward);

                            String dailyCheckinReward = responce.getString(getString(R.string.daily_checkin_reward));
                            preferences.setPref(getString(R.string.daily_checkin_reward), dailyCheckinReward);

                            Intent intent=new Intent(SplashActivity.this,MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Opens with the left-slide animation, unlike the right-slide
                            // animation used for the news screen.
                            overridePendingTransition(R.anim.slid_left,R.anim.slid_left_out);
                        }
                    }else{
                        showUpdateDialog();
                    }
                } else {
                    // A server-side error leaves the user on the splash screen with only a toast;
                    // no new check is posted until the next resume.
                    Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | NumberFormatException e) {
                // A version that is not a plain number, such as 1.0.1, ends here too.
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
