/*
 * Draws a box into a screen's buffer that grows by a quarter of its height on each event
 * 1073750017, up to full. Once full and paged, it shows the left label, the text and the right
 * label along its top. Pointer events carry x in the upper 16 bits of arg and y in the lower. A
 * press stores the label under the point, 8225 off that label forgets it, and a release on it
 * sends a key event 2048 with LEFT 8 or RIGHT 16.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The box behind an info screen's text, drawn into its buffer; it opens over four ticks. Paged, a
 * label pressed and released turns the page as LEFT (8) and RIGHT (16) do.
 */
public final class ScrollBox extends Component {
    private final Image buffer;
    private final boolean framed;
    private final boolean paged;
    private int index;
    private String leftLabel = "";
    private String rightLabel = "";
    String text = "";
    private int pressed;

    public ScrollBox(final int x, final int y, final int height, final boolean framed, final boolean paged, final Image buffer) {
        this.buffer = buffer;
        this.framed = framed;
        this.paged = paged;
        this.setPosition(x, y);
        // The width is the buffer's less x on each side, so the box is centred.
        this.setSize(buffer.getWidth() - 2 * x, height);
    }

    public final void setIndex(final int index) {
        this.index = index;
        this.draw();
    }

    /**
     * Does not redraw; set the labels before setText or setIndex draws them.
     */
    public final void setLabels(final String leftLabel, final String rightLabel) {
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }

    public final void setText(final String text) {
        this.text = text;
        this.draw();
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        // The label's key under the point, or 0
        final int x = (arg >> 16) - this.getPosX();
        final int y = (arg & 0xFFFF) - this.getPosY();
        // Only the top 19 px count: at width 200, x under 50 is LEFT and x from 150 is RIGHT.
        final int label = (!this.paged || y < 0 || y > 18 || x < 0 || x >= this.getWidth()) ? 0 : ((x < this.getWidth() / 4) ? 8 : ((x >= this.getWidth() * 3 / 4) ? 16 : 0));
        // The index stops at 4, so later ticks leave the full box alone.
        if (event == 1073750017 && this.index < 4) {
            ++this.index;
            this.draw();
        }
        else if (event == 8224) {
            this.pressed = label;
        }
        else if (event == 8225 && label != this.pressed) {
            this.pressed = 0;
        }
        else if (event == 8226 && this.pressed != 0 && label == this.pressed) {
            this.dispatchEvent(2048, label, null);
        }
        return true;
    }

    private void draw() {
        final Graphics graphics = this.buffer.getGraphics();
        final int x = this.getPosX();
        final int y = this.getPosY();
        final int width = this.getWidth();
        // Index 2 of a 100 px box draws 50 px.
        final int height = this.getHeight() * this.index / 4;
        graphics.setColor(0x102848);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(0xA0B8E0);
        if (this.framed && height > 0) {
            graphics.drawRect(x, y, width - 1, height - 1);
        }
        if (this.paged && this.index == 4) {
            final TextFont font = TextFont.get("defaultfont");
            font.drawText(graphics, x + 4, y + 3, this.leftLabel, Graphics.LEFT);
            font.drawText(graphics, x + (width >> 1), y + 3, this.text, Graphics.HCENTER);
            font.drawText(graphics, x + width - 4, y + 3, this.rightLabel, Graphics.RIGHT);
        }
    }
}
