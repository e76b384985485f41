/*
 * Turns one ready response from MainActivity's shared buffer into four labelled tables: an engine
 * speed profile of 16 counters and three temperature profiles of 12 counters each. It then opens
 * ServiceListActivity_B1_profile to show them. handleMessage ignores the Message itself and acts
 * only on static state: it checks MainActivity.responseReady, appends paired rows to
 * ServiceListActivity_A.dtcCodes and dtcDescriptions, clears the flag, closes dialog 1 and passes
 * both lists in an Intent. With no ready response it only closes the dialog.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ProfileResultHandler extends Handler {

	/**
	 * Used for its application context and to start the profile screen; set once in the
	 * constructor.
	 */
	final ServiceListActivity_A activity;

	ProfileResultHandler(ServiceListActivity_A activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
	    // The flag is read, not waited on, so a message that arrives before the response is
	    // flagged goes straight to the else branch.
	    if (MainActivity.responseReady == true)
	    {
	    	// Each block opens with a title row paired with a blank description, so both lists
	    	// grow by the same count and row i of one always matches row i of the other. Rows are
	    	// appended to whatever the lists already hold; nothing here empties them.
	    	ServiceListActivity_A.dtcCodes.add("Engine speed Profile");
	    	ServiceListActivity_A.dtcDescriptions.add(" ");
			for(int i=0; i < 16; i++)
			{ 
				// Joins four consecutive entries big-endian into one int: for i = 1, entries 7 to
				// 10 holding 0, 0, 1, 44 give 1*0x100 + 44 = 300. Counter i starts at 3 + 4*i, so
				// the 16 speed counters span indices 3 to 66.
				int profiles= MainActivity.responseBuffer[3+(4*i)]*0x1000000 +
						MainActivity.responseBuffer[4+(4*i)]*0x10000 +
						MainActivity.responseBuffer[5+(4*i)]*0x100 +
						MainActivity.responseBuffer[6+(4*i)];
				ServiceListActivity_A.dtcCodes.add(ServiceListActivity_A.formatValue(profiles));
				// Each index gets one label; the bands step by 400 up to 2000, by 500 up to 5500,
				// then 5800, 6000, 6200 and 7000.
				if(i==0)
				{
					ServiceListActivity_A.dtcDescriptions.add("400 rpm ");
				}
				else if(i==1)
				{
					ServiceListActivity_A.dtcDescriptions.add("800 rpm ");
				}
				else if(i==2)
				{
					ServiceListActivity_A.dtcDescriptions.add("1200 rpm ");
				}
				else if(i==3)
				{
					ServiceListActivity_A.dtcDescriptions.add("1600 rpm ");
				}
				else if(i==4)
				{
					ServiceListActivity_A.dtcDescriptions.add("2000 rpm ");
				}
				else if(i==5)
				{
					ServiceListActivity_A.dtcDescriptions.add("2500 rpm ");
				}
				else if(i==6)
				{
					ServiceListActivity_A.dtcDescriptions.add("3000 rpm ");
				}
				else if(i==7)
				{
					ServiceListActivity_A.dtcDescriptions.add("3500 rpm ");
				}
				else if(i==8)
				{
					ServiceListActivity_A.dtcDescriptions.add("4000 rpm ");
				}
				else if(i==9)
				{
					ServiceListActivity_A.dtcDescriptions.add("4500 rpm ");
				}
				else if(i==10)
				{
					ServiceListActivity_A.dtcDescriptions.add("5000 rpm ");
				}
				else if(i==11)
				{
					ServiceListActivity_A.dtcDescriptions.add("5500 rpm ");
				}
				else if(i==12)
				{
					ServiceListActivity_A.dtcDescriptions.add("5800 rpm ");
				}
				else if(i==13)
				{
					ServiceListActivity_A.dtcDescriptions.add("6000 rpm ");
				}
				else if(i==14)
				{
					ServiceListActivity_A.dtcDescriptions.add("6200 rpm ");
				}
				else if(i==15)
				{
					ServiceListActivity_A.dtcDescriptions.add("7000 rpm ");
				}
			}
					
	    	ServiceListActivity_A.dtcCodes.add("Profiles Engine temp(port)");
	    	ServiceListActivity_A.dtcDescriptions.add(" ");
			for(int i=0; i < 12; i++)
			{ 
				// The extra 64 skips the 16 four-entry speed counters, so this block covers
				// indices 67 to 114.
				int profiles= MainActivity.responseBuffer[3+(4*i)+64]*0x1000000 +
						MainActivity.responseBuffer[4+(4*i)+64]*0x10000 +
						MainActivity.responseBuffer[5+(4*i)+64]*0x100 +
						MainActivity.responseBuffer[6+(4*i)+64];
				ServiceListActivity_A.dtcCodes.add(ServiceListActivity_A.formatValue(profiles));
				// Twelve bands: one below 0, ten 10-degree bands from 0 to 100, and one above 100.
				if(i==0)
				{
					ServiceListActivity_A.dtcDescriptions.add("<0 град \u0421");
				}
				else if(i==1)
				{
					ServiceListActivity_A.dtcDescriptions.add("0-10 град \u0421");
				}
				else if(i==2)
				{
					ServiceListActivity_A.dtcDescriptions.add("10-20 град \u0421");
				}
				else if(i==3)
				{
					ServiceListActivity_A.dtcDescriptions.add("20-30 град \u0421");
				}
				else if(i==4)
				{
					ServiceListActivity_A.dtcDescriptions.add("30-40 град \u0421");
				}
				else if(i==5)
				{
					ServiceListActivity_A.dtcDescriptions.add("40-50 град \u0421");
				}
				else if(i==6)
				{
					ServiceListActivity_A.dtcDescriptions.add("50-60 град \u0421");
				}
				else if(i==7)
				{
					ServiceListActivity_A.dtcDescriptions.add("60-70 град \u0421");
				}
				else if(i==8)
				{
					ServiceListActivity_A.dtcDescriptions.add("70-80 град \u0421");
				}
				else if(i==9)
				{
					ServiceListActivity_A.dtcDescriptions.add("80-90 град \u0421");
				}
				else if(i==10)
				{
					ServiceListActivity_A.dtcDescriptions.add("90-100 град \u0421");
				}
				else if(i==11)
				{
					ServiceListActivity_A.dtcDescriptions.add(">100 град \u0421");
				}
			}
					
	    	ServiceListActivity_A.dtcCodes.add("Profiles Engine temp(stbd)");
	    	ServiceListActivity_A.dtcDescriptions.add(" ");
			for(int i=0; i < 12; i++)
			{ 
				// The extra 48 skips the 12 port counters, so this block covers indices 115 to
				// 162.
				int profiles= MainActivity.responseBuffer[3+(4*i)+48+64]*0x1000000 +
						MainActivity.responseBuffer[4+(4*i)+48+64]*0x10000 +
						MainActivity.responseBuffer[5+(4*i)+48+64]*0x100 +
						MainActivity.responseBuffer[6+(4*i)+48+64];
				ServiceListActivity_A.dtcCodes.add(ServiceListActivity_A.formatValue(profiles));
				if(i==0)
				{
					ServiceListActivity_A.dtcDescriptions.add("<0 град \u0421");
				}
				else if(i==1)
				{
					ServiceListActivity_A.dtcDescriptions.add("0-10 град \u0421");
				}
				else if(i==2)
				{
					ServiceListActivity_A.dtcDescriptions.add("10-20 град \u0421");
				}
				else if(i==3)
				{
					ServiceListActivity_A.dtcDescriptions.add("20-30 град \u0421");
				}
				else if(i==4)
				{
					ServiceListActivity_A.dtcDescriptions.add("30-40 град \u0421");
				}
				else if(i==5)
				{
					ServiceListActivity_A.dtcDescriptions.add("40-50 град \u0421");
				}
				else if(i==6)
				{
					ServiceListActivity_A.dtcDescriptions.add("50-60 град \u0421");
				}
				else if(i==7)
				{
					ServiceListActivity_A.dtcDescriptions.add("60-70 град \u0421");
				}
				else if(i==8)
				{
					ServiceListActivity_A.dtcDescriptions.add("70-80 град \u0421");
				}
				else if(i==9)
				{
					ServiceListActivity_A.dtcDescriptions.add("80-90 град \u0421");
				}
				else if(i==10)
				{
					ServiceListActivity_A.dtcDescriptions.add("90-100 град \u0421");
				}
				else if(i==11)
				{
					ServiceListActivity_A.dtcDescriptions.add(">100 град \u0421");
				}
			}
					
	    	ServiceListActivity_A.dtcCodes.add("Profiles EMM temp");
	    	ServiceListActivity_A.dtcDescriptions.add(" ");
			for(int i=0; i < 12; i++)
			{ 
				// Skipping both 48-entry temperature blocks puts this block at indices 163 to 210,
				// so the response must hold at least 211 entries.
				int profiles= MainActivity.responseBuffer[3+(4*i)+48+48+64]*0x1000000 +
						MainActivity.responseBuffer[4+(4*i)+48+48+64]*0x10000 +
						MainActivity.responseBuffer[5+(4*i)+48+48+64]*0x100 +
						MainActivity.responseBuffer[6+(4*i)+48+48+64];
				ServiceListActivity_A.dtcCodes.add(ServiceListActivity_A.formatValue(profiles));
				if(i==0)
				{
					ServiceListActivity_A.dtcDescriptions.add("<0 град \u0421");
				}
				else if(i==1)
				{
					ServiceListActivity_A.dtcDescriptions.add("0-10 град \u0421");
				}
				else if(i==2)
				{
					ServiceListActivity_A.dtcDescriptions.add("10-20 град \u0421");
				}
				else if(i==3)
				{
					ServiceListActivity_A.dtcDescriptions.add("20-30 град \u0421");
				}
				else if(i==4)
				{
					ServiceListActivity_A.dtcDescriptions.add("30-40 град \u0421");
				}
				else if(i==5)
				{
					ServiceListActivity_A.dtcDescriptions.add("40-50 град \u0421");
				}
				else if(i==6)
				{
					ServiceListActivity_A.dtcDescriptions.add("50-60 град \u0421");
				}
				else if(i==7)
				{
					ServiceListActivity_A.dtcDescriptions.add("60-70 град \u0421");
				}
				else if(i==8)
				{
					ServiceListActivity_A.dtcDescriptions.add("70-80 град \u0421");
				}
				else if(i==9)
				{
					ServiceListActivity_A.dtcDescriptions.add("80-90 град \u0421");
				}
				else if(i==10)
				{
					ServiceListActivity_A.dtcDescriptions.add("90-100 град \u0421");
				}
				else if(i==11)
				{
					ServiceListActivity_A.dtcDescriptions.add(">100 град \u0421");
				}
			}
					
			// Cleared only after all four blocks are read; a later message finds the flag false
			// and only closes the dialog.
			MainActivity.responseReady = false;

			ServiceListActivity_A.currentActivity.dismissDialog(1); 
			   
      		// Carries both lists and the protocol fields to ServiceListActivity_B1_profile;
      		// Protocol_Evinrude is 1 on this path.
      		Intent myIntent = new Intent();
      		myIntent.setClass(activity.getApplicationContext(), ServiceListActivity_B1_profile.class);
      		myIntent.putExtra("DTC_code", ServiceListActivity_A.dtcCodes);
      		myIntent.putExtra("DTC_descr", ServiceListActivity_A.dtcDescriptions);
      		myIntent.putExtra("Protocol", ServiceListActivity_A.protocolId);
      		myIntent.putExtra("Protocol_need", ServiceListActivity_A.protocolNeed);
      		myIntent.putExtra("Protocol_sbros", ServiceListActivity_A.protocolReset);
      		myIntent.putExtra("Protocol_Evinrude", 1);
      		activity.startActivity(myIntent);
	    }
	    else
	    {
			// No ready response: the dialog is closed and no screen is started.
			ServiceListActivity_A.currentActivity.dismissDialog(1); 
	    }    	
	  }
}
