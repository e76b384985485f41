/*
 * Handles the reply to a retryable request. When MainActivity.responseReady is set, it clears the
 * flag, closes dialog 1 and maps status entries in the shared buffer to alarm toasts. Any other
 * status reposts responseRetryRunnable after 300 ms. With no reply, it closes the dialog and shows
 * a no-response toast.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

class ResponseRetryHandler extends Handler {

	final ServiceListActivity_A activity;

	ResponseRetryHandler(ServiceListActivity_A activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
	    if (MainActivity.responseReady == true)
	    {
	    	MainActivity.responseReady = false;
			ServiceListActivity_A.currentActivity.dismissDialog(1);

			// The checks run in order, so an entry 3 of 3, 2 or 4 wins over entry 2 being 255.
			if (MainActivity.responseBuffer[3] == 3)
			{
				activity.showAlarmToast("Заглушите двигатель и включите зажигание");
			}
			else if (MainActivity.responseBuffer[3] == 2)
			{
				activity.showAlarmToast("Включите зажигание");
			}
			else if (MainActivity.responseBuffer[3] == 4)
			{
				activity.showAlarmToast("Заведите двигатель");
			}
			else if ((MainActivity.responseBuffer[2] == 255))
			{
				activity.showAlarmToast("Повторите позже");
			}
			else if ((MainActivity.responseBuffer[3] == 14))
			{
				activity.showAlarmToast("Нет связи с ЭБУ");
			}
			else
			{
				activity.handler.postDelayed(activity.responseRetryRunnable, 300);			
			}
	    }
	    else
	    {
			ServiceListActivity_A.currentActivity.dismissDialog(1);
			activity.showAlarmToast("Нет ответа");
	    }
	  }
	}
