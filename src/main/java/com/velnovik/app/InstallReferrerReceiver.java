/*
 * Stores the install referrer string sent in a broadcast as the referral code in the app's default
 * shared preferences, and logs it.
 */
package com.velnovik.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get the Referrer string
        String referrer = intent.getStringExtra("referrer");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing extra leaves any earlier saved code untouched. A new broadcast overwrites the
        // old code, and apply writes it to disk in the background.
        if (referrer != null) {
            // Save the referrer as the referral code
            prefs.edit().putString("referral_code", referrer).apply();
            Log.d("kelvo", "Result : " + referrer);
        }
    }
}
