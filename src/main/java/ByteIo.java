/**
 * Reads and writes 16- and 32-bit integers at an offset of a byte array in big-endian order, high
 * byte first. readShort sign-extends, so the bytes 0xFF 0x38 give -200. Offsets past the end throw
 * ArrayIndexOutOfBoundsException.
 */
public final class ByteIo {

    public static final short readShort(final byte[] array, final int n) {
        return (short)(((array[n] & 0xFF) << 8) | (array[n + 1] & 0xFF));
    }

    public static final void writeShort(final byte[] array, final int n, final short n2) {
        array[n] = (byte)(n2 >>> 8);
        array[n + 1] = (byte)n2;
    }

    public static final int readInt(final byte[] array, final int n) {
        return ((array[n] & 0xFF) << 24) | ((array[n + 1] & 0xFF) << 16) | ((array[n + 2] & 0xFF) << 8) | (array[n + 3] & 0xFF);
    }

    public static final void writeInt(final byte[] array, final int n, final int n2) {
        array[n] = (byte)(n2 >>> 24);
        array[n + 1] = (byte)(n2 >>> 16);
        array[n + 2] = (byte)(n2 >>> 8);
        array[n + 3] = (byte)n2;
    }
}
