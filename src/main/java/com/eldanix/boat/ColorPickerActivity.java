/*
 * Edits one colour of a colour scheme. onCreate takes color_number and schema_number from the
 * launching intent into static fields, loads that colour from the "Setting_color" preferences into
 * the ColorPicker view, and tints both buttons with colour 0 of the same scheme. OK stores the
 * picked colour under the scheme's key and also under the current-colour key when that scheme is
 * the active one. It then updates the matching statics, broadcasts the colour and returns it as
 * the result. The statics are shared by all instances and read by other classes.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ColorPickerActivity extends Activity {

	public static String colorResultKey = "device_address";

	/**
	 * Set from the launching intent in onCreate; saveColor uses it as the key suffix.
	 */
	static int colorNumber = 0;

	public static int schemaNumber = 1;

	// 3 шт - цвета текущей схемы
	public static int currentColor0 = 0xff98ff00;
	public static int currentColor1 = 0xff808080;
	public static int currentColor2 = 0xffffffff;

	// 3 шт для выбора цвета каждой схемы
	public static int schema1Color0 = 0xff98ff00;
	public static int schema1Color1 = 0xff808080;
	public static int schema1Color2 = 0xffffffff;

	public static int schema2Color0 = 0xff98ff00;
	public static int schema2Color1 = 0xff808080;
	public static int schema2Color2 = 0xffffffff;

	public static int hour1 = 8;
	public static int hour2 = 20;

	public static int minute1 = 0;
	public static int minute2 = 0;
	public static int spareValue3 = 0;
	public static int mode = 0;
	public static int currentSchema = 0;
	int spareField = 0;

	/**
	 * The key depends on schemaNumber: 0 reads "color"+n, 1 reads "color_1_"+n and 2 reads
	 * "color_2_"+n. For example, scheme 2 colour 1 reads "color_2_1" with fallback 0xff808080. Any
	 * other scheme or colour number returns 0xffffffff. The parameter hides the static
	 * colorNumber.
	 */
	int loadColor(int colorNumber) {
		SharedPreferences settings1 = getSharedPreferences(
				"Setting_color", MODE_PRIVATE);
		int ret = 0xffffffff;
		if (schemaNumber == 0) { // чтение текущей схемы
			if (colorNumber == 0) {
				ret = settings1.getInt("color" + colorNumber,
						0xfffffffe);
			} else if (colorNumber == 1) {
				ret = settings1.getInt("color" + colorNumber,
						0xff808080);
			} else if (colorNumber == 2) {
				ret = settings1.getInt("color" + colorNumber,
						0xff009cf7);
			}
		} else if (schemaNumber == 1) { // чтение схемы 1
			if (colorNumber == 0) {

				ret = settings1.getInt(
						"color_1_" + colorNumber,
						0xfffffffe);
			} else if (colorNumber == 1) {
				ret = settings1.getInt(
						"color_1_" + colorNumber, 0xff808080);
			} else if (colorNumber == 2) {
				ret = settings1.getInt(
						"color_1_" + colorNumber, 0xff009cf7);
			}
		} else if (schemaNumber == 2) { // чтение схемы 2
			if (colorNumber == 0) {

				ret = settings1.getInt(
						"color_2_" + colorNumber,
						0xfffffffe);
			} else if (colorNumber == 1) {
				ret = settings1.getInt(
						"color_2_" + colorNumber, 0xff808080);
			} else if (colorNumber == 2) {
				ret = settings1.getInt(
						"color_2_" + colorNumber, 0xff009cf7);
			}
		}
		return ret;
	}

	void saveColor(int c1) {
		SharedPreferences.Editor ed;
		SharedPreferences settings1 = getSharedPreferences(
				"Setting_color", MODE_PRIVATE);

		// Scheme 1 counts as active when this is 0 and scheme 2 when it is 1, as the two branches
		// below test.
		int nsch = settings1.getInt("current_schema", 0); // номер
																		// текущей
		// схемы

		ed = settings1.edit();
		// With schemaNumber 0 neither branch runs, so nothing is written, yet the commit and
		// broadcast below still happen.
		if (schemaNumber == 1) {
			// запись в соответствующую строку настроек
			ed.putInt("color_1_" + colorNumber, c1);

			// запись в соответствующую локальную переменную
			if (colorNumber == 0) {
				schema1Color0 = c1;
			} else if (colorNumber == 1) {
				schema1Color1 = c1;
			} else if (colorNumber == 2) {
				schema1Color2 = c1;
			}

			// запись в текуший цвет, если текущая схема - данная

			if (nsch == 0) { // текущая схема 0
				ed.putInt("color" + colorNumber, c1);

				// запись в соответствующую локальную переменную
				if (colorNumber == 0) {
					currentColor0 = c1;
				} else if (colorNumber == 1) {
					currentColor1 = c1;
				} else if (colorNumber == 2) {
					currentColor2 = c1;
				}
			}

		}

		if (schemaNumber == 2) {
			// запись в соответствующую строку настроек
			ed.putInt("color_2_" + colorNumber, c1);

			// запись в соответствующую локальную переменную
			if (colorNumber == 0) {
				schema2Color0 = c1;
			} else if (colorNumber == 1) {
				schema2Color1 = c1;
			} else if (colorNumber == 2) {
				schema2Color2 = c1;
			}

			// запись в текуший цвет, если текущая схема - данная

			if (nsch == 1) { // текущая схема 1
				ed.putInt("color" + colorNumber, c1);

				// запись в соответствующую локальную переменную
				if (colorNumber == 0) {
					currentColor0 = c1;
				} else if (colorNumber == 1) {
					currentColor1 = c1;
				} else if (colorNumber == 2) {
					currentColor2 = c1;
				}
			}

		}

		// commit writes synchronously, so the stored values are in place before the broadcast is
		// sent.
		ed.commit();

		Intent intent = new Intent("com.magictronics");
		// broadcast_task carries the code marked as a new colour, and broadcast_result carries the
		// chosen colour.
		intent.putExtra("broadcast_task", 672); // new color
		intent.putExtra("broadcast_result", c1);
		sendBroadcast(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_picker);
		// Set first so that leaving by Back or Cancel reports RESULT_CANCELED; only onclickOK
		// replaces it.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		// The intent must carry extras; a missing key reads as 0, which means colour 0 or scheme
		// 0.
		colorNumber = intent.getExtras().getInt("color_number");
		schemaNumber = intent.getExtras().getInt("schema_number");

		Button button1 = (Button) findViewById(R.id.buttonOK);
		Button button2 = (Button) findViewById(R.id.buttonCancel);

		ColorPicker mCp = (ColorPicker) findViewById(R.id.colorPicker1);

		int c2 = loadColor(colorNumber);

		// OR-ing in 0xff000000 makes the stored colour opaque before it is shown.
		mCp.setColor(c2 | 0xff000000, 1);

		int c3 = loadColor(0); // загрузить цвет

		button1.setBackgroundColor(c3 | 0xff000000); // кнопки цвет
		button2.setBackgroundColor(c3 | 0xff000000); // кнопки цвет

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onclickCancel(View v) {

		finish();
		return;
	}

	public void onclickOK(View v) {

		ColorPicker mCp = (ColorPicker) findViewById(R.id.colorPicker1);

		int c1 = mCp.getColor();

		saveColor(c1);

		Intent returnIntent = new Intent();
		// The caller reads the picked colour under colorResultKey.
		returnIntent.putExtra(colorResultKey, c1);

		setResult(RESULT_OK, returnIntent);
		Log.e("----", "GetColor " + c1);

		finish();
		return;
	}

}
