package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ends the offer rows' staggered fade-in when the user starts scrolling, so rows bound further
 * down wait the short fixed delay and not one that grows with their position.
 */
public class StaggerEndScrollListener extends RecyclerView.OnScrollListener {
    public final OfferAppsAdapter adapter;

    public StaggerEndScrollListener(OfferAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        adapter.animateEnabled = false;
    }
}
