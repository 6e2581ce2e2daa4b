/*
 * Runs the program with full.jad and checks that "More games" opens the link that file sets. It
 * then checks that Exit on the menu leads to the message screen, that the right soft key returns
 * to the menu, and that choosing Exit and confirming with the left soft key ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FullVersionTest {
    @Test
    public void moreGamesFallsBackAndExitAsks() throws Exception {
        Phone.start("src/test/resources/full.jad");
        final ListScreen menu = (ListScreen)kor.current;
        assertEquals("Exit", menu.entries.lastElement());
        menu.selected = menu.entries.indexOf("More games");
        Phone.key(-6);
        assertEquals("http://wap.portal.example/games.php", Phone.links());
        menu.selected = menu.entries.size() - 1;
        Phone.key(-6);
        assertSame(kor.screens.get("message"), kor.current);
        Phone.key(-7);
        assertSame(menu, kor.current);
        // The first press opens the message screen again, and the second confirms the exit.
        Phone.key(-6);
        Phone.key(-6);
        assertNull(kor.current);
        assertTrue(Phone.log.contains("destroyMIDletContext"));
    }
}
