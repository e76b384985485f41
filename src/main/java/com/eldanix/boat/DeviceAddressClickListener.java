package com.eldanix.boat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
* Событие при нажатии на строке "выбор устройства" 
* Если в строке нет адреса,
* возвращается адрес 00:00:00:00:00:00
*/
class DeviceAddressClickListener implements AdapterView.OnItemClickListener  {

	final DeviceListActivity activity;

	DeviceAddressClickListener(DeviceListActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {

		// Discovery is stopped before the result is returned, so the scan does not outlive this
		// screen.
		activity.bluetoothAdapter.cancelDiscovery();

    	TextView id1 = (TextView) v.findViewById(R.id.label_1);

    	// Get the device MAC address, которое установлено как последнее 17 сиволов

    	String info = id1.getText().toString();    	
 
    	String address="00:00:00:00:00:00";
   	
    	
    	// An address is 17 characters, six hex pairs joined by five colons, so its last colon is
    	// third from the end, as in "...:AB". Only then is the tail taken as the address.
    	// Otherwise the placeholder is kept.
    	if(info.subSequence(info.length()-3, info.length()-2).equals(":")) {
    		address= info.substring(info.length() - 17);
    	}

    	// Создается интент который передается обратно в основную активити
    	// Устанавливается результат для передачи
    	// и вызывается завершение ативити
    	Intent intent = new Intent();
    	intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
    	// RESULT_OK is returned even for the placeholder address.
    	activity.setResult(Activity.RESULT_OK, intent);
			
        activity.finish();
	}
}
