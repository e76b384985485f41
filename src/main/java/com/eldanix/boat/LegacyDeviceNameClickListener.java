package com.eldanix.boat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class LegacyDeviceNameClickListener implements AdapterView.OnItemClickListener {
 	
		final DeviceListActivity_old activity;

		LegacyDeviceNameClickListener(DeviceListActivity_old act) {
			activity = act;
		}
		
         @Override
         public void onItemClick(AdapterView<?> av, View v, int position, long id) {
 
             activity.bluetoothAdapter.cancelDiscovery();

         	TextView id1 = (TextView) v;

         	// Get the device MAC address, которое установлено как последнее 17 сиволов

         	String info = id1.getText().toString();     	
         	// Every row must be at least 17 characters long and end with an address. Unlike
         	// LegacyDeviceAddressClickListener, the text is not checked before slicing.
         	String address = info.substring(info.length() - 17);
        	
         	// Создается интент который передается обратно в основную активити
         	// Устанавливается результат для передачи
         	// и вызывается завершение ативити
         	Intent intent = new Intent();
         	intent.putExtra(DeviceListActivity_old.deviceAddressKey, address);
         	activity.setResult(Activity.RESULT_OK, intent);
			
             activity.finish();
         }
     }
