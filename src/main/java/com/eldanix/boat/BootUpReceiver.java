/*
 * On every broadcast it receives, without checking the action, starts AlertService_bind when a
 * BT_MAC value has been saved in "bt_file", and opens MainActivity in a new task when auto_run
 * there is 1.
 */
package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/*
 * Приеммник:
 * Событие старта устройства - автоматое подключение
 */
public class BootUpReceiver extends BroadcastReceiver {

    int shortInterval = 600000; 
    int longInterval =  3600000 ;
	    
	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences dtBlt = context.getSharedPreferences(
				"bt_file", Context.MODE_PRIVATE);
		String macBT = dtBlt.getString("BT_MAC", "00:00:00:00:00:00");
			// The compared string is the same default getString returns when nothing is stored, so
			// the service starts only for a saved value.
			if(!macBT.equals("00:00:00:00:00:00")) { //если устройство уже определено - вернем его в сервис
				Intent serviceIntent = new Intent(context, AlertService_bind.class);
				context.startService(serviceIntent);
			}

			SharedPreferences dtBlt2 = context.getSharedPreferences(
					"bt_file", Context.MODE_PRIVATE);
				int autoRun = dtBlt2.getInt("auto_run", 0);
				if(autoRun == 1){ //если режим автозагрузки записан - стартуем
					    Intent mainActIntent = new Intent(context, MainActivity.class);
					    // NEW_TASK is required when starting an activity from a receiver's
					    // non-activity context.
					    mainActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    context.startActivity(mainActIntent);				   
			}
			
	}

}
