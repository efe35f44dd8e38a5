/*
 * Lists the user's coin transactions. onCreateView sets up an empty list that the adapter shares
 * and requests get_transactions for the user id stored in prefs. When the reply comes,
 * onTaskResult refills the list from its data array and refreshes the adapter; on an error reply
 * it shows the server's message instead.
 */
package com.velnovik.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnovik.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ApiTask;
import app.listeners.PrefsStore;
import app.model.TransactionItem;
import app.ui.adapter.TransactionAdapter;

/**
 * Wallet tab listing the user's transactions, newest first as the server sends them.
 */
public class TransactionsFragment extends Fragment implements ApiTask.ApiCallback {

    public List<TransactionItem> transactions;
    public TransactionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);

        // A new empty list for each created view; rows appear only after the reply.
        transactions = new ArrayList<>();
        adapter = new TransactionAdapter(getActivity(), transactions);
        RecyclerView list = view.findViewById(R.id.transaction_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        // No progress dialog: both wallet tabs load at once, behind the balance that is already shown.
        new ApiTask(getActivity(), this, getString(R.string.get_transactions), false)
                .execute(new PrefsStore(getActivity()).getPref(getString(R.string.user_id)));

        return view;
    }

    @Override
    public void onTaskResult(String result, String requestType) {
        // Only get_transactions replies are parsed.
        if (requestType.equals(getString(R.string.get_transactions))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.getBoolean("error")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Emptied before the loop, so a reply replaces the rows, and an empty data
                    // array clears the list.
                    transactions.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        TransactionItem item = new TransactionItem();
                        // All three fields must be present; a missing one throws JSONException and
                        // ends in the retry toast.
                        item.title = obj.getString("title");
                        item.time = obj.getString("time");
                        item.amount = obj.getString("amount");
                        transactions.add(item);
                    }
                    // The adapter holds this list by reference.
                    adapter.notifyDataSetChanged();
                } else {
                    // The server's own message, shown unchanged.
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Also covers replies that are not JSON or lack "error" or "data".
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
