package app.sdk.tasks;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.sdk.api.ApiClient;
import app.sdk.tasks.callback.ResultCallback;

/**
 * Reports how long the app has been installed (install_age, ms) to the SDK's server and stores the
 * time of the check as ayet_last_retention_check, which MainActivity reads to run it at most every
 * 3 hours.
 */
public class RetentionChecker {
    public void check(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ayet_last_retention_check", System.currentTimeMillis()).commit();
        Map<String, String> params = new HashMap<>();
        try {
            long firstInstall = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            params.put("install_age", Long.toString(System.currentTimeMillis() - firstInstall));
        } catch (Exception e) {
            params.put("install_age", "0");
        }
        new ApiRequestTask(context, "Offers/sdk_retention", ApiClient.buildParams("retention", params)).execute(new ResultCallback() {
            @Override
            public void onResult(boolean result, String message) {
                Log.d("AyetSdk", "retention check  =>  Success: " + result);
            }
        });
    }
}
