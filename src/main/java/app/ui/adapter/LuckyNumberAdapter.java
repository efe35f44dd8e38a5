/*
 * RecyclerView adapter listing lucky-number entries. Each holder inflates one row layout and finds
 * its views once, and each bind fills the row according to the item's resultFlag. The context
 * argument is not kept.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnovik.app.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.model.LuckyNumberWinner;

/**
 * Read on every bind and count. Changes to this list must be followed by the matching notify call,
 * or RecyclerView will show stale rows.
 */
public class LuckyNumberAdapter extends RecyclerView.Adapter {
    public List<LuckyNumberWinner> items;

    public LuckyNumberAdapter(Context context, List<LuckyNumberWinner> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.lucky_number_winner_row, parent, false);
        return new LuckyNumberViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LuckyNumberViewHolder winnerViewHolder = (LuckyNumberViewHolder) holder;
        LuckyNumberWinner item = items.get(position);
        // Any resultFlag other than "0" shows a winner row. That row gets a "Winner on" date
        // prefix, the winner's name, and their image loaded by Picasso with ic_person shown until
        // it arrives, and the layout is made visible. A flag of "0" shows the raw date and a fixed
        // title, then hides the layout without loading an image.
        if (!item.resultFlag.equals("0")) {
            winnerViewHolder.date.setText("Winner on " + item.getDate());
            winnerViewHolder.luckyNumber.setText("Lucky Number : " + item.getLuckyNumber());
            winnerViewHolder.userName.setText(item.userName);
            winnerViewHolder.coin.setText("+" + item.getCoin());
            Picasso.get().load(item.imageUrl).placeholder(R.drawable.ic_person).into(winnerViewHolder.userImage);
            // Both branches set every text view and the layout's visibility. Holders are reused,
            // so a row would otherwise keep the previous item's state.
            winnerViewHolder.layout.setVisibility(View.VISIBLE);
        } else {
            winnerViewHolder.date.setText(item.getDate());
            winnerViewHolder.luckyNumber.setText("Lucky Number : " + item.getLuckyNumber());
            winnerViewHolder.userName.setText("Lucky Number Result");
            winnerViewHolder.coin.setText("+" + item.getCoin());
            winnerViewHolder.layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    public static class LuckyNumberViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView userImage;
        public TextView date;
        public TextView userName;
        public TextView luckyNumber;
        public TextView coin;
        public LinearLayout layout;

        /**
         * Views are looked up once here, so binding costs no findViewById calls.
         */
        public LuckyNumberViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.user_img);
            date = itemView.findViewById(R.id.date);
            userName = itemView.findViewById(R.id.user_name);
            luckyNumber = itemView.findViewById(R.id.lucky_number);
            coin = itemView.findViewById(R.id.coin);
            layout = itemView.findViewById(R.id.ll);
        }
    }
}
