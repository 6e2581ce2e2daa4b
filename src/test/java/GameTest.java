/*
 * Drives the game screen with key presses while holding the shared lock, so the timer thread
 * cannot move pieces between steps. newGame opens a fresh game and forces the type of the falling
 * piece, and falling returns the head of the piece queue. The tests cover moving and locking a
 * piece, clearing a row, holding, a game over that records a best score, resuming from the pause
 * menu and restarting.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class GameTest {
    private static Game game;

    private static SavedPiece newGame(final int type) throws Exception {
        kor.openScreen("tetris", Boolean.FALSE);
        game = Game.instance;
        falling().type = type;
        return falling();
    }

    private static SavedPiece falling() {
        return (SavedPiece)game.queue.pieces.elementAt(0);
    }

    private static void keys(final int[] keys) {
        for (int i = 0; i < keys.length; ++i) {
            Phone.key(keys[i]);
        }
    }

    @Test
    public void aPieceMovesTurnsDropsAndLocks() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            final SavedPiece piece = newGame(2);
            keys(new int[] { Canvas.LEFT, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.UP, Canvas.DOWN });
            assertEquals("4 2 1", piece.x + " " + piece.y + " " + piece.turn);
            // FIRE drops and locks the piece, so the head of the queue becomes a new piece.
            Phone.key(Canvas.FIRE);
            assertNotSame(piece, falling());
            // The T, turned once, stands on the floor in column 5 with a square in column 6
            for (int i = 0; i < 270; ++i) {
                // The field is 27 rows of 10 cells, and index = row * 10 + column: 245, 255 and
                // 265 are column 5 of rows 24 to 26, and 256 is column 6 of row 25.
                assertEquals(i == 245 || i == 255 || i == 265 || i == 256, game.field.cells[i] == 3);
            }
        }
    }

    @Test
    public void aFullRowClearsScoresAndRaisesTheLevel() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            newGame(0);
            // Fills the bottom row, cells 260 to 269, except a gap of four in columns 3 to 6 for
            // the type 0 piece that key 5 drops.
            System.arraycopy(new byte[] { 1, 1, 1, 0, 0, 0, 0, 1, 1, 1 }, 0, game.field.cells, 260, 10);
            game.session.currentRecord.points = 9;
            Phone.key(Canvas.KEY_NUM5);
            assertEquals("100 2 1 0", TetrisMania.score + " " + TetrisMania.level + " " + TetrisMania.lines + " " + game.session.currentRecord.points);
            assertArrayEquals(new byte[270], game.field.cells);
        }
    }

    @Test
    public void holdSwapsOnceAPiece() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            final SavedPiece first = newGame(0);
            final Object second = game.queue.pieces.elementAt(1);
            // After key 0 and the left soft key, the first piece is held and the queue's second
            // piece falls; dropping that piece and pressing the left soft key brings the first
            // back.
            keys(new int[] { Canvas.KEY_NUM0, -6 });
            assertSame(first, game.holder.piece);
            assertSame(second, falling());
            keys(new int[] { Canvas.FIRE, -6 });
            assertSame(first, falling());
        }
    }

    @Test
    public void gameOverEntersABestRecord() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            newGame(0);
            // Fills rows 3 to 26 except column 9, so no row is complete and the game ends on the
            // drop.
            for (int i = 30; i < 270; ++i) {
                game.field.cells[i] = (byte)((i % 10 == 9) ? 0 : 1);
            }
            game.session.currentRecord.score = 5000;
            Phone.key(Canvas.FIRE);
            assertSame(kor.screens.get("records"), kor.current);
            // Clearing the entry in memory and loading again shows that 5000 came from storage; no
            // saved game is left after game over.
            TetrisMania.bestRecords[0][0] = null;
            TetrisMania.loadSaveData();
            assertEquals(5000, TetrisMania.bestRecords[0][0].score);
            assertNull(TetrisMania.loadGameRecord());
        }
    }

    @Test
    public void aGameLeftFromThePauseMenuContinuesTheSame() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            for (int held = 0; held < 2; ++held) {
                newGame(held + 3);
                // The first round presses key 8 and the second key 0, so only the second round has
                // a held piece.
                keys(new int[] { (held == 0) ? Canvas.KEY_NUM8 : Canvas.KEY_NUM0, Canvas.FIRE });
                game.session.currentRecord.points = 7;
                final byte[] saved = TetrisMania.writeGame(game);
                // The right soft key opens the pause menu, and UP then FIRE leaves to the menu;
                // reopening with Boolean.TRUE must give back the same bytes.
                keys(new int[] { -7, Canvas.UP, Canvas.FIRE });
                assertSame(kor.screens.get("menu"), kor.current);
                kor.openScreen("tetris", Boolean.TRUE);
                assertArrayEquals(saved, TetrisMania.writeGame(game));
                assertEquals(held == 1, game.holder.piece != null);
            }
        }
    }

    @Test
    public void restartGoesBackAndShortDataChangesNothing() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            newGame(1);
            final byte[] start = game.session.snapshot;
            Phone.key(Canvas.FIRE);
            final byte[] played = TetrisMania.writeGame(game);
            // 313 bytes of zeros must leave the game as it was.
            TetrisMania.restoreGame(game, new byte[313], 0);
            assertArrayEquals(played, TetrisMania.writeGame(game));
            // DOWN then FIRE on the pause menu restarts the game from the snapshot taken when it
            // began.
            keys(new int[] { -7, Canvas.DOWN, Canvas.FIRE });
            assertSame(game, kor.current);
            assertArrayEquals(start, TetrisMania.writeGame(game));
        }
    }
}
