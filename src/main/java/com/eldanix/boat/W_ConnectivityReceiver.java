/*
 * Updates home-screen widgets from broadcasts. Task 21 carries an int table plus k and d values.
 * The table is copied into the static cacheTable (at most 256 entries), a fresh ObdParameter is
 * built for every name, and each widget then shows the value and label of the parameter index
 * stored for it in widget_pref, coloured by the current scheme. Task 12 puts a "- - -" placeholder
 * in white into every widget, and any other task is ignored.
 */
package com.eldanix.boat;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

 public class W_ConnectivityReceiver extends BroadcastReceiver {
	 
	public static int[] cacheTable = new int[256];
	public static int[] receivedTable = new int[256];
	
	static ObdParameter[] parameters = new ObdParameter[ObdParameter.namesRu.length]; 
	public static int kValue = 0, dValue = 0;
	
	SharedPreferences widgetPref; 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int task = intent.getIntExtra("broadcast_task",0);
		if (task == 21){
		int[] result = intent.getIntArrayExtra("broadcast_result");
		if (result == null) return;
		receivedTable = result;
		kValue = intent.getIntExtra("k_value", 0);
		dValue = intent.getIntExtra("d_value", 0);
	
		// A shorter table overwrites only its own length, leaving later cacheTable entries from
		// earlier broadcasts.
		int count = Math.min(256, receivedTable.length);
		for (int i = 0; i < count; i++) {
			cacheTable[i] = receivedTable[i];
		}
		for(int i = 0; i<parameters.length; i++){
			parameters[i]= new ObdParameter(i);
		} 
		
		// Loop through each widget and update the text.
		ComponentName thisWidget = new ComponentName(context, W_SimpleWidgetAppWidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    for (int widgetId : widgetIds) {
			widgetPref = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
	
			// A widget seen for the first time gets parameter 0, and that choice is written back
			// so later updates agree.
			int tableCounter = widgetPref.getInt("widget_count_" + widgetId, -1);

			if (tableCounter==-1) {	
				widgetPref.edit().putInt("widget_count_" + widgetId, 0).commit();
				tableCounter=0;	
			}
	       
	        // Set the text
	 		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
	 		
	 		remoteViews.setTextViewText(R.id.BtEnableDisable, "" + parameters[tableCounter].formatValue(tableCounter));
	 	   	remoteViews.setTextViewText(R.id.textEd, ObdParameter.shortNamesRuAll[tableCounter] + " " + ObdParameter.unitsRu[tableCounter]);
	 		
	 		// Set the color
	 		SharedPreferences spf = context.getSharedPreferences("Setting_color", Context.MODE_PRIVATE);
	 		int current_schema = spf.getInt("current_schema", 0);
	 		
	 		if(current_schema == 0){
	 			// The masks cap alpha: background 0xff202020 becomes 0xc0202020, and text alpha
	 			// becomes 0xf0. Schemes other than 0 and 1 keep the layout's colours.
	 			remoteViews.setInt(R.id.LyEnableDisable, "setBackgroundColor", spf.getInt("color_w1_2", 0xff202020) & 0xc0ffffff);
			   	remoteViews.setTextColor(R.id.textEd, spf.getInt("color_w1_1", 0xffffffff) & 0xf0ffffff);
			   	remoteViews.setTextColor(R.id.BtEnableDisable, spf.getInt("color_w1_0", 0xffffffff) & 0xf0ffffff);
	 		}
	 		if(current_schema == 1){  
	 			remoteViews.setInt(R.id.LyEnableDisable, "setBackgroundColor", spf.getInt("color_w2_2", 0xff202020) & 0xc0ffffff);
	 			remoteViews.setTextColor(R.id.textEd, spf.getInt("color_w2_1", 0xffffffff) & 0xf0ffffff);
	 			remoteViews.setTextColor(R.id.BtEnableDisable, spf.getInt("color_w2_0", 0xffffffff) & 0xf0ffffff);
	 		}
	 		
	 		// Update the AppWidget with the content of its remoteViews
	 		appWidgetManager.updateAppWidget(widgetId, remoteViews);
	 	}
	}
	else		
	if(task == 12){
		
		ComponentName thisWidget = new ComponentName(context, W_SimpleWidgetAppWidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    for (int widgetId : widgetIds) {
	    	
	    	widgetPref = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
			// Same first-time default as task 21, so a placeholder update also fixes the widget's
			// parameter at 0.
			int tableCounter = widgetPref.getInt("widget_count_" + widgetId, -1);
			if (tableCounter==-1) {	
				widgetPref.edit().putInt("widget_count_" + widgetId, 0).commit();
				tableCounter=0;}
	       
		   RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		   // The placeholder ignores the colour scheme and uses opaque white.
		   remoteViews.setTextColor(R.id.BtEnableDisable, 0xffffffff);
	       remoteViews.setTextViewText(R.id.BtEnableDisable, "- - -");    
	       remoteViews.setTextViewText(R.id.textEd, ObdParameter.shortNamesRuAll[tableCounter] + " " + ObdParameter.unitsRu[tableCounter]);
	       remoteViews.setTextColor(R.id.textEd, 0xffffffff);
	       // Instruct the widget manager to update the widget
	       appWidgetManager.updateAppWidget(widgetId, remoteViews);
   }

	}
	
	
}
}
