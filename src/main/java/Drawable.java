/**
 * A part of a screen that takes events; 8196 paints it.
 */
public interface Drawable {
    /**
     * On 8196, data carries the Graphics; the result marks the event consumed.
     */
    boolean handleEvent(final int event, final int arg, final Object data);
}
