/**
 * A part of a screen that takes events; 8196 paints it.
 */
public interface Drawable {
    boolean handleEvent(final int n, final int n2, final Object o);
}
