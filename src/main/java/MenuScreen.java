/**
 * The main menu. An entry's action of 10 or more opens textdisplay in mode action - 10.
 */
public final class MenuScreen extends ListScreen {
    public MenuScreen() {
        this.setTitle(kor.getString(10));
    }

    protected final void fill() {
        // The continue entry, action 0, is listed only when a saved game is found, and it shows
        // that game's score and level.
        final ScoreRecord saved = TetrisMania.loadGameRecord();
        if (saved != null) {
            this.add(new StringBuffer().append(kor.getString(0)).append(' ').append(saved.score).append(" L").append(saved.level).toString(), 0);
        }
        this.add(kor.getString(2), 1);
        this.add(kor.getString(5), 2);
        this.add(kor.getString(6), 3);
        // Actions 12 and 10 open text modes 2 and 0; 13, listed only in demo mode, opens mode 3.
        this.add(kor.getString(8), 12);
        this.add(kor.getString(1), 10);
        if (TetrisMania.moreGamesMode != -1) {
            this.add(kor.getString(37), 6);
        }
        if (TetrisMania.demoMode) {
            this.add(kor.getString(75), 13);
        }
        // The last entry opens text mode 4 in demo mode; otherwise it asks, on the message screen,
        // whether to end the program.
        this.add(kor.getString(9), TetrisMania.demoMode ? 14 : 8);
    }

    protected final void choose(final int action) {
        // Both games go through the preload screen: action 0 continues the saved one, action 1
        // starts anew.
        if (action < 2) {
            kor.openScreen("tetrispreload", (action == 0) ? Boolean.TRUE : Boolean.FALSE);
        }
        else if (action < 4) {
            kor.showScreen((action == 2) ? "records" : "setup", null);
        }
        else if (action == 6) {
            kor.showMoreGames();
        }
        else if (action == 8) {
            kor.openScreen("message", kor.getString(27));
        }
        else {
            // Only actions of 10 or more are ever added among those left, so the mode is never
            // negative.
            kor.openScreen("textdisplay", new Integer(action - 10));
        }
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        if (event == 4096) {
            // The title tune plays on each opening, before ListScreen refills the list.
            SoundManager.play("title");
        }
        return super.handleEvent(event, arg, data);
    }
}
