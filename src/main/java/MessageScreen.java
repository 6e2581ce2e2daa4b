/**
 * A question, opened with its text, answered with the soft keys: yes (left) ends the program, no
 * (right) goes back.
 */
public final class MessageScreen extends Screen {
    public MessageScreen() {
        this.setTitle(TetrisMania.dialogLabels[0]);
        this.setCommand(TetrisMania.dialogLabels[1]);
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        switch (event) {
            case 4096: {
                // With null, the text already drawn in the buffer stays.
                if (data != null) {
                    this.drawBackground((String)data);
                }
                return true;
            }
            case 2051: {
                kor.exit();
                return true;
            }
            case 2050: {
                kor.quit();
                return true;
            }
        }
        // Other events, keys among them, pass on unconsumed.
        return false;
    }
}
