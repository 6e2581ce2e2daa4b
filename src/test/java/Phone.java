import java.util.Vector;
import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/**
 * Starts the program headless in MicroEmulator in this JVM, once, and waits for its first
 * screen; presses keys as the phone does; keeps what MicroEmulator logs.
 */
final class Phone {
    static final Vector log = new Vector();

    static void start(final String jad) throws Exception {
        // The emulator starts once per JVM; later calls only wait for a screen.
        if (kor.canvas == null) {
            Logger.addAppender(new LoggerAppender() {
                public void append(final LoggingEvent event) {
                    Phone.log.addElement(event.getMessage());
                }
            });
            // The system class loader makes the program's classes the ones the tests use, so they
            // share their static fields; the device is 240 by 320.
            Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "GameMIDlet", "--propertiesjad", jad });
        }
        // Waits up to 200 times 50 ms, about 10 seconds, for a first screen, then returns without
        // failing.
        for (int i = 0; i < 200; ++i) {
            synchronized (kor.lock) {
                if (kor.current != null) {
                    return;
                }
            }
            Thread.sleep(50);
        }
    }

    static void start() throws Exception {
        start("game.jad");
    }

    /**
     * A game action, a digit's key, or a soft key (-6 left, -7 right).
     */
    static void key(final int code) {
        // 1 to 8 are Canvas game actions, UP 1 to FIRE 8, and are turned into device key codes;
        // digit codes from 48 and soft keys pass as they are.
        kor.canvas.keyPressed((code > 0 && code < 9) ? kor.canvas.getKeyCode(code) : code);
    }

    /**
     * The links that the phone was asked to open.
     */
    static String links() throws Exception {
        // Gives the emulator time to log the link requests made on its own threads.
        Thread.sleep(300);
        String links = "";
        for (int i = 0; i < Phone.log.size(); ++i) {
            final String s = (String)Phone.log.elementAt(i);
            // Each logged line holding "URL: " adds the text from "http" on.
            links += (s.indexOf("URL: ") >= 0) ? s.substring(s.indexOf("http")) + " " : "";
        }
        return links.trim();
    }
}
