package app.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.model.OfferApp;

public class OpenLinkListener implements View.OnClickListener {
    public final OfferApp item;
    public final OfferAppsAdapter adapter;

    public OpenLinkListener(OfferAppsAdapter adapter, OfferApp item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Opens item.link in whichever app handles the URI. If no app matches, the user is told so.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
        try {
            adapter.context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.context, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }
}
