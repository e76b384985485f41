/*
 * Device settings menu. A tap highlights the row. If the row's screen decodes packetTable, a
 * background thread first sends each of MainActivity.commandCodes in turn and copies each reply
 * into the matching packetTable row. The thread then goes back to the UI thread to dismiss the
 * progress dialog and open the screen. Rows that need no data open their screen at once. Rows
 * whose screens entry is null start EcuBakRequest instead. The reader thread and the reply source
 * share the static flag MainActivity.responseReady.
 */
package com.eldanix.boat;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

/**
 * Device settings menu, opened once the controller's protocol names are known. Before a settings
 * screen opens, the replies to MainActivity.commandCodes are read into MainActivity.packetTable,
 * which the screens decode their rows from.
 */
public class SettingListActivity_A extends ListActivity {

	public static final String[] menuItems = { "Управление", "Протокол", "Пределы", "Баки",
			"Поправки", "Стоимость поездки", "Обслуживание", "Интервалы предупреждений",
			"Звуки предупреждений", "Единицы расхода", "Смена цвета", "Сервис", "Прошивка" };
	/** Screen of each row; row 3 goes through EcuBakRequest, which opens SettingListActivity_B4. */
	static final Class<?>[] screens = { SettingListActivity_B1.class, SettingListActivity_B2.class,
			SettingListActivity_B3.class, null, SettingListActivity_B5.class, SettingListActivity_B6.class,
			SettingListActivity_B9.class, SettingListActivity_P3.class, SettingListActivity_P4.class,
			Journal_setting_B12.class, Journal_setting_B9.class, ServiceListActivity_A.class,
			com.eldanix.bootloader.FileexplorerActivity.class };
	/** Rows whose screen decodes packetTable. */
	static final boolean[] needsData = { true, true, true, true, true, true, true, false, false, false,
			false, false, false };

	SettingItemAdapter adapter;
	Handler handler;
	ProgressDialog progressDialog;
	int selectedItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Настройки устройства");
		handler = new Handler();
		adapter = new SettingItemAdapter(this, menuItems);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// openScreen reads selectedItem after the asynchronous read finishes, so the position must
		// be stored here.
		selectedItem = position;
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		if (needsData[position]) {
			readTable();
		} else {
			openScreen();
		}
	}

	/** Every frame goes out on the same action with task code 100. */
	public void sendCommand(byte[] command) {
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", command);
		sendBroadcast(intent);
	}

	void openScreen() {
		// The highlight is cleared before the screen opens, so the menu is unmarked on return.
		adapter.setSelectedPosition(-1);
		adapter.notifyDataSetChanged();
		if (screens[selectedItem] == null) {
			// The tank row is handled off the UI thread by EcuBakRequest instead of a direct
			// startActivity.
			new Thread(new EcuBakRequest(this)).start();
		} else {
			startActivity(new Intent(this, screens[selectedItem]));
		}
	}

	/**
	 * Reads the replies one at a time (each up to 40 x 50 ms) into packetTable, then opens the
	 * row's screen; without a reply the screen opens on the rows already read.
	 */
	void readTable() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Считываю настройки");
		progressDialog.setCancelable(false);
		// The dialog cannot be cancelled, so the menu stays blocked until the read loop posts
		// back.
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				for (int index = 0; index < MainActivity.commandCodes.length; index++) {
					// The flag is cleared before each send, so a flag left over from an earlier
					// reply is not taken as this command's answer.
					MainActivity.responseReady = false;
					sendCommand(CommandBuilder.buildCommand(MainActivity.commandCodes[index]));
					// The wait is at most 40 polls of 50 ms, about 2 s per command.
					int k = 0;
					do {
						k++;
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							return;
						}
					} while (!MainActivity.responseReady && k < 40);
					if (!MainActivity.responseReady) {
						// On a timeout the remaining commands are skipped; their packetTable rows
						// keep whatever they held before, and the screen still opens.
						break;
					}
					MainActivity.responseReady = false;
					// The copy length is the count held in responseBuffer[0], capped by both array
					// lengths; for example, a count of 20 with a 64-entry buffer and a 32-entry
					// table row copies entries 0 to 19, including the count itself.
					int length = Math.min(MainActivity.responseBuffer[0],
							Math.min(MainActivity.responseBuffer.length, MainActivity.packetTable[index].length));
					for (int m = 0; m < length; m++) {
						MainActivity.packetTable[index][m] = MainActivity.responseBuffer[m];
					}
				}
				// The dialog and startActivity must be handled on the UI thread, so the finish is
				// posted to the handler created in onCreate.
				handler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						openScreen();
					}
				});
			}
		}).start();
	}
}
