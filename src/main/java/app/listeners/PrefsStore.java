/*
 * Thin wrapper over the app's default SharedPreferences. It reads and writes string values and can
 * drop a fixed set of user-session keys.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {
    public SharedPreferences prefs;
    public PrefsStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }
    public String getPref(String key) {
        // A key that was never set reads back as the empty string, not null.
        return prefs.getString(key, "");
    }

    public void clearUserSession() {
        // Only these seven keys are removed, and every other stored preference stays. Each apply
        // commits to memory at once and writes to disk in the background.
        prefs.edit().remove("id").apply();
        prefs.edit().remove("user_id").apply();
        prefs.edit().remove("user_name").apply();
        prefs.edit().remove("user_img").apply();
        prefs.edit().remove("user_balance").apply();
        prefs.edit().remove("refer").apply();
        prefs.edit().remove("daily_checkin").apply();
    }
    public void setPref(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
