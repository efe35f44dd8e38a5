/*
 * Signs the user in with Facebook and registers them with the app's server. onCreate wires three
 * entry points: the button starts a public_profile login, and both the login callback and a
 * ProfileTracker lead to register, which posts register_user through ApiTask. The server's reply
 * arrives in onTaskResult, which opens SplashActivity on success or shows the server's message.
 * onActivityResult must pass results to the CallbackManager, or the login outcome never reaches
 * the callback.
 */
package com.velnovik.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ApiTask;
import app.listeners.ApiTask.ApiCallback;

/**
 * Facebook sign-in. A signed-in user is registered with the server, then SplashActivity's
 * check_login stores the session and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity implements ApiCallback {

    /**
     * Gets the login screen's result from onActivityResult; without it no FacebookCallback method
     * runs.
     */
    public CallbackManager callbackManager;
    public ProfileTracker profileTracker;
    public Button loginButton;
    /**
     * The raw Settings.Secure ANDROID_ID, sent as register_user's device id.
     */
    public String androidId;

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Runs before the tracker and the callback manager below are created, so they work with an
        // initialized SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The SDK loads the profile after a sign-in, often after onSuccess: register once it is set.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // A sign-out also reports a change with a null profile, which is ignored here.
                if (currentProfile != null) {
                    register(currentProfile);
                }
            }
        };

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    register(profile);
                }
            }

            @Override
            public void onCancel() {
                // Only a toast; the user can tap the button again to retry.
                Toast.makeText(LoginActivity.this, "Login Cancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(LoginActivity.this, "Login Failed", Toast.LENGTH_SHORT).show();
            }
        });

        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only public_profile is asked for, which covers the id, name and picture that
                // register sends.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Collections.singletonList("public_profile"));
            }
        });
    }

    // Sends the Facebook user id, name, picture URL and device id; the tracker is stopped so the user is sent once.
    public final void register(Profile profile) {
        // Stopping first means a profile change that comes after onSuccess has already registered
        // does not post register_user a second time.
        profileTracker.stopTracking();
        // The SDK's picture URL carries the user's access token; other users see user_img, so it goes without.
        Uri picture = profile.getProfilePictureUri(200, 200);
        String pictureUrl = picture.getScheme() + "://" + picture.getAuthority() + picture.getPath() + "?width=200&height=200";
        // The values follow register_user's field order: user id, user name, picture URL, device
        // id; the request type string is also the tag onTaskResult matches.
        new ApiTask(this, this, getString(R.string.register_user), true)
                .execute(profile.getId(), profile.getName(), pictureUrl, androidId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the SDK read the login result and call onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the tracker from calling register on a destroyed activity.
        profileTracker.stopTracking();
    }

    @Override
    public void onTaskResult(String result, String requestType) {
        // Replies of any other request type are ignored.
        if (requestType.equals(getString(R.string.register_user))) {
            try {
                JSONObject responce = new JSONObject(result);
                // A reply that is not JSON or has no boolean "error" throws and ends in the retry
                // toast.
                boolean error = responce.getBoolean("error");
                if (!error) {
                    Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
                    // Clearing the task takes this screen off the back stack, so Back from the
                    // next screen does not return to sign-in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slid_left, R.anim.slid_left_out);
                } else {
                    String message = responce.getString("message");
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
