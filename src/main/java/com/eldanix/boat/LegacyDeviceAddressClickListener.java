package com.eldanix.boat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class LegacyDeviceAddressClickListener implements AdapterView.OnItemClickListener {
   	
		final DeviceListActivity_old activity;

		LegacyDeviceAddressClickListener(DeviceListActivity_old act) {
			activity = act;
		}
		
         @Override
         public void onItemClick(AdapterView<?> av, View v, int position, long id) {
 
             activity.bluetoothAdapter.cancelDiscovery();

         	// Here the row view itself is the TextView, unlike the label lookup in
         	// DeviceAddressClickListener.
         	TextView id1 = (TextView) v;

         	// Get the device MAC address, которое установлено как последнее 17 сиволов

         	String info = id1.getText().toString();     	
           	String address="00:00:00:00:00:00";
         	
           	// The "none found" row from LegacyDiscoveryReceiver carries no address, so this colon
           	// check leaves the placeholder in place for it.
           	if(info.subSequence(info.length()-3, info.length()-2).equals(":")) {
           		address= info.substring(info.length() - 17);
           	}
        	
         	// Создается интент который передается обратно в основную активити
         	// Устанавливается результат для передачи
         	// и вызывается завершение ативити
         	Intent intent = new Intent();
         	intent.putExtra(DeviceListActivity_old.deviceAddressKey, address);
         	// RESULT_OK is returned even when the placeholder is the address.
         	activity.setResult(Activity.RESULT_OK, intent);
			
             activity.finish();
         }
     }
