package com.eldanix.boat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
* Событие при нажатии на строке "выбор устройства" 
* Если строка пуста (00:00:00:00:00:00)
* возвращается отмена без интента
*/
class DeviceSelectClickListener implements AdapterView.OnItemClickListener {
 	
  		final DeviceListActivity activity;

  		DeviceSelectClickListener(DeviceListActivity act) {
  			activity = act;
  		}
  		
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {

            activity.bluetoothAdapter.cancelDiscovery();

        	TextView id1 = (TextView) v.findViewById(R.id.label_1);

        	// Get the device MAC address, которое установлено как последнее 17 сиволов

        	String info = id1.getText().toString();     	
        	// Every row must end with a 17-character address. The "none found" row from
        	// DeviceDiscoveryReceiver ends with the placeholder, so it qualifies too.
        	String address = info.substring(info.length() - 17);
       	
        	// Создается интент который передается обратно в основную активити
        	// Устанавливается результат для передачи
        	// и вызывается завершение ативити
        	Intent intent = new Intent();
        	intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
        	// The placeholder marks the "none found" row. Choosing it cancels without an intent,
        	// so the caller receives no address.
        	if(address.equals("00:00:00:00:00:00"))
        		activity.setResult(Activity.RESULT_CANCELED);
        	else
        		activity.setResult(Activity.RESULT_OK, intent);
        	
            activity.finish();
        }
    }
