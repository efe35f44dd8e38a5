/*
 * onCreateView inflates the layout, starts a native banner load, prepares the list and sends the
 * get_lucky_number_winners request with a progress dialog. onTaskResult parses the reply into
 * LuckyNumberWinner rows and sets a new adapter. A reply flagged as an error toasts the server's
 * message. Any parse failure, including the "" from a failed request, toasts "Please Retry".
 */
package app.luckydraw.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chauthai.overscroll.RecyclerViewBouncy;
import com.velnovik.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdLoader;
import app.listeners.ApiTask;
import app.model.LuckyNumberWinner;
import app.ui.adapter.LuckyNumberAdapter;

/**
 * Lists the server's lucky number results and winners, with a native banner ad above them.
 */
public class LuckyNumberWinnersFragment extends Fragment implements ApiTask.ApiCallback {

    /**
     * Created in onCreateView and refilled by each winners reply.
     */
    public List<LuckyNumberWinner> winners;
    public RecyclerViewBouncy winnersList;

    @Override
    public void onTaskResult(String result, String requestType) {
        // Replies for other request types are ignored.
        if (requestType.equals(getString(R.string.get_lucky_number_winners))) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                // A missing or non-boolean "error" key throws a JSONException, which leads to
                // "Please Retry".
                if (!jsonObject.getBoolean("error")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Clearing first makes a repeated reply replace the rows instead of appending
                    // to them.
                    winners.clear();

                    // If any element lacks one of the six keys, the loop aborts with a
                    // JSONException. Rows added before that stay in winners, but no adapter is
                    // set.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        // result_flag "0" is a day's drawn number, "1" a winner of it.
                        LuckyNumberWinner winner = new LuckyNumberWinner();
                        winner.resultFlag = obj.getString("result_flag");
                        winner.userName = obj.getString("user_name");
                        winner.imageUrl = obj.getString("user_img");
                        winner.date = obj.getString("date");
                        winner.luckyNumber = obj.getString("lucky_number");
                        winner.coin = obj.getString("coin");

                        winners.add(winner);
                    }

                    // A new adapter is built over the shared list on each successful reply.
                    winnersList.setAdapter(new LuckyNumberAdapter(getActivity(), winners));
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_number_winner, container, false);

        AdLoader.loadNativeBanner(getActivity(), view.findViewById(R.id.native_banner_ad_container));

        winnersList = view.findViewById(R.id.lucky_number_winner_list);
        // Declares that item changes don't resize the list view, which lets RecyclerView skip some
        // layout passes.
        winnersList.setHasFixedSize(true);
        winnersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list exists before the request is sent, so the callback can clear and fill it.
        winners = new ArrayList<>();

        // The same list for every user, so no arguments are sent.
        new ApiTask(getActivity(), this, getString(R.string.get_lucky_number_winners), true).execute();

        return view;
    }
}
