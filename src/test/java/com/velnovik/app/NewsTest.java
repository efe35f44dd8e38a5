/*
 * Tests the news screen against the stub server. On start it loads the sports category, a category
 * card reloads the list for its own category, and tapping an article card starts NewsDetails with
 * that article's fields. The second test stops the server before switching category, then checks
 * that the old list stays, a retry toast shows and the progress dialog closes.
 */
package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTestBase {

    @Test
    public void sportsFirstThenCategoryCardAndArticleOpensDetails() {
        NewsActivity news = start(NewsActivity.class);
        // The first get_news request asks for sports, before the user taps any category.
        assertEquals("sports", received("get_news").get(0).get("category"));
        assertTrue(texts(news.newsList).startsWith("City side wins the cup final\nA late goal settles"));

        news.businessCategory.performClick();
        idle();
        assertEquals("business", received("get_news").get(1).get("category"));
        String shown = texts(news.newsList);
        assertTrue(shown, shown.contains("Markets close higher on strong earnings") && !shown.contains("City side"));

        // The second business row; start builds NewsDetails from this intent alone, so every field
        // below travels in it.
        news.newsList.getChildAt(1).findViewById(R.id.news_card).performClick();
        Intent intent = next(news);
        assertEquals(NewsDetails.class.getName(), intent.getComponent().getClassName());
        NewsDetails details = start(NewsDetails.class, intent);
        assertEquals("Small shops turn to online orders", details.titleView.getText().toString());
        assertEquals("Local retailers report a third of sales now come from the web.", details.descView.getText().toString());
        assertEquals("2024-04-30T11:45:00Z", details.dateView.getText().toString());
        assertEquals("A survey of 2,000 shop owners shows online orders growing for the fifth year.", details.contentView.getText().toString());
        assertEquals("http://127.0.0.1:8089/img/business-2.png", intent.getStringExtra("img"));
    }

    @Test
    public void failedNewsRequestShowsPleaseRetryAndKeepsTheList() {
        NewsActivity news = start(NewsActivity.class);
        // Stops the stub server at once, so the health request that follows fails.
        server.stop(0);
        news.healthCategory.performClick();
        idle();
        assertEquals("Please Retry", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(news.newsList).contains("City side wins the cup final"));
        assertFalse(news.progressDialog.isShowing());
    }
}
