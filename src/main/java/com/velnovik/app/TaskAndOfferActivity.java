/*
 * Shows a list of offered apps fetched from the server, keeping only those whose package is not
 * installed on the device. onCreate wires up the views and the offers list, then starts an
 * ApiTask. The task's reply comes back through onTaskResult under the get_all_apps request name.
 * onTaskResult parses the JSON, checks each app's installed state through PackageManager, reverses
 * the kept entries and hands them to a new OfferAppsAdapter. When nothing remains it shows the
 * empty view instead, and a reply with error true or a malformed body only shows a retry toast.
 */
package com.velnovik.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chauthai.overscroll.RecyclerViewBouncy;
import app.listeners.ApiTask;
import app.ui.adapter.OfferAppsAdapter;
import app.model.OfferApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;

public class TaskAndOfferActivity extends AppCompatActivity implements ApiTask.ApiCallback {

    public ImageView backButton;
    public RecyclerViewBouncy offersList;
    public LinearLayout noOffersView;

    public List<OfferApp> offers;


    @Override
    public void onTaskResult(String response, String requestName) {
        // Replies for other request names are ignored, so this callback only reacts to the request
        // started in onCreate.
        if (requestName.equals(getString(R.string.get_all_apps))) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    JSONArray jArrApps = jsonObject.getJSONArray("data");
                    // An empty data array shows the empty view without touching the offers list or
                    // the adapter.
                    if (jArrApps.length() == 0) {
                        noOffersView.setVisibility(View.VISIBLE);
                        offersList.setVisibility(View.GONE);
                    } else {
                        // Cleared first so that a repeated reply replaces earlier entries instead
                        // of appending to them.
                        offers.clear();
                        for (int i = 0; i < jArrApps.length(); i++) {
                            OfferApp offerApp = new OfferApp();
                            // Every key below is read with getString, so one entry missing any of
                            // them throws JSONException. That ends the whole parse in the catch
                            // below, and no adapter is set.
                            JSONObject jObjApp = (JSONObject) jArrApps.get(i);
                            offerApp.amount = jObjApp.getString("app_amount");
                            offerApp.desc = jObjApp.getString("app_desc");
                            offerApp.imageUrl = jObjApp.getString("app_logo");
                            offerApp.name = jObjApp.getString("app_name");
                            offerApp.packageName = jObjApp.getString("app_package");
                            offerApp.link = jObjApp.getString("app_url");
                            String packageName = offerApp.packageName;
                            PackageManager packageManager = getPackageManager();
                            boolean installed = true;
                            try {
                                // The returned info is unused; only whether the lookup throws
                                // NameNotFoundException matters, and a throw marks the app as not
                                // installed.
                                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                            } catch (PackageManager.NameNotFoundException e1) {
                                installed = false;
                            }
                            // only apps that are not installed yet are offered
                            if (!installed)
                                offers.add(offerApp);
                        }


                        // The list can be empty here even when the server sent entries, if every
                        // one of them is already installed.
                        if (offers.size() != 0) {
                            noOffersView.setVisibility(View.GONE);
                            offersList.setVisibility(View.VISIBLE);

                            // Reversed so the last server entry appears first. For example,
                            // entries A, B, C with B installed keep A and C and display C, then A.
                            Collections.reverse(offers);

                            // A new adapter is built on each successful reply rather than an
                            // existing one being updated.
                            OfferAppsAdapter offersAdapter = new OfferAppsAdapter(this, offers);
                            offersList.setAdapter(offersAdapter);
                        } else {
                            noOffersView.setVisibility(View.VISIBLE);
                            offersList.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_and_offer);

        AdLoader.loadBanner(this, findViewById(R.id.banner_ad_fb));
        AdLoader.loadNativeBanner(this, findViewById(R.id.native_banner_ad_container));


        PreferenceManager.getDefaultSharedPreferences(this);

        backButton = findViewById(R.id.back_btn);
        offersList = findViewById(R.id.offers_list);
        noOffersView = findViewById(R.id.no_offer);

        // Fixed size lets RecyclerView skip relayout of the list view itself when the adapter
        // contents change.
        offersList.setHasFixedSize(true);
        offersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish followed by overridePendingTransition replaces the default exit animation
                // with the slide-right pair.
                finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });

        // Must be assigned before execute(), because onTaskResult clears and fills this list.
        offers = new ArrayList<>();

        new ApiTask(this, this, getString(R.string.get_all_apps), true).execute();
    }

}
