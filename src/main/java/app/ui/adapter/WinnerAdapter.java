/*
 * RecyclerView adapter for the lucky draw winner list. It inflates one row layout per holder and,
 * on each bind, shows the winner's date, name, coin amount and picture. The context argument is
 * not kept.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnovik.app.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.model.Winner;

public class WinnerAdapter extends RecyclerView.Adapter {
    /**
     * Read on every bind and count. Changes to this list need the matching notify call before
     * RecyclerView lays out again.
     */
    public List<Winner> items;

    public WinnerAdapter(Context context, List<Winner> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.lucky_draw_winner_row, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinnerViewHolder winnerViewHolder = (WinnerViewHolder) holder;
        Winner item = items.get(position);

        // The date and coin get fixed prefixes. For example, date "12-03" with coin "50" shows
        // "Winner on 12-03" and "+50".
        winnerViewHolder.date.setText("Winner on " + item.date);
        winnerViewHolder.userName.setText(item.userName);
        winnerViewHolder.coin.setText("+" + item.coin);
        // ic_person shows until Picasso finishes loading, so a recycled row's previous picture is
        // replaced at once.
        Picasso.get().load(item.imageUrl).placeholder(R.drawable.ic_person).into(winnerViewHolder.userImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class holding the row's image and three text views, found once per holder rather than
     * on each bind.
     */
    public class WinnerViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView userImage;
        public TextView date, userName, coin;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.user_img);
            date = itemView.findViewById(R.id.date);
            userName = itemView.findViewById(R.id.user_name);
            coin = itemView.findViewById(R.id.coin);
        }
    }
}
