/**
 * Takes the program events that kor sends at start; true marks one as consumed.
 */
public interface EventHandler {
    /**
     * Which of arg and data carry meaning depends on the event.
     */
    boolean handleEvent(final int event, final int arg, final Object data);
}
