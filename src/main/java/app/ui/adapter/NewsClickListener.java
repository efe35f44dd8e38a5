/*
 * Opens the NewsDetails screen for one news item. It copies the item's title, description, date,
 * content and image into the intent under the keys "title", "desc", "date", "content" and "img",
 * then starts the screen from the adapter's context.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.velnovik.app.NewsDetails;

import app.model.NewsItem;

public class NewsClickListener implements View.OnClickListener {
    public final NewsItem newsItem;
    public final NewsAdapter adapter;

    public NewsClickListener(NewsAdapter adapter, NewsItem newsItem) {
        this.adapter = adapter;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, NewsDetails.class);
        intent.putExtra("title", newsItem.title);
        intent.putExtra("desc", newsItem.desc);
        intent.putExtra("date", newsItem.date);
        intent.putExtra("content", newsItem.content);
        intent.putExtra("img", newsItem.image);
        adapter.context.startActivity(intent);
    }
}
