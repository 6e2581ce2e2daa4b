/**
 * The piece put aside, or null.
 */
public final class Holder {
    /**
     * Null until the first hold in a game; after that, hold always leaves a piece here.
     */
    public SavedPiece piece;
}
