/**
 * Computes a reflected, table-driven CRC. The first instance lazily builds a shared 256-entry
 * table. The running value starts at all ones, and update folds in each byte of array[n..n+n2),
 * using the low byte of the value to index the table. getValue returns the inverted value. Call
 * reset between separate inputs.
 */
public final class Crc32
{
    static int[] crcTable;
    private int crc;
    
    public Crc32() {
        if (Crc32.crcTable == null) {
            buildTable();
        }
        this.reset();
    }
    
    public final void reset() {
        this.crc = -1;
    }
    
    public final int getValue() {
        return ~this.crc;
    }
    
    public final void update(final byte[] array, final int n, final int n2) {
        for (int n3 = n + n2, i = n; i < n3; ++i) {
            this.crc = (Crc32.crcTable[(this.crc ^ array[i]) & 0xFF] ^ this.crc >>> 8);
        }
    }
    
    private static void buildTable() {
        Crc32.crcTable = new int[256];
        for (int i = 0; i < 256; ++i) {
            int n = i;
            for (int j = 0; j < 8; ++j) {
                if ((n & 0x1) != 0x0) {
                    n = -306674912 ^ n >>> 1;
                }
                else {
                    n >>>= 1;
                }
                Crc32.crcTable[i] = n;
            }
        }
    }
}
