/*
 * Toggles an offer row between collapsed and expanded. The visibility of the holder's section view
 * serves as the current state, so no flag of its own is kept; the adapter argument is not stored.
 */
package app.ui.adapter;

import android.view.View;

import com.velnovik.app.R;

public class ExpandToggleListener implements View.OnClickListener {
    public final OfferAppsAdapter.OfferViewHolder holder;
    public ExpandToggleListener(OfferAppsAdapter adapter, OfferAppsAdapter.OfferViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.section.getVisibility() == View.VISIBLE) {
            holder.downButton.setImageResource(R.drawable.down);
            holder.section.setVisibility(View.GONE);
            holder.appDesc.setVisibility(View.GONE);
            holder.installButton.setVisibility(View.GONE);
            // Alpha is reset to zero on collapse, so the next expand fades these views in from
            // invisible instead of showing them at full opacity at once.
            holder.section.setAlpha(0.0f);
            holder.appDesc.setAlpha(0.0f);
            holder.installButton.setAlpha(0.0f);
        } else {
            holder.downButton.setImageResource(R.drawable.up);
            holder.section.setVisibility(View.VISIBLE);
            holder.installButton.setVisibility(View.VISIBLE);
            holder.appDesc.setVisibility(View.VISIBLE);
            // Each revealed view fades from its current alpha to full opacity over 1000 ms.
            holder.section.animate().alpha(1.0f).setDuration(1000);
            holder.appDesc.animate().alpha(1.0f).setDuration(1000);
            holder.installButton.animate().alpha(1.0f).setDuration(1000);
        }

    }
}
