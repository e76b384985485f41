/*
 * Lets the user pick a directory and returns its path to the caller. onCreate takes the start
 * path, fill rebuilds the list for current, and each click either returns current with RESULT_OK
 * or moves into another directory and refills. The names and dirs lists are built in step, so a
 * row position indexes both.
 */
package com.eldanix.bootloader;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

//выбор каталога: начальный каталог приходит в "GetPath", выбранный возвращается в "GetPath"
public class FileChooser extends ListActivity {

	File current;
	final ArrayList<File> dirs = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("GetPath");
		// A missing extra, or a path that is not a directory, falls back to the root.
		current = new File(path == null ? "/" : path);
		if (!current.isDirectory())
			current = new File("/");
		fill();
	}

	//первая строка - выбрать текущий каталог, затем ".." и вложенные каталоги
	void fill() {
		setTitle(current.getAbsolutePath());
		ArrayList<String> names = new ArrayList<String>();
		dirs.clear();
		names.add("[Выбрать этот каталог]");
		// Row 0 maps to current itself, which onListItemClick treats as the choice.
		dirs.add(current);
		// The root has no parent, so ".." is left out there and folder rows start at position 1.
		if (current.getParentFile() != null) {
			names.add("..");
			dirs.add(current.getParentFile());
		}
		// listFiles returns null for an unreadable directory, and the list then holds only the top
		// rows.
		File[] files = current.listFiles();
		if (files != null) {
			// Sorted by pathname; plain files are skipped and only directories get rows.
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory()) {
					names.add(f.getName() + "/");
					dirs.add(f);
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (position == 0) {
			Intent result = new Intent();
			result.putExtra("GetPath", current.getAbsolutePath());
			setResult(RESULT_OK, result);
			finish();
		} else {
			// The same step serves ".." and subfolders, because dirs holds each target at the
			// index of its name.
			current = dirs.get(position);
			fill();
		}
	}
}
