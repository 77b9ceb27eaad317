/*
 * Discards every byte written to it. The shared INSTANCE serves anywhere an OutputStream is needed
 * but the output is not wanted; close and flush stay the inherited no-ops.
 */
package unnamed;

import java.io.OutputStream;

public class NullOutputStream2 extends OutputStream {

    public static final NullOutputStream2 INSTANCE = new NullOutputStream2();

    /**
     * Overriding the array forms skips OutputStream's default byte-by-byte loop.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        // do nothing
    }

    @Override
    public void write(int oneByte) {
        // do nothing
    }

    @Override
    public void write(byte[] buffer) {
        // do nothing
    }
}
