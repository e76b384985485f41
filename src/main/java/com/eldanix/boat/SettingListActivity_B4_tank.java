/*
 * Shows and edits the two calibration points of the first fuel tank, each a litres value and a
 * units value. loadItems takes both points from the saved first-tank frame in
 * MainActivity.historyBuffers[0], builds the list rows and keeps the numbers in the shared points
 * table. A row click asks the device for a fresh value before editing, and onRangeChanged writes
 * the entered pair back into that row. The save button sends both points in one packet and starts
 * the status wait.
 */
package com.eldanix.boat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * "Линейный по 2 точкам" of the old tank menu: two calibration points of the first fuel tank,
 * sent as its point table with a count of 2.
 */
public class SettingListActivity_B4_tank extends SettingListActivity_B0_tank {
	/**
	 * Row captions, indexed like the two columns of points.
	 */
	private static final String[] labels = { "1 точка ", "2 точка " };
	static final int[] dialogIds = { 37, 37 };
	// 2 - two-byte value; units at firstOffsets, litres at secondOffsets of the tank frame
	static final int[] valueSizes = { 2, 2 };
	/**
	 * Each value is read low byte first; for example, bytes 16 and 1 at offsets 15 and 16 give 16
	 * + 1 * 256 = 272 units for the first point.
	 */
	static final int[] firstOffsets = { 15, 17 };
	static final int[] secondOffsets = { 85, 87 };
	// [0] litres, [1] units of both points
	public static int[][] points = new int[2][2];

	/**
	 * List row being edited; onRangeChanged writes into this column of points.
	 */
	int selectedIndex = 0;
	int firstValue = 0;
	int secondValue = 0;
	Runnable loaderTask = new TankValueLoader(this);

	@Override
	protected void loadItems() {
		items = new String[2];
		for (int i = 0; i < 2; i++) {
			// Units are taken from firstOffsets into points[1] and litres from secondOffsets into
			// points[0], so the two rows of points are filled from different parts of the frame.
			points[1][i] = MainActivity.historyBuffers[0][firstOffsets[i]] + MainActivity.historyBuffers[0][firstOffsets[i] + 1] * 256;
			points[0][i] = MainActivity.historyBuffers[0][secondOffsets[i]] + MainActivity.historyBuffers[0][secondOffsets[i] + 1] * 256;
			items[i] = labels[i] + ": " + points[0][i] + " л" + blankLine + points[1][i];
		}
	}

	@Override
	protected void rebuildAdapter() {
		settings = new LabelListAdapter(this, items);
		setListAdapter(settings);
	}

	@Override
	protected void onRangeChanged(float litres, float units) {
		// The casts truncate toward zero, so an entered 12.7 litres is stored as 12.
		points[0][selectedIndex] = (int) litres;
		points[1][selectedIndex] = (int) units;
		// Only the edited row's text is rebuilt, then the adapter is told the data changed.
		items[selectedIndex] = labels[selectedIndex] + ": " + points[0][selectedIndex] + " л" + blankLine + points[1][selectedIndex];
		settings.notifyDataSetChanged();
	}

	/** Sends both points as the table of the first tank and waits for the status. */
	void sendPoints() {
		sendBroadcastResult(PacketBuilder.buildLongPacket(10, 16, 29, 832, 2, points[0][0], points[1][0],
				points[0][1], points[1][1], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
		// index 0 makes a later re-read by TankFetchWorker request requestCodes[0] and refill
		// historyBuffers[0], which is the buffer loadItems reads.
		index = 0;
		startWorkerThread();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectedIndex = position;
		// The flag is cleared before command 24 goes out, so the waiter thread only reacts to a
		// reply that arrives after this request.
		MainActivity.responseReady = false;
		sendBroadcastResult(CommandBuilder.build(24));
		new Thread(new TankResponseWaiter(this)).start();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 37) {
			dialog.setTitle("Введите значение");
			DialogFactory.firstInput.setText("" + secondValue);
			DialogFactory.secondInput.setText("" + firstValue);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_custom_list_b7_tank);
		Button saveButton = (Button) findViewById(R.id.button1);
		Button closeButton = (Button) findViewById(R.id.button2);
		// OR-ing with 0xff000000 forces full opacity, whatever alpha the stored colour has.
		saveButton.setBackgroundColor(0xff000000 | ColorPickerActivity.currentColor0);
		closeButton.setBackgroundColor(0xff000000 | ColorPickerActivity.currentColor0);
		saveButton.setOnClickListener(new TankSaveClickListener(this));
		closeButton.setOnClickListener(new TankFinishClickListener(this));
		// Rows must exist before rebuildAdapter hands the items array to the adapter.
		loadItems();
		rebuildAdapter();
	}
}
