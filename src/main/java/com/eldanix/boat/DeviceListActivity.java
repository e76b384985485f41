/*
 * Lets the user pick a Bluetooth device. onCreate fills one list with the bonded devices, gives
 * the second list deviceAdapter, and registers DeviceDiscoveryReceiver for found, started and
 * finished broadcasts before starting a scan at once. Rows hold the name and address separated by
 * a newline. The result stays RESULT_CANCELED unless something else sets it, and onDestroy stops
 * the scan and unregisters the receiver.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Picks the controller: paired devices are listed at once, others as the scan finds them. The
 * chosen address is returned under EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	BluetoothAdapter bluetoothAdapter;
	ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
	/**
	 * These fields are not private, so the helper classes that are given this activity can reach
	 * them.
	 */
	ArrayAdapter deviceAdapter;
	DeviceDiscoveryReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_list);
		// Set first, so that leaving before a choice reports cancellation.
		setResult(Activity.RESULT_CANCELED);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		AlternatingDeviceAdapter pairedAdapter = new AlternatingDeviceAdapter(this);
		ListView pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(pairedAdapter);
		pairedList.setOnItemClickListener(new DeviceAddressClickListener(this));

		deviceAdapter = new AlternatingDeviceAdapter(this);
		ListView newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(deviceAdapter);
		newList.setOnItemClickListener(new DeviceSelectClickListener(this));

		receiver = new DeviceDiscoveryReceiver(this);
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before startDiscovery, so the started broadcast and early finds are not
		// missed.
		registerReceiver(receiver, filter);

		for (BluetoothDevice device : bluetoothAdapter.getBondedDevices())
			pairedAdapter.add(device.getName() + "\n" + device.getAddress());
		// The none_found placeholder sits in the same adapter as real devices, so a tap on it
		// reaches the same click listener.
		if (pairedAdapter.getCount() == 0)
			pairedAdapter.add(getResources().getText(R.string.none_found).toString());

		((TextView) findViewById(R.id.TextDialogHeader_param)).setText("Поиск устройств...");
		// The scan starts without a button press, and its results arrive only through the
		// registered receiver.
		bluetoothAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bluetoothAdapter != null)
			bluetoothAdapter.cancelDiscovery();
		// The scan is stopped because discovery outlives the activity, and the receiver must be
		// unregistered so that it does not leak the activity.
		unregisterReceiver(receiver);
	}
}
