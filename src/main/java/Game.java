/*
 * Runs one game on a field: the first piece of the queue falls on each tick of a timer started
 * when the screen opens, and moves with the keys. Where it cannot fall, fall() locks it, scores
 * the cleared rows, raises the level every ten rows and brings in the next piece through enter().
 * enter() copies the numbers out to TetrisMania through update(). Where the new piece does not
 * fit, enter() files the record among the best and opens the records screen. A new game takes a
 * snapshot after its reset, and a restart from the pause menu restores that snapshot.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The game. Opened with Boolean.FALSE it starts anew, with TRUE it continues the saved game, and
 * with null, back from the pause menu, it goes on or restarts.
 */
public final class Game extends Screen {
    /**
     * Set by each constructor to the Game made last.
     */
    public static Game instance;
    // The points for 1 to 4 rows at once, times the level
    private static final int[] ROW_POINTS = { 0, 100, 300, 500, 800 };
    /**
     * One colour per piece type 0 to 6; the field's cells hold the type plus one, so they index
     * this with one taken off.
     */
    private static final int[] COLOURS = { 0x00E0E0, 0xE0E000, 0xA040E0, 0x40E040, 0xE04040, 0x4060F0, 0xF0A020 };
    public final Field field = new Field();
    public final Holder holder = new Holder();
    /**
     * Built on the same field, so each piece it makes tests its fit against the cells drawn here.
     */
    public final PieceQueue queue = new PieceQueue(this.field);
    public final GameSession session = new GameSession(this);
    /**
     * Given by startTimer on each opening and cancelled on 4100, so each opening runs its own
     * timer.
     */
    private int timerId;
    /**
     * The last result of isCritical, kept so the danger sound plays only as the stack first
     * reaches the top rows.
     */
    private boolean critical;

    public Game() {
        Game.instance = this;
        this.setTitle(kor.getString(28));
        this.setCommand(kor.getString(29));
    }

    /**
     * reset fills the queue to four and next removes one and adds one, so element 0 always exists.
     */
    private SavedPiece falling() {
        return (SavedPiece)this.queue.pieces.elementAt(0);
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        if (event == 8196) {
            this.draw((Graphics)data);
            return true;
        }
        if (event == 4096) {
            // Boolean data means a new game: fresh record at level 1, empty field and holder, four
            // new pieces, then the snapshot, taken before any load.
            if (data != null) {
                this.session.currentRecord = new ScoreRecord(0, 1);
                this.field.clear();
                this.holder.piece = null;
                this.queue.reset(this.session.currentRecord);
                this.session.snapshot = this.session.takeSnapshot();
                if (((Boolean)data).booleanValue()) {
                    TetrisMania.loadGame(this);
                }
                SoundManager.play("gamestart");
            }
            else if (TetrisMania.restarting) {
                TetrisMania.restarting = false;
                TetrisMania.restoreGame(this, this.session.snapshot, 0);
            }
            // Cleared so that a stack already in danger plays its sound again on update.
            this.critical = false;
            this.update();
            this.timerId = kor.startTimer("tetris", "fall");
            // The timer is started first and only then given the period for the level.
            this.schedule();
        }
        else if (event == 4100) {
            kor.cancelTimer(this.timerId);
        }
        else if (event == 2050) {
            // The right soft key opens the pause menu; 4100 is expected to stop the timer while it
            // shows.
            kor.openScreen("pausemenu", null);
        }
        else if (event == 2051 || event == 2048 && arg == 64) {
            this.hold();
        }
        else if (event == 1024 || event == 2048 && (arg == 4 || arg == 16384)) {
            // A timer tick, or DOWN or 8, moves the piece a row or locks it.
            this.fall();
        }
        else if (event == 2048 && (arg == 32 || arg == 2048)) {
            // Drops until blocked; the fall() after it then finds no room and locks the piece at
            // once.
            while (this.falling().move(0, 1, 0)) {}
            this.fall();
        }
        else if (event == 2048) {
            // LEFT or 4, RIGHT or 6, UP or 2
            this.falling().move((arg == 8 || arg == 1024) ? -1 : ((arg == 16 || arg == 4096) ? 1 : 0), 0, (arg == 2 || arg == 256) ? 1 : 0);
        }
        // Every event repaints and is consumed.
        kor.repaintScreen();
        return true;
    }

    private void schedule() {
        // 800 ms at level 1, 70 less per level: level 5 gives 520 ms, and from level 11 on the
        // floor of 100 ms holds.
        final long period = Math.max(100, 800 - 70 * (this.session.currentRecord.level - 1));
        kor.scheduleTimer(this.timerId, period, period);
    }

    /**
     * A row down; where the piece cannot go, it locks, the full rows clear and the next falls.
     */
    private void fall() {
        if (this.falling().move(0, 1, 0)) {
            return;
        }
        final ScoreRecord record = this.session.currentRecord;
        this.field.lock(this.falling());
        final int rows = this.field.clearRows();
        // The sound names: lock with no row, clear1 to clear3, and tetris for four rows.
        SoundManager.play((rows == 0) ? "lock" : ((rows == 4) ? "tetris" : "clear".concat(String.valueOf(rows))));
        if (rows > 0) {
            // Three rows at level 2 give 500 × 2 = 1000 points.
            record.score += ROW_POINTS[rows] * record.level;
            record.points += rows;
            SoundManager.vibrate(100 * rows);
        }
        // At most four rows come per lock and points stay under ten otherwise, so one step
        // suffices: 8 + 4 = 14 leaves 4.
        if (record.points >= 10) {
            record.points -= 10;
            ++record.level;
            SoundManager.play("levelup");
            this.schedule();
        }
        this.queue.next();
        this.enter();
    }

    /**
     * Swaps the falling piece with the held one, or the next when none is held; once a piece.
     */
    private void hold() {
        final SavedPiece piece = this.falling();
        if (!piece.held) {
            final SavedPiece held = this.holder.piece;
            this.holder.piece = piece;
            // Set back to the starting place and turn, so it enters there when it comes out of the
            // holder.
            piece.x = 3;
            piece.y = 1;
            piece.turn = 0;
            if (held == null) {
                this.queue.next();
            }
            else {
                this.queue.pieces.setElementAt(held, 0);
            }
            // The piece now falling cannot be held again until it locks.
            this.falling().held = true;
            SoundManager.play("atom");
            this.enter();
        }
    }

    /**
     * Where a new piece cannot enter, the game ends: the record joins the best by score (kind 0)
     * and by lines (kind 1).
     */
    private void enter() {
        final ScoreRecord record = this.session.currentRecord;
        record.lines = this.field.lines;
        this.update();
        if (this.falling().fits()) {
            return;
        }
        SoundManager.play("end");
        SoundManager.vibrate(500);
        for (int kind = 0; kind < 2; ++kind) {
            int rank = 3;
            // Insertion from the bottom of the three: a record beating ranks 2 and 1 but not 0
            // moves the old rank 1 to rank 2 and takes rank 1. Only a strictly greater value moves
            // up, and one record can stand in both tables.
            while (rank > 0 && ((kind == 0) ? record.score : record.lines) > ((kind == 0) ? TetrisMania.bestRecords[rank - 1][0].score : TetrisMania.bestRecords[rank - 1][1].lines)) {
                if (rank < 3) {
                    TetrisMania.bestRecords[rank][kind] = TetrisMania.bestRecords[rank - 1][kind];
                }
                TetrisMania.bestRecords[--rank][kind] = record;
            }
        }
        TetrisMania.saveData(true, true, false);
        // store stays null where opening throws; close is called either way.
        RecordStore store = null;
        try {
            (store = RecordStore.openRecordStore("tmania", true)).setRecord(3, new byte[0], 0, 0);
        }
        catch (final Exception ex) {}
        TetrisMania.close(store);
        kor.openScreen("records", null);
    }

    private void update() {
        TetrisMania.score = this.session.currentRecord.score;
        TetrisMania.level = this.session.currentRecord.level;
        TetrisMania.lines = this.field.lines;
        final boolean critical = this.field.isCritical();
        // The sound plays only on the change from safe to critical.
        if (critical && !this.critical) {
            SoundManager.play("critical");
        }
        this.critical = critical;
    }

    /**
     * The field, on the danger background as the stack nears the top, pieces and numbers.
     */
    private void draw(final Graphics graphics) {
        // The 25 visible rows share the screen's height less 20: at 320 px a cell is 12, top is
        // -22, which puts the two hidden rows above the screen, and the side panel starts at x
        // 130.
        final int cell = (kor.getScreenHeight() - 20) / (Field.ROWS - Field.HIDDEN);
        final int top = 2 - Field.HIDDEN * cell;
        final int left = 10 + Field.WIDTH * cell;
        final SavedPiece piece = this.falling();
        final TextFont font = TextFont.get("defaultfont");
        final int line = font.getLineHeight();
        if (this.critical) {
            graphics.drawImage(ImageLoader.get("danger"), 0, 0, 20);
        }
        else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, kor.getScreenWidth(), kor.getScreenHeight());
        }
        graphics.setColor(0x202028);
        graphics.fillRect(4, 2, left - 14, kor.getScreenHeight() - 20);
        final int[] squares = piece.squares();
        graphics.setColor(0x383848);
        // With the shadow on, each square casts a column down to the bottom of the well.
        for (int i = 0; i < 8 && TetrisMania.shadowOn; i += 2) {
            graphics.fillRect(4 + squares[i] * cell, top + squares[i + 1] * cell, cell, (Field.ROWS - squares[i + 1]) * cell);
        }
        // Starts past the hidden rows; cells are drawn one pixel short to leave a gap.
        for (int i = Field.HIDDEN * Field.WIDTH; i < this.field.cells.length; ++i) {
            if (this.field.cells[i] != 0) {
                graphics.setColor(COLOURS[this.field.cells[i] - 1]);
                graphics.fillRect(4 + i % Field.WIDTH * cell, top + i / Field.WIDTH * cell, cell - 1, cell - 1);
            }
        }
        final int y = piece.y;
        // The ghost moves the live piece down as far as it fits; only y changes, and it must be
        // put back before the real piece is drawn.
        while (TetrisMania.ghostOn && piece.move(0, 1, 0)) {}
        drawPiece(graphics, piece, 4, top, cell, true);
        piece.y = y;
        drawPiece(graphics, piece, 4, top, cell, false);
        font.drawText(graphics, left, 0, kor.getString(33), Graphics.LEFT);
        font.drawText(graphics, left, 74, kor.getString(28), Graphics.LEFT);
        // Places 1 to 3 of the queue, then the holder 16 px lower, at half size. Their place is
        // taken off: at cell 12, x 3 gives left - 18 + 3 × 6 = left.
        for (int i = 1; i < 5; ++i) {
            final SavedPiece next = (i < 4) ? ((SavedPiece)this.queue.pieces.elementAt(i)) : this.holder.piece;
            if (next != null) {
                drawPiece(graphics, next, left - next.x * cell / 2, line + (i - 1) * 20 + i / 4 * 16 - next.y * cell / 2, cell / 2, false);
            }
        }
        final int[] values = { this.session.currentRecord.score, this.session.currentRecord.level, this.field.lines };
        for (int i = 0; i < 3; ++i) {
            font.drawText(graphics, left, 120 + 2 * i * line, kor.getString(30 + i), Graphics.LEFT);
            font.drawText(graphics, left, 120 + (2 * i + 1) * line, String.valueOf(values[i]), Graphics.LEFT);
        }
    }

    /**
     * drawRect covers one pixel more than its width, so size - 2 outlines the same box that
     * fillRect fills with size - 1.
     */
    private static void drawPiece(final Graphics graphics, final SavedPiece piece, final int x, final int y, final int size, final boolean outline) {
        final int[] squares = piece.squares();
        graphics.setColor(COLOURS[piece.type]);
        for (int i = 0; i < 8; i += 2) {
            if (outline) {
                graphics.drawRect(x + squares[i] * size, y + squares[i + 1] * size, size - 2, size - 2);
            }
            else {
                graphics.fillRect(x + squares[i] * size, y + squares[i + 1] * size, size - 1, size - 1);
            }
        }
    }
}
