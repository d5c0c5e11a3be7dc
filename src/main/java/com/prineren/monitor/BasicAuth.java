package com.prineren.monitor;

import android.util.Base64;

/**
 * Builds the credentials of an HTTP Basic Authorization header.
 */
public class BasicAuth {
	public static String encode(String username, String password) {
		return Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
	}
}
