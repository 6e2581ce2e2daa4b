/**
 * The game's pause menu: resume, restart from the game's start or load, or the main menu with
 * the game saved. The right soft key resumes too.
 */
public final class PauseMenu extends ListScreen {
    public PauseMenu() {
        this.setTitle(kor.getString(10));
        this.setCommand(kor.getString(3));
    }

    protected final void fill() {
        // The first entry is chosen each time the menu opens.
        this.selected = 0;
        for (int i = 0; i < 3; ++i) {
            this.add(TetrisMania.mainLabels[i], i);
        }
    }

    protected final void choose(final int action) {
        if (action == 2) {
            TetrisMania.saveData(false, false, true);
            kor.showScreen("menu", null);
        }
        else {
            // Resume and restart both close the menu; Game reads restarting when it reopens with
            // null.
            TetrisMania.restarting = action == 1;
            kor.quit();
        }
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        if (event == 2050) {
            kor.quit();
            return true;
        }
        return super.handleEvent(event, arg, data);
    }
}
