/*
 * Two stream helpers: verify hashes a file in 8 KB chunks and compares the hex digest with a given
 * string, and copy decodes a byte stream as UTF-8 into a Writer.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChecksumVerifier {

	/**
	 * True when the file exists and its MD5, as hex, equals md5 (case is ignored).
	 */
	public static boolean verify(String path, String md5) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking to 0-255 with %02x keeps leading zeros, so each byte gives two
				// characters and the whole digest 32.
				hex.append(String.format("%02x", b & 0xff));
			}
			// A null md5 gives false, since equalsIgnoreCase returns false for null.
			return hex.toString().equalsIgnoreCase(md5);
		} catch (IOException e) {
			return false;
		} catch (NoSuchAlgorithmException e) {
			return false;
		} finally {
			// in is still null here when the file could not be opened.
			IoUtil.closeQuietly(in);
		}
	}

	/**
	 * Reads the stream as UTF-8 text into the writer.
	 */
	public static void copy(InputStream in, Writer out) throws IOException {
		Reader reader = new InputStreamReader(in, "UTF-8");
		char[] buffer = new char[4 * 1024];
		int n;
		// Neither stream is closed here; the caller keeps ownership of both.
		while ((n = reader.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
