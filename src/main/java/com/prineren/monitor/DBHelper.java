package com.prineren.monitor;

import android.content.Context;

/**
 * Keeps the context of the settings screen that made it.
 */
public class DBHelper {
	private Context context;

	public DBHelper(Context context) {
		this.context = context;
	}
}
