/*
 * Output stream that discards every byte written to it; INSTANCE is a shared instance.
 */
package unnamed;

import java.io.OutputStream;

public class NullOutputStream extends OutputStream {

    public static final NullOutputStream INSTANCE = new NullOutputStream();

    public void write(byte[] b) {
    }

    public void write(byte[] b, int off, int len) {
    }

    public void write(int b) {
    }

}
