/**
 * Shows that the game loads, then opens it with what this screen was opened with.
 */
public final class PreloadScreen extends Screen {
    private Object start;
    private int timerId;

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        switch (event) {
            case 4096: {
                this.start = data;
                this.drawBackground(kor.getString(65));
                this.timerId = kor.startTimer("tetrispreload", "load");
                // Fires once after 300 ms (period 0); that tick, 1024, opens the game.
                kor.scheduleTimer(this.timerId, 300L, 0L);
                return true;
            }
            case 1024: {
                // It is cancelled before the switch, so it cannot fire again.
                kor.cancelTimer(this.timerId);
                kor.openScreen("tetris", this.start);
                return true;
            }
        }
        return false;
    }
}
