/*
 * Shares one set of SDK state across the whole app: the app key, taken from an argument or the
 * manifest, the user status, the VAST tag list and two java.util.Timers. showVideoWithFlags
 * decodes a bit mask into an AdType and calls showVideo, which checks the user status and WiFi.
 * showVideo then has fetchVideoCache post to Offers/get_video_ad on an AsyncTask and passes the
 * parsed VideoResponse to a VideoResponseHandler, and launchVideoActivity finally starts
 * VideoActivity or hands an AdRequest to an async callback. AppStateMonitor follows activity
 * lifecycle events and, while in foreground, arms a refresh timer. checkInstalledPackages re-arms
 * itself to post recent installs as conversions, tuned by values read from the default
 * SharedPreferences with fallback defaults.
 */
package app.sdk.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.ayetstudios.publishersdk.OfferwallActivity;
import com.ayetstudios.publishersdk.VideoActivity;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.util.IdEncoder;

import app.sdk.api.ApiClient;
import app.sdk.api.ConversionParams;
import app.sdk.tasks.callback.AdCallback;
import app.sdk.tasks.callback.OfferwallCallback;
import app.sdk.tasks.callback.RewardedAsyncCallback;
import app.sdk.tasks.callback.RewardedVideoCallback;
import app.sdk.tasks.callback.ResultCallback;
import app.sdk.tasks.callback.TaskResultCallback;
import app.sdk.tasks.callback.VideoAsyncCallback;
import app.sdk.tasks.model.ApiResponse;
import app.sdk.tasks.model.VideoResponse;
import app.sdk.tasks.vast.VastTag;

import com.google.gson.Gson;

/**
 * SDK entry point kept almost entirely in static fields, so every instance shares one context,
 * key, user status and timer set. The instance itself mainly serves as the TaskResultCallback for
 * refresh tasks.
 */
public class AyetSdk implements TaskResultCallback {

    /**
     * Written through setContext by getInstance with the application context.
     * sendInstalledApplications, checkInstalledPackages and the conversion callbacks read it, so
     * getInstance must have run before them.
     */
    public static Context context;
    /**
     * Written only through setApplication. getInstance, the timer methods,
     * sendInstalledApplications and checkInstalledPackages all dereference it, so it has to be set
     * before any of them runs.
     */
    public static Application application;
    public static String sdkData = "";
    /**
     * Created once by getInstance and reused. showVideo and showOfferwall reassign it from
     * getInstance, which returns the same object after the first call.
     */
    public static AyetSdk instance = null;
    /**
     * Written through setUserStatus. showVideo accepts the status "success" in any letter case,
     * while hasSuccessfulUserStatus needs exactly that lowercase word.
     */
    public static ApiResponse userStatus;
    /**
     * Read by showOfferwall: while true, the offerwall is not opened.
     */
    public static Boolean initFailed = false;
    /**
     * Starts empty. The first getInstance call that finds a key fills it, and after that
     * getInstance leaves it unchanged whatever key it is given.
     */
    public static String appKey = "";
    /**
     * showOfferwall refuses to open while this is null, and onTaskDone calls isInForeground on it,
     * so it must be set before a refresh reports fetchUserState true.
     */
    public static AppStateMonitor appStateMonitor;

    /**
     * One-shot timer. startBackgroundTimers arms it for a refresh, a successful conversion post
     * replaces it with a PeriodicRefreshTask due in 5 s, and only stopBackgroundTimers clears it.
     * After it fires it stays non-null, so startBackgroundTimers arms no new one until
     * stopBackgroundTimers has run.
     */
    public static Timer backgroundTimer = null;
    /**
     * One-shot timer that re-runs checkInstalledPackages(false). Each full run cancels and re-arms
     * it, and only the expired-reservation branch leaves it null.
     */
    public static Timer installationCheckTimer = null;

    /**
     * VAST tags of the current backfill response. VideoResponseHandler rebuilds the list, and
     * VastTagContentCallback and the timer tasks read and update entries of this same list.
     */
    public static ArrayList<VastTag> vastTags;
    /**
     * Set to the number of providers in a backfill response and decremented by each
     * VastTagContentCallback. Reaching zero starts the final provider check.
     */
    public static int pendingVastRequests = 0;
    /**
     * Holds the callback of the last video passed to videoAdShow, set before its activity starts.
     */
    public static AdCallback videoCallback = null;

    /**
     * 0 means not chosen, 8 vertical, 16 horizontal. showVideoWithFlags overwrites it on every
     * call, and launchVideoActivity fills it from the server only while it is neither 8 nor 16.
     */
    public static int videoOrientation = 0;

    /**
     * Builds one query string with four repeated array parameters per installed package: the
     * encoded name, milliseconds since first install, milliseconds since last update and the
     * version code. For a package installed 5000 ms ago, updated 2000 ms ago, with version 3, it
     * appends "&ipkg[]=<name>&ipkg_i[]=5000&ipkg_u[]=2000&ipkg_v[]=3". An exception for one
     * package is swallowed, so that package may be left partly appended. The whole string then
     * goes to SendAppListTask with the static context.
     */
    public static void sendInstalledApplications() {
        PackageManager pm = (application.getPackageManager());
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        long unixTime = System.currentTimeMillis();
        String installedPackages = "";
        for (PackageInfo pi : packages) {
            try {
                // add application and update info
                String packageName = URLEncoder.encode(pi.packageName, "UTF-8");
                if (packageName == null || packageName.length() == 0) {
                    packageName = "0";
                }
                installedPackages += "&ipkg[]=" + packageName;
                installedPackages += "&ipkg_i[]=" + URLEncoder.encode("" + (unixTime - pi.firstInstallTime), "UTF-8");
                String lastUpdated = URLEncoder.encode("" + (unixTime - pi.lastUpdateTime), "UTF-8");
                if (lastUpdated == null || lastUpdated.length() == 0) {
                    lastUpdated = "0";
                }
                installedPackages += "&ipkg_u[]=" + lastUpdated;
                String versionCode = URLEncoder.encode("" + pi.versionCode, "UTF-8");
                if (versionCode == null || versionCode.length() == 0) {
                    versionCode = "0";
                }
                installedPackages += "&ipkg_v[]=" + versionCode;
                Log.d("AyetSdk", "sendInstalledApplicationList added: " + pi.packageName);

            } catch (Exception e) {
            }
        }

        new SendAppListTask(context, installedPackages).execute();
    }

    /**
     * True only when status matches the regular expression "success" as a whole, so "Success" or
     * "success!" give false.
     */
    public static boolean hasSuccessfulUserStatus() {
        boolean result = false;

        if (userStatus != null && userStatus.status != null && userStatus.status.matches("success")) {
            result = true;
        }

        return result;
    }


    public final void setStatusListener(OfferwallCallback offerwallCallback) {
    }

    /**
     * sdkData is static, so a value written through any instance is seen by all of them.
     */
    public final void setSdkData(String sdkData) {
        this.sdkData = sdkData;
    }


    /**
     * Needs a user status of "success" (any case). Otherwise, and when onlyWifi is set without a
     * WiFi connection, videoCallbackParameter gets onNotAvailable. A null callback, which
     * showVideoWithFlags accepts for synchronous videos, is told nothing.
     */
    public static void showVideo(Context context, String adSlotName, AdType videoAdType, boolean skippable, boolean onlyWifi, AdCallback videoCallbackParameter) {
        // Refreshes the shared instance from the static application and appKey, so setApplication
        // must have been called before.
        instance = getInstance(application, appKey);
        if (videoCallbackParameter == null) {
            videoCallbackParameter = new AdCallback() {
                public void onShow() {
                }

                public void onNotAvailable() {
                }
            };
        }

        if (userStatus != null && userStatus.status != null && userStatus.status.equalsIgnoreCase("success")) {

            if (onlyWifi) {

                boolean isWifi = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    isWifi = (networkInfo != null && networkInfo.isConnected());
                } catch (Exception e) {
                    Log.d("Utility", "isWifi =>  Exception: " + e.getMessage());

                    // a failed check does not block the video
                    isWifi = true;
                }

                if (!isWifi) {
                    Log.d("AyetSdk", "Device should be connected to WiFi in order to see video ad.");
                    videoCallbackParameter.onNotAvailable();
                    return;
                }
            }

            // Both rewarded types, sync and async, are sent as rewarded=true. The sync/async split
            // only matters later, in launchVideoActivity.
            boolean areForRewarded;
            if (videoAdType == AdType.VIDEO_REWARDED_AD || videoAdType == AdType.VIDEO_REWARDED_AD_ASYNC) {
                areForRewarded = true;
            } else {
                areForRewarded = false;
            }


            // This is the first request, with no provider, VAST content, click id, tag array or
            // check mark, so fetchVideoCache sends only the three flags and the ad slot. The
            // VideoResponseHandler keeps the caller's settings so later VAST steps can repeat the
            // request with them.
            fetchVideoCache(context, adSlotName, areForRewarded, skippable, onlyWifi, null, null, "", "", "", new VideoResponseHandler(videoCallbackParameter, context, videoAdType, skippable, adSlotName, areForRewarded, onlyWifi));


        } else {
            Log.d("AyetSdk", "Sdk initialization not completed. Call init method first or check if your AYET_APP_KEY is correct.");
            videoCallbackParameter.onNotAvailable();
        }
    }

    /**
     * responseObject must be a VideoResponse. The server orientation is used only while no
     * orientation flag was chosen. With flag bit 4 set, videoOrientation is 16 and a server
     * "portrait" is ignored. With neither bit set, "landscape" sets 16. The value stays in the
     * static field for later videos until showVideoWithFlags sets it again.
     */
    public static void launchVideoActivity(Context context, AdType videoAdType, Object responseObject, boolean skippable, String videoClickCacheId, AdCallback videoCallbackParameter) {

        VideoResponse videoResponse = (VideoResponse) responseObject;

        if (videoResponse.getOrientation() != null) {
            String orientation = videoResponse.getOrientation();
            // 16 = horizontal, 8 = vertical
            if (videoOrientation != 16 && videoOrientation != 8 && orientation != null && orientation.length() > 1) {
                if (orientation.equals("landscape")) {
                    videoOrientation = 16;
                    Log.d("AyetSdk", "Video orientatio server set to horizontal.");

                } else if (orientation.equals("portrait")) {
                    videoOrientation = 8;
                    Log.d("AyetSdk", "Video orientatio server set to vertical.");
                }
            }
        }

        Intent intent;

        // Synchronous types start VideoActivity right away. Async types pass an AdRequest to
        // the callback to show later, and only log when the callback has the wrong type.
        switch (videoAdType) {

            case VIDEO_AD: {

                // videoAdShow records the callback and calls onShow before the activity is
                // started.
                intent = videoAdShow(context, videoResponse.videoCacheId, videoResponse.videoProvider, AdType.VIDEO_AD.name(), skippable, videoClickCacheId, videoCallbackParameter, videoOrientation);

                context.startActivity(intent);

                break;
            }

            case VIDEO_AD_ASYNC: {
                if (videoCallbackParameter != null && videoCallbackParameter instanceof VideoAsyncCallback) {
                    VideoAsyncCallback handler = (VideoAsyncCallback) videoCallbackParameter;

                    // The AdRequest captures the current videoOrientation, so a later display uses
                    // the orientation in force at this moment.
                    AdRequest asyncObject = new AdRequest(context, videoResponse.videoCacheId, videoResponse.videoProvider, AdType.VIDEO_AD_ASYNC, skippable, videoClickCacheId, videoOrientation, videoCallbackParameter);
                    handler.onVideoReady(asyncObject);

                } else {
                    Log.d("AyetSdk", "ERROR  =>  (VideoAsyncCallbackHandler) videoCallbackPar) is NULL or is not instance of VideoAsyncCallbackHandler");
                }
                break;
            }

            case VIDEO_REWARDED_AD: {
                intent = videoAdShow(context, videoResponse.videoCacheId, videoResponse.videoProvider, AdType.VIDEO_REWARDED_AD.name(), skippable, videoClickCacheId, videoCallbackParameter, videoOrientation);

                context.startActivity(intent);
                break;
            }

            case VIDEO_REWARDED_AD_ASYNC: {
                if (videoCallbackParameter != null && videoCallbackParameter instanceof RewardedAsyncCallback) {
                    RewardedAsyncCallback handler = (RewardedAsyncCallback) videoCallbackParameter;

                    AdRequest asyncObject = new AdRequest(context, videoResponse.videoCacheId, videoResponse.videoProvider, AdType.VIDEO_REWARDED_AD_ASYNC, skippable, videoClickCacheId, videoOrientation, videoCallbackParameter);
                    handler.onRewardedVideoReady(asyncObject);

                } else {
                    Log.d("AyetSdk", "ERROR  =>  (RewardedVideoAsyncCallbackHandler) videoCallbackPar) is NULL or is not instance of VideoAsyncCallbackHandler");
                }
                break;
            }
            // Reached for any AdType other than these four, and no callback is told.
            default:
                Log.d("AyetSdk", "Video should start now, but VideoAdType is unknown.");

                break;
        }

    }


    /**
     * Creates the shared instance on the first call and stores the application context, so
     * application must be non-null then. The key is resolved only while appKey is empty: a
     * non-empty key argument wins, otherwise AYET_APP_KEY is read from the manifest meta-data. For
     * example, getInstance(app, "k1") followed by getInstance(app, null) keeps "k1". A missing
     * manifest key leaves appKey "", so the next call tries again.
     */
    public static AyetSdk getInstance(Application application, String key) {

        if (instance == null) {

            Context contextTemp = application.getApplicationContext();

            Log.d("AyetSdk", "AyetSdk    =>  new instance created");

            instance = new AyetSdk();
            if (contextTemp instanceof Activity) {
                instance.setContext(contextTemp.getApplicationContext());
            } else {
                instance.setContext(contextTemp);
            }
        }

        if (appKey == null || appKey.equals("") || appKey.length() < 1) {

            if (key != null && key.length() > 0) {
                appKey = key;
            } else {


                String manifestKey = "";
                Context context = instance.getContext();
                try {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = ai.metaData;
                    // A missing meta-data bundle makes getString throw a NullPointerException,
                    // which is caught below, so the key falls back to "".
                    manifestKey = bundle.getString("AYET_APP_KEY");
                } catch (PackageManager.NameNotFoundException e) {
                    manifestKey = "";
                    Log.d("AyetSdk", "Failed to load meta-data, NameNotFound: " + e.getMessage());
                } catch (NullPointerException e) {
                    manifestKey = "";
                    Log.d("AyetSdk", "Failed to load meta-data, NullPointer: " + e.getMessage());
                } catch (Exception e) {
                    manifestKey = "";
                    Log.d("AyetSdk", "Failed to load meta-data, Exception: " + e.getMessage());
                }

                if (manifestKey == null || manifestKey.equals("") || manifestKey.length() <= 0) {
                    Log.e("AyetSdk", "AYET_APP_KEY is not declared in AndroidManifest.xml!");
                    manifestKey = "";
                } else {
                    Log.d("AyetSdk", "myApiKey Ayet Api Id: " + manifestKey);
                }

                appKey = manifestKey;
            }
        }

        return instance;
    }


    /**
     * Two modes share one timer. With setupTimerOnly true, it only arms installationCheckTimer if
     * none exists. With false, it checks the reservation window and posts each new install as a
     * conversion. It then always cancels and re-arms the timer, so the check repeats every
     * ayet_payload_pt seconds until the window closes. The method is synchronized on the class, as
     * are the two timer methods that call it.
     */
    public static synchronized void checkInstalledPackages(boolean setupTimerOnly) {
        Log.d("AyetSdk", "packageUpdater called with setupTimerOnly = " + (String.valueOf(setupTimerOnly)));

        if (false == setupTimerOnly) {
            // check last payload transmission
            SharedPreferences sharedPrefDefault = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
            long ayet_last_dl_reservation = sharedPrefDefault.getLong("ayet_last_dl_reservation", 0);
            long unixTime = System.currentTimeMillis();
            // A reservation stays valid for ayet_payload_ct seconds, default 1200. For example, a
            // reservation at time T checked at T+1,300,000 ms gives 1,300,000 >= 1,200,000, so the
            // timer is dropped and the method returns without re-arming it. Only a later
            // setupTimerOnly call arms it again.
            if (unixTime - ayet_last_dl_reservation >= sharedPrefDefault.getInt("ayet_payload_ct", 1200) * 1000) {

                if (installationCheckTimer != null) {
                    installationCheckTimer.cancel();
                    installationCheckTimer.purge();
                    installationCheckTimer = null;
                    Log.d("AyetSdk", "packageUpdater purged installationCheckTimer");
                }

                // no active reservation
                Log.d("AyetSdk", "packageUpdater no valid reservation, return");

                return;
            }
            // purge timer if needed
            if (sharedPrefDefault.getLong("ayet_last_dl_reservation_count", 0) > 1 ||
                    (sharedPrefDefault.getLong("ayet_last_dl_reservation_count", 0) > 0 && unixTime - ayet_last_dl_reservation >= sharedPrefDefault.getInt("ayet_payload_ct", 1200) * 1000 / 5)) {
                if (installationCheckTimer != null) {
                    installationCheckTimer.cancel();
                    installationCheckTimer.purge();
                    installationCheckTimer = null;
                    Log.d("AyetSdk", "packageUpdater purged installationCheckTimer (post count = " + sharedPrefDefault.getLong("ayet_last_dl_reservation_count", 0) + ")");
                }
            }

            // apps that could be conversions
            List<String> conversionCandidates = new ArrayList<>();
            // get recently installed apps to post
            PackageManager pm = (application.getPackageManager());
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            // check candidates
            for (PackageInfo pi : packages) {
                // A package counts as new when it was installed less than ayet_payload_vt seconds
                // ago (default 40, so under 40,000 ms) and has no ayet_blocked_ flag from an
                // earlier post.
                if (unixTime - pi.firstInstallTime < (sharedPrefDefault.getInt("ayet_payload_vt", 40) * 1000)) {
                    // check if package was already posted to backend
                    if (sharedPrefDefault.getInt("ayet_blocked_" + pi.packageName, 0) == 0) {
                        conversionCandidates.add(pi.packageName);
                        Log.d("AyetSdk", "packageUpdater recently installed application: " + pi.packageName);
                    }
                }
            }

            // print 'filtered' candidates
            List<String> postPackages = new ArrayList<>();
            for (String pkgName : conversionCandidates) {
                postPackages.add(pkgName);
                Log.d("AyetSdk", "packageUpdater conversion candidate: " + pkgName);
            }

            // data
            String androidAid = "";
            // check primary SharedPreferences
            androidAid = (context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("shared_user_aid", ""));

            if (androidAid == null || androidAid.length() < 10) {
                if (AdIdHelper.isCached) {
                    androidAid = AdIdHelper.advertisingId;
                } else {
                    androidAid = "";
                    try {
                        AdIdHelper.Info adInfo = AdIdHelper.getAdInfo(context);
                        String id = adInfo.id;
                        if (id.length() > 10) {
                            AdIdHelper.isCached = true;
                            AdIdHelper.advertisingId = adInfo.id;
                            AdIdHelper.adTrackingEnabled = adInfo.adTrackingEnabled;
                        }

                        androidAid = adInfo.id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            String androidUniqueId = IdEncoder.encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));


            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPref.edit();

            // Each package is flagged before its request is sent, so a later check skips it even
            // if this post fails. The single commit after the loop writes all the flags.
            for (String packageName : postPackages) {
                // set blocked flag
                editor.putInt("ayet_blocked_" + packageName, 1);
                // post install
                Map<String, String> params = ConversionParams.build(context, packageName, androidAid, androidUniqueId);
                Map<String, String> reqParams = ApiClient.buildParams("identifier", params);
                String conversionEndpoint = "Offers/sdk_conversion";

                // On success, the server message, if any, is shown as a toast. When
                // ayet_payload_vr is 1, the post count used by the purge rule above grows by one.
                // The refresh timer is then replaced by a PeriodicRefreshTask due in 5 s. On
                // failure, only the message is shown.
                new ApiRequestTask(context, conversionEndpoint, reqParams)
                        .execute(new ResultCallback() {

                            @Override
                            public void onResult(boolean result, String message) {

                                if (result) {

                                    Log.d("AyetSdk", "onReceive::onResult =>  " + "Successfully.");

                                    if (message != null && message.length() > 0) {
                                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                    }

                                    // get setup
                                    SharedPreferences sharedPrefDefault = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
                                    if (sharedPrefDefault.getInt("ayet_payload_vr", 0) == 1) {

                                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putLong("ayet_last_dl_reservation_count", sharedPrefDefault.getLong("ayet_last_dl_reservation_count", 0) + 1);
                                        editor.commit();

                                    }
                                    // stopBackgroundTimers also calls
                                    // checkInstalledPackages(true), which keeps the running
                                    // installation timer.
                                    stopBackgroundTimers();
                                    Log.d("AyetSdk", "startShortBackgroundTimers called");
                                    backgroundTimer = new Timer();
                                    backgroundTimer.schedule(new PeriodicRefreshTask(), 5000);

                                } else {
                                    // on error

                                    Log.d("AyetSdk", "onReceive::onResult =>  Unsuccessfully.     => Message: " + (message != null && message.length() > 0 ? message : ""));

                                    if (message != null && message.length() > 0) {
                                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                    }

                                }
                            }
                        });


            }


            editor.commit();
        }
        // check timers
        if (false == setupTimerOnly) {
            if (installationCheckTimer != null) {
                installationCheckTimer.cancel();
                installationCheckTimer.purge();
                installationCheckTimer = null;
            }
        }
        if (installationCheckTimer == null) {
            // get post delay time
            SharedPreferences sharedPrefDefault = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
            // ayet_payload_pt defaults to 15, giving a 15,000 ms delay. The timer task calls back
            // into the full check, which forms the repeating loop.
            int delayTime = sharedPrefDefault.getInt("ayet_payload_pt", 15);
            installationCheckTimer = new Timer();
            installationCheckTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkInstalledPackages(false);
                }
            }, delayTime * 1000);
            Log.d("AyetSdk", "packageUpdater scheduled installationCheckTimer in " + delayTime + "s");
        } else {
            Log.d("AyetSdk", "packageUpdater kept existing installationCheckTimer");
        }
    }

    /**
     * Returns the value it stored so the call can be used inline.
     */
    public static Boolean setInitFailed(Boolean bool) {
        initFailed = bool;
        return bool;
    }

    public static ApiResponse setUserStatus(ApiResponse apiResponse) {
        userStatus = apiResponse;
        return apiResponse;
    }


    /**
     * Writes to the "default" preferences file. A null key or id leaves the stored value
     * unchanged, and the three currency counts are saved only when the response status is
     * "success" in any letter case. commit writes synchronously before returning.
     */
    public static void persistUserState(Context context, String sharedAppKey, String externalId, ApiResponse apiResponse) {
        SharedPreferences.Editor editor = context.getSharedPreferences("default", Context.MODE_PRIVATE).edit();
        if (sharedAppKey != null) {
            editor.putString("shared_app_key", sharedAppKey);
        }
        if (externalId != null) {
            editor.putString("shared_external_id", externalId);
        }
        if (apiResponse != null) {
            String status = apiResponse.status;
            if (status != null) {
                boolean isSuccess = status.equalsIgnoreCase("success");
                if (isSuccess) {
                    editor.putInt("shared_user_available_currency", apiResponse.availableCurrency);
                    editor.putInt("shared_user_pending_currency", apiResponse.pendingCurrency);
                    editor.putInt("shared_user_spent_currency", apiResponse.spentCurrency);
                }
            }
        }
        editor.commit();
    }

    /**
     * Builds the VideoActivity intent and sets VideoActivity.videoShowing before the activity
     * exists. A cache id of one character or fewer, and a null provider, are sent as "".
     * videoClickCacheId is passed as given, null included.
     */
    private static Intent videoAdShow(Context context, String videoCacheID, String advProvider, String videoType, boolean videoSkippable, String videoClickCacheId, AdCallback videoCallbackParameter, int videoOrientation) {

        Log.d("VideoAdInterstitial", "show()");

        Intent videoActivity = new Intent(context, VideoActivity.class);

        VideoActivity.videoShowing = true;

        videoCallback = videoCallbackParameter;

        // call callback
        if (videoCallback != null) {
            videoCallback.onShow();
        }

        if (videoCacheID != null && videoCacheID.length() > 1)
            videoActivity.putExtra("video_cache_id", videoCacheID);
        else
            videoActivity.putExtra("video_cache_id", "");

        if (advProvider != null)
            videoActivity.putExtra("video_provider", advProvider);
        else
            videoActivity.putExtra("video_provider", "");
        videoActivity.putExtra("video_type", videoType);
        videoActivity.putExtra("video_skippable", videoSkippable);
        videoActivity.putExtra("video_click_cache_id", videoClickCacheId);

        videoActivity.putExtra("video_orientation", videoOrientation);


        return videoActivity;
    }


    /**
     * Runs one POST to Offers/get_video_ad on an AsyncTask and reports through
     * callback.onTaskDone(success, response, false). A non-empty vastContentArray replaces
     * vastContent and provider: with both an array and provider "x", only vast_content_array is
     * sent. Nulls and empty strings are left out, while the three flags are always sent. On
     * failure the result is null, so callbacks must check success before reading it, as the shown
     * ones do.
     */
    public static void fetchVideoCache(Context context, String adSlot, boolean rewarded, boolean skippable, boolean onlyWifi, String provider, String vastContent, String clickId, String vastContentArray, String providerResponsesCheck, TaskResultCallback callback) {

        // requests a video ad; clickId is read straight from this method's parameter
        class GetVideoAdTask extends AsyncTask<Void, Void, Boolean> {
            public VideoResponse videoResponse;
            public boolean rewarded = false;
            public boolean skippable = false;
            public boolean onlyWifi = false;
            public String providerResponsesCheck = "";
            public Context context;
            public TaskResultCallback callback;
            public String vastContent;
            public String provider;
            public String adSlot;
            public String vastContentArray;

            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    Log.d("AyetSdk", "doInBackground()");
                    String params = "&rewarded=" + Boolean.toString(rewarded);
                    params = params + "&skippable=" + Boolean.toString(skippable);
                    params = params + "&only_wifi=" + Boolean.toString(onlyWifi);
                    if (adSlot != null && adSlot.length() > 0) {
                        params = params + "&adslot=" + URLEncoder.encode(adSlot, "UTF-8");
                    }
                    if (vastContentArray != null && vastContentArray.length() > 0) {
                        params = params + "&vast_content_array=" + URLEncoder.encode(vastContentArray, "UTF-8");
                    } else {
                        if (vastContent != null && vastContent.length() > 0) {
                            params = params + "&vast_content=" + URLEncoder.encode(vastContent, "UTF-8");
                        }
                        if (provider != null && provider.length() > 0) {
                            params = params + "&provider=" + URLEncoder.encode(provider, "UTF-8");
                        }
                    }
                    if (clickId != null && clickId.length() > 0) {
                        params = params + "&click_id=" + URLEncoder.encode(clickId, "UTF-8");
                    }
                    if (providerResponsesCheck != null && providerResponsesCheck.length() > 0) {
                        params = params + "&provider_responses_check=" + URLEncoder.encode(providerResponsesCheck, "UTF-8");
                    }
                    String response = ApiClient.post(context, "Offers/get_video_ad", params);
                    if (response == null) {
                        return false;
                    }
                    videoResponse = new Gson().fromJson(response, VideoResponse.class);
                } catch (Exception e) {
                    Log.d("AyetSdk", "getVideoCache  =>  Exception: " + e.getMessage());
                    return false;
                }
                return true;
            }

            @Override
            public void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                Log.d("AyetSdk", "GetVideoAdTask::onPostExecute");
                if (callback != null) {
                    callback.onTaskDone(success, videoResponse, false);
                }
            }

            public GetVideoAdTask(Context context, TaskResultCallback callback, String adSlot, boolean rewarded, boolean skippable, boolean onlyWifi, String provider, String vastContent, String vastContentArray, String providerResponsesCheck) {
                this.context = context;
                this.callback = callback;
                this.rewarded = rewarded;
                this.skippable = skippable;
                this.onlyWifi = onlyWifi;
                this.vastContent = vastContent;
                this.provider = provider;
                this.adSlot = adSlot;
                this.vastContentArray = vastContentArray;
                this.providerResponsesCheck = providerResponsesCheck;
            }
        }

        // execute() uses AsyncTask's default serial executor, so these requests run one after
        // another. The VAST content fetches in VideoResponseHandler use the thread pool instead.
        new GetVideoAdTask(context, callback, adSlot, rewarded, skippable, onlyWifi, provider, vastContent, vastContentArray, providerResponsesCheck).execute();

    }


    /**
     * Cancels the refresh timer and clears it so startBackgroundTimers can arm a new one, then
     * makes sure the installation timer exists. checkInstalledPackages takes the same class lock,
     * which Java lets the holding thread take again.
     */
    public static synchronized void stopBackgroundTimers() {
        Log.d("AyetSdk", "stopBackgroundTimers called");
        if (backgroundTimer != null) {
            backgroundTimer.cancel();
            backgroundTimer.purge();
            backgroundTimer = null;
        }

        // check installed packages
        checkInstalledPackages(true);
    }

    /**
     * Arms a refresh only when no refresh timer exists. ayet_payload_rt defaults to 300, so the
     * refresh runs once after 300,000 ms. When a refresh then reports fetchUserState true,
     * onTaskDone stops and restarts the timers while in foreground, and that is what makes the
     * refresh repeat.
     */
    public static synchronized void startBackgroundTimers() {
        Log.d("AyetSdk", "startBackgroundTimers called");
        if (backgroundTimer == null) {
            backgroundTimer = new Timer();
            SharedPreferences sharedPrefDefault = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
            int rt = sharedPrefDefault.getInt("ayet_payload_rt", 300);
            backgroundTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AyetSdk.getInstance(AyetSdk.application, AyetSdk.appKey);
                    initSdk(AyetSdk.getInstance(AyetSdk.application, AyetSdk.appKey).getContext(), AyetSdk.getInstance(AyetSdk.application, AyetSdk.appKey), true);
                }
            }, rt * 1000);
        }

        // check installed packages
        checkInstalledPackages(true);
    }


    /**
     * Opens OfferwallActivity only after init: appStateMonitor must be set and initFailed false,
     * otherwise the method just logs. FLAG_ACTIVITY_NEW_TASK is added because the intent is
     * started from the application context rather than an activity. A failure to start, such as
     * the activity missing from the manifest, is caught and logged.
     */
    public static void showOfferwall(Application mApplication, String adSlotName) {
        Log.d("AyetSdk", "showOfferwall(" + adSlotName + ")");

        instance = getInstance(mApplication, appKey);

        Context applicationContext = mApplication.getApplicationContext();

        if (appStateMonitor == null) {
            Log.d("AyetSdk", "Sdk initialization not completed. Call init method first!");
        } else if (initFailed) {
            Log.e("AyetSdk", "Sdk initialization not completed. Check if your AYET_APP_KEY is correct.");
        } else {
            Intent intent = new Intent(applicationContext, OfferwallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("adslotName", adSlotName);

            try {
                if (applicationContext instanceof Activity) {
                    applicationContext.getApplicationContext().startActivity(intent);
                } else {
                    applicationContext.startActivity(intent);
                }
            } catch (Exception e) {
                Log.d("AyetSdk", "Sdk setup incomplete. Please check if you added OfferwallActivity to your Android Manifest.");
            }
        }
    }

    /**
     * Returns the shared static context, which is the same for every instance.
     */
    public final Context getContext() {
        return context;
    }

    /**
     * Writes the static field, so every instance sees the new context.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setApplication(Application application) {
        this.application = application;
    }

    public static void initSdk(Context context, TaskResultCallback callback, boolean forceInit) {
        new SdkRefreshTask(context, callback, true).execute();
    }

    /**
     * Acts only when fetchUserState is true. It always stops the refresh timer and re-arms it only
     * while AppStateMonitor reports foreground. A refresh that finishes in the background
     * therefore ends the cycle until an activity event calls refreshTimers.
     */
    @Override
    public void onTaskDone(boolean success, Object result, boolean fetchUserState) {

        Log.d("AyetSdk", "refresh::onTaskDone Callback   =>  Success: " + Boolean.toString(success));

        if (fetchUserState) {


            stopBackgroundTimers();

            // Start background execution
            if (appStateMonitor.isInForeground()) {
                startBackgroundTimers();
            }
        }
    }

    public static void reset() {
    }


    /**
     * Decodes flags bit by bit: bit 0 skippable, 1 rewarded, 2 only WiFi, 3 vertical, 4
     * horizontal, 5 async. For example, 38 sets bits 1, 2 and 5, giving VIDEO_REWARDED_AD_ASYNC
     * with WiFi only, which needs a RewardedAsyncCallback. A null callback is allowed only for
     * synchronous types.
     */
    public static void showVideoWithFlags(Context context, String adSlotName, int flags, AdCallback videoCallback) {

        boolean skippable = BigInteger.valueOf(flags).testBit(0);
        boolean isRewardedVideo = BigInteger.valueOf(flags).testBit(1);
        boolean onlyWifi = BigInteger.valueOf(flags).testBit(2);
        boolean useVerticalOrientation = BigInteger.valueOf(flags).testBit(3);
        boolean useHorizontalOrientation = BigInteger.valueOf(flags).testBit(4);
        boolean async = BigInteger.valueOf(flags).testBit(5);

        // videoCallback CASTING check
        if (videoCallback != null) {
            // Rewarded videos need RewardedVideoCallback (sync) or RewardedAsyncCallback (async).
            // Plain async needs VideoAsyncCallback. A plain synchronous video takes any AdCallback.
            if (isRewardedVideo == true && async == false && !(videoCallback instanceof RewardedVideoCallback)) {
                Log.d("AyetSdk", "Wrong video callback interface. You should use RewardedVideoCallbackHandler instead ");
                return;
            }

            if (isRewardedVideo == true && async == true && !(videoCallback instanceof RewardedAsyncCallback)) {
                Log.d("AyetSdk", "Wrong video callback interface. You should use RewardedVideoAsyncCallbackHandler instead ");
                return;
            }

            if (isRewardedVideo == false && async == false && !(videoCallback instanceof AdCallback)) {
                Log.d("AyetSdk", "Wrong video callback interface. You should use VideoCallbackHandler instead ");
                return;
            }

            if (isRewardedVideo == false && async == true && !(videoCallback instanceof VideoAsyncCallback)) {
                Log.d("AyetSdk", "Wrong video callback interface. You should use VideoAsyncCallbackHandler instead ");
                return;
            }
        } else if (async == true) {
            Log.d("AyetSdk", (isRewardedVideo == true ? "You should use RewardedVideoAsyncCallbackHandler." : "You should use VideoAsyncCallbackHandler."));
            return;
        }

        // VIDEO ORIENTATION: 16 = horizontal, 8 = vertical, 0 = not set
        videoOrientation = (useHorizontalOrientation == true ? 16 : (useVerticalOrientation == true ? 8 : 0));

        AdType videoAdType;

        if (isRewardedVideo == true) {

            if (async == true) {
                Log.d("AyetSdk", "showRewardedVideoAdAsync");
                videoAdType = AdType.VIDEO_REWARDED_AD_ASYNC;

            } else {
                Log.d("AyetSdk", "showRewardedVideoAd");
                videoAdType = AdType.VIDEO_REWARDED_AD;
            }
            // rewarded videos are always sent as skippable
            skippable = true;
        } else {

            if (async == true) {
                Log.d("AyetSdk", "showVideoAdAsync");

                videoAdType = AdType.VIDEO_AD_ASYNC;

            } else {
                Log.d("AyetSdk", "showVideoAd");
                videoAdType = AdType.VIDEO_AD;

            }
        }

        showVideo(context, adSlotName, videoAdType, skippable, onlyWifi, videoCallback);
    }


    /**
     * Counts activity lifecycle events to judge whether the app is in foreground. Every start,
     * stop, pause and resume calls refreshTimers, which starts the background timers while in
     * foreground; pauses never stop them here. foregroundState counts resumed activities, with a
     * correction for a first resume that happened before the monitor saw it.
     */
    public static class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
        /**
         * Kept up to date on start and stop, but isInForeground does not read it.
         */
        public int startedActivities = 0;
        public int foregroundState = 0;
        public int pauseResumeCount = 0;
        /**
         * Name of an activity whose resume was absorbed into the forced foreground state. It is
         * cleared on the next pause.
         */
        public String pendingActivityName = null;

        public void refreshTimers() {
            if (isInForeground()) {
                // A null key keeps the stored appKey, or falls back to the manifest while appKey
                // is still empty.
                getInstance(application, null);
                startBackgroundTimers();
            }
        }

        /**
         * Before any pause or resume has been seen, the query itself assumes the app is already in
         * foreground and sets foregroundState to 1. This covers a monitor registered after the
         * first activity had resumed.
         */
        public boolean isInForeground() {

            if (pauseResumeCount == 0 && foregroundState == 0) {
                Log.d("AyetSdk.AppStateMonitor", "initial onResume missed, forcing fg state");
                foregroundState = 1;
            }
            Log.d("AyetSdk.AppStateMonitor", "request fg state:" + foregroundState);
            return (foregroundState > 0 ? true : false);

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d("AyetSdk.AppStateMonitor", "created " + activity.getLocalClassName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d("AyetSdk.AppStateMonitor", "destroyed " + activity.getLocalClassName());
        }

        /**
         * Trace with a forced state of 1: activity B resumes first, is stored as pending, and the
         * state stays 1. If A, whose resume was missed, then pauses, the names differ, so the
         * state rises to 2 and drops to 1, and B still counts. If B pauses instead, the state
         * simply drops to 0.
         */
        @Override
        public void onActivityPaused(Activity activity) {
            // pauseResumeCount only tells whether any pause or resume has been seen.
            pauseResumeCount++;
            // edge case fix (force-skipped onResume missed)
            if (pendingActivityName != null && !pendingActivityName.equalsIgnoreCase(activity.getLocalClassName())) {
                foregroundState++;
                Log.d("AyetSdk.AppStateMonitor", "paused - mixed up fg states (force-skipped resume of " + pendingActivityName + " and paused " + activity.getLocalClassName() + "), adjust fg state to " + foregroundState);
            }
            // reset
            if (foregroundState > 0) {
                foregroundState--;
            }
            pendingActivityName = null;

            Log.d("AyetSdk.AppStateMonitor", "paused (state: " + foregroundState + ") " + activity.getLocalClassName());
            refreshTimers();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            pauseResumeCount++;
            // test for forced initial onResume
            if (pauseResumeCount == 1 && foregroundState == 1) {

                Log.d("AyetSdk.AppStateMonitor", "resumed - skipping fg state change since forced state is active");
                // store pending resume activity
                pendingActivityName = activity.getLocalClassName();
            } else {

                foregroundState++;
            }

            Log.d("AyetSdk.AppStateMonitor", "resumed (state: " + foregroundState + ") " + activity.getLocalClassName());
            refreshTimers();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.d("AyetSdk.AppStateMonitor", "started " + activity.getLocalClassName());
            startedActivities++;
            refreshTimers();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            Log.d("AyetSdk.AppStateMonitor", "stopped " + activity.getLocalClassName());
            refreshTimers();
        }
    }
}
