/*
 * RecyclerView adapter for offer rows. Each bind fills the name, amount, description and logo,
 * then fades the row in. While animateEnabled is set, the fade's start delay grows with position.
 * Each bind also wires an ExpandToggleListener on the row, which shows or hides the description,
 * section and install button. It wires an OpenLinkListener on the install button too. A scroll
 * listener is added on attach and works with the same adapter's animateEnabled flag.
 */
package app.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnovik.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.model.OfferApp;

public class OfferAppsAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<OfferApp> items;
    /**
     * Base unit, in milliseconds, for the start delay before each row fades in.
     */
    public long staggerDelay = 100; // milliseconds
    /**
     * The stagger by position is for the rows of the first screen; StaggerEndScrollListener clears
     * it once the list is scrolled.
     */
    public boolean animateEnabled = true;
    public OfferAppsAdapter(Context context, List<OfferApp> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new listener is added on every attach, so attaching to several RecyclerViews gives
        // each its own listener.
        recyclerView.addOnScrollListener(new StaggerEndScrollListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_offer_apps, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOfferViewHolder((OfferViewHolder) holder, position);
    }

    /**
     * Sets the row content, then schedules the fade.
     */
    private void bindOfferViewHolder(OfferViewHolder offerViewHolder, int position) {
        OfferApp item = items.get(position);
        offerViewHolder.appName.setText(item.name);
        offerViewHolder.appAmount.setText(item.amount);
        offerViewHolder.appDesc.setText(item.desc);
        Picasso.get().load(item.imageUrl).into(offerViewHolder.appLogo);
        // Get view reference (row being bound)
        final View view = offerViewHolder.itemView;
        // -1 marks the staggered delay as disabled
        final int staggerPosition = !animateEnabled ? -1 : position;
        final boolean staggerDisabled = staggerPosition == -1;
        // Index starts at zero so add one
        final int index = staggerPosition + 1;
        // Hide view as it may be visible by default
        view.setAlpha(0);
        AnimatorSet setAnimation = new AnimatorSet();
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 1.0f);
        // This animator snaps the row to alpha 0 at once, holding it transparent until the delayed
        // fade starts.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f);
        alphaAnimator.start();
        // With staggering on, the delay is index*100/3 ms in long arithmetic. Position 0 waits 33
        // ms, position 2 waits 100 ms and position 5 waits 200 ms. With staggering off, every row
        // waits 50 ms.
        alphaAnimation.setStartDelay(staggerDisabled ? (staggerDelay / 2) : (index * staggerDelay / 3));
        // The fade passes 0, then 0.5, then 1.0 over 500 ms.
        alphaAnimation.setDuration(500);
        setAnimation.play(alphaAnimation);
        alphaAnimation.start();
        // Both listeners are replaced on each bind, so a recycled row acts on the item it now
        // shows.
        offerViewHolder.itemView.setOnClickListener(new ExpandToggleListener(this, offerViewHolder));
        offerViewHolder.installButton.setOnClickListener(new OpenLinkListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class holding the row views. appDesc, section and installButton are the views
     * ExpandToggleListener shows and hides, and downButton is its arrow icon.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {

        public TextView appName,appAmount, appDesc;
        public ImageView appLogo,downButton;
        public Button installButton;
        public View section;

        public OfferViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.row_app_name);
            appAmount = itemView.findViewById(R.id.row_app_amount);
            appDesc = itemView.findViewById(R.id.row_app_desc);
            appLogo = itemView.findViewById(R.id.row_app_logo);
            downButton = itemView.findViewById(R.id.row_down_button);
            section = itemView.findViewById(R.id.section);
            installButton = itemView.findViewById(R.id.row_install_button);
        }
    }
}
