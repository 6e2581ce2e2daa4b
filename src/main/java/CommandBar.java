import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The soft-key bar: the screen's title at the left, its command at the right. Its position
 * (-17, 2) puts its top 17 px above the bottom, its labels 2 px in from the sides.
 */
public final class CommandBar extends Component {
    private String font;
    private Image image;
    private int alignment;

    public final void setFont(final String font) {
        this.font = font;
    }

    public final void setImage(final Image image) {
        this.image = image;
    }

    public final void setAlignment(final int alignment) {
        this.alignment = alignment;
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        if (event == 8194) {
            kor.commandBar = this;
        }
        else if (event == 8196) {
            final Graphics graphics = (Graphics)data;
            final TextFont textFont = TextFont.get(this.font);
            final int width = kor.getScreenWidth();
            final int top = kor.getScreenHeight() + this.getPosX();
            // This centres the labels in the bar. With posX -17 and a 13 px line, y = top + (17 -
            // 13 + 2) / 2 = top + 3.
            final int y = top + (-this.getPosX() - textFont.getLineHeight() + 2 >> 1);
            // TOP is always added, so the alignment must hold no vertical anchor; two vertical
            // anchors make drawImage throw.
            graphics.drawImage(this.image, width >>> 1, top, this.alignment | Graphics.TOP);
            // posY, 2 in the bar's place, is the side margin for both labels.
            textFont.drawText(graphics, this.getPosY(), y, kor.current.title, Graphics.LEFT);
            textFont.drawText(graphics, width - this.getPosY(), y, kor.current.command, Graphics.RIGHT);
            return true;
        }
        return false;
    }
}
