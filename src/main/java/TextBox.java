import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped in its font to its width and drawn inside its bounds, centred when the alignment
 * is 1 (Graphics.HCENTER) and at the left when 0, with a gap in pixels between its lines.
 */
public final class TextBox extends Component {
    private TextFont font;
    private final int alignment;
    private final int lineGap;
    /**
     * Starts empty so that wrapping never sees null before setText.
     */
    String text = "";

    public TextBox(final String font, final int alignment, final int lineGap) {
        this.font = TextFont.get(font);
        this.alignment = alignment;
        this.lineGap = lineGap;
    }

    /**
     * A font that is not loaded leaves the one it has.
     */
    public final void setFont(final String name) {
        final TextFont textFont = TextFont.get(name);
        if (textFont != null) {
            this.font = textFont;
        }
        this.requestRepaint();
    }

    public final void setText(final String text) {
        this.text = text;
        this.requestRepaint();
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        // Only 8196, the paint with the Graphics as data, is handled; every other event is
        // declined.
        if (event != 8196) {
            return false;
        }
        final char[][] lines = this.font.wrap(this.text, this.getWidth());
        // Centred lines are anchored at the middle of the box, e.g. x 60 for a width of 120.
        final int x = (this.alignment == 1) ? (this.getWidth() >> 1) : 0;
        for (int i = 0; i < lines.length; ++i) {
            // Each line is drawn on its own, so the gap falls between lines; e.g. line height 10
            // and gap 2 put the third line at y 24.
            this.font.drawLines((Graphics)data, x, i * (this.font.getLineHeight() + this.lineGap), lines, this.alignment, i, 1);
        }
        return true;
    }
}
