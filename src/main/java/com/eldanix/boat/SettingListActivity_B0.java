/*
 * Holds the state and dispatch that every controller settings screen inherits. Taps and confirmed
 * dialog values fan out through chains of empty hooks (onItemSelected, valueEntered, reloadItems).
 * Each screen overrides only the names it uses. Writes go out as broadcasts through sendCommand.
 * ResponseStatusTask then waits on its own thread for the status reply. On success okRunnable
 * picks the block to read again and runs pollTask. The static fields and instance are shared by
 * all screens, and the most recently created screen is the one reachable through instance.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base of the controller settings lists. Rows are "label + separator + value", the values decoded
 * from MainActivity.packetTable. A tap arrives as onItemSelected and is handed to the row hook the
 * screen overrides; a confirmed dialog value goes to the value hook the screen overrides. The
 * screens name the same role differently, so every name is declared here once.
 */
public class SettingListActivity_B0 extends ListActivity {
	Handler handler;
	/**
	 * Both names refer to the same Handler, so tasks may post to either.
	 */
	Handler mainHandler;
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static SettingListActivity_B0 instance = null;

	/**
	 * These statics are shared by every settings screen, so a value left by one screen is still
	 * there when the next one opens.
	 */
	static String errorMessage = "";
	static String deferredMessage = "";
	static String separator = ": ";
	static int sendCode = 0;
	static int selectedItem = 0;
	static int currentValue = 0;

	// list row
	int selectedIndex = 0;
	int position = 0;
	int currentPosition = 0;
	int selectedPosition = 0;
	// on/off state, 0 offers "Включить"
	int switchState = 0;
	int toggleState = 0;
	int modeFlag = 0;
	int direction = 0;
	int state = 0;
	// values
	int rawValue = 0;
	int value = 0;
	int itemValue = 0;
	float floatValue = 0;
	float currentFloatValue = 0;
	float scaledValue = 0;
	int statusFlag = 0;
	// packetTable row to read again after a write; -1 while the screen has set none
	int responseBlock = -1;
	/**
	 * These play the same role as responseBlock under the names other screens use; -1 means a
	 * screen has not set it.
	 */
	int tableIndex = -1;
	int modeIndex = -1;
	int awaitedRow = -1;
	int savedIndex = -1;
	int readBlock = -1;
	// separators
	String valueSeparator = separator;
	String itemSuffix = separator;
	String unitText = separator;
	String unitSuffix = separator;
	String valueSuffix = "";
	String valueUnit = "";

	/**
	 * Both fields are set together by setListAdapter whenever a SettingAdapter2 is installed.
	 */
	SettingAdapter2 adapter;
	SettingAdapter2 listAdapter;

	/**
	 * These tasks are built with the instance, so each one holds this screen for its whole life.
	 */
	Runnable refreshTask = new DialogFetchTask(this);
	Runnable pollTask = new DialogSendTask(this);
	Runnable timeoutTask = new Dialog5FetchTask(this);
	Runnable retryTask = new Dialog6FetchTask(this);
	Runnable finishTask = new ShowErrorTask(this);
	/**
	 * After an accepted write the block named by the screen is read again and the rows rebuilt.
	 */
	Runnable okRunnable = new Runnable() {
		public void run() {
			// Rows are checked in the listed order, so the last non-negative one wins; with
			// responseBlock 2 and readBlock 5, selectedIndex becomes 5. If all are -1,
			// selectedIndex keeps its value and pollTask still runs.
			for (int row : new int[] { responseBlock, tableIndex, modeIndex, awaitedRow, savedIndex, readBlock }) {
				if (row >= 0) {
					selectedIndex = row;
				}
			}
			pollTask.run();
		}
	};
	/**
	 * Each runnable has a second name that runs the same task object.
	 */
	Runnable errorRunnable = finishTask;
	Runnable timeoutRunnable = timeoutTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		mainHandler = handler;
		ListView listView = getListView();
		// Long presses go to NoOpLongClickListener, and taps go to ItemClickListener, which is
		// built with this screen.
		listView.setOnItemLongClickListener(new NoOpLongClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		// instance is set last, after the handler and list listeners exist.
		instance = this;
	}

	@Override
	public void setListAdapter(ListAdapter a) {
		super.setListAdapter(a);
		if (a instanceof SettingAdapter2) {
			adapter = listAdapter = (SettingAdapter2) a;
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		// Every dialog id is built by DialogFactory from this screen.
		return DialogFactory.createDialog(dialogId, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static means code reading instance after this screen is destroyed gets null
		// rather than a finished activity.
		instance = null;
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);
		// The input names point at this dialog's fields, cleared each time so earlier text never
		// carries over.
		DialogFactory.bind(dialog, dialog.getWindow().getDecorView());
		// firstInput stays null when the dialog has no input, so the reset is skipped.
		if (DialogFactory.firstInput != null) {
			DialogFactory.firstInput.setText("");
		}
	}

	/** Row tapped: hands the row to whichever hook the screen overrides. */
	protected void onItemSelected(int position) {
		// All four hooks run in this order for every tap; the base versions are empty, so only the
		// ones a screen overrides do anything.
		selectItem(position);
		onSettingSelected(position);
		handleItemClick(position);
		onSettingClicked(position);
	}

	protected void selectItem(int position) {
	}

	protected void onSettingSelected(int position) {
	}

	protected void handleItemClick(int position) {
	}

	protected void onSettingClicked(int position) {
	}

	/** Value confirmed in a dialog: hands it to whichever hook the screen overrides. */
	void valueEntered(float value) {
		// The flag is cleared before any hook sends a write, so the status wait in
		// ResponseStatusTask sees only the reply to this write.
		MainActivity.responseReady = false;
		resetMainFlag(value);
		applyValue(value);
		setValue(value);
		sendValue(value);
		applyTrimValue(value);
		applySetting(value);
		onValueSelected(value);
	}

	protected void resetMainFlag(float value) {
	}

	protected void applyValue(float value) {
	}

	protected void setValue(float value) {
	}

	protected void sendValue(float value) {
	}

	protected void applyTrimValue(float value) {
	}

	protected void applySetting(float value) {
	}

	protected void onValueSelected(float value) {
	}

	/** Rebuilds the rows from packetTable through whichever hook the screen overrides. */
	protected void reloadItems() {
		// The hooks run in this fixed order, so a screen that splits decoding and filling across
		// two of them gets the decoding first.
		loadValues();
		loadValuesFromDevice();
		loadItemValues();
		fillItems();
		refreshItems();
		refreshLabels();
	}

	protected void loadValues() {
	}

	protected void loadValuesFromDevice() {
	}

	protected void loadItemValues() {
	}

	protected void fillItems() {
	}

	protected void refreshItems() {
	}

	protected void refreshLabels() {
	}

	/** Every frame goes out on the same action with task code 100. */
	protected void sendCommand(byte[] command) {
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", command);
		sendBroadcast(intent);
	}

	/**
	 * sendPacket, sendBroadcastResult and broadcastData all pass the bytes unchanged to
	 * sendCommand.
	 */
	protected void sendPacket(byte[] packet) {
		sendCommand(packet);
	}

	protected void sendBroadcastResult(byte[] result) {
		sendCommand(result);
	}

	protected void broadcastData(byte[] data) {
		sendCommand(data);
	}

	/** After a write: waits for the status reply off the UI thread. */
	protected void onCommandSent() {
		// The wait runs on its own thread, so the UI thread never blocks on the controller's
		// reply.
		new Thread(new ResponseStatusTask(this)).start();
	}

	protected void requestUpdate() {
		// requestUpdate, onPacketSent, refreshMenuButtons, updateDisplay and onValueWritten all
		// start the same status wait.
		onCommandSent();
	}

	protected void onPacketSent() {
		onCommandSent();
	}

	protected void refreshMenuButtons() {
		onCommandSent();
	}

	protected void updateDisplay() {
		onCommandSent();
	}

	protected void onValueWritten() {
		onCommandSent();
	}

	/**
	 * Empty by default; only screens that override it send anything.
	 */
	protected void startBulkCommands() {
	}

	/**
	 * A date picked on a date row (month 1-based). Date rows keep their date in preferences, which
	 * the row text is rebuilt from, so there is nothing to hold here.
	 */
	protected void setDate(int year, int month, int day) {
	}

	protected void showError(String text) {
		// showError, showMessage and showToast all show the same custom toast.
		showCustomToast(text);
	}

	protected void showMessage(String text) {
		showCustomToast(text);
	}

	public void showToast(String text) {
		showCustomToast(text);
	}

	protected void showCustomToast(String text) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout_id));
		ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
		image.setImageResource(R.drawable.alarm);
		TextView text1 = (TextView) layout.findViewById(R.id.textView1);
		text1.setText(text);
		// ORing with 0xff000000 makes the text colour fully opaque whatever alpha currentColor2
		// holds.
		text1.setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable repeatDrawable = layout.getBackground();
		if (repeatDrawable instanceof BitmapDrawable) {
			BitmapDrawable repeatBitmap = (BitmapDrawable) repeatDrawable;
			// mutate() gives this toast its own drawable state, so the tile mode does not change
			// other drawables loaded from the same resource.
			repeatBitmap.mutate();
			repeatBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/** 16-bit unsigned read as signed: 65535 gives -1. */
	protected int toSignedShort(int v) {
		// Inputs 0 to 65535 map to -32768 to 32767; 32767 stays 32767, and 32768 gives -32768.
		return (v >= 32768) ? v - 65536 : v;
	}

	/**
	 * These converters all return toSignedShort of their argument.
	 */
	protected int decodeWord(int v) {
		return toSignedShort(v);
	}

	protected int toWireValue(int v) {
		return toSignedShort(v);
	}

	protected int toScaledValue(int v) {
		return toSignedShort(v);
	}

	protected int convertWord(int v) {
		return toSignedShort(v);
	}

	protected int decodeWordValue(int v) {
		return toSignedShort(v);
	}

	protected int scaleWord(int v) {
		return toSignedShort(v);
	}

	protected int decodeValue(int v) {
		return toSignedShort(v);
	}

	/** 8-bit unsigned read as signed: 200 gives -56. */
	protected int toSignedByte(int v) {
		// Inputs 0 to 255 map to -128 to 127; 127 stays 127, and 128 gives -128.
		return (v >= 128) ? v - 256 : v;
	}

	/**
	 * These converters all return toSignedByte of their argument.
	 */
	protected int decodeByte(int v) {
		return toSignedByte(v);
	}

	protected int fromWireValue(int v) {
		return toSignedByte(v);
	}

	protected int toSignedValue(int v) {
		return toSignedByte(v);
	}

	protected int convertByte(int v) {
		return toSignedByte(v);
	}

	protected int decodeByteValue(int v) {
		return toSignedByte(v);
	}

	protected int scaleValue(int v) {
		return toSignedByte(v);
	}
}
