/*
 * Two-item version of the same action list, limited to two switchable outputs that share one unit
 * and parameter code. Both items carry broadcast code 0x11, so every tap sends that command and
 * starts InputSequenceWorkerRunnable instead of opening a dialog. When resetMainFlag is called, it
 * broadcasts a packet whose argument depends on the item and switchState, then calls
 * onCommandSent. Dialog text, the progress display and onTaskFinished follow the seven-item screen
 * but use the Input-prefixed runnables and timeout handler.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingListActivity_B1_input extends SettingListActivity_B0 {

	Handler mainHandler;
	Handler timeoutHandler;
	boolean busy = false;
	Runnable switchDialogTask = new InputSwitchDialogRunnable(this);
	Runnable noReplyTask = new InputNoReplyRunnable(this);
	Runnable progressTask = new InputShowProgressRunnable(this);
	Runnable closeWaitTask = new InputCloseWaitDialogRunnable(this);

	/**
	 * The arrays below are parallel and indexed by selectedItem, so each one needs exactly one
	 * entry per label.
	 */
	private static final String[] labels = { "Выход 1", "Выход 2" };
	static final int[] dialogIds = { 31, 31 };
	/**
	 * Both entries are nonzero, so onItemSelected always takes the command-and-worker path here
	 * and never reaches showDialog.
	 */
	private static final int[] broadcastCodes = { 0x11, 0x11 };
	private static final int[] unitCodes = { 6, 6 };
	private static final int[] paramCodes = { 176, 176 };
	private static final int[] addresses = { 0, 0 };
	private static final int[] sizes = { 0x02, 0x02, };
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler = new Handler();
		listAdapter = new SettingAdapter2(this, labels);
		setListAdapter(listAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		onItemSelected(position);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);
		// Dialog 3 puts the selected label under a fixed title.
		if (dialogId == 3) {
			((AlertDialog) dialog).setMessage(labels[selectedItem]);
			String str = labels[selectedItem];
			dialog.setTitle("Выполнить");
			((TextView) dialog.getWindow().findViewById(R.id.ad_text1))
					.setText("Выполнить");
			((TextView) dialog.getWindow().findViewById(R.id.ad_text2))
					.setText(str);
		}
		// switchState 0 selects one action suffix for the label, and any other value selects the
		// opposite one.
		if (dialogId == 31) {
			String str;
			if (switchState == 0) {
				str = labels[selectedItem] + ": Включить";
				((AlertDialog) dialog)
						.setMessage(labels[selectedItem] + ": Включить");
			} else {
				str = labels[selectedItem] + ": Выключить";
				((AlertDialog) dialog)
						.setMessage(labels[selectedItem] + ": Выключить");
			}
			dialog.setTitle("Выполнить");
			((TextView) dialog.getWindow().findViewById(R.id.ad_text1))
					.setText("Выполнить");
			((TextView) dialog.getWindow().findViewById(R.id.ad_text2))
					.setText(str);
		}
		if (dialogId == 2) {
			((AlertDialog) dialog).setMessage(labels[selectedItem]);
			dialog.setTitle("Введите значение");

			String str = labels[selectedItem];
			// Places the cursor at the end of the existing input text.
			int pos = (DialogFactory.firstInput.getText()).length();
			DialogFactory.firstInput.setSelection(pos, pos);
			((TextView) dialog.getWindow().findViewById(R.id.ad_text1))
					.setText("Введите значение");
			((TextView) dialog.getWindow().findViewById(R.id.ad_text2))
					.setText(str);
		}
		// The list is rebuilt on each preparation with index 2 checked, so any earlier choice is
		// not kept.
		if (dialogId == 0) {
			final ArrayList data = new ArrayList();
			data.add("Обратная");
			data.add("Прямая");
			data.add("Авто");
			ArrayAdapter adapter = new ArrayAdapter(this.getBaseContext(),
					android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, data);
			((AlertDialog) dialog).getListView().setAdapter(adapter);
			((AlertDialog) dialog).getListView().setItemChecked(2, true);
			((AlertDialog) dialog).getListView().setSelection(2);
			dialog.setTitle("Зависимость ДУТ");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onItemSelected(int position) {
		super.onItemSelected(position);
		selectedItem = position;
		// Both codes are 0x11, so tapping either row broadcasts command 0x11 and starts a new
		// worker thread.
		if (broadcastCodes[selectedItem] != 0) {
			byte[] msg = CommandBuilder.buildCommand(broadcastCodes[selectedItem]);
			sendBroadcastResult(msg);
			startWorkerThread();
		} else {
			showDialog(dialogIds[selectedItem]);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 1 with RESULT_OK is read.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bndl = data.getExtras();
				int alertValue = bndl.getInt(ParametrListActivity.EXTRA_SELECTED_PARAM);
				alertValue = toSignedShort(alertValue);
			}
			break;
		}
	}

	@Override
	protected void resetMainFlag(float alertValue) {
		super.resetMainFlag(alertValue);
		commandBuffer = commandBytes;
		// Item 0 sends 257 (0x0101) or 256 (0x0100) and item 1 sends 514 (0x0202) or 512 (0x0200);
		// switchState 0 gives the value whose low byte is 1.
		if (selectedItem == 0) {
			int arg = switchState == 0 ? 257 : 256;
			sendBroadcastResult(PacketBuilder.buildPacket(unitCodes[selectedItem],
					paramCodes[selectedItem], sizes[selectedItem], addresses[selectedItem], arg));
			onCommandSent();
		} else if (selectedItem == 1) {
			int arg = switchState == 0 ? 514 : 512;
			sendBroadcastResult(PacketBuilder.buildPacket(unitCodes[selectedItem],
					paramCodes[selectedItem], sizes[selectedItem], addresses[selectedItem], arg));
			onCommandSent();
		} else {
			sendBroadcastResult(PacketBuilder.buildPacket(unitCodes[selectedItem],
					paramCodes[selectedItem], sizes[selectedItem], addresses[selectedItem], (int) alertValue));
			onCommandSent();
		}
	}

	protected void onSequenceDone() {
		if (selectedItem == 3) {
			showCustomToast("Сушка свечей завершена");
		}
	}

	protected void onTaskFinished() {

		// Each clear is committed synchronously before the next file is cleared and before the
		// broadcasts.
		getSharedPreferences("multiscreens", Context.MODE_PRIVATE).edit()
				.clear().commit();
		getSharedPreferences("Warn_intervals", Context.MODE_PRIVATE)
				.edit().clear().commit();
		getSharedPreferences("Warn_sound", Context.MODE_PRIVATE).edit()
				.clear().commit();
		getSharedPreferences("Gauge_multiscreen", Context.MODE_PRIVATE)
				.edit().clear().commit();
		getSharedPreferences("Params_multiscreen", Context.MODE_PRIVATE)
				.edit().clear().commit();
		getSharedPreferences("Graf_multiscreen", Context.MODE_PRIVATE)
				.edit().clear().commit();

		// Two payload-free broadcasts go out, task 101 first and then 105.
		Intent intentb = new Intent("com.magictronics");
		intentb.putExtra("broadcast_task", 101);
		sendBroadcast(intentb);

		Intent intentres = new Intent("com.magictronics");
		intentres.putExtra("broadcast_task", 105);
		sendBroadcast(intentres);

		// Dialog 15 is already showing when the worker thread starts.
		showDialog(15);
		new Thread(new InputTaskFinishedWorkerRunnable(this)).start();
	}

	private static int currentStep = -1;
	private static final byte[] commandBytes = { 0x0A, 0x4B, 0x0B, 0, 0, 0, 0, 0, 0, 0 };
	private static byte[] commandBuffer;

	/**
	 * Each call starts a new thread, so quick repeated taps can run several workers at once.
	 */
	protected void startWorkerThread() {
		new Thread(new InputSequenceWorkerRunnable(this)).start();
	}

	/**
	 * Must run on the UI thread, since it creates and shows a non-cancelable dialog.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Выполняется процесс ");
		progressDialog.setMax(110);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(this.getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The response flag is cleared before command 55 is sent, and the timeout handler first
		// fires 300 ms later.
		MainActivity.responseReady = false;
		byte[] msg = CommandBuilder.buildCommand(55);
		sendBroadcastResult(msg);
		busy = false;
		timeoutHandler = new InputProgressTimeoutHandler(this);
		timeoutHandler.sendEmptyMessageDelayed(0, 300);
	}
}
