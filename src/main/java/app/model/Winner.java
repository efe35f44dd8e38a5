package app.model;

/**
 * One lucky draw winner, shown by WinnerAdapter.
 */
public class Winner {
    public String userName;
    public String date;
    public String coin;
    public String imageUrl;
}
