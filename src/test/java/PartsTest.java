/*
 * Checks small helpers: Crc32 against the standard check value for "123456789", fed whole and in
 * two parts; ByteIo round trips for signed shorts and full ints; and Component anchoring and clip
 * saving.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class PartsTest {
    @Test
    public void crc32GivesTheCheckValueAlsoInParts() {
        final byte[] data = "123456789".getBytes();
        final Crc32 crc = new Crc32();
        crc.update(data, 0, 9);
        assertEquals(0xCBF43926, crc.getValue());
        crc.reset();
        crc.update(data, 0, 4);
        crc.update(data, 4, 5);
        assertEquals(0xCBF43926, crc.getValue());
    }

    @Test
    public void byteIoReadsSignedShortsAndWholeInts() {
        final byte[] data = new byte[6];
        ByteIo.writeShort(data, 0, (short)-2);
        assertEquals(-2, ByteIo.readShort(data, 0));
        ByteIo.writeInt(data, 2, 0x80000001);
        assertEquals(0x80000001, ByteIo.readInt(data, 2));
        // The high byte is written first, at offset 2.
        assertEquals((byte)0x80, data[2]);
    }

    @Test
    public void componentAnchorsAndKeepsANegativeClip() throws Exception {
        Phone.start();
        final Component component = new Component() {
            public boolean handleEvent(final int event, final int arg, final Object data) {
                return false;
            }
        };
        component.setSize(20, 10);
        // With a size of 20 by 10, anchor 0x21 puts the top-left at 80, 45: x moves left by the
        // full width and y up by half the height.
        component.setAnchoredPosition(100, 50, 0x21);
        assertEquals(80, component.getPosX());
        assertEquals(45, component.getPosY());
        final Graphics graphics = Image.createImage(40, 40).getGraphics();
        graphics.setClip(-5, -3, 30, 20);
        // The clip is packed into one long, negative x and y included, and restoreClip gives back
        // all four values.
        final long clip = Component.saveClip(graphics);
        graphics.setClip(0, 0, 1, 1);
        Component.restoreClip(graphics, clip);
        assertEquals("-5 -3 30 20", graphics.getClipX() + " " + graphics.getClipY() + " " + graphics.getClipWidth() + " " + graphics.getClipHeight());
    }
}
