/**
 * Opens a link on the phone; where the phone must end the program first, it ends.
 */
public final class Browser {
    public static final void open(final String url) {
        try {
            if (kor.midlet.platformRequest(url)) {
                kor.exit();
            }
        }
        catch (final Exception ex) {
            // Any failure, a malformed or unsupported link among them, is only logged and the
            // program keeps running.
            TetrisMania.log(new StringBuffer().append("Cannot open ").append(url).append(": ").append(ex).toString());
        }
    }
}
