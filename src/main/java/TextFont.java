/*
 * Draws text from a strip image of 95 equal-width glyphs, one for each character from 32 to 126,
 * and keeps fonts in a static table by name. wrap splits a string into char arrays that fit the
 * width in whole glyphs. drawLines copies each character's region out of the strip and shifts each
 * line by the anchor. drawText is drawLines with one line.
 */
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font: a row of glyphs of one width for the characters 32 to 126. The anchor is
 * HCENTER (1), RIGHT (8) or else left; y is the top.
 */
public final class TextFont {
    private static final Hashtable fonts = new Hashtable();
    private final Image image;
    private final int charWidth;

    public TextFont(final ImageLoader loader) {
        this.image = loader.load();
        // Integer division: a strip 570 pixels wide gives 6-pixel glyphs, and any leftover pixels
        // are never drawn.
        this.charWidth = this.image.getWidth() / 95;
    }

    public static final void add(final String name, final TextFont font) {
        TextFont.fonts.put(name, font);
    }

    public static final TextFont get(final String name) {
        return (TextFont)TextFont.fonts.get(name);
    }

    public final int getLineHeight() {
        // Adds 2 pixels of space under each row of glyphs.
        return this.image.getHeight() + 2;
    }

    /**
     * Lines broken at line breaks and, between words, before the width.
     */
    public final char[][] wrap(final String s, final int width) {
        // At least one character per line, so the loop always moves forward even when the width is
        // narrower than a glyph; a width of 100 with 6-pixel glyphs gives 16.
        final int max = Math.max(1, width / this.charWidth);
        final Vector lines = new Vector();
        int i = 0;
        int end;
        do {
            end = s.indexOf('\n', i);
            if (end < 0) {
                end = s.length();
            }
            if (end - i > max) {
                // Breaks at the last space within reach when that space comes after the line's
                // start, and otherwise cuts hard at max characters. For "hello world" with max 8,
                // the space at 5 gives "hello", and the next line starts at 6.
                final int space = s.lastIndexOf(' ', i + max);
                end = (space > i) ? space : (i + max);
            }
            lines.addElement(s.substring(i, end).toCharArray());
            // Skips the space or newline that ended the line, so the next line does not begin with
            // it; after a hard cut, the next character is kept.
            i = (end < s.length() && " \n".indexOf(s.charAt(end)) >= 0) ? (end + 1) : end;
        } while (end < s.length());
        final char[][] wrapped = new char[lines.size()][];
        lines.copyInto(wrapped);
        return wrapped;
    }

    public final void drawLines(final Graphics graphics, final int x, final int y, final char[][] lines, final int anchor, final int from, final int count) {
        for (int i = 0; i < count; ++i) {
            final char[] line = lines[from + i];
            // Centring shifts left by half the line's pixel width and RIGHT by all of it: 10
            // glyphs of 6 pixels centred at x 120 start at 90.
            final int left = x - (((anchor & 1) != 0) ? (line.length * this.charWidth >> 1) : (((anchor & 8) != 0) ? (line.length * this.charWidth) : 0));
            for (int j = 0; j < line.length; ++j) {
                // Characters outside 32 to 126 are drawn as '?'.
                final int c = (line[j] < 32 || line[j] > 126) ? '?' : line[j];
                // Anchor 20 is TOP|LEFT, and each line sits one line height below the last.
                graphics.drawRegion(this.image, (c - 32) * this.charWidth, 0, this.charWidth, this.image.getHeight(), 0, left + j * this.charWidth, y + i * this.getLineHeight(), 20);
            }
        }
    }

    public final void drawText(final Graphics graphics, final int x, final int y, final String s, final int anchor) {
        this.drawLines(graphics, x, y, new char[][] { s.toCharArray() }, anchor, 0, 1);
    }
}
