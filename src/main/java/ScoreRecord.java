/**
 * A game's record: score, lines and level, in 13 bytes (byte 12 is left 0); and its points, the
 * rows cleared since the level last rose, which the saved game keeps apart.
 */
public final class ScoreRecord {
    public int score;
    public int lines;
    public int level;
    public int points;

    /**
     * lines and points start at 0.
     */
    public ScoreRecord(final int score, final int level) {
        this.score = score;
        this.level = level;
    }

    public static final ScoreRecord read(final byte[] array, final int n) {
        // The layout is score at 0, lines at 4, level at 8; points are not stored and come back as
        // 0.
        final ScoreRecord record = new ScoreRecord(ByteIo.readInt(array, n), ByteIo.readInt(array, n + 8));
        record.lines = ByteIo.readInt(array, n + 4);
        return record;
    }

    public final void write(final byte[] array, final int n) {
        ByteIo.writeInt(array, n, this.score);
        ByteIo.writeInt(array, n + 4, this.lines);
        ByteIo.writeInt(array, n + 8, this.level);
    }
}
