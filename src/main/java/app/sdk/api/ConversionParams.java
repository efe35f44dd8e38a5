package app.sdk.api;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a conversion report: the newly installed package, the advertising id (may be
 * empty) and the encoded device id.
 */
public class ConversionParams {
    public static Map<String, String> build(Context context, String packageName, String advertisingId, String deviceId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("package_name", packageName);
        params.put("advertising_id", advertisingId);
        params.put("device_id", deviceId);
        return params;
    }
}
