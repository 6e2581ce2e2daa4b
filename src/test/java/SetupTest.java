/*
 * Checks that settings changed on the setup screen are saved when it is left with the right soft
 * key and read back by loadSaveData. It also checks that records cut short in the "tmania" store
 * make loading fall back to defaults.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

public class SetupTest {
    @Test
    public void aSwitchedSettingIsSavedAndReadBack() throws Exception {
        Phone.start();
        synchronized (kor.lock) {
            kor.showScreen("setup", null);
            // DOWN then FIRE toggles the second entry, vibration, from on to off.
            Phone.key(Canvas.DOWN);
            Phone.key(Canvas.FIRE);
            assertFalse(SoundManager.isVibrationOn() || TetrisMania.vibrationOn);
            Phone.key(Canvas.DOWN);
            // DOWN moves to shadow, and the left soft key switches it on.
            Phone.key(-6);
            assertTrue(TetrisMania.shadowOn);
            Phone.key(-7);
            // Changing the values in memory after the save means that loading must bring back the
            // saved ones.
            TetrisMania.shadowOn = false;
            SoundManager.setVibrationOn(true);
            TetrisMania.loadSaveData();
            assertTrue(TetrisMania.shadowOn);
            assertFalse(SoundManager.isVibrationOn());
        }
    }

    /**
     * Overwrites the record number with that many zero bytes.
     */
    private static void shorten(final int record, final int length) throws Exception {
        final RecordStore store = RecordStore.openRecordStore("tmania", false);
        store.setRecord(record, new byte[length], 0, length);
        store.closeRecordStore();
    }

    @Test
    public void shortRecordsBringTheDefaults() throws Exception {
        Phone.start();
        TetrisMania.shadowOn = true;
        TetrisMania.saveData(true, false, false);
        TetrisMania.bestRecords[0][0].score = 999;
        // Cutting record 2 to 77 bytes resets the best records to 0 but keeps the settings.
        shorten(2, 77);
        TetrisMania.loadSaveData();
        assertTrue(TetrisMania.shadowOn);
        assertEquals(0, TetrisMania.bestRecords[0][0].score);
        // Cutting record 1 to 4 bytes brings back the defaults: shadow off and ghost on.
        shorten(1, 4);
        TetrisMania.loadSaveData();
        assertFalse(TetrisMania.shadowOn);
        assertTrue(TetrisMania.ghostOn);
    }
}
