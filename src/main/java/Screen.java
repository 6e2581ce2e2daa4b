import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen: its buffer as the background, what it paints on 8196, then its shown components;
 * its title and command stand on the soft-key bar.
 */
public abstract class Screen extends Component {
    String title = "";
    String command = "";
    final Vector components = new Vector();
    private Image buffer;

    public final Image getBuffer() {
        if (this.buffer == null) {
            // The buffer is made once, at the screen size first seen; later size changes do not
            // resize it.
            this.buffer = Image.createImage(kor.getScreenWidth(), kor.getScreenHeight());
        }
        return this.buffer;
    }

    public final void clearBuffer() {
        final Graphics graphics = this.getBuffer().getGraphics();
        graphics.setColor(0);
        // buffer is set by the getBuffer call above.
        graphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
    }

    /**
     * The menu background, the logo and the text centred under it, into the buffer.
     */
    protected final void drawBackground(final String text) {
        final Graphics graphics = this.getBuffer().getGraphics();
        // The text wraps to the width less 10 px on each side.
        final int x = this.buffer.getWidth() >>> 1;
        final TextFont font = TextFont.get("defaultfont");
        final char[][] lines = font.wrap(text, x * 2 - 20);
        // 20 is TOP | LEFT; 17 below is TOP | HCENTER.
        graphics.drawImage(ImageLoader.get("menubg"), 0, 0, 20);
        graphics.drawImage(ImageLoader.get("logo"), x, 0, 17);
        font.drawLines(graphics, x, ImageLoader.get("logo").getHeight() + 16, lines, Graphics.HCENTER, 0, lines.length);
    }

    /**
     * Adds the component shown, in the place of the one of the same name where there is one.
     */
    public final void addComponent(final Component component, final String name) {
        int i = this.components.size();
        // The search runs from the end; name must not be null.
        while (--i >= 0 && !name.equals(((Component)this.components.elementAt(i)).getName())) {}
        if (i < 0) {
            // Both paths end in setElementAt, so attach gets the component's slot.
            i = this.components.size();
            this.components.addElement(component);
        }
        this.components.setElementAt(component, i);
        component.attach(this, name, i);
        component.show();
    }

    public final void setTitle(final String title) {
        this.title = title;
        this.repaint();
    }

    public final void setCommand(final String command) {
        this.command = command;
        this.repaint();
    }

    public final void invalidate(final int index) {
        this.repaint();
    }

    public final void repaint() {
        kor.repaintScreen();
    }

    public final void paint(final Graphics graphics) {
        // Paint order: the buffer, then the screen's own 8196, then the shown components on top in
        // list order.
        graphics.drawImage(this.getBuffer(), 0, 0, 20);
        this.handleEvent(8196, 0, graphics);
        for (int i = 0; i < this.components.size(); ++i) {
            final Component component = (Component)this.components.elementAt(i);
            if (component.isShown()) {
                // Each component is clipped to itself, and the clip is restored after it.
                final long clip = saveClip(graphics);
                component.clipTo(graphics);
                component.paintWithOffset(graphics);
                restoreClip(graphics, clip);
            }
        }
    }
}
