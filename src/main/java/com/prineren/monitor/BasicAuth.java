/*
 * Encodes user:password as Base64 by hand, packing each three bytes into one 24-bit number and
 * cutting it into four 6-bit indexes into ALPHABET.
 */
package com.prineren.monitor;

/**
 * Builds the credentials of an HTTP Basic Authorization header: the Base64 of user:password.
 */
public class BasicAuth {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode(String username, String password) {
		byte[] data = (username + ":" + password).getBytes();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < data.length; i += 3) {
			// For "ab", n is 0x616200, which gives "YWI" plus one '=', because no third byte
			// exists.
			int n = (data[i] & 0xFF) << 16 | (i + 1 < data.length ? (data[i + 1] & 0xFF) << 8 : 0)
					| (i + 2 < data.length ? data[i + 2] & 0xFF : 0);
			out.append(ALPHABET[n >> 18 & 63]).append(ALPHABET[n >> 12 & 63]);
			out.append(i + 1 < data.length ? ALPHABET[n >> 6 & 63] : '=');
			out.append(i + 2 < data.length ? ALPHABET[n & 63] : '=');
		}
		return out.toString();
	}
}
