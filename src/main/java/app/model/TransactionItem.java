package app.model;

/**
 * One coin transaction of the user, shown by TransactionAdapter.
 */
public class TransactionItem {
    public String title;
    public String time;
    public String amount;
}
