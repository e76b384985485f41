/*
 * Shows the same colour-picker layout as ColorPickerActivity, but without preferences. The
 * color_number extra is itself the starting colour, the buttons take
 * ColorPickerActivity.currentColor0, and OK only returns the picked colour as the result, with
 * nothing saved or broadcast.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ColorPickerActivity_soft extends Activity {

	public static String colorResultKey = "device_address";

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

	public static int minSize = 8;
	public static int maxSize = 20;

	// запасные
	public static int spareValue1 = 0;
	public static int spareValue2 = 0;
	public static int spareValue3 = 0;
	public static int spareValue4 = 0;
	int spareField = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_picker);
		// Set first so that Back or Cancel yields RESULT_CANCELED.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		colorNumber = intent.getExtras().getInt("color_number");
		schemaNumber = intent.getExtras().getInt("schema_number");

		Button button1 = (Button) findViewById(R.id.buttonOK);
		Button button2 = (Button) findViewById(R.id.buttonCancel);

		ColorPicker mCp = (ColorPicker) findViewById(R.id.colorPicker1);

		// здесь номер цвета из вызова используется как сам цвет
		int c2 = colorNumber;

		// The high byte is forced to 0xff, so an extra of 0x3366cc shows as opaque 0xff3366cc.
		mCp.setColor(c2 | 0xff000000, 1);

		// This static keeps its initial value unless ColorPickerActivity.saveColor has updated it
		// earlier in the same process.
		int c3 = ColorPickerActivity.currentColor0; // загрузить цвет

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

		Intent returnIntent = new Intent();
		// The result travels under colorResultKey, the same key string ColorPickerActivity uses.
		returnIntent.putExtra(colorResultKey, c1);

		setResult(RESULT_OK, returnIntent);
		finish();
		return;
	}

}
