package app.model;

/**
 * One redeem of the user, shown by RedeemHistoryAdapter. time holds the redeem's title text; status
 * "0" is pending, "1" success, anything else cancelled.
 */
public class RedeemHistory {
    public String date;
    public String clock;
    public String time;
    public String amount;
    public String status;

    public String getStatus() {
        return status;
    }
}
