/*
 * An older picker with plain simple_list_item_1 rows. Bonded devices are listed on create, and a
 * scan runs only when LegacyScanButtonListener calls startScan. LegacyDiscoveryReceiver stays
 * registered for found, started and finished broadcasts for the whole life of the activity, and
 * each list has its own click listener. The address comes back under the same extra key as
 * DeviceListActivity, so a caller reads either picker's result the same way.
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

import java.util.ArrayList;

/**
 * Older device picker with plain text rows: paired devices at once, others after the scan
 * button. The address is returned under deviceAddressKey (the same key as DeviceListActivity).
 */
public class DeviceListActivity_old extends Activity {

	/**
	 * Copied from DeviceListActivity when the class is initialised, so the two pickers agree only
	 * while that non-final field keeps its value.
	 */
	public static String deviceAddressKey = DeviceListActivity.EXTRA_DEVICE_ADDRESS;

	BluetoothAdapter bluetoothAdapter;
	ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
	ArrayAdapter<String> deviceAdapter;
	LegacyDiscoveryReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView; startScan later shows the spinner in the title
		// bar.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.device_list_old);
		setResult(Activity.RESULT_CANCELED);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		findViewById(R.id.button_scan).setOnClickListener(new LegacyScanButtonListener(this));

		ArrayAdapter<String> pairedAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(pairedAdapter);
		pairedList.setOnItemClickListener(new LegacyDeviceNameClickListener(this));

		deviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(deviceAdapter);
		newList.setOnItemClickListener(new LegacyDeviceAddressClickListener(this));

		receiver = new LegacyDiscoveryReceiver(this);
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);

		// Unlike DeviceListActivity, this picker adds no placeholder, so with no bonded devices
		// the list stays empty.
		for (BluetoothDevice device : bluetoothAdapter.getBondedDevices())
			pairedAdapter.add(device.getName() + "\n" + device.getAddress());
	}

	void startScan() {
		setProgressBarIndeterminateVisibility(true);
		setTitle("Поиск устройств...");
		// A scan that is already running is cancelled first, so each press starts a fresh
		// discovery.
		if (bluetoothAdapter.isDiscovering())
			bluetoothAdapter.cancelDiscovery();
		bluetoothAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bluetoothAdapter != null)
			bluetoothAdapter.cancelDiscovery();
		// The scan is stopped and the receiver unregistered so that neither outlives the activity.
		unregisterReceiver(receiver);
	}
}
