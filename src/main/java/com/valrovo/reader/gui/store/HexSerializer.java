/*
 * Turns Serializable objects into strings of lowercase letters and back, using standard Java
 * object serialization with each byte written as two letters from 'a' to 'p'. Failures are printed
 * and reported as a null result rather than thrown.
 */
package com.valrovo.reader.gui.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class HexSerializer {

	public static Object deserialize(String value) throws IOException {
		Object o = null;
		try {
			if (value != null && value.length() != 0) {
				ByteArrayInputStream bais = new ByteArrayInputStream(fromHex(value));
				ObjectInputStream ois = new ObjectInputStream(bais);
				o = ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public static String serialize(Serializable value) throws IOException {
		String res;
		try {
			if (value != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(value);
				// Closing first flushes the stream's buffered data into baos before its bytes are
				// copied out.
				oos.close();
				res = toHex(baos.toByteArray());
			} else {
				res = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}

	private static String toHex(byte[] values) {
		StringBuffer hex = new StringBuffer();

		for (int i = 0; i < values.length; i++) {
			// Each nibble maps to 'a' plus 0..15, high nibble first; the mask drops sign-extended
			// bits, so byte 0x3C gives "dm".
			hex.append((char) ('a' + ((values[i] >> 4) & 0xf)));
			hex.append((char) ('a' + ((values[i]) & 0xf)));
		}

		return hex.toString();
	}

	private static byte[] fromHex(String hex) {
		byte[] res = new byte[hex.length() / 2];

		for (int i = 0; i < hex.length(); i += 2) {
			res[i / 2] = (byte) ((hex.charAt(i) - 'a') << 4);
			res[i / 2] += hex.charAt(i + 1) - 'a';
		}

		return res;
	}
}
