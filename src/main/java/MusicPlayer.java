/*
 * Wraps one MMAPI player for a MIDI resource. open creates, realizes and prefetches it, and the
 * other methods act on that player. Each call catches and prints its own exception, so a call made
 * before a successful open prints a NullPointerException instead of throwing.
 */
import javax.microedition.media.Manager;

/**
 * Plays one MIDI resource through MMAPI. Exceptions are printed and swallowed.
 */
public class MusicPlayer {
    private javax.microedition.media.Player player;

    public void open(String path) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            player.realize();
            player.prefetch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoopCount(int count) {
        try {
            player.setLoopCount(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        // The player is null before open or after a failed createPlayer, and that counts as not
        // playing.
        return player != null && player.getState() == javax.microedition.media.Player.STARTED;
    }

    public void play() {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
