/*
 * Shows a leaderboard whose first three players fill three highlighted slots with picture, name
 * and amount, while the full reply, top three included, fills a vertical list. onCreate binds
 * every slot view and the list, creates the players list, then starts an ApiTask. The reply
 * arrives in onTaskResult under the get_top_player request name. The server's order is kept as is,
 * so slot one gets whatever entry comes first in data. A reply with error true shows the server's
 * message, and a malformed body shows a retry toast.
 */
package com.velnovik.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chauthai.overscroll.RecyclerViewBouncy;
import app.listeners.ApiTask;
import app.ui.adapter.TopPlayerAdapter;
import app.model.TopPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;

import com.squareup.picasso.Picasso;

public class TopPlayerActivity extends AppCompatActivity implements ApiTask.ApiCallback {

    public CircleImageView oneImage;
    public CircleImageView twoImage;
    public CircleImageView threeImage;

    public TextView oneName;
    public TextView twoName;
    public TextView threeName;

    public TextView oneBalance;
    public TextView twoBalance;
    public TextView threeBalance;

    public ImageView backButton;
    public RecyclerViewBouncy playersList;


    public List<TopPlayer> players;

    @Override
    public void onTaskResult(String response, String requestName) {
        if (requestName.equals(getString(R.string.get_top_player))) {
            try {
                JSONObject jObj = new JSONObject(response);
                if (!jObj.getBoolean("error")) {
                    JSONArray jArrPlayers = jObj.getJSONArray("data");

                    // A slot is filled only when the board has a player for it, so a board of
                    // fewer than three leaves the other slots as laid out.
                    if (jArrPlayers.length() > 0) {
                        // Picasso loads the image asynchronously and shows ic_person until it
                        // arrives; the null passes no completion callback.
                        Picasso.get()
                                .load(jArrPlayers.getJSONObject(0).getString("user_img"))
                                .placeholder(R.drawable.ic_person)
                                .into(oneImage,null);
                    }


                    if (jArrPlayers.length() > 1) {
                        Picasso.get()
                                .load(jArrPlayers.getJSONObject(1).getString("user_img"))
                                .placeholder(R.drawable.ic_person)
                                .into(twoImage,null);
                    }


                    if (jArrPlayers.length() > 2) {
                        Picasso.get()
                                .load(jArrPlayers.getJSONObject(2).getString("user_img"))
                                .placeholder(R.drawable.ic_person)
                                .into(threeImage,null);
                    }


                    // Names and amounts use the same length guards as the images. A board of two
                    // therefore fills slots one and two and leaves slot three's text as it was.
                    if (jArrPlayers.length() > 0) oneName.setText(jArrPlayers.getJSONObject(0).getString("user_name"));
                    if (jArrPlayers.length() > 1) twoName.setText(jArrPlayers.getJSONObject(1).getString("user_name"));
                    if (jArrPlayers.length() > 2) threeName.setText(jArrPlayers.getJSONObject(2).getString("user_name"));

                    // The amount string is shown exactly as sent, with no number formatting.
                    if (jArrPlayers.length() > 0) oneBalance.setText(jArrPlayers.getJSONObject(0).getString("t_amount"));
                    if (jArrPlayers.length() > 1) twoBalance.setText(jArrPlayers.getJSONObject(1).getString("t_amount"));
                    if (jArrPlayers.length() > 2) threeBalance.setText(jArrPlayers.getJSONObject(2).getString("t_amount"));

                    // Cleared so that a repeated reply replaces the previous board instead of
                    // appending to it.
                    players.clear();
                    // Each entry must carry user_img, user_name and t_amount. A missing key throws
                    // JSONException after the slots may already be partly updated, and then no
                    // adapter is set.
                    for (int i = 0; i < jArrPlayers.length(); i++) {
                        JSONObject jObjPlayer = jArrPlayers.getJSONObject(i);

                        TopPlayer player = new TopPlayer();
                        player.image = jObjPlayer.getString("user_img");
                        player.name = jObjPlayer.getString("user_name");
                        player.coin = jObjPlayer.getString("t_amount");

                        players.add(player);
                    }


                    // The adapter gets every player, so the three slot players also appear at the
                    // top of the list.
                    TopPlayerAdapter adapter = new TopPlayerAdapter(this, players);
                    playersList.setAdapter(adapter);

                } else {
                    // If the error reply has no message key, getString throws and the catch below
                    // shows Please Retry instead.
                    Toast.makeText(this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_player);

        AdLoader.loadBanner(this, findViewById(R.id.banner_ad_fb));

        oneImage = findViewById(R.id.one_img);
        twoImage = findViewById(R.id.two_img);
        threeImage = findViewById(R.id.three_img);
        oneName = findViewById(R.id.one_name);
        twoName = findViewById(R.id.two_name);
        threeName = findViewById(R.id.three_name);
        oneBalance = findViewById(R.id.one_balance);
        twoBalance = findViewById(R.id.two_balance);
        threeBalance = findViewById(R.id.three_balance);
        backButton = findViewById(R.id.back_btn);
        playersList = findViewById(R.id.top_player_list);

        playersList.setHasFixedSize(true);
        // A vertical, non-reversed layout manager lays out rows top to bottom in adapter order,
        // which is the server's order.
        playersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Must exist before execute(), since onTaskResult clears and fills it.
        players = new ArrayList<>();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });

        // The views and the list above must be set before this call, because onTaskResult writes to
        // all of them.
        new ApiTask(this, this, getString(R.string.get_top_player), true).execute();

    }
}
