/**
 * The well: 27 rows of 10 cells, the top two above the view, each 0 or its piece's type + 1; and
 * the rows it has cleared. 274 bytes saved.
 */
public final class Field {
    public static final int WIDTH = 10;
    public static final int ROWS = 27;
    public static final int HIDDEN = 2;
    /**
     * Row by row: cell (x, y) is at y * WIDTH + x, 270 bytes in all.
     */
    public final byte[] cells = new byte[WIDTH * ROWS];
    public int lines;

    public final boolean isFree(final int x, final int y) {
        // The sides and the floor count as taken. y must be 0 or more, as nothing stops a negative
        // index.
        return x >= 0 && x < WIDTH && y < ROWS && this.cells[y * WIDTH + x] == 0;
    }

    /**
     * The piece must lie inside the well, as it does once a move down has failed.
     */
    public final void lock(final SavedPiece piece) {
        final int[] squares = piece.squares();
        for (int i = 0; i < 8; i += 2) {
            this.cells[squares[i + 1] * WIDTH + squares[i]] = (byte)(piece.type + 1);
        }
    }

    /**
     * Takes out the full rows, those above coming down; returns how many.
     */
    public final int clearRows() {
        int cleared = 0;
        for (int row = ROWS - 1; row >= 0; --row) {
            int x = 0;
            while (x < WIDTH && this.cells[row * WIDTH + x] != 0) {
                ++x;
            }
            if (x == WIDTH) {
                // Every row above moves down one, and row++ undoes the loop's --row so the row
                // that came down is tested too.
                System.arraycopy(this.cells, 0, this.cells, WIDTH, row++ * WIDTH);
                // Row 0 is refilled empty.
                System.arraycopy(new byte[WIDTH], 0, this.cells, 0, WIDTH);
                ++cleared;
            }
        }
        this.lines += cleared;
        return cleared;
    }

    /**
     * True when the stack stands in the top four rows of the view.
     */
    public final boolean isCritical() {
        // Cells 0 to 59: the two hidden rows and the top four shown.
        int i = (HIDDEN + 4) * WIDTH;
        while (--i >= 0 && this.cells[i] == 0) {}
        return i >= 0;
    }

    public final void clear() {
        // 274 zero bytes give empty cells and 0 lines.
        this.read(new byte[274], 0);
    }

    public final void write(final byte[] array, final int n) {
        // Cells go in bytes 0 to 269, lines in 270 to 273.
        System.arraycopy(this.cells, 0, array, n, 270);
        ByteIo.writeInt(array, n + 270, this.lines);
    }

    public final void read(final byte[] array, final int n) {
        System.arraycopy(array, n, this.cells, 0, 270);
        this.lines = ByteIo.readInt(array, n + 270);
    }
}
