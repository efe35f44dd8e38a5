/*
 * RecyclerView adapter for the redeem history list. Each bind shows the entry's date and clock as
 * a title, its time and amount, and a status word with a color chosen from the status code. The
 * context argument is not kept.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnovik.app.R;

import java.util.List;

import app.model.RedeemHistory;

public class RedeemHistoryAdapter extends RecyclerView.Adapter {
    public List<RedeemHistory> items;

    public RedeemHistoryAdapter(Context context, List<RedeemHistory> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.redeem_hisory_row, parent, false);
        return new RedeemHistoryViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedeemHistoryViewHolder redeemHistoryViewHolder = (RedeemHistoryViewHolder) holder;
        RedeemHistory rh = items.get(position);
        // The date and clock fields are joined with one space, e.g. date "12-03" and clock "10:15"
        // give "12-03 10:15"; time fills its own view.
        redeemHistoryViewHolder.title.setText(rh.date + " " + rh.clock);
        redeemHistoryViewHolder.time.setText(rh.time);
        // Status "0" reads Pending in red and "1" reads Success in green. Any other value,
        // including an unknown code, reads Cancel in red.
        if(rh.getStatus().equals("0")){
            redeemHistoryViewHolder.status.setText("Pending");
            // Each branch sets both text and color, so a reused row never keeps the previous
            // entry's color.
            redeemHistoryViewHolder.status.setTextColor(Color.RED);
        }else if(rh.getStatus().equals("1")){
            redeemHistoryViewHolder.status.setText("Success");
            redeemHistoryViewHolder.status.setTextColor(Color.GREEN);
        }else{
            redeemHistoryViewHolder.status.setText("Cancel");
            redeemHistoryViewHolder.status.setTextColor(Color.RED);
        }
        // The amount is shown as given, with no prefix or formatting.
        redeemHistoryViewHolder.amount.setText(rh.amount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class whose four text views are looked up once per holder and reused on every bind.
     */
    public class RedeemHistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title, time, amount, status;

        public RedeemHistoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            amount = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
        }
    }
}
