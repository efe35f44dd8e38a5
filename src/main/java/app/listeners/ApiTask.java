/*
 * Runs one request to the app's server off the main thread and passes the reply text, with the
 * request type, to an ApiCallback on the main thread. onPreExecute may show a progress dialog.
 * doInBackground either fetches the news source with a category query or posts form fields named
 * from FIELDS, each value AES-encrypted. onPostExecute closes the dialog and then calls back. Any
 * exception in the request, including the IOException that getInputStream throws for an HTTP error
 * status, yields "".
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ImageView;

import com.velnovik.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.progress.anim.CircleLoadingDrawable;

/**
 * Sends one request to the app's server in the background and hands the reply to the callback on
 * the main thread. A failed request hands on "", so the callers' JSONException paths show
 * "Please Retry".
 */
public class ApiTask extends AsyncTask<String, Void, String> {

    /**
     * The field names of each request type, in the order of execute()'s arguments. A request type
     * without fields sends an empty body.
     */
    public static final String[][] FIELDS = {
            {"check_login", "user_id", "device_id"},
            {"register_user", "user_id", "user_name", "user_img", "device_id"},
            {"set_refer", "user_id", "refer_code"},
            {"check_dice", "user_id"},
            {"check_math_quiz", "user_id"},
            {"check_slot_blast", "user_id"},
            {"add_dice_reward", "user_id", "coins"},
            {"add_math_quiz_reward", "user_id", "coins"},
            {"add_slot_blast_reward", "user_id", "coins"},
            {"add_spin_reward", "user_id", "coins"},
            {"add_checkin", "user_id"},
            {"set_redeem", "user_id", "amount", "title", "type", "account_id"},
            {"get_redeems_count", "user_id"},
            {"check_join_lucky_draw", "user_id"},
            {"join_lucky_draw", "user_id"},
            {"check_join_lucky_number", "user_id"},
            {"join_lucky_number", "user_id", "number"},
            {"get_transactions", "user_id"},
            {"get_redeems", "user_id"},
            {"get_news", "category"},
    };

    public Context context;
    public ApiCallback callback;
    /**
     * Used three ways: compared with resource strings, looked up in FIELDS, and appended to
     * base_url as the endpoint.
     */
    public String requestType;
    public boolean showProgress;
    /**
     * Stays null when showProgress is false, and onPostExecute relies on that to skip the
     * dismissal.
     */
    public Dialog progressDialog;
    public CircleLoadingDrawable loadingDrawable;

    public ApiTask(Context context, ApiCallback callback, String requestType, boolean showProgress) {
        this.context = context;
        this.callback = callback;
        this.requestType = requestType;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back and outside taps can't close the dialog, so it stays up until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            loadingDrawable = new CircleLoadingDrawable();
            ((ImageView) progressDialog.findViewById(R.id.progress_image)).setImageDrawable(loadingDrawable);
            loadingDrawable.start();
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            HttpURLConnection connection;
            // get_news is matched against the resource string, so that string must hold the
            // request type used in FIELDS for the query name to be found.
            if (requestType.equals(context.getString(R.string.get_news))) {
                // The news source takes the category in the query.
                connection = (HttpURLConnection) new URL(context.getString(R.string.news_url)
                        + "?" + fieldNames(requestType)[1] + "=" + URLEncoder.encode(args[0], "UTF-8")).openConnection();
            } else {
                // Form fields, each value AES-encrypted, posted to base_url + request type.
                String key = context.getString(R.string.api_aes_key);
                String iv = context.getString(R.string.api_aes_iv);
                String[] names = fieldNames(requestType);
                StringBuilder body = new StringBuilder();
                // names[i + 1] is used because index 0 of a FIELDS row is the request type. For
                // example, add_dice_reward with ("u1", "50") posts user_id=<enc u1>&coins=<enc
                // 50>. No arguments gives an empty body. More arguments than field names, or any
                // argument for a type missing from FIELDS, throws inside the try and yields "".
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) {
                        body.append('&');
                    }
                    body.append(names[i + 1]).append('=').append(URLEncoder.encode(AesEncryptor.encrypt(key, iv, args[i]), "UTF-8"));
                }
                connection = (HttpURLConnection) new URL(context.getString(R.string.base_url) + requestType).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }

            // An error status makes this call throw, which ends in the catch block.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get "" rather than null, so their JSON parsing fails with a JSONException
            // instead of a NullPointerException.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The drawable is stopped before the dialog is dismissed. Both exist only when
        // onPreExecute built them.
        if (progressDialog != null) {
            loadingDrawable.stop();
            progressDialog.dismiss();
        }
        // Called on success and failure alike. The callback tells the replies apart by
        // requestType.
        callback.onTaskResult(result, requestType);
    }

    /**
     * Does a linear scan of FIELDS by request type. An unknown type gets a one-element row holding
     * only the type, so it has no field names.
     */
    public static String[] fieldNames(String requestType) {
        for (String[] row : FIELDS) {
            if (row[0].equals(requestType)) {
                return row;
            }
        }
        return new String[]{requestType};
    }

    public interface ApiCallback {
        void onTaskResult(String result, String requestType);
    }
}
