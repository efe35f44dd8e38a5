/*
 * Feeds a list of TransactionItem records to a RecyclerView as transaction_hisory_row rows, one
 * row per entry. onCreateViewHolder inflates the row into a TransactionHolder that caches its
 * title, time and amount views. onBindViewHolder copies the three fields of the entry at that
 * position into those views. The list is held by reference, so later changes show after the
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

import java.util.List;

import app.model.TransactionItem;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TransactionItem> transactions;

    public TransactionAdapter(Context context, List<TransactionItem> transactions) {
        this.transactions = transactions;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // Position i ranges from 0 to getItemCount() - 1, so the get() stays in range while the
        // list is unchanged.
        TransactionItem transaction = transactions.get(i);

        ((TransactionHolder) viewHolder).titleView.setText(transaction.title);
        ((TransactionHolder) viewHolder).timeView.setText(transaction.time);
        ((TransactionHolder) viewHolder).amountView.setText(transaction.amount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type gets the same TransactionHolder, so the cast in onBindViewHolder always
        // holds.
        return new TransactionHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_hisory_row, viewGroup, false));
    }


    public class TransactionHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timeView, amountView;

        private TransactionHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            timeView = view.findViewById(R.id.time);
            amountView = view.findViewById(R.id.amount);
        }
    }

}
