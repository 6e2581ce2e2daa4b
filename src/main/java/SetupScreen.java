/**
 * Sound, vibration, shadow and ghost, each switched when chosen; leaving with the right soft key
 * saves them.
 */
public final class SetupScreen extends ListScreen {
    /**
     * Both labels come from strings.txt through kor.getString, which gives an empty string for a
     * line the file does not have.
     */
    public SetupScreen() {
        this.setTitle(kor.getString(10));
        this.setCommand(kor.getString(3));
    }

    /**
     * Builds four entries, each with its label (strings 11 to 14), then ": ", then string 15 when
     * the setting is on or 16 when it is off; the entry's id i is the number that choose tests.
     */
    protected final void fill() {
        // The order here must match strings 11 to 14 and the branches in choose: sound, vibration,
        // shadow, ghost.
        final boolean[] on = { SoundManager.isSoundOn(), SoundManager.isVibrationOn(), TetrisMania.shadowOn, TetrisMania.ghostOn };
        for (int i = 0; i < 4; ++i) {
            this.add(new StringBuffer().append(kor.getString(11 + i)).append(": ").append(kor.getString(on[i] ? 15 : 16)).toString(), i);
        }
    }

    /**
     * Any action other than 0, 1 or 2 toggles ghost, so a fourth id needs no test of its own.
     */
    protected final void choose(final int action) {
        if (action == 0) {
            SoundManager.setSoundOn(!SoundManager.isSoundOn());
        }
        else if (action == 1) {
            // Vibration is held in two places, TetrisMania's field and SoundManager's flag, and
            // both take the toggled value.
            TetrisMania.vibrationOn = !SoundManager.isVibrationOn();
            SoundManager.setVibrationOn(TetrisMania.vibrationOn);
        }
        else if (action == 2) {
            TetrisMania.shadowOn = !TetrisMania.shadowOn;
        }
        else {
            TetrisMania.ghostOn = !TetrisMania.ghostOn;
        }
        this.refill();
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        // Event 2050 is the right soft key. The settings are written with only the first saveData
        // flag set, and returning true keeps ListScreen from also handling the key.
        if (event == 2050) {
            TetrisMania.saveData(true, false, false);
            kor.quit();
            return true;
        }
        return super.handleEvent(event, arg, data);
    }
}
