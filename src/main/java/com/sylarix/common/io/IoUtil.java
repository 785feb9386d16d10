package com.sylarix.common.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {

	/**
	 * Write long value to byte array.
	 */
	public static void writeLong(long value, byte values[], int off) {
		// Does nothing unless all 8 bytes fit from off onward.
		if (values == null || off < 0 || off > values.length - 8) {
			return;
		}

		// Low byte first: 0x0102 writes 02, 01, then six zero bytes.
		for (int k = off, end = off + 8; k < end; k++) {
			values[k] = (byte)(value & 0xFF);
			value = value >> 8;
		}
	}

	/**
	 * Close quietly.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * Copy stream.
	 *
	 * @return -1 if either stream is null, otherwise the total number of bytes copied.
	 */
	public static int copyStream(InputStream in, OutputStream out) throws IOException {
		// Both streams are closed on return and on failure, so callers must not reuse them.
		if (in == null || out == null) {
			return -1;
		}

		int length = 0;
		try {
			byte[] buffer = new byte[1024];
			int num;
			while ((num = in.read(buffer)) != -1) {
				out.write(buffer, 0, num);
				length += num;
			}
		} finally {
			close(in);
			close(out);
		}

		return length;
	}
}
