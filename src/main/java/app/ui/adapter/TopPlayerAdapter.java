/*
 * Feeds a list of TopPlayer records to a RecyclerView, one top_player_row per list entry.
 * onCreateViewHolder inflates a row and wraps it in a TopPlayerHolder that caches the avatar, coin
 * and name views. onBindViewHolder fills those views from the entry at the given position and has
 * Picasso load the avatar. The list is held by reference, so later changes to it appear once the
 * adapter is notified.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnovik.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.model.TopPlayer;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class TopPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TopPlayer> players;

    public TopPlayerAdapter(Context context, List<TopPlayer> players) {
        this.players = players;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // Position i runs from 0 to getItemCount() - 1, so the get() stays in range while the list
        // is unchanged.
        TopPlayer player = players.get(i);

        ((TopPlayerHolder) viewHolder).coinView.setText(player.coin);
        ((TopPlayerHolder) viewHolder).nameView.setText(player.name);

        // Picasso loads player.image asynchronously and shows ic_person until the image arrives;
        // with the null callback, load results are not reported here.
        RequestCreator requestCreator = Picasso.get().load(player.image);
        requestCreator.placeholder(R.drawable.ic_person);
        requestCreator.into(((TopPlayerHolder) viewHolder).avatar, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type gets the same TopPlayerHolder, which is why onBindViewHolder can always
        // cast to it.
        return new TopPlayerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_player_row, viewGroup, false));
    }


    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class TopPlayerHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView coinView, nameView;

        private TopPlayerHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img);
            coinView = view.findViewById(R.id.coin);
            nameView = view.findViewById(R.id.name);
        }
    }

}
