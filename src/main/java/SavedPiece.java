/**
 * A piece on its field: its type (0 to 6), turn (0 to 3), place, and whether it came out of the
 * holder; 5 bytes saved, the type first.
 */
public final class SavedPiece {
    // Each type's squares in its first turn, x and y, in a box of the type's size
    private static final String SHAPES = "01112131001001111001112110200111001011210001112120011121";
    /**
     * One digit per type gives the side of the box it turns in.
     */
    private static final String SIZES = "4233333";
    private final Field field;
    public int type;
    public int turn;
    public int x = 3;
    public int y = 1;
    public boolean held;

    public SavedPiece(final Field field) {
        this.field = field;
    }

    /**
     * The squares on the field, x and y in turn.
     */
    public final int[] squares() {
        final int[] squares = new int[8];
        for (int i = 0; i < 8; i += 2) {
            // Type t's squares start at character 8t.
            int x = SHAPES.charAt(this.type * 8 + i) - '0';
            int y = SHAPES.charAt(this.type * 8 + i + 1) - '0';
            for (int t = 0; t < this.turn; ++t) {
                final int x0 = x;
                // A quarter turn in the box: (x, y) becomes (size - 1 - y, x); in a box of 3, (0,
                // 0) goes to (2, 0).
                x = SIZES.charAt(this.type) - '1' - y;
                y = x0;
            }
            squares[i] = this.x + x;
            squares[i + 1] = this.y + y;
        }
        return squares;
    }

    public final boolean fits() {
        final int[] squares = this.squares();
        int i = 0;
        while (i < 8 && this.field.isFree(squares[i], squares[i + 1])) {
            i += 2;
        }
        return i == 8;
    }

    /**
     * Moves and turns the piece where it fits; else leaves it and returns false.
     */
    public final boolean move(final int dx, final int dy, final int turns) {
        this.x += dx;
        this.y += dy;
        // & 3 keeps the turn in 0 to 3; -1 becomes 3.
        this.turn = this.turn + turns & 3;
        if (this.fits()) {
            return true;
        }
        // The move is undone, the turn through the same mask.
        this.x -= dx;
        this.y -= dy;
        this.turn = this.turn - turns & 3;
        return false;
    }

    public final void write(final byte[] array, final int n) {
        // Each field is cut to one byte.
        array[n] = (byte)this.type;
        array[n + 1] = (byte)this.turn;
        array[n + 2] = (byte)this.x;
        array[n + 3] = (byte)this.y;
        array[n + 4] = (byte)(this.held ? 1 : 0);
    }

    public final void read(final byte[] array, final int n) {
        // Bytes are signed, so an x or y of -1 reads back as -1.
        this.type = array[n];
        this.turn = array[n + 1];
        this.x = array[n + 2];
        this.y = array[n + 3];
        this.held = array[n + 4] != 0;
    }
}
