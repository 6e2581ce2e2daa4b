import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it hands itself and the game to kor.
 */
public final class GameMIDlet extends MIDlet {
    protected final void startApp() {
        // The phone calls this again on each resume, and kor gets a new TetrisMania each time.
        kor.start(this, new TetrisMania());
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
    }
}
