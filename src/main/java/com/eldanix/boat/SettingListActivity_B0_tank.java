/*
 * Base list screen that wires item clicks, exposes its live instance through a static field and
 * supplies helpers for subclasses: sign conversion of 8-bit and 16-bit values, a tiled custom
 * toast, and a broadcast that carries a command byte array. Most protected hooks are empty here
 * and do nothing unless a subclass overrides them. Dialogs come from DialogFactory, and
 * onPrepareDialog rebinds that factory's shared input fields to each dialog before clearing them
 * and setting hints. numberPosition, alertValue and alertValueFloat survive recreation through the
 * saved-instance bundle.
 */
package com.eldanix.boat;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class SettingListActivity_B0_tank extends ListActivity {
	Handler handler;
	/**
	 * Set in onCreate and reset to null in onDestroy, so it is non-null only between those calls;
	 * readers must check for null.
	 */
	public static SettingListActivity_B0_tank instance = null;

	public String[] items = null;
	public static String deviceAddressKey = "device_address";
	protected int index = 0;

	protected LabelListAdapter settings;
	
	/**
	 * These runnables are built during field initialization, before onCreate creates handler, so
	 * any posting to handler has to wait until onCreate has run.
	 */
	Runnable refreshTask = new TankDialogFetchTask(this);
	Runnable pollTask = new TankDialogSendTask(this);
	Runnable timeoutTask = new TankDialog5FetchTask(this);
	Runnable retryTask = new TankDialog6FetchTask(this);
	Runnable finishTask = new TankShowErrorTask(this);
	/**
	 * volatile makes writes from one thread visible to others without locking, but compound
	 * updates such as increments are still not atomic.
	 */
	volatile int phase = 0;
	int pendingCount = 0;
	volatile float alertValueFloat = 0;
	int lastSelected = 0;
	volatile float threshold = 0;
	protected static String defaultText = "";

	volatile int alertValue = 0;
	protected String blankLine = "                                  ";

	/**
	 * Reinterprets an unsigned 16-bit value as signed: 65535 becomes -1, 32768 becomes -32768, and
	 * 32767 is unchanged; inputs above 65535 are not masked first.
	 */
	protected int toSignedShort(int v) {
		return (v >= 32768) ? v - 65536 : v;
	}

	/**
	 * Each call starts a new thread, so repeated calls run workers side by side.
	 */
	public void startWorkerThread() {
		new Thread(new TankWorkerRunnable(this)).start();
	}

	/**
	 * Value confirmed in a dialog. Base behaviour only clears the shared response flag; the value
	 * is ignored here and subclasses call this first.
	 */
	protected void valueEntered(float value) {
		MainActivity.responseReady = false;
	}

	protected void loadItems() {
	}

	volatile int numberPosition = 0;

	protected void rebuildAdapter() {
	}

	protected void onStepChanged(int step) {
	}

	volatile int step = 0;

	/**
	 * Should be called from the UI thread, because a Toast needs a Looper and the layout is
	 * inflated here.
	 */
	protected void showCustomToast(String text) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout_id));
		ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
		image.setImageResource(R.drawable.alarm);
		TextView yyy = (TextView) layout.findViewById(R.id.textView1);
		yyy.setText(text);
		// ORing 0xff000000 forces full alpha, so a stored color 0x00336699 is shown as 0xff336699.
		yyy.setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable repeatDrawable = layout.getBackground();
		if (repeatDrawable != null && repeatDrawable instanceof BitmapDrawable) {
			BitmapDrawable repeatBitmap = (BitmapDrawable) repeatDrawable;
			// mutate comes first so that changing the tile mode does not alter other drawables
			// that share this resource's state.
			repeatBitmap.mutate();
			repeatBitmap.setTileModeXY(Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
		}
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * The bytes travel as the broadcast_result extra with broadcast_task 100, and receivers tell
	 * tasks apart by that code.
	 */
	protected void sendBroadcastResult(byte[] result) {
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", result);
		sendBroadcast(intent);
	}

	/**
	 * Same conversion for 8 bits: 200 becomes -56, while 127 stays 127.
	 */
	protected int toSignedByte(int value) {
		return (value >= 128) ? value - 256 : value;
	}

	protected void setPointCount(float value) {
	}

	protected void onRangeChanged(float newProgress, float lastProgress) {
	}

	protected void onSampleReceived(int value, float newProgress,
			float lastProgress) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		ListView listView = getListView();
		listView.setOnItemLongClickListener(new TankNoOpLongClickListener(this));
		listView.setOnItemClickListener(new TankItemClickListener(this));
		instance = this;

	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		return DialogFactory.createDialog(dialogId, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	protected void onItemSelected(int position) {
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);
		// The factory's static input fields serve every dialog it builds, so they must be rebound
		// to this dialog's views before they are used below.
		DialogFactory.bind(dialog, dialog.getWindow().getDecorView());
		// Clearing the field keeps a reused dialog from showing the previous entry.
		if (DialogFactory.firstInput != null) {
			DialogFactory.firstInput.setText("");
		}

		// Dialogs 37 and 39 take two values and get the same pair of hints, while 38 sets a hint
		// only on the first field.
		if (dialogId == 37) {
			DialogFactory.firstInput.setHint("\u043b\u0438\u0442\u0440\u044b");
			DialogFactory.secondInput.setHint("\u0443\u0435");
			if (DialogFactory.secondInput != null) {
				DialogFactory.secondInput.setText("");
			}
		}
		if (dialogId == 39) {
			DialogFactory.firstInput.setHint("\u043b\u0438\u0442\u0440\u044b");
			DialogFactory.secondInput.setHint("\u0443\u0435");
			if (DialogFactory.secondInput != null) {
				DialogFactory.secondInput.setText("");
			}
		}
		if (dialogId == 38) {
			DialogFactory.firstInput
					.setHint("\u043a\u043e\u043b-\u0432\u043e \u0442\u043e\u0447\u0435\u043a (0-7)");
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// These keys must match the ones written in onSaveInstanceState; a missing key reads back
		// as 0.
		numberPosition = savedInstanceState.getInt("NumberPosition");
		alertValue = savedInstanceState.getInt("AlertValue");
		alertValueFloat = savedInstanceState.getFloat("AlertValue_float");
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("NumberPosition", numberPosition);
		outState.putInt("AlertValue", alertValue);
		outState.putFloat("AlertValue_float", alertValueFloat);
	}

}
