/*
 * Builds a plain ListView from an OfferResult. Each offer becomes one text row in a
 * simple_list_item_1 ArrayAdapter, and the view acts as its own item click listener. A tap stores
 * a download reservation in the default SharedPreferences and then opens the offer's URL with
 * ACTION_VIEW.
 */
package app.sdk.tasks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.sdk.tasks.model.OfferResult;

/**
 * The offer wall's list: one row per offer (name, payout, description). Tapping a row opens the
 * offer's link.
 */
public class OfferwallView extends ListView implements AdapterView.OnItemClickListener {
    public final OfferResult result;
    public final Activity activity;

    public OfferwallView(Context context, OfferResult result, Activity activity) {
        super(context);
        this.result = result;
        this.activity = activity;
        List<String> rows = new ArrayList<>();
        // Null offers give an empty list.
        if (result.offers != null) {
            for (OfferResult.Offer offer : result.offers) {
                // Gives, for example, "Game  +100" with the description on the next line.
                rows.add(offer.name + "  +" + offer.payout + "\n" + offer.description);
            }
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        setOnItemClickListener(this);
    }

    /**
     * position indexes result.offers directly. This works because the rows were built in the same
     * order from the same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is the download reservation: for ayet_payload_ct seconds from now AyetSdk's
        // install check reports newly installed apps to sdk_conversion.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("ayet_last_dl_reservation", System.currentTimeMillis())
                .putLong("ayet_last_dl_reservation_count", 0).commit();
        // commit() writes the reservation before the link opens, so it is stored even when no app
        // can handle the link.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.offers.get(position).url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }
}
