/*
 * Holds up to ten entries with their actions, filled by the subclass on every opening. The
 * selection wraps at both ends, and the selected entry's action goes to choose.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Entries under the logo, made anew as the screen opens: UP and DOWN (2, 8) move, FIRE (5) or
 * the left soft key chooses.
 */
public abstract class ListScreen extends Screen {
    final Vector entries = new Vector();
    /**
     * fill must add no more than ten entries, the size of this array.
     */
    private final int[] actions = new int[10];
    int selected;

    protected abstract void fill();

    protected abstract void choose(final int action);

    protected final void add(final String entry, final int action) {
        this.actions[this.entries.size()] = action;
        this.entries.addElement(entry);
    }

    protected final void refill() {
        this.entries.removeAllElements();
        this.fill();
        // Keeps the selection within a list that has shrunk; fill must add at least one entry.
        this.selected %= this.entries.size();
        kor.repaintScreen();
    }

    @Override
    public boolean handleEvent(final int event, final int arg, final Object data) {
        final int size = this.entries.size();
        if (event == 4096) {
            this.drawBackground("");
            this.refill();
        }
        else if (event == 2051 || event == 2048 && (arg == 32 || arg == 2048)) {
            this.choose(this.actions[this.selected]);
        }
        else if (event == 2048 && (arg == 2 || arg == 256 || arg == 4 || arg == 16384)) {
            // UP adds size - 1, one back modulo the size: from 0 in five entries it goes to 4.
            this.selected = (this.selected + ((arg == 2 || arg == 256) ? (size - 1) : 1)) % size;
            kor.repaintScreen();
        }
        else if (event == 8196) {
            // Entries start 16 px below the logo, each the font's line height plus 6 below the
            // last.
            final int top = ImageLoader.get("logo").getHeight() + 16;
            for (int i = 0; i < size; ++i) {
                final TextFont font = TextFont.get((i == this.selected) ? "menuselectfont" : "menufont");
                font.drawText((Graphics)data, this.getBuffer().getWidth() >>> 1, top + i * (font.getLineHeight() + 6), (String)this.entries.elementAt(i), Graphics.HCENTER);
            }
        }
        return true;
    }
}
