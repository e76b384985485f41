/*
 * Offers a one-item settings list whose entry switches a unit mode between 0 and 1. onCreate fills
 * the static unitLabelsState through refreshLabels and hands it to a SettingAdapter2. A tap on row
 * 0 reaches handleItemClick, which flips "mode_rashod" in the "Setting_color" preferences, mirrors
 * it to ColorPickerActivity.spareValue3 and rewrites the row's label. onPrepareDialog fills the
 * base class's managed dialogs by id.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Journal_setting_B12 extends SettingListActivity_B0
{
	private static final String[] unitLabels = new String[] { 						
		"л/100км или км/л",
	};

	/**
	 * Static, so one copy of the shown text is shared by every instance of this screen.
	 * updateItemLabel and toggleRashodMode overwrite its entries in place.
	 */
	private static String[] unitLabelsState = new String[] {						
		"л/100км или км/л",
	};
	
	public static int selectedIndex = 0;
	
	 Runnable refreshTask = new Runnable() {
	
		 int i = 0;
	
		 @Override
		 public void run() {
			
			 i++;
					
			 if(i>0){		
								
				 i = 0;
			 	 
			 }
			
		 }
	 };
	 
	 Handler handler;
	
	 int getRashodMode()
	 {
		 SharedPreferences settings = getSharedPreferences("Setting_color", MODE_PRIVATE);
	 	return settings.getInt("mode_rashod", 0);
	 }
	
	 void saveRashodMode(int mode){	
			 
		 // Keeps the in-memory copy in step with the value about to be saved.
		 ColorPickerActivity.spareValue3 = mode;
		
		 SharedPreferences settings = getSharedPreferences("Setting_color", MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();	 
			 
		 editor.putInt("mode_rashod", mode);
		 editor.commit();
	 }

	 /**
	  * 1 minus the saved mode turns 0 into 1 and 1 into 0. A saved 5 would become -4, which is
	  * stored as is and labelled with the 'л/100' fallback.
	  */
	 void toggleRashodMode()
	 {
		 int mode = 0;
			
		 mode = 1 - getRashodMode();
			
		 Log.e("84", "Enable_Informer " + mode);
						
		 saveRashodMode(mode);
		 
		 if(mode == 0)
		 {
			 unitLabelsState[0] = unitLabels[0] + separator + "л/100";
		 }
		 else
		 if(mode == 1)
		 {
			 unitLabelsState[0] = unitLabels[0] + separator + "км/л";
		 }
		 else
		 {
			 unitLabelsState[0] = unitLabels[0] + separator + "л/100"; // default if error
		 }
	 }
	 /**
	  * Row 0 shows 'л/100' for mode 0 and 'км/л' for mode 1, and any other mode falls back to
	  * 'л/100'. Other rows get only separator, and n = 100 changes nothing.
	  */
	 void updateItemLabel(int n){

		 if(n == 100)
		 {
			 	return; //stub
		 }
		 else
		if(n == 0)
		{
			int mode = 0;
			
			mode = getRashodMode();
						
			if(mode == 0)
			{
				unitLabelsState[n] = unitLabels[n] + separator + "л/100";
			}
			else
			if(mode == 1)
			{
				unitLabelsState[n] = unitLabels[n] + separator + "км/л";
			}
			else
			{
				unitLabelsState[n] = unitLabels[n] + separator + "л/100"; // default if error
			}
		}
		else
		{
			unitLabelsState[n] = unitLabels[n] + separator;
		}
	 }


	/**
	 * The base handler runs first; currentPosition is then set so onPrepareDialog reads the tapped
	 * row. Only row 0 acts here.
	 */
	@Override
	protected void handleItemClick(int n ){
		
		super.handleItemClick(n);
		
		currentPosition = n;
		
		if (currentPosition == 0 ){			
		
			toggleRashodMode();
			
		}
		else if(currentPosition == 1 ){					

		}
		else if(currentPosition == 2 ){	

		}
		else if(currentPosition == 3 ){		
		
		}
	}
	
	@Override
	protected void refreshLabels()
	{
	
		for(int i = 0; i < unitLabels.length; i++)
		{		
			updateItemLabel(i);
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		// Labels are built before the adapter exists, so the first draw already carries the mode
		// suffix.
		refreshLabels();
			
		listAdapter = new SettingAdapter2(this, unitLabelsState);
		setListAdapter(listAdapter);
			
		handler = new Handler();
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		
	}
	
	 @Override
	public void onDestroy() {
	   super.onDestroy();
	 }
	
	 @Override
	public void onPause() {
	   super.onPause();
	 }
	
	 @Override
	public void onResume() {
	   super.onResume();
	  
	 }

	 ///////////////////Messages///////////////////////


	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		super.onPrepareDialog(id, dialog);

		if (id == 3) { 					
			((AlertDialog) dialog).setMessage(unitLabels[currentPosition]);
			dialog.setTitle("Выполнить");

		}

		if (id == 31) {   		

			// switchState 0 offers switching on, and any other value offers switching off.
			if(switchState == 0){
				((AlertDialog) dialog).setMessage(unitLabels[currentPosition]+": Включить");
			}
			else{

				((AlertDialog) dialog).setMessage(unitLabels[currentPosition]+": Выключить");
			}
			dialog.setTitle("Выполнить");

		}	

		if (id == 2) {   

			((AlertDialog) dialog).setMessage(unitLabels[currentPosition]);
			dialog.setTitle("Введите значение");
   

			if (currentPosition == 4) {
				((AlertDialog) dialog).setMessage(unitLabels[currentPosition] + valueSuffix);

			}

		}

		// This list is rebuilt on each preparation from three fixed entries plus the current time
		// as HH:mm:ss, so its last entry shows when the dialog opened.
		if (id == 0) {      

			ArrayList<String> ITEMS = new ArrayList<String>();
		
			ITEMS.add("Один");
			ITEMS.add("Пять");
			ITEMS.add("Шесть");
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");
			String date_string = sd.format(date);
			ITEMS.add(date_string);
		
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this
					.getBaseContext(), android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, ITEMS);
		
			((AlertDialog) dialog).getListView().setAdapter(dataAdapter);
			dialog.setTitle("Выбор значения");
		}

	}

}
