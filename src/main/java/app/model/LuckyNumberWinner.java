package app.model;

/**
 * One row of the lucky number winners list. resultFlag "0" is a day's drawn number, any other value
 * a winner of it (see LuckyNumberAdapter).
 */
public class LuckyNumberWinner {
    public String resultFlag;
    public String userName;
    public String imageUrl;
    public String date;
    public String luckyNumber;
    public String coin;

    public String getDate() {
        return date;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public String getCoin() {
        return coin;
    }
}
