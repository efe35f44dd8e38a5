package app.model;

/**
 * One news article. NewsActivity fills it from the news reply; NewsAdapter and NewsClickListener
 * read it.
 */
public class NewsItem {
    public String title;
    public String desc;
    public String image;
    public String date;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
