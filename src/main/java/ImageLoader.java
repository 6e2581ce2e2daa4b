/*
 * Loads an image from the resource root by its file name, and keeps a table of images by name for
 * screens to look up as they draw; get gives null for a name never added.
 */
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Loads an image from the resources; keeps the program's images by name.
 */
public final class ImageLoader {
    private static final Hashtable images = new Hashtable();
    private final String file;

    public ImageLoader(final String file) {
        this.file = file;
    }

    public final Image load() {
        try {
            return Image.createImage("/".concat(this.file));
        }
        catch (final java.io.IOException ex) {
            // A missing or unreadable resource comes out as this exception, holding the file name.
            throw new IllegalArgumentException(this.file);
        }
    }

    public static final void add(final String name, final Image image) {
        ImageLoader.images.put(name, image);
    }

    public static final Image get(final String name) {
        return (Image)ImageLoader.images.get(name);
    }
}
