/**
 * The three best games by score and the three by lines; the right soft key goes back to the
 * main menu.
 */
public final class RecordsScreen extends Screen {
    public RecordsScreen() {
        this.setCommand(kor.getString(3));
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        // The text is built anew on each opening: a heading per kind, then ranks 1 to 3 with
        // score, lines and level.
        if (event == 4096) {
            final StringBuffer text = new StringBuffer();
            for (int kind = 0; kind < 2; ++kind) {
                text.append(kor.getString((kind == 0) ? 19 : 21)).append('\n');
                for (int rank = 0; rank < 3; ++rank) {
                    // Each of the six slots is read without a null check, so all must hold a
                    // record.
                    final ScoreRecord record = TetrisMania.bestRecords[rank][kind];
                    text.append(rank + 1).append(". ").append(record.score).append(' ').append(kor.getString(32)).append(' ').append(record.lines).append(" L").append(record.level).append('\n');
                }
                text.append('\n');
            }
            this.drawBackground(text.toString());
            return true;
        }
        if (event == 2050) {
            // The right soft key shows the main menu.
            kor.showScreen("menu", null);
            return true;
        }
        return false;
    }
}
