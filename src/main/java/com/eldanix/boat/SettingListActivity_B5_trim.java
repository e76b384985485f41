/*
 * Shows a list of four trim settings: the lower and upper calibration points and the lower and
 * upper trim limits. Each setting's current value is read from MainActivity.packetTable when the
 * screen is created. Parallel static tables, indexed by the superclass field selectedIndex, supply
 * each setting's label, where its value is stored, and how it is sent. A value chosen in the
 * dialog or list goes to applyTrimValue. That method sends either a hand-built 9-byte frame (the
 * calibration points) or a PacketBuilder packet (the limits), then sets awaitedRow to the row the
 * reply is expected in.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingListActivity_B5_trim extends SettingListActivity_B0 {
	/**
	 * Dialog titles, also used as list labels once refreshItem appends a value; every table below
	 * has the same four entries in the same order.
	 */
	private static String[] dialogTitles = { "Калибровка трим нижн.точка °",
			"Калибровка трим верх.точка °", "Нижний предел трима",
			"Верхний предел трима" };

	public static String[] sensorNames = {
		"Температура Воздуха",
		"Температура Воды",
		"Температура Кают",
		"Температура Рубка",
		"Температура в маш.отделении",
		"Температура АКБ" };
	
	/**
	 * Shown in the dialog title; applyTrimValue clamps indexes 2 and 3 only to -9 and 90
	 * respectively.
	 */
	private static final String[] rangeHints = { " (-5...90)",
			" (-5...90)", " -9...90",
			" -9...90"};

	/**
	 * Static and rewritten by refreshItem, so labels carry the latest loaded values across
	 * instances.
	 */
	private static String[] listItems = { "Калибровка трим нижн.точка",
			"Калибровка трим верх.точка", "Нижний предел трима",
			"Верхний предел трима" };
	/**
	 * All entries are 2, so refreshItem rewrites every label and onPrepareDialog handles every
	 * dialog.
	 */
	static final int[] dialogIds = { 2, 2, 2, 2};

	/**
	 * Every entry is nonzero, so selectItem takes its read-request path for each item.
	 */
	private static final int[] readRequests = { 19, 19, 17, 17};

	/**
	 * Byte offset of the value inside its packetTable row (dataRows).
	 */
	static final int[] dataOffsets = { 19, 21, 69, 70 };
	/**
	 * 1 means one byte through convertByte; 2 means a little-endian word, e.g. bytes 0x10 and 0x02
	 * give 0x10 + 2*256 = 528 before convertWord.
	 */
	static final int[] dataTypes = { 2, 2, 1, 1 };
	private static final int[] commandCodes = { 6, 6, 10, 10 };
	private static final int[] commandParams = { 0x78, 0x78, 0x20, 0x2f };
	private static final int[] registerAddrs = { 0, 0, 1625, 1626 };
	private static final int[] commandSubs = { 2, 2, 1, 1 };
	/**
	 * Row in packetTable that holds the value; also becomes awaitedRow after a send.
	 */
	private static final int[] dataRows = { 6, 6, 1, 1 };
	private static byte[] frameBuffer;

	Runnable loaderTask = new TrimRunnable(this);

	/**
	 * Starts a new thread on each call.
	 */
	protected void startWorker() {
		new Thread(new TrimWorker(this)).start();
	}
	
	@Override
	protected void applyTrimValue(float kf) {
        super.applyTrimValue(kf); // Вызываем метод из суперкласса
        
		// off_d + 6 - 5 and off_d + 7 - 5 address bytes 6 and 7; byte off_d (5) stays 0 for the
		// lower point and is set to 1 for the upper point.
		int off_d = 5;

		// Built fresh on each call, so byte 5 set for index 1 does not carry over to a later index
		// 0 send.
		byte[] b19 = { (byte) 0x09, (byte) 0x4b, (byte) 0x06, (byte) 0x78,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

		int kf2 = (int) kf;
		// The calibration points pass through convertWord here and once more before packing.
		if (selectedIndex == 0 || selectedIndex == 1) {
			kf2 = convertWord(kf2);
		}

		if (selectedIndex == 0) {
			int word = convertWord(kf2);

			frameBuffer = b19;
			// Low byte first, e.g. word 300 (0x012C) gives byte 6 = 0x2C and byte 7 = 0x01.
			frameBuffer[off_d + 6 - 5] = (byte) (word & 0xff);
			frameBuffer[off_d + 7 - 5] = (byte) (word >>> 8 & 0xff);
			frameBuffer[frameBuffer.length - 1] = (byte) 0;
			// checksum: two's complement of the byte sum
			byte crc2 = 0;
			for (int i2 = 0; i2 < frameBuffer.length - 1; i2++) {
				crc2 += frameBuffer[i2];
			}
			// Example: if the first eight bytes sum to 0x1A0, the byte is 0xA0, its negation is
			// 0x60, and 0xA0 + 0x60 wraps to 0.
			crc2 = (byte) (crc2 * -1);
			frameBuffer[frameBuffer.length - 1] = crc2;
			sendPacket(frameBuffer);
		} else if (selectedIndex == 1) {
			int word = convertWord(kf2);
			frameBuffer = b19;
			frameBuffer[off_d] = (byte) 1;
			frameBuffer[off_d + 6 - 5] = (byte) (word & 0xff);
			frameBuffer[off_d + 7 - 5] = (byte) (word >>> 8 & 0xff);
			frameBuffer[frameBuffer.length - 1] = (byte) 00;
			// An int accumulator cast to byte yields the same low byte as the byte loop above.
			int crc2 = 0;
			for (int i2 = 0; i2 < frameBuffer.length - 1; i2++) {
				crc2 += frameBuffer[i2];
			}
			crc2 = (byte) (crc2 * -1);
			frameBuffer[frameBuffer.length - 1] = (byte) crc2;
			sendPacket(frameBuffer);
		} else if (selectedIndex == 2) {
			int s022 = (int) kf;
			// Only the lower bound is enforced, e.g. -15 becomes -9.
			if (s022 < -9) {
				s022 = -9;
			}
			// commit writes synchronously, so the limit is stored before the packet goes out.
			SharedPreferences settings3 = getSharedPreferences("multiscreens",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor3 = settings3.edit();
			editor3.putInt("trim2", s022);
			editor3.commit();
			sendPacket(PacketBuilder.buildPacket(commandCodes[selectedIndex],
					commandParams[selectedIndex], commandSubs[selectedIndex],
					registerAddrs[selectedIndex], s022));
		} else if (selectedIndex == 3) {
			int s02 = (int) kf;
			// Only the upper bound is enforced, e.g. 120 becomes 90; stored under "trim1".
			if (s02 > 90) {
				s02 = 90;
			}
			SharedPreferences settings3 = getSharedPreferences("multiscreens",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor3 = settings3.edit();
			editor3.putInt("trim1", s02);
			editor3.commit();
			sendPacket(PacketBuilder.buildPacket(commandCodes[selectedIndex],
					commandParams[selectedIndex], commandSubs[selectedIndex],
					registerAddrs[selectedIndex], s02));
		} else {
			sendPacket(PacketBuilder.buildPacket(commandCodes[selectedIndex],
					commandParams[selectedIndex], commandSubs[selectedIndex],
					registerAddrs[selectedIndex], kf2));
		}

		onPacketSent();
		// Marks which packetTable row the reply should refresh.
		awaitedRow = dataRows[selectedIndex];

	}
	
	/**
	 * Reads the shared currentValue, so it must run right after currentValue is set for item q, as
	 * loadValues does.
	 */
	void refreshItem(int q) {
		if (dialogIds[q] == 2) {
			listItems[q] = new StringBuilder(String.valueOf(dialogTitles[q]))
					.append(valueSeparator)
					.append(currentValue).toString();
		}
	}

	public void openParameterList() {
		ArrayList<String> items0 = new ArrayList();
		String[] items = null;
		String name0 = "";
		if (items0.size() != 0) {
        items= new String[items0.size()];
        for (int i = 0; i < items0.size(); i++) {
            items[i] = items0.get(i);
        }
        name0 = dialogTitles[selectedIndex];
    } else {
        name0 = "Нет данных";
        items = new String[items0.size()];
    }
		Intent myIntent0;
		// Request code 1 routes the choice back through onActivityResult to applyTrimValue.
		myIntent0 = new Intent(getApplicationContext(), ParametrListActivity.class);
		myIntent0.putExtra("window_header", name0);
		myIntent0.putExtra("number_indicator_in", 0);
		myIntent0.putExtra("list_to_adapter", items);
		myIntent0.putExtra("tip_indicator_in", currentValue);
		startActivityForResult(myIntent0, 1);	
	}
	
	@Override
	protected void selectItem(int position) {
		super.selectItem(position);
		this.selectedIndex = position;
		// A nonzero read request takes precedence over the dialog and list paths.
		if (readRequests[selectedIndex] != 0) {
			sendPacket(CommandBuilder.buildRequest(readRequests[selectedIndex]));
			startWorker();
		} else if (dialogIds[selectedIndex] != 0) {
			showDialog(dialogIds[selectedIndex]);
		} else {
			openParameterList();
		}


	}

	@Override
	protected void loadValues() {
		// Each pass overwrites currentValue, so after the loop it holds the last item's value.
		for (int i = 0; i < dialogTitles.length; i++) {
			if (dataTypes[i] == 1) {
				currentValue = MainActivity.packetTable[dataRows[i]][dataOffsets[i]];
				currentValue = convertByte(currentValue);
			} else if (dataTypes[i] == 2) {
				currentValue = convertWord(MainActivity.packetTable[dataRows[i]][dataOffsets[i]]
						+ MainActivity.packetTable[dataRows[i]][dataOffsets[i] + 1] * 256);
			} else if (dataTypes[i] == 4) {
				currentValue = MainActivity.packetTable[dataRows[i]][dataOffsets[i]]
						+ MainActivity.packetTable[dataRows[i]][dataOffsets[i] + 1] * 256
						+ MainActivity.packetTable[dataRows[i]][dataOffsets[i] + 2] * 65536
						+ MainActivity.packetTable[dataRows[i]][dataOffsets[i] + 3] * 16777216;
				currentFloatValue = Float.intBitsToFloat(currentValue);
			}
			refreshItem(i);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                // The chosen integer is widened to float and applied to the item still held in
                // selectedIndex.
                float settedTip = (float)data.getExtras().getInt(ParametrListActivity.EXTRA_SELECTED_PARAM);

                applyTrimValue(settedTip);
            }
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Values are loaded before the adapter is built, so the first list shows them.
		loadValues();

		adapter = new SettingAdapter2(this, listItems);
		
		setListAdapter(adapter);

	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectItem(position);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 2) {
			((AlertDialog) dialog).setMessage(dialogTitles[selectedIndex]);
			dialog.setTitle("Введите значение "+rangeHints[selectedIndex]);
			String text0 = "Введите значение "+rangeHints[selectedIndex];
			String text1 = dialogTitles[selectedIndex];
			((AlertDialog) dialog).setMessage(dialogTitles[selectedIndex] + " :" + currentValue);
			String text2 = dialogTitles[selectedIndex] + " :" + currentValue;		
			DialogFactory.inputField.setText(""+currentValue);		        
	        // Puts the cursor after the prefilled text, e.g. "45" gives position 2.
	        int position = DialogFactory.inputField.getText().length();
	        DialogFactory.inputField.setSelection(position, position);
			((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText(text0);	
			((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(text2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
