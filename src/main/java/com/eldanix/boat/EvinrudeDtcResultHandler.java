/*
 * Handler run once the fault-code reply should be in: it parses the buffer by
 * ServiceListActivity_A.protocolId, takes the ready flag, closes dialog 1 and starts
 * ServiceListActivity_B1 with both lists and the protocol settings as extras. The lists are static
 * and shared with ServiceListActivity_A, and nothing here clears them, so emptying them between
 * reads is up to the code that starts the read.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Unpacks the fault-code reply in MainActivity.responseBuffer into the shared dtcCodes and
 * dtcDescriptions lists, then opens ServiceListActivity_B1 with them. Rows are appended to
 * whatever the lists already hold.
 */
class EvinrudeDtcResultHandler extends Handler {

	final ServiceListActivity_A activity;

	EvinrudeDtcResultHandler(ServiceListActivity_A activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
	    // responseReady is the only sign that the buffer holds a fresh answer; without it nothing
	    // is parsed.
	    if (MainActivity.responseReady == true)
	    {

	    	// Protocol 0xE1 reads 16 eight-byte records from offset 3, then 16 four-byte records
	    	// from offset 131. Each record has the code byte first and the count byte next; for
	    	// example, i = 2 reads the code at 19 and the count at 20.
	    	if(ServiceListActivity_A.protocolId == 0xE1)
	    	{
	    		// Only codes below 0x79 are listed. Each one adds exactly one code and one
	    		// description, so both lists keep the same indexes.
	    		for(int i=0; i < 16; i++) 
	    			if (MainActivity.responseBuffer[(8 * i) + 3] < 0x79)
	    			{
	    				ServiceListActivity_A.dtcCodes.add(activity.codeName(MainActivity.responseBuffer[(8 * i) + 3]));
	    				// The count is joined into the description text, so ServiceListActivity_B1
	    				// gets it inside the string, not as a separate value.
	    				ServiceListActivity_A.dtcDescriptions.add(activity.codeDescription(MainActivity.responseBuffer[(8 * i) + 3]) +
	    						", кол-во раз: " + MainActivity.responseBuffer[(8 * i) + 4]);
	    			}
	    		
	    		// The second block steps by 4 from 3 + 128, so i = 15 reads the code at 191 and
	    		// the count at 192.
	    		for(int i=0; i < 16; i++) 
	    			if (MainActivity.responseBuffer[(4 * i) + 3 + 128] < 0x79)
	    			{
	    				ServiceListActivity_A.dtcCodes.add(activity.codeName(MainActivity.responseBuffer[(4 * i) + 3 + 128]));
	    				ServiceListActivity_A.dtcDescriptions.add(activity.codeDescription(MainActivity.responseBuffer[(4 * i) + 3 + 128]) +
	    						", кол-во раз: " + MainActivity.responseBuffer[(4 * i) + 4 + 128]);
	    			}
	    	}
	    	else
	    	{
	    	
			// Other protocols read 16 four-byte records from offset 3, then 8 from offset 67.
			for(int i=0; i < 16; i++) 
				if (MainActivity.responseBuffer[(4 * i) + 3] < 0x79)
				{
					ServiceListActivity_A.dtcCodes.add(activity.codeName(MainActivity.responseBuffer[(4 * i) + 3]));
					ServiceListActivity_A.dtcDescriptions.add(activity.codeDescription(MainActivity.responseBuffer[(4 * i) + 3]) +
							", кол-во раз: " + MainActivity.responseBuffer[(4 * i) + 4]);
				}
		
			// Eight records from offset 67: i = 7 reads the code at 95 and the count at 96.
			for(int i=0; i < 8; i++) 
				if (MainActivity.responseBuffer[(4 * i) + 3 + 64] < 0x79)
				{
					ServiceListActivity_A.dtcCodes.add(activity.codeName(MainActivity.responseBuffer[(4 * i) + 3 + 64]));
					ServiceListActivity_A.dtcDescriptions.add(activity.codeDescription(MainActivity.responseBuffer[(4 * i) + 3 + 64]) +
							", кол-во раз: " + MainActivity.responseBuffer[(4 * i) + 4 + 64]);
				}	
	        }

			// Cleared before the next screen opens, so a later message does not parse this buffer
			// again.
			MainActivity.responseReady = false;

			// Dismissed through the static currentActivity recorded by ServiceListActivity_A,
			// which need not be the activity held in this handler's field.
			ServiceListActivity_A.currentActivity.dismissDialog(1); 
			   
      		Intent myIntent = new Intent();
      		myIntent.setClass(activity.getApplicationContext(), ServiceListActivity_B1.class);
      		myIntent.putExtra("DTC_code", ServiceListActivity_A.dtcCodes);
      		myIntent.putExtra("DTC_descr", ServiceListActivity_A.dtcDescriptions);
      		myIntent.putExtra("Protocol", ServiceListActivity_A.protocolId);
      		myIntent.putExtra("Protocol_need", ServiceListActivity_A.protocolNeed);
      		myIntent.putExtra("Protocol_sbros", ServiceListActivity_A.protocolReset);
      		// Protocol_Evinrude is always 1 when the screen is opened from this handler.
      		myIntent.putExtra("Protocol_Evinrude", 1);
      		activity.startActivity(myIntent);
	    }
	    else
	    {
			// With no reply, only the dialog closes and nothing is appended.
			ServiceListActivity_A.currentActivity.dismissDialog(1); 
	    }    	
	  }
}
