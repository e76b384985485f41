/*
 * A tap records the row and sends that row's read command. A ResponseWaiterB4 thread waits for the
 * reply. The copy into historyBuffers[0] and the opening of the calibration screen are done by
 * handleDirectItem and handleSpecialItem. The row index is kept in selectedIndex between the send
 * and the reply. The "ECU_bak" value read in onCreate is passed unchanged to every calibration
 * screen.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Bundle;

/**
 * Tank and trim menu of the controller settings. A tap reads the row's block (ResponseWaiterB4,
 * ResponseValueLoaderB4); then the block goes to historyBuffers[0] and the row's calibration screen
 * opens with the "ECU_bak" value this screen was started with.
 */
public class SettingListActivity_B4 extends SettingListActivity_B0 {
	private static final String[] labels = { "Бак топливо 1", "Бак топливо 2", "Бак питьевой воды",
			"Бак техн. воды", "Бак септика", "Трим", "Баки (старое меню)" };
	private static final Class<?>[] screens = { SettingListActivity_B4_tank7_1.class,
			SettingListActivity_B4_tank7_2.class, SettingListActivity_B4_tank7_3.class,
			SettingListActivity_B4_tank7_4.class, SettingListActivity_B4_tank7_5.class,
			SettingListActivity_B4_trim.class, SettingListActivity_Tank_A_old.class };
	/**
	 * These are the read commands per row, parallel to labels: the tank rows use 24, and the trim
	 * row uses 0x13.
	 */
	private static final int[] commandCodes = { 24, 24, 24, 24, 24, 0x13, 24 };
	// 1 - one byte (the tank's point count), 2 - two bytes (the lower trim point)
	static final int[] valueSizes = { 1, 1, 1, 1, 1, 2, 1 };
	/**
	 * Offsets into the reply block, parallel to labels; the tank rows use consecutive offsets 155
	 * to 159.
	 */
	static final int[] valueOffsets = { 155, 156, 157, 158, 159, 3, 155 };
	// 0 - the row's screen opens directly, 254 - the old tank menu
	static final int[] dialogIds = { 0, 0, 0, 0, 0, 0, 254 };

	Runnable loaderTask = new ResponseValueLoaderB4(this);
	int ecuBak = 0;

	@Override
	protected void selectItem(int position) {
		// selectedIndex must be stored before the send, because handleSpecialItem picks the screen
		// from it once the reply arrives.
		selectedIndex = position;
		// The flag is cleared before sending, so the waiter does not take an earlier reply as this
		// one.
		MainActivity.responseReady = false;
		sendCommand(CommandBuilder.buildCommand(commandCodes[position]));
		new Thread(new ResponseWaiterB4(this)).start();
	}

	/** Keeps the block just read for the calibration screen and opens it. */
	void handleDirectItem() {
		// The copy length is the count in responseBuffer[0], capped by both buffers; a count of 10
		// copies entries 0 to 9, the count included.
		int length = Math.min(MainActivity.responseBuffer[0], Math.min(MainActivity.historyBuffers[0].length, MainActivity.responseBuffer.length));
		for (int i = 0; i < length; i++) {
			MainActivity.historyBuffers[0][i] = MainActivity.responseBuffer[i];
		}
		handleSpecialItem();
	}

	void handleSpecialItem() {
		Intent intent = new Intent(getApplicationContext(), screens[selectedIndex]);
		// The value this screen was started with is passed on unchanged.
		intent.putExtra("ECU_bak", ecuBak);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, ecuBak is 0.
		ecuBak = getIntent().getIntExtra("ECU_bak", 0);
		setTitle("Баки и трим");
		setListAdapter(new SettingAdapter2(this, labels));
	}
}
