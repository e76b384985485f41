/*
 * Edits and uploads a tared fuel tank table: a tank type, a point count and up to 256 litres/units
 * points. The list shows type and count in rows 0 and 1, and point i in row i + 2. Clicking a row
 * opens dialog 2 for type or count, or dialog 39 for a point. Each entered value updates the
 * static fields and rebuilds the whole list. The save button starts the upload on a worker thread
 * while a progress dialog is shown.
 */
package com.eldanix.boat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * "Тарированный" of the old tank menu: a tank type, a point count and a table of litres/units
 * points, uploaded point by point through DataUploadTask.
 */
public class SettingListActivity_B4_tank68 extends SettingListActivity_B0_tank {
	/**
	 * Static, so type, count and points outlive this activity instance and reappear when the
	 * screen is opened again in the same process.
	 */
	public static int tankType = 0;
	public static int pointCount = 0;
	// [0] litres, [1] units; the point number goes out as one byte
	public static int[][] tablePoints = new int[2][256];

	ProgressDialog progressDialog;
	Runnable failureTask = new NoResponseNotifier(this);
	Runnable successTask = new TankDisconnectAndFinish(this);

	void sendPacket(byte[] packet) {
		sendBroadcastResult(packet);
	}

	void showMessage(String text) {
		showCustomToast(text);
	}

	/** Hands the link back to the service's polling once the table is in. */
	void disconnect() {
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 103);
		sendBroadcast(intent);
	}

	/** Uploads the table with a progress bar of one step per point. */
	void uploadTable() {
		// The bar's maximum is pointCount, so each uploaded point moves it one step; with a count
		// of 0 the bar has no steps.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Запись таблицы");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(pointCount);
		// Not cancelable, so the user cannot dismiss the bar while the upload thread is running.
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The upload runs on its own thread, so the UI thread stays free to redraw the progress
		// bar.
		new Thread(new DataUploadTask(this)).start();
	}

	@Override
	protected void loadItems() {
		// Two header rows plus one row per point; a count of 5 gives 7 rows.
		items = new String[pointCount + 2];
		items[0] = "Тип бака: " + blankLine + tankType;
		items[1] = "Кол-во точек: " + blankLine + pointCount;
		for (int i = 0; i < pointCount; i++) {
			items[i + 2] = (i + 1) + " точка : " + tablePoints[0][i] + " л" + blankLine + tablePoints[1][i];
		}
	}

	@Override
	protected void rebuildAdapter() {
		settings = new PointListAdapter(this, items);
		setListAdapter(settings);
	}

	/** Value of the type or count row. */
	@Override
	protected void valueEntered(float value) {
		super.valueEntered(value);
		// Row 0 sets the tank type. Any other row sets the point count, which is accepted only in
		// 0..255 so it cannot index past the 256 slots of tablePoints; for example, 300 leaves the
		// count unchanged. The type is stored without a range check.
		if (numberPosition == 0) {
			tankType = (int) value;
		} else if ((int) value >= 0 && (int) value < tablePoints[0].length) {
			pointCount = (int) value;
		}
		loadItems();
		rebuildAdapter();
	}

	@Override
	protected void onSampleReceived(int row, float litres, float units) {
		// Point rows start at position 2, so row 2 writes point 0. The row argument is not used;
		// numberPosition, set by the click, decides the slot.
		tablePoints[0][numberPosition - 2] = (int) litres;
		tablePoints[1][numberPosition - 2] = (int) units;
		loadItems();
		rebuildAdapter();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		numberPosition = position;
		// Rows 0 and 1 use dialog 2; every point row uses dialog 39.
		showDialog(position < 2 ? 2 : 39);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// The title is set for every dialog, but only dialog 2 gets its input prefilled, with the
		// type or the count depending on the clicked row.
		dialog.setTitle("Введите значение");
		if (id == 2) {
			DialogFactory.firstInput.setText("" + (numberPosition == 0 ? tankType : pointCount));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_custom_list_b7_tank);
		Button saveButton = (Button) findViewById(R.id.button1);
		Button closeButton = (Button) findViewById(R.id.button2);
		saveButton.setBackgroundColor(0xff000000 | ColorPickerActivity.currentColor0);
		closeButton.setBackgroundColor(0xff000000 | ColorPickerActivity.currentColor0);
		saveButton.setOnClickListener(new TankSaveClickListener68(this));
		closeButton.setOnClickListener(new TankFinishClickListener68(this));
		loadItems();
		rebuildAdapter();
	}
}
