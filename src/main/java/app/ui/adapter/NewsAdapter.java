/*
 * RecyclerView adapter for news cards. Each bind loads the item's image with Picasso and sets its
 * title and description. It also attaches a NewsClickListener that opens the details screen
 * through the context held here.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnovik.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.model.NewsItem;

public class NewsAdapter extends RecyclerView.Adapter {
    /**
     * Used by NewsClickListener to start the details activity, so it must be able to start
     * activities.
     */
    public Context context;
    public List<NewsItem> items;

    public NewsAdapter(Context context, List<NewsItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        NewsItem item = items.get(position);

        RequestCreator image = Picasso.get().load(item.getImage());
        // The same news drawable shows while loading and when loading fails. A recycled card's old
        // picture is replaced at once rather than lingering.
        image.placeholder(R.drawable.news);
        image.error(R.drawable.news);
        image.into(newsViewHolder.image);
        newsViewHolder.title.setText(item.getTitle());
        newsViewHolder.desc.setText(item.getDesc());
        // A new listener replaces the one from the holder's earlier item on each bind, so a tap
        // opens the item currently shown.
        newsViewHolder.card.setOnClickListener(new NewsClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; the four views are found once
     * per holder.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView title, desc;
        public ImageView image;
        public CardView card;

        public NewsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            image = itemView.findViewById(R.id.news_image);
            desc = itemView.findViewById(R.id.news_desc);
            card = itemView.findViewById(R.id.news_card);
        }
    }
}
