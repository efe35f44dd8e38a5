package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
        // Opens item.link in whichever app handles the URI. If no app matches, startActivity
        // throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
        adapter.context.startActivity(i);
    }
}
