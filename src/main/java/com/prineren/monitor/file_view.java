/*
 * Shows the sorted entries of the SD-card folder kept under "sd_folder" in main_settings. A tapped
 * folder's path is written back to that same key and a new file_view opens on it, while a tapped
 * file's full path goes to "play_path" for file_play.
 */
package com.prineren.monitor;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the folder "sd_folder" of the SD card; a folder opens, a file is played by file_play.
 */
public class file_view extends ListActivity {
	private String sd_folder;
	private String[] names;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_view);

		sd_folder = getSharedPreferences("main_settings", MODE_PRIVATE).getString("sd_folder", "");
		names = new File(Environment.getExternalStorageDirectory(), sd_folder).list();
		// list() gives null when the folder is missing or cannot be read, and an empty array keeps
		// the sort and the adapter working.
		if (names == null) {
			names = new String[0];
		}
		Arrays.sort(names);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.file_list_row, R.id.file_text1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String path = sd_folder + "/" + names[position];
		File file = new File(Environment.getExternalStorageDirectory(), path);
		SharedPreferences.Editor editor = getSharedPreferences("main_settings", MODE_PRIVATE).edit();
		Intent intent;
		if (file.isDirectory()) {
			editor.putString("sd_folder", path);
			intent = new Intent(this, file_view.class);
		} else {
			editor.putString("play_path", file.getPath());
			intent = new Intent(this, file_play.class);
		}
		// The key is committed before the next screen starts, so that screen reads the new value
		// in its onCreate.
		editor.commit();
		startActivity(intent);
	}
}
