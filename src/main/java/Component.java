/*
 * Base class for rectangles placed on a Screen: it keeps position, size, visibility and a drawable
 * content, and subclasses react through handleEvent to the notifications raised on show, hide and
 * paint. A component must be attached to its owner before show, hide, dispatchEvent, or position
 * and size changes while shown, since those reach the owner. Changes made while shown make the
 * owner repaint or invalidate this component's index.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Component implements Drawable
{
    private Screen owner;
    private String name;
    /**
     * Selects how paintContent draws content: 2 means content is an Integer colour, 3 means an
     * Image, and any other value draws nothing.
     */
    private int type;
    /**
     * Index given by the owner at attach; it is passed to the owner's invalidate and returned as
     * the id.
     */
    private int ownerIndex;
    private boolean shown;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private Object content;
    private int tag;
    
    public final void requestRepaint() {
        // Before attach there is no owner, so the request is dropped.
        if (this.owner != null) {
            this.owner.invalidate(this.ownerIndex);
        }
    }
    
    public final void show() {
        // The flag check keeps a repeated show from raising the notification twice; hide works the
        // same way.
        if (!this.shown) {
            this.shown = true;
            this.handleEvent(8194, 0, null);
            this.requestRepaint();
        }
    }
    
    public final void hide() {
        if (this.shown) {
            this.shown = false;
            this.handleEvent(8195, 0, null);
            this.owner.repaint();
        }
    }
    
    public final boolean isShown() {
        return this.shown;
    }
    
    public final void attach(final Screen owner, final String name, final int ownerIndex) {
        this.owner = owner;
        this.ownerIndex = ownerIndex;
        this.name = name;
    }
    
    public final void paintWithOffset(final Graphics graphics) {
        // Translating first lets the subclass paint in its own coordinates with (0,0) at its
        // corner; translating back leaves the Graphics as the caller had it.
        graphics.translate(this.posX, this.posY);
        this.handleEvent(8196, 0, graphics);
        graphics.translate(-this.posX, -this.posY);
    }
    
    public final void paintContent(final Graphics graphics) {
        switch (this.type) {
            case 2: {
                graphics.setColor(((Integer)this.content).intValue());
                graphics.fillRect(this.posX, this.posY, this.width, this.height);
                break;
            }
            case 3: {
                // Anchor 20 is TOP | LEFT, so the image's top-left corner sits at the component's
                // position.
                graphics.drawImage((Image)this.content, this.posX, this.posY, 20);
                break;
            }
        }
    }
    
    public final void clipTo(final Graphics graphics) {
        graphics.setClip(this.posX, this.posY, this.width, this.height);
    }
    
    protected static final long saveClip(final Graphics graphics) {
        // Packs the clip into one long at 16 bits per field, x in the top bits down to height;
        // (10, 20, 100, 50) becomes 0x000A001400640032. Each value must fit a signed 16-bit range
        // to come back unchanged.
        return ((long)graphics.getClipX() << 48 & 0xFFFFFFFFFFFF0000L) | ((long)graphics.getClipY() << 32 & 0xFFFF00000000L) | ((long)graphics.getClipWidth() << 16 & 0xFFFF0000L) | ((long)graphics.getClipHeight() & 0xFFFFL);
    }
    
    protected static final void restoreClip(final Graphics graphics, final long clip) {
        // Shifting left and then arithmetically right by 48 pulls each 16-bit field back out with
        // its sign, reversing saveClip.
        graphics.setClip((int)(clip >> 48), (int)(clip << 16 >> 48), (int)(clip << 32 >> 48), (int)(clip << 48 >> 48));
    }
    
    public final int getPosX() {
        return this.posX;
    }
    
    public final int getPosY() {
        return this.posY;
    }
    
    public final void setPosition(final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
        if (this.shown) {
            this.owner.repaint();
        }
    }
    
    /**
     * The high nibble of anchor picks the horizontal anchor (0 left, 1 centre, 2 right) and the low
     * nibble the vertical one; any other value leaves that coordinate unchanged.
     */
    public final void setAnchoredPosition(final int x, final int y, final int anchor) {
        // Anchor 0x12 with width 40 and height 20 at (100, 50) centres horizontally and aligns the
        // bottom: posX = 100 - 20 = 80 and posY = 50 - 20 = 30.
        switch (anchor >>> 4) {
            case 0: {
                this.posX = x;
                break;
            }
            case 1: {
                this.posX = x - this.width / 2;
                break;
            }
            case 2: {
                this.posX = x - this.width;
                break;
            }
        }
        switch (anchor & 0xF) {
            case 0: {
                this.posY = y;
                break;
            }
            case 1: {
                this.posY = y - this.height / 2;
                break;
            }
            case 2: {
                this.posY = y - this.height;
                break;
            }
        }
        if (this.shown) {
            this.owner.repaint();
        }
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    public final void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
        if (this.shown) {
            this.owner.repaint();
        }
    }
    
    public final int getType() {
        return this.type;
    }
    
    public final void setContent(final int type, final Object content) {
        this.type = type;
        this.content = content;
        // An image type with no content gets a fresh mutable image of the current size, so setSize
        // must come first; MIDP rejects a zero width or height here.
        if (type == 3 && content == null) {
            this.content = Image.createImage(this.width, this.height);
        }
        this.requestRepaint();
    }
    
    public final int getTag() {
        return this.tag;
    }
    
    public final void setTag(final int tag) {
        this.tag = tag;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void dispatchEvent(final int n, final int n2, final Object o) {
        this.owner.handleEvent(n, n2, o);
    }
    
    public final int getId() {
        return this.ownerIndex;
    }
    
    public final void setId(final int ownerIndex) {
        this.ownerIndex = ownerIndex;
    }
    
    @Override
    public abstract boolean handleEvent(final int event, final int arg, final Object data);
}
