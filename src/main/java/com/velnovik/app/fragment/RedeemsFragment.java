/*
 * Shows the user's redeem history in a list. onCreateView creates an empty list that the adapter
 * shares and starts get_redeems for the stored user id. onTaskResult swaps the list's contents for
 * the reply's data array and tells the adapter. On an error reply, the server's message is shown
 * and the list stays as it was.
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
import app.model.RedeemHistory;
import app.ui.adapter.RedeemHistoryAdapter;

/**
 * Wallet tab listing the user's redeems, newest first as the server sends them.
 */
public class RedeemsFragment extends Fragment implements ApiTask.ApiCallback {

    public List<RedeemHistory> redeems;
    public RedeemHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeems, container, false);

        // Made anew with each view, so a recreated view shows no rows until its reply arrives.
        redeems = new ArrayList<>();
        adapter = new RedeemHistoryAdapter(getActivity(), redeems);
        RecyclerView list = view.findViewById(R.id.redeem_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        // No progress dialog: both wallet tabs load at once, behind the balance that is already shown.
        new ApiTask(getActivity(), this, getString(R.string.get_redeems), false)
                .execute(new PrefsStore(getActivity()).getPref(getString(R.string.user_id)));

        return view;
    }

    @Override
    public void onTaskResult(String result, String requestType) {
        // Replies of any other type are ignored.
        if (requestType.equals(getString(R.string.get_redeems))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.getBoolean("error")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Clearing first makes a reply replace the rows rather than add to them; an
                    // empty data array leaves the list empty.
                    redeems.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        // "time" holds the redeem's title text; status "0" is pending.
                        RedeemHistory item = new RedeemHistory();
                        // Each field is required: a missing one throws JSONException and shows the
                        // retry toast.
                        item.date = obj.getString("date");
                        item.clock = obj.getString("clock");
                        item.time = obj.getString("time");
                        item.amount = obj.getString("amount");
                        item.status = obj.getString("status");
                        redeems.add(item);
                    }
                    // The adapter holds this list by reference.
                    adapter.notifyDataSetChanged();
                } else {
                    // The server's reason is shown as it is sent.
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Also reached when the reply is not JSON or lacks "error" or "data".
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
