package app.sdk.api;

import android.content.Context;

import com.velnovik.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.sdk.tasks.AyetSdk;

/**
 * The offer-wall SDK's client of its server. Posts go to sdk_base_url + endpoint as a form that
 * starts with the app key; payloads are "&name=value" pairs, already URL-encoded. Every method
 * returns the reply text, or null when the request fails.
 */
public class ApiClient {

    public static String post(Context context, String endpoint, String payload) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.sdk_base_url) + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "app_key=" + URLEncoder.encode(AyetSdk.appKey, "UTF-8") + (payload != null ? payload : "");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return read(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches a full URL, such as a VAST tag; the second argument is sent as the User-Agent, as
     * the VAST callers hand in the WebView's user agent.
     */
    public static String get(String url, String userAgent) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            return read(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts each parameter under the group name, e.g. ("identifier", {package_name=a}) gives
     * {identifier[package_name]=a}.
     */
    public static Map<String, String> buildParams(String name, Map<String, String> params) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result.put(name + "[" + entry.getKey() + "]", entry.getValue());
        }
        return result;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            reply.write(buffer, 0, n);
        }
        in.close();
        return reply.toString("UTF-8");
    }
}
