import java.util.Random;
import java.util.Vector;

/**
 * The pieces to come: the first is the falling one, the three after it are shown.
 */
public final class PieceQueue {
    public final Vector pieces = new Vector();
    private final Field field;
    /**
     * Each type is drawn on its own at 1 in 7, so runs of one piece can happen.
     */
    private final Random random = new Random();

    public PieceQueue(final Field field) {
        this.field = field;
    }

    /**
     * Four new pieces for the game of the record.
     */
    public final void reset(final ScoreRecord record) {
        this.pieces.removeAllElements();
        while (this.pieces.size() < 4) {
            this.add();
        }
    }

    /**
     * Drops the falling piece from the queue; returns the one that falls next.
     */
    public final SavedPiece next() {
        this.pieces.removeElementAt(0);
        // This keeps four pieces: the falling one and the three shown.
        this.add();
        return (SavedPiece)this.pieces.elementAt(0);
    }

    private void add() {
        // A new piece starts at x 3, y 1, first turn.
        final SavedPiece piece = new SavedPiece(this.field);
        piece.type = this.random.nextInt(7);
        this.pieces.addElement(piece);
    }
}
