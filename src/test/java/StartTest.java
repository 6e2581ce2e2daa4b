/*
 * Checks that Phone.start reaches the main menu with eight screens and first-run settings, then
 * drives that menu with simulated key presses. Each test calls Phone.start itself.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

public class StartTest {
    @Test
    public void startReachesTheMainMenuWithEveryScreenAndTheSettings() throws Exception {
        Phone.start();
        assertSame(kor.screens.get("menu"), kor.current);
        assertEquals(8, kor.screens.size());
        assertNotNull(kor.commandBar);
        assertEquals("Select", kor.current.title);
        // A first run writes and keeps the defaults, and closes the store
        assertTrue(SoundManager.isSoundOn());
        assertTrue(TetrisMania.ghostOn);
        assertNotNull(TetrisMania.bestRecords[2][1]);
        assertTrue(TetrisMania.demoMode);
        assertEquals("Yes", TetrisMania.dialogLabels[0]);
        // Deleting the store lets the next start run as a first run again.
        RecordStore.deleteRecordStore("tmania");
    }

    @Test
    public void theMainMenuMovesAndChooses() throws Exception {
        Phone.start();
        // Holding kor.lock keeps other code that locks it from changing screens between the key
        // presses and the asserts.
        synchronized (kor.lock) {
            kor.showScreen("menu", null);
            final ListScreen menu = (ListScreen)kor.current;
            // No saved game: New game, Records, Setup, Help, About, More games, Buy, Exit
            assertEquals(8, menu.entries.size());
            assertEquals(0, menu.selected);
            Phone.key(Canvas.UP);
            // UP from entry 0 wraps to the last of eight entries, index 7; two DOWNs then go 7, 0,
            // 1, which is Records.
            assertEquals(7, menu.selected);
            Phone.key(Canvas.DOWN);
            Phone.key(Canvas.DOWN);
            assertEquals(1, menu.selected);
            Phone.key(Canvas.FIRE);
            assertSame(kor.screens.get("records"), kor.current);
            // Here -7 goes back to the menu.
            Phone.key(-7);
            assertSame(menu, kor.current);
            // NUM8 moves from Records to Setup at index 2, and -6 then chooses it.
            Phone.key(Canvas.KEY_NUM8);
            Phone.key(-6);
            assertSame(kor.screens.get("setup"), kor.current);
            Phone.key(-7);
            menu.selected = 3;
            // Index 3 is Help, which NUM5 opens as the text display.
            Phone.key(Canvas.KEY_NUM5);
            assertSame(kor.screens.get("textdisplay"), kor.current);
            assertEquals("Controls", ((ScrollBox)kor.current.components.elementAt(0)).text);
            Phone.key(-7);
            assertSame(menu, kor.current);
        }
    }
}
