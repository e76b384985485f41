/*
 * A dialog-style activity that edits one stored widget colour. onCreate reads from the intent
 * which colour and schema are edited, stores them in statics and shows the saved value. OK saves
 * the colour, broadcasts task 21 so the widget redraws and returns the colour to the caller.
 * Cancel or Back leaves the result as RESULT_CANCELED.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Edits one widget colour (color_number 0 value, 1 label, 2 background) of schema_number 1 or 2,
 * stored as "color_w<schema>_<n>" in "Setting_color". The widget is redrawn at once with the last
 * status frame.
 */
public class ColorPickerActivity_widget extends Activity {

	/**
	 * Extra key under which onclickOK returns the chosen colour.
	 */
	public static String colorResultKey = "device_address";

	// last status frame, kept by W_ConnectivityReceiver
	public static int[] broadcastValue = W_ConnectivityReceiver.cacheTable;

	/**
	 * Static, so the picker opened last decides the key; onCreate overwrites it from the intent.
	 */
	static int colorNumber = 0;

	public static int schemaNumber = 1;

	String colorKey() {
		return "color_w" + schemaNumber + "_" + colorNumber;
	}

	int loadColor() {
		// When nothing is saved, the background defaults to dark grey and the value and label to
		// white.
		int def = (colorNumber == 2) ? 0xff202020 : 0xffffffff;
		return getSharedPreferences("Setting_color", MODE_PRIVATE).getInt(colorKey(), def);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_picker);
		// Set first so that leaving by any path other than OK reports a cancel.
		setResult(RESULT_CANCELED);

		colorNumber = getIntent().getIntExtra("color_number", 0);
		schemaNumber = getIntent().getIntExtra("schema_number", 1);

		ColorPicker mCp = (ColorPicker) findViewById(R.id.colorPicker1);
		// Alpha is forced to opaque so that a saved colour without alpha still shows.
		mCp.setColor(loadColor() | 0xff000000, 1);

		((Button) findViewById(R.id.buttonOK)).setBackgroundColor(ColorPickerActivity.currentColor0 | 0xff000000);
		((Button) findViewById(R.id.buttonCancel)).setBackgroundColor(ColorPickerActivity.currentColor0 | 0xff000000);
	}

	public void onclickCancel(View v) {
		finish();
	}

	public void onclickOK(View v) {
		int c1 = ((ColorPicker) findViewById(R.id.colorPicker1)).getColor();
		// commit() writes synchronously, so the new colour is stored before the broadcast below
		// goes out.
		getSharedPreferences("Setting_color", MODE_PRIVATE).edit().putInt(colorKey(), c1).commit();

		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 21);
		// Sends the cached status frame so the widget can redraw in the new colour without waiting
		// for fresh data.
		intent.putExtra("broadcast_result", broadcastValue);
		// setPackage limits the broadcast to this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);

		Intent returnIntent = new Intent();
		returnIntent.putExtra(colorResultKey, c1);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
