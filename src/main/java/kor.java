/*
 * Runs the program on one Canvas and one background thread. start installs the canvas and starts
 * run, which first steps through a fixed list of startup events, holding the splash image for a
 * second, and then polls eight timers every 10 ms. Keys, pointers, paints, timer ticks and screen
 * changes all take the shared lock, so a screen handles one event at a time. Screens are
 * registered by name and opened onto a stack whose top is current. Entering a screen sends 4100 to
 * the old screen and 4096 with the data to the new one.
 */
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The program's core: the Canvas, the screens by name, the timers and the strings. Ticks, keys
 * and paints reach the screens one at a time, under lock.
 */
public final class kor extends Canvas implements Runnable {
    public static MIDlet midlet;
    /**
     * Every entry point holds this lock; the tests also hold it to drive screens without the
     * thread interleaving.
     */
    static final Object lock = new Object();
    static EventHandler handler;
    /**
     * Stays null until start runs, and a second start call does nothing.
     */
    static kor canvas;
    /**
     * The top of opened; it is null before the first open and after exit, and then paint falls
     * back to the splash.
     */
    static Screen current;
    static CommandBar commandBar;
    static final Hashtable screens = new Hashtable();
    // The screens opened, each from the one before it
    static final Vector opened = new Vector();
    private static String[] strings;
    // What paints while no screen is open: 32772 the splash image, 32769 its text
    private static int splash;
    /**
     * A timer slot holds a screen name, or null when free. A timerNext of 0 means the timer is not
     * scheduled, and a timerPeriod of 0 means it fires once.
     */
    static final String[] timerScreen = new String[8];
    private static final long[] timerNext = new long[8];
    private static final long[] timerPeriod = new long[8];

    public static final void start(final MIDlet midlet, final EventHandler handler) {
        if (kor.canvas == null) {
            kor.midlet = midlet;
            kor.handler = handler;
            kor.canvas = new kor();
            kor.canvas.setFullScreenMode(true);
            Display.getDisplay(midlet).setCurrent(kor.canvas);
            new Thread(kor.canvas).start();
        }
    }

    public final void run() {
        // 32772 and 32769 are not sent to the handler; they set splash, which paint later passes
        // to the handler with the Graphics.
        final int[] events = { 32768, 32770, 32772, 32801, 32769, 32800, 32803, 33008 };
        for (int i = 0; i < events.length; ++i) {
            synchronized (kor.lock) {
                if (events[i] == 32772 || events[i] == 32769) {
                    kor.splash = events[i];
                    repaintScreen();
                }
                else {
                    kor.handler.handleEvent(events[i], 0, null);
                }
            }
            // Only the splash image waits a second; sleep(0) lets the other events follow at once.
            sleep((events[i] == 32772) ? 1000 : 0);
        }
        while (true) {
            sleep(10);
            final long now = System.currentTimeMillis();
            synchronized (kor.lock) {
                for (int i = 0; i < 8; ++i) {
                    // The next time is set before the screen handles the tick, so the screen can
                    // reschedule or cancel during it. The time is counted from when the tick
                    // fires: a period of 100 that fires at 1005 fires next at 1105.
                    if (kor.timerScreen[i] != null && kor.timerNext[i] != 0 && now >= kor.timerNext[i]) {
                        kor.timerNext[i] = (kor.timerPeriod[i] > 0) ? (now + kor.timerPeriod[i]) : 0;
                        ((Screen)kor.screens.get(kor.timerScreen[i])).handleEvent(1024, i, null);
                    }
                }
            }
        }
    }

    /**
     * An interruption ends the sleep early and is ignored.
     */
    private static void sleep(final long ms) {
        try {
            Thread.sleep(ms);
        }
        catch (final InterruptedException ex) {}
    }

    protected final void paint(final Graphics graphics) {
        synchronized (kor.lock) {
            if (kor.current != null) {
                kor.current.paint(graphics);
                // The command bar is painted after the screen, so it lies on top.
                kor.commandBar.handleEvent(8196, 0, graphics);
            }
            else if (kor.splash != 0) {
                kor.handler.handleEvent(kor.splash, 0, graphics);
            }
        }
    }

    /**
     * Events are dropped while no screen is open.
     */
    private static void send(final int event, final int arg) {
        synchronized (kor.lock) {
            if (kor.current != null) {
                kor.current.handleEvent(event, arg, null);
            }
        }
    }

    protected final void keyPressed(final int keyCode) {
        // 2057 + keyCode turns -6 into 2051 and -7 into 2050.
        if (keyCode == -6 || keyCode == -7) {
            // The left soft key is 2051, the right 2050
            send(2057 + keyCode, 0);
        }
        else if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // A digit n sends 64 << n: key 0 sends 64, key 5 sends 2048 and key 9 sends 32768, all
            // above the direction bits.
            send(2048, 64 << keyCode - Canvas.KEY_NUM0);
        }
        else {
            // UP, DOWN, LEFT, RIGHT and FIRE are 2, 4, 8, 16 and 32
            final int i = "\1\6\2\5\10".indexOf(this.getGameAction(keyCode));
            // The string lists the Canvas game actions UP 1, DOWN 6, LEFT 2, RIGHT 5 and FIRE 8;
            // RIGHT is at index 3 and sends 2 << 3 = 16, and any other action sends nothing.
            if (i >= 0) {
                send(2048, 2 << i);
            }
        }
    }

    protected final void pointerPressed(final int x, final int y) {
        // x goes in the high 16 bits and y in the low ones, so arg >> 16 and arg & 0xFFFF recover
        // them.
        send(8224, x << 16 | y);
    }

    protected final void pointerDragged(final int x, final int y) {
        send(8225, x << 16 | y);
    }

    protected final void pointerReleased(final int x, final int y) {
        send(8226, x << 16 | y);
    }

    public static final int getScreenWidth() {
        return kor.canvas.getWidth();
    }

    public static final int getScreenHeight() {
        return kor.canvas.getHeight();
    }

    public static final void repaintScreen() {
        kor.canvas.repaint();
    }

    /**
     * String n is line n of strings.txt, '|' a line break.
     */
    public static final String getString(final int n) {
        // Loaded on the first call only. Only lines that end in '\n' are kept, and if reading
        // fails, the lines read so far become the whole table.
        if (kor.strings == null) {
            final Vector lines = new Vector();
            final StringBuffer line = new StringBuffer();
            try {
                final InputStreamReader in = new InputStreamReader(kor.midlet.getClass().getResourceAsStream("/strings.txt"), "UTF-8");
                for (int c = in.read(); c >= 0; c = in.read()) {
                    if (c == '\n') {
                        lines.addElement(line.toString().replace('|', '\n'));
                        line.setLength(0);
                    }
                    else {
                        line.append((char)c);
                    }
                }
            }
            catch (final Exception ex) {
                TetrisMania.log(ex.toString());
            }
            kor.strings = new String[lines.size()];
            lines.copyInto(kor.strings);
        }
        return (n < kor.strings.length) ? kor.strings[n] : "";
    }

    public static final String getLanguage() {
        final String locale = System.getProperty("microedition.locale");
        // Keeps the first two characters in lower case: "en-US" gives "en".
        return (locale == null) ? "en" : locale.substring(0, 2).toLowerCase();
    }

    /**
     * A screen is registered under the name; null opens the one registered.
     */
    public static final void showScreen(final String name, final Screen screen) {
        if (screen != null) {
            kor.screens.put(name, screen);
        }
        else {
            openScreen(name, null);
        }
    }

    /**
     * Opens a screen with a value; where it is open below, what was opened from it is left.
     */
    public static final void openScreen(final String name, final Object data) {
        synchronized (kor.lock) {
            // Opening a name already on the stack first cuts the stack back to below it, so no
            // name appears twice: [menu, tetris, pause] opening tetris becomes [menu, tetris].
            if (kor.opened.contains(name)) {
                kor.opened.setSize(kor.opened.indexOf(name));
            }
            kor.opened.addElement(name);
            enter(data);
        }
    }

    /**
     * The old screen gets 4100 even when the same screen is entered again.
     */
    private static void enter(final Object data) {
        if (kor.current != null) {
            kor.current.handleEvent(4100, 0, null);
        }
        kor.current = (Screen)kor.screens.get(kor.opened.lastElement());
        kor.current.handleEvent(4096, 0, data);
        repaintScreen();
    }

    /**
     * Back to the screen this one was opened from, with null; on the first, the program ends.
     */
    public static final void quit() {
        synchronized (kor.lock) {
            // n is the index of the screen below the current one.
            final int n = kor.opened.size() - 1;
            // Exits when one screen or none is open.
            if (n <= 0) {
                exit();
            }
            else {
                kor.opened.setSize(n);
                enter(null);
            }
        }
    }

    /**
     * Notifies the MIDlet only after releasing the lock.
     */
    public static final void exit() {
        synchronized (kor.lock) {
            if (kor.current != null) {
                kor.current.handleEvent(4100, 0, null);
            }
            kor.current = null;
            kor.opened.removeAllElements();
        }
        kor.midlet.notifyDestroyed();
    }

    public static final void showMoreGames() {
        // Mode 1 opens the link, mode 0 opens the text screen in mode 1, and any other mode does
        // nothing.
        if (TetrisMania.moreGamesMode == 1) {
            Browser.open(TetrisMania.moreGamesUrl);
        }
        else if (TetrisMania.moreGamesMode == 0) {
            openScreen("textdisplay", new Integer(1));
        }
    }

    /**
     * One of eight timers, whose ticks the screen gets as 1024 with the id; -1 when none is free.
     */
    public static final int startTimer(final String screen, final String name) {
        synchronized (kor.lock) {
            int i = 0;
            // Takes the first free slot; timerNext is cleared so the timer does not fire until it
            // is scheduled.
            while (i < 8 && kor.timerScreen[i] != null) {
                ++i;
            }
            if (i == 8) {
                return -1;
            }
            kor.timerScreen[i] = screen;
            kor.timerNext[i] = 0;
            return i;
        }
    }

    /**
     * The first tick after the delay, then one each period, none when it is 0.
     */
    public static final void scheduleTimer(final int id, final long delay, final long period) {
        // The -1 that startTimer returns when all slots are taken is ignored here and in
        // cancelTimer.
        if (id >= 0) {
            // The time is absolute from now, so a delay of 0 fires on the next poll.
            kor.timerNext[id] = System.currentTimeMillis() + delay;
            kor.timerPeriod[id] = period;
        }
    }

    public static final void cancelTimer(final int id) {
        if (id >= 0) {
            kor.timerScreen[id] = null;
        }
    }
}
