/*
 * Lets the user switch four menu options, each kept as a 0/1 int in the "Menu_button_visible"
 * preferences under button0, button1, button11 and button12. onCreate builds the static
 * menuLabelsState titles through refreshLabels and gives them to a SettingAdapter2. A tap reaches
 * handleItemClick, which maps rows 0 to 3 to the matching toggle. Each toggle reads the saved
 * value, stores 1 minus it and rewrites its row's suffix from the new value, so label and
 * preference agree without a second read. onPrepareDialog fills the base class's managed dialogs
 * by id.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Journal_setting_B2 extends SettingListActivity_B0
{
	/**
	 * Row titles in row order; menuLabelsState holds the same titles plus a state suffix.
	 * menuLabels.length (4) bounds the loop in refreshLabels.
	 */
	private static final String[] menuLabels = new String[] { 						
		"Элемент 'Меню'",
		"Положение",
		"Заголовок окна параметров",
		"Заголовок системы в Средних"
	};

	private static String[] menuLabelsState = new String[] {						
		"Элемент 'Меню'",
		"Положение",
		"Заголовок окна параметров",
		"Заголовок системы в Средних"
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
	
	 /**
	  * button0 defaults to 0, while button1, button11 and button12 default to 1. On a fresh
	  * install, row 0 therefore shows 'Отключен' and rows 1 to 3 show 'Внизу', 'Показывать' and
	  * 'Показывать'.
	  */
	 int getButton0Visible(){
			
		 SharedPreferences settings = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
	 	return settings.getInt("button0", 0);

	 }
	
	 void saveButton0Visible(int newvalue){	
			 
		 SharedPreferences settings = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();	 
			 
		 editor.putInt("button0", newvalue);
		 editor.commit();
	 }

	 void saveButton1Visible(int newvalue){	
			 
		 SharedPreferences settings = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();	 
			 
		 editor.putInt("button1", newvalue);
		 editor.commit();
	 }

	 int getButton1Visible(){
			 
		 SharedPreferences settings = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
	 	return settings.getInt("button1", 1);

	 }

	 void saveButton11Visible(int newvalue){	
			 
		 SharedPreferences settings = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();	 
			 
		 editor.putInt("button11", newvalue);
		 editor.commit();
	 }
	 int getButton11Visible(){
		
		 SharedPreferences settings = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
	 	return settings.getInt("button11", 1);
	 }

	 void saveButton12Visible(int newvalue){	
			 
		 SharedPreferences settings = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();	 
			 
		 editor.putInt("button12", newvalue);
		 editor.commit();
	 }
	 int getButton12Visible(){
			
		 SharedPreferences settings = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
	 	return settings.getInt("button12", 1);
	 }
	  
	 /**
	  * 1 minus the saved value swaps 0 and 1; for example, the default 1 becomes 0 and the row
	  * shows 'Скрыть'. Any other saved number gives a value outside 0/1, which is stored and shown
	  * with the non-zero text.
	  */
	 void toggleButton11(){
		 int n = 1- getButton11Visible();
		 saveButton11Visible(n);
		 if(n== 0){
			 menuLabelsState[2] = menuLabels[2]+ separator + "Скрыть";
		 }
		 else{

			 menuLabelsState[2] = menuLabels[2]+ separator + "Показывать";
		 }
	 }

	 void toggleButton12(){
		 int n = 1- getButton12Visible();
		 saveButton12Visible(n);
		 if(n== 0){
			 menuLabelsState[3] = menuLabels[3]+ separator + "Скрыть";
		 }
		 else{

			 menuLabelsState[3] = menuLabels[3]+ separator + "Показывать";
		 }
	 }


	 void toggleButton0(){
		 int n = 1- getButton0Visible();
		 saveButton0Visible(n);
		 if(n== 0){
			 menuLabelsState[0] = menuLabels[0]+ separator + "Отключен";
		 }
		 else{

			 menuLabelsState[0] = menuLabels[0]+ separator + "Включен";
		 }
	 }

	 /**
	  * Row 1 picks a position: 0 shows 'Вверху' and 1 shows 'Внизу'. With the default 1, the first
	  * tap saves 0.
	  */
	 void toggleButton1(){
		 int n = 1- getButton1Visible();
		 saveButton1Visible(n);
		 if(n== 0){
			 menuLabelsState[1] = menuLabels[1]+ separator + "Вверху";
		 }
		 else{

			 menuLabelsState[1] = menuLabels[1]+ separator + "Внизу";
		 }
	 }
	 /**
	  * Uses the same value-to-text rules as the toggles: 0 picks the first text and any other
	  * value the second. Rows above 3 get only separator, and n = 100 leaves the array untouched.
	  */
	 void updateItemLabel(int n){

		 if(n == 100)
		 {
			 	return; //stub
		 }
		 else
		if(n == 0)
		{
			if(getButton0Visible()==0)
				menuLabelsState[n] = menuLabels[n]+ separator+ "Отключен";
			else 
				menuLabelsState[n] = menuLabels[n]+ separator+ "Включен";
		}
		else if(n == 1)
		{
			if(getButton1Visible()==0)
				menuLabelsState[n] = menuLabels[n]+ separator+ "Вверху";
			else 
				menuLabelsState[n] = menuLabels[n]+ separator+ "Внизу";
		}
		else if(n == 2)
		{
			if(getButton11Visible()==0)
				menuLabelsState[n] = menuLabels[n]+ separator+ "Скрыть";
			else 
				menuLabelsState[n] = menuLabels[n]+ separator+ "Показывать";
		}
		else if(n == 3)
		{
			if(getButton12Visible()==0)
				menuLabelsState[n] = menuLabels[n]+ separator+ "Скрыть";
			else 
				menuLabelsState[n] = menuLabels[n]+ separator+ "Показывать";
		}
		else
		{
			menuLabelsState[n] = menuLabels[n]+ separator;
		}
	 }


	/**
	 * super runs before currentPosition is set. The row index then picks which preference to flip,
	 * and rows outside 0 to 3 do nothing here.
	 */
	@Override
	protected void handleItemClick(int n ){
		
		super.handleItemClick(n);
		
		currentPosition = n;
		
		if (currentPosition == 0 ){			
		
			toggleButton0();
			
		}
		else if(currentPosition == 1 ){					
			toggleButton1();
				
		}
		else if(currentPosition == 2 ){										
			toggleButton11();
		}
		else if(currentPosition == 3 ){			
			toggleButton12();
			
		}
	}
	
	@Override
	protected void refreshLabels()
	{
	
		for(int i = 0; i < menuLabels.length; i++)
		{		
			updateItemLabel(i);
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		// Labels are filled before the adapter is built, so the first draw shows each option's
		// state.
		refreshLabels();
			
		listAdapter = new SettingAdapter2(this, menuLabelsState);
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

		// Dialog 3 asks to confirm the action for the current row.
		if (id == 3) { 					
			((AlertDialog) dialog).setMessage(menuLabels[currentPosition]);
			dialog.setTitle("Выполнить");

		}

		if (id == 31) {   		

			if(switchState == 0){
				((AlertDialog) dialog).setMessage(menuLabels[currentPosition]+": Включить");
			}
			else{

				((AlertDialog) dialog).setMessage(menuLabels[currentPosition]+": Выключить");
			}
			dialog.setTitle("Выполнить");

		}	

		if (id == 2) {   

			((AlertDialog) dialog).setMessage(menuLabels[currentPosition]);
			dialog.setTitle("Введите значение");
   

			if (currentPosition == 4) {
				((AlertDialog) dialog).setMessage(menuLabels[currentPosition] + valueSuffix);

			}

		}

		// This list is rebuilt each time the dialog is prepared: three fixed entries and the
		// opening time as HH:mm:ss, shown in single-choice rows.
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
