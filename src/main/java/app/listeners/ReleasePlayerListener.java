package app.listeners;

import android.media.MediaPlayer;

/**
 * Set on a one-shot sound: the player is released once it has played.
 */
public class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer player) {
        player.release();
    }
}
