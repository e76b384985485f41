/*
 * Handles Bluetooth discovery broadcasts for a DeviceListActivity, sharing its foundDevices
 * collection and deviceAdapter. A discovery start clears foundDevices. Each named device is
 * recorded once, and it is listed as "name\naddress" only if its name ends in SPP, ics, DII or lti
 * and it is not bonded. When discovery finishes the dialog header is reset, and if the list is
 * empty a placeholder row is added.
 */
package com.eldanix.boat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

/**
* Ресивер на событии обнаружения устройства
* 
*/
class DeviceDiscoveryReceiver extends BroadcastReceiver {
	
	final DeviceListActivity activity;
	
	DeviceDiscoveryReceiver(DeviceListActivity act) { 
		activity = act; 
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		// Когда происходит обнаружение устройства ДОБАВЬ его в массив
		// и в список адаптера
		if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
			activity.foundDevices.clear();
		
		else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Получает устройство из BluetoothDevice	
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);	 
			
			if (device.getName() != null) {
				String deviceName = device.getName();
				
					// A device reported again during one discovery is skipped; a device is
					// recorded here even when the filter below keeps it out of the list.
					if (!activity.foundDevices.contains(device)) {
						activity.foundDevices.add(device);					
						// Names shorter than three characters are recorded but never listed,
						// because the suffix cut needs three.
						if (deviceName.length() >= 3) {
							//Фильтруем полученные устройства получаем тип модуля 
							String moduleType = deviceName.substring(deviceName.length() - 3);	
							// Case-sensitive suffix match: "HC SPP" yields "SPP" and passes, while
							// "HC spp" does not.
							if( moduleType.equals("SPP") || moduleType.equals("ics") ||
								moduleType.equals("DII")  || moduleType.equals("lti"))
								if (device.getBondState() != BluetoothDevice.BOND_BONDED) 
									activity.deviceAdapter.add(device.getName() + "\n" + device.getAddress());
						}	
					} 
				}
			else
				Log.e("MyLogs", "DeviceName null ");
		} 
		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			TextView textTmp=(TextView) activity.findViewById(R.id.TextDialogHeader_param);
			textTmp.setText("Выберите устройство");
							
			if (activity.deviceAdapter.getCount() == 0) {
				String noDevices = activity.getResources().getText(R.string.none_found).toString();
				// The placeholder keeps the "name\naddress" shape, ending in a 17-character
				// all-zero address.
				activity.deviceAdapter.add(noDevices + "\n" + "00:00:00:00:00:00");
			}
		}
	}
}
