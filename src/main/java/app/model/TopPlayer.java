package app.model;

/**
 * One row of the get_top_player reply: coin is the player's balance text, image the avatar URL.
 */
public class TopPlayer {
    public String name;
    public String coin;
    public String image;
}
