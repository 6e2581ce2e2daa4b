/*
 * Checks the text screen opened as "textdisplay" with a mode from 0 to 4. It covers each mode's
 * text, title and command, paging through help by keys and by touching the labels, the text
 * appearing on the fourth timer tick, and the links the buy and more games commands open. open
 * returns the screen's second component, its TextBox.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class InfoScreenTest {
    private static TextBox open(final int mode) {
        kor.openScreen("textdisplay", new Integer(mode));
        return (TextBox)kor.current.components.elementAt(1);
    }

    @Test
    public void eachModeShowsItsTextAndLabels() throws Exception {
        // Each row holds the mode's text fragment, title and command label.
        final String[][] modes = { { "Version 1.0.0", "", "Back" }, { "More games at: WWW", "", "Back" }, { "LEFT and RIGHT", "", "Back" }, { "This is the demo", "Buy", "Back" }, { "Thanks for playing", "COMPRAR", "More games" } };
        Phone.start();
        synchronized (kor.lock) {
            for (int mode = 0; mode < 5; ++mode) {
                assertTrue(open(mode).text.indexOf(modes[mode][0]) >= 0);
                assertEquals(modes[mode][1], kor.current.title);
                assertEquals(modes[mode][2], kor.current.command);
            }
        }
    }

    @Test
    public void helpPagesTurnByKeyAndByLabel() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            final TextBox text = open(2);
            final ScrollBox box = (ScrollBox)kor.current.components.elementAt(0);
            final int[] keys = { Canvas.RIGHT, Canvas.KEY_NUM6, Canvas.RIGHT, Canvas.LEFT, Canvas.KEY_NUM4 };
            // RIGHT and key 6 step the page string down from 62, and LEFT and key 4 step it back
            // up.
            final int[] pages = { 62, 61, 60, 61, 62 };
            for (int i = 0; i < keys.length; ++i) {
                Phone.key(keys[i]);
                assertTrue(text.text.startsWith(kor.getString(pages[i])));
            }
            // Back on the left label, forward on the right one, nothing when let go off it
            final int[][] touches = { { 10, 10 }, { 220, 220 }, { 220, 120 } };
            // The third touch starts on the right label but is let go at 120, so the label keeps
            // string 68 from the second touch.
            for (int i = 0; i < touches.length; ++i) {
                kor.canvas.pointerPressed(touches[i][0], 60);
                kor.canvas.pointerDragged(touches[i][1], 60);
                kor.canvas.pointerReleased(touches[i][1], 60);
                assertEquals(kor.getString((i == 0) ? 4 : 68), box.text);
            }
        }
    }

    @Test
    public void theTextShowsOnTheFourthTickAndTheTimerStops() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            final TextBox text = open(0);
            // The screen's timer slot is found by its name in timerScreen.
            final int timer = Arrays.asList(kor.timerScreen).indexOf("textdisplay");
            for (int i = 0; i < 4; ++i) {
                assertFalse(text.isShown());
                // The ticks go straight to the screen with "poptime" as data; the text stays
                // hidden through the first three.
                kor.current.handleEvent(1024, timer, "poptime");
            }
            assertTrue(text.isShown());
            assertNull(kor.timerScreen[timer]);
        }
    }

    @Test
    public void buyAndMoreGamesOpenTheirLinks() throws Exception {
        Phone.start();
        // No lock is held here, and links waits 300 ms for the log to fill.
        open(3);
        Phone.key(-6);
        open(4);
        Phone.key(-7);
        // Mode 3's left soft key opens the buy link, and mode 4's right soft key opens the more
        // games link.
        assertEquals("http://localhost/buy http://localhost/games", Phone.links());
    }
}
