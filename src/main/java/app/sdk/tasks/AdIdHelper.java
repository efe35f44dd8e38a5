package app.sdk.tasks;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id through Google Play services. AyetSdk caches ids longer than 10
 * characters here. Where Play services are missing, getAdInfo throws and the caller leaves the id
 * empty. Must not run on the main thread.
 */
public class AdIdHelper {
    public static boolean isCached = false;
    public static String advertisingId = "";
    public static boolean adTrackingEnabled = false;

    public static Info getAdInfo(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new Info(info.getId(), !info.isLimitAdTrackingEnabled());
    }

    public static class Info {
        public final String id;
        public final boolean adTrackingEnabled;

        public Info(String id, boolean adTrackingEnabled) {
            this.id = id;
            this.adTrackingEnabled = adTrackingEnabled;
        }
    }
}
