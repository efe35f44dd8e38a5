package com.velnovik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ayetstudios.publishersdk.VideoActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.listeners.AesEncryptor;
import app.listeners.PrefsStore;
import app.sdk.tasks.AyetSdk;
import stubserver.StubServer;

/**
 * Every test runs against a fresh server stand-in on the port the app's base URLs name. ApiTask's
 * background work runs in place, so a request's reply is handed on by the next idle of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HttpServer server;
    protected Application app;
    protected PrefsStore prefs;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(java.net.URI.create(app.getString(R.string.base_url)).getPort());
        prefs = new PrefsStore(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        network(true);
        // A device creates the manifest's providers before the app runs; this Robolectric does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.velnovik.app.com.squareup.picasso");
    }

    /** The device's networks (Wi-Fi and mobile as Robolectric sets them up), all connected or none. */
    protected void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(info).setConnectionStatus(connected);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
        resetSdk();
    }

    /** AyetSdk keeps its state and timers in static fields: tests that start MainActivity clear them. */
    static void resetSdk() {
        for (java.util.Timer timer : new java.util.Timer[]{AyetSdk.backgroundTimer, AyetSdk.installationCheckTimer}) {
            if (timer != null) {
                timer.cancel();
            }
        }
        AyetSdk.backgroundTimer = null;
        AyetSdk.installationCheckTimer = null;
        AyetSdk.instance = null;
        AyetSdk.userStatus = null;
        AyetSdk.initFailed = false;
        AyetSdk.appKey = "";
        AyetSdk.appStateMonitor = null;
        AyetSdk.videoOrientation = 0;
        VideoActivity.videoShowing = false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, for at most 10 s of clock. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** Registers a user with the server as sign-in does and stores the session as check_login does. */
    protected JSONObject signIn(String fbId, String name) throws Exception {
        post("register_user", "user_id", fbId, "user_name", name, "user_img", "http://127.0.0.1:8089/img/" + fbId, "device_id", "device-1");
        JSONObject user = post("check_login", "user_id", fbId, "device_id", "device-1").getJSONArray("data").getJSONObject(0);
        for (String key : new String[]{"id", "user_id", "user_name", "user_img", "refer", "daily_checkin", "user_balance"}) {
            prefs.setPref(key, user.getString(key));
        }
        prefs.setPref("lucky_draw_reward", "500");
        prefs.setPref("lucky_number_reward", "100");
        prefs.setPref("daily_checkin_reward", "10");
        return user;
    }

    /** A request as ApiTask sends it (encrypted form fields), for setting up server state. */
    protected JSONObject post(String type, String... namesAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(java.net.URLEncoder.encode(
                    AesEncryptor.encrypt(app.getString(R.string.api_aes_key), app.getString(R.string.api_aes_iv), namesAndValues[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.base_url) + type).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** The fields of the requests of one type that the server received, oldest first. */
    protected static List<Map<String, String>> received(String type) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (StubServer.requests) {
            for (StubServer.Request r : StubServer.requests) {
                if (r.type.equals(type)) {
                    out.add(r.fields);
                }
            }
        }
        return out;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** The next activity that was started from the given one, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** All texts shown in a view tree, for checking what the user reads. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
