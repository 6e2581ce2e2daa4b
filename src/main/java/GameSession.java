/**
 * The running game's record, and the game as it stood when it started or was loaded, which a
 * restart goes back to.
 */
public final class GameSession {
    private final Game game;
    public ScoreRecord currentRecord;
    /**
     * The game's bytes as TetrisMania writes them; a restart restores from them.
     */
    public byte[] snapshot;

    public GameSession(final Game game) {
        this.game = game;
    }

    public final byte[] takeSnapshot() {
        return TetrisMania.writeGame(this.game);
    }
}
