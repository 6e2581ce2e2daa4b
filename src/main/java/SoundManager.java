/*
 * Keeps named Players loaded from resources and plays one at a time, and gates vibration behind a
 * flag. add creates a Player for each name; play stops and rewinds whichever Player last started
 * before starting the named one. Nothing plays while sound is off or for a name that is not
 * registered, and turning sound off stops the current Player. Both flags start false until they
 * are set.
 */
import java.util.Hashtable;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The sounds, a Player each from its resource, played while sound is on; and the vibration.
 */
public final class SoundManager {
    /**
     * Maps a name to its Player; adding a name again replaces the earlier entry.
     */
    private static final Hashtable players = new Hashtable();
    /**
     * Holds the last Player started, or null before the first play; stop's empty catch covers the
     * null case.
     */
    private static Player playing;
    private static boolean soundOn;
    private static boolean vibrationOn;

    public static final void add(final String name, final String file, final String mime, final boolean loop) {
        try {
            final Player player = Manager.createPlayer(kor.midlet.getClass().getResourceAsStream("/".concat(file)), mime);
            // A loop count of -1 repeats without end and 1 plays once.
            player.setLoopCount(loop ? -1 : 1);
            SoundManager.players.put(name, player);
        }
        catch (final Exception ex) {
            // A resource that fails to load leaves its name unregistered, so play ignores that
            // name.
            TetrisMania.log(ex.toString());
        }
    }

    public static final void play(final String name) {
        if (SoundManager.soundOn && SoundManager.players.containsKey(name)) {
            stop();
            SoundManager.playing = (Player)SoundManager.players.get(name);
            try {
                SoundManager.playing.start();
            }
            catch (final Exception ex) {
                TetrisMania.log(ex.toString());
            }
        }
    }

    private static void stop() {
        try {
            SoundManager.playing.stop();
            // Rewinds the Player so that its next start begins from the beginning.
            SoundManager.playing.setMediaTime(0);
        }
        catch (final Exception ex) {}
    }

    public static final void vibrate(final int ms) {
        if (SoundManager.vibrationOn) {
            Display.getDisplay(kor.midlet).vibrate(ms);
        }
    }

    public static final void setSoundOn(final boolean on) {
        SoundManager.soundOn = on;
        if (!on) {
            stop();
        }
    }

    public static final boolean isSoundOn() {
        return SoundManager.soundOn;
    }

    public static final void setVibrationOn(final boolean on) {
        SoundManager.vibrationOn = on;
    }

    public static final boolean isVibrationOn() {
        return SoundManager.vibrationOn;
    }
}
