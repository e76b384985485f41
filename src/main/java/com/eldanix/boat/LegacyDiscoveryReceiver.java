/*
 * Handles Bluetooth discovery broadcasts for a DeviceListActivity_old, sharing its foundDevices
 * and deviceAdapter. A discovery start clears foundDevices. Each newly seen named device whose
 * name ends in SPP or TEK and is not bonded is listed as "name\naddress". When discovery finishes
 * the title progress indicator stops and the select_device title is set.
 */
package com.eldanix.boat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LegacyDiscoveryReceiver extends BroadcastReceiver {
	
	final DeviceListActivity_old activity;
	
	LegacyDiscoveryReceiver(DeviceListActivity_old act) { 
		activity = act; 
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		// Когда происходит обнаружение устройства ДОБАВЬ его в массив
		// и в список адаптера
		if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			activity.foundDevices.clear();
		}
		else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Получает устройство из BluetoothDevice	
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);	 	
			if (device.getName() != null) {
				String deviceName = device.getName();
					// foundDevices keeps a device reported twice in one discovery from adding a
					// second row.
					if (!activity.foundDevices.contains(device)) {
						activity.foundDevices.add(device);					
						// Names shorter than three characters are recorded but never listed.
						if (deviceName.length() >= 3) {
							//Фильтруем полученные устройства получаем тип модуля 
							String moduleType = deviceName.substring(deviceName.length() - 3);	
							if( moduleType.equals("SPP") || moduleType.equals("TEK")){
								if (device.getBondState() != BluetoothDevice.BOND_BONDED) 
									activity.deviceAdapter.add(device.getName() + "\n" + device.getAddress());
							}
						}	
					} 
				}
			else{
				Log.e("MyLogs", "DeviceName null ");
			}
		} 
		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.setTitle(R.string.select_device);
			if (activity.deviceAdapter.getCount() == 0) {
				// This placeholder row is the bare none_found text, with no address line.
				String noDevices = activity.getResources().getText(R.string.none_found).toString();
				activity.deviceAdapter.add(noDevices);
			}
		}
	}



}
