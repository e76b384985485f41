/*
 * Shows a one-row settings list whose row cycles a second stored sensor choice through six named
 * values on each selection. It works like the "temp1" screen but stores under key "temp2" in the
 * "multiscreens" preferences, with a different default. Every save also overwrites
 * ColorPickerActivity.spareValue3. cycleValue advances and persists the value, and refreshItem
 * rebuilds the row text from storage. onCreate fills the static items array before giving it to
 * the adapter, and onPrepareDialog sets dialog text from the selected row.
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

public class Journal_setting_BT2 extends SettingListActivity_B0
{
 /**
  * A single entry, so refreshItems updates only index 0.
  */
 private static final String []labels =		{"Воздух/Вода/Каюта/Рубка/..."};
 /**
  * Static and shared by all instances; its index 0 is rewritten in place and the same array backs
  * the list adapter.
  */
 private static String []items = 			{"Воздух/Вода/Каюта/Рубка/..."};
 public static int position = 0;
 Handler handler;
 Runnable refreshTask = new JournalSettingBT2DeferredRunnable(this);
 

 int loadValue()
 {
	 SharedPreferences settings = getSharedPreferences("multiscreens", MODE_PRIVATE);
	 // Defaults to 3 when the key has never been written.
	 int temp2 = settings.getInt("temp2", 3); 
	 return  temp2;
 }
 
 void saveValue(int new_val)
 {
	 	// The shared static changes before the preference write, whether or not the write
	 	// succeeds.
	 	ColorPickerActivity.spareValue3 = new_val; 
	 	SharedPreferences settings = getSharedPreferences("multiscreens", MODE_PRIVATE);
		 SharedPreferences.Editor prefEditor = settings.edit();
		 prefEditor.putInt("temp2", new_val);
		 // commit is synchronous, so loadValue immediately sees the new value.
		 prefEditor.commit();
	 return; 
 }

 // Advances the stored sensor to the next one, wrapping around, and updates the item text
 void cycleValue()
 {
	 int new_val = 0;
	 int old_val = loadValue();
	 // Values 0 to 4 advance by one, and 5 or anything else resets to 0; e.g. the default 3
	 // becomes 4 on the first tap.
	 if (old_val == 0) new_val = 1;  else if (old_val == 1) new_val = 2; else if (old_val == 2) new_val = 3;
	 else if (old_val == 3) new_val = 4; else if (old_val == 4) new_val = 5; else if (old_val == 5)
	 new_val = 0;
	 else 
	 new_val = 0; 
	 saveValue(new_val); 
	 // This table must match refreshItem's table, or the text after a tap and after a reload will
	 // differ.
	 if (new_val == 0) items[0] = labels[0] + itemSuffix + "Воздух";
	 else if (new_val == 1) items[0] = labels[0] + itemSuffix + "Вода";
	 else if (new_val == 2) items[0] = labels[0] + itemSuffix + "Каюта";
	 else if (new_val == 3) items[0] = labels[0] + itemSuffix + "Рубка";
	 else if (new_val == 4) items[0] = labels[0] + itemSuffix + "Маш.отд.";
	 else if (new_val == 5) items[0] = labels[0] + itemSuffix + "АКБ";
	 return;
 }

    void refreshItem(int wich_item)
    {
    	switch (wich_item)
    	{
    	// Index 100 is accepted and ignored.
    	case 100: break;
    	case 0: 
    		   // A stored value outside 0..5 matches nothing and keeps the previous text.
    		   int stored = loadValue();
    		   if (stored == 0) items[0] = labels[0] + itemSuffix + "Воздух";
    		   else
    		   if (stored == 1) items[0] = labels[0] + itemSuffix + "Вода";
    		   else 
    		   if (stored == 2) items[0] = labels[0] + itemSuffix + "Каюта";
    		   else
        	   if (stored == 3) items[0] = labels[0] + itemSuffix + "Рубка";
    		   else 
    		   if (stored == 4) items[0] = labels[0] + itemSuffix + "Маш.отд.";
    		   else
    		   if (stored == 5) items[0] = labels[0] + itemSuffix + "АКБ";
    		   break;
    	// Other indices show the label with the inherited suffix only.
    	default: items[wich_item] = labels[wich_item] + itemSuffix; break;
    	}
    }
    

      @Override
      protected void selectItem(int nomer)
      {
    	  super.selectItem(nomer);
    	  selectedItem = nomer;
    	  // Only row 0 reacts to selection; the other checks have empty bodies.
    	  if (selectedItem == 0) cycleValue(); 
    	  if (selectedItem == 1) {} 
    	  if (selectedItem == 2) {} 
    	  if (selectedItem == 3) {} 
    	  return;
      }
      @Override protected void refreshItems() 
      {
    
   	  for (int i=0; i<labels.length; i++) refreshItem(i);
   	  return;
 }

      @Override
      protected void onCreate(Bundle savedInstanceState) 
      {
   	   super.onCreate(savedInstanceState);
   	   // Fills the row text before the adapter is created, so the first draw shows the stored
   	   // value.
   	   refreshItems(); 
   	
      listAdapter = new SettingAdapter2(this, items); 
      setListAdapter(listAdapter);
   	    	  
      handler = new Handler();
      }

      @Override
      public void onDestroy() 
      {
	      super.onDestroy();
       
      }    

         @Override
         protected void onListItemClick(ListView l, View v, int position, long id) {
          
       }

      @Override
      public void onPause()
         {
            super.onPause();
         
         }

         @Override
         protected void onPrepareDialog(int id, Dialog dialog) {
               super.onPrepareDialog(id, dialog);
            
            // Runs before every showing, so the text follows the current selectedItem.
            if (id == 3) 
             {
             AlertDialog aldg = (AlertDialog)dialog;
                aldg.setMessage(labels[selectedItem]);
                dialog.setTitle("Выполнить");
             }
            if (id == 31) 
            {
            AlertDialog aldg = (AlertDialog)dialog;
            // switchState 0 picks the switch-on wording, and any other value picks the switch-off
            // wording.
            if (switchState == 0) aldg.setMessage(labels[selectedItem] + ": Включить");
            else aldg.setMessage(labels[selectedItem] + ": Выключить");
            dialog.setTitle("Выполнить");
            }
            if (id == 2) 
            {
            AlertDialog aldg = (AlertDialog)dialog;
               aldg.setMessage(labels[selectedItem]);
               dialog.setTitle("Введите значение");
	           if (selectedItem == 4)
                  aldg.setMessage(labels[selectedItem] +
  		            valueSuffix);
 
             }

            
            if (id == 0) 
            {
                // A fresh list of three fixed entries plus the current time is made on each
                // prepare.
                ArrayList<String> xs = new ArrayList<String>();
             
            xs.add("Один");
            xs.add("Пять");
            xs.add("Шесть");
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss"); 
                String time= dateFormat.format(new Date(System.currentTimeMillis())); 
       
            xs.add(time);           ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.select_dialog_singlechoice,  android.R.id.text1, xs); 
       	    AlertDialog aldg    = (AlertDialog)dialog;
            // The dialog's list view is given the new adapter, replacing its previous contents.
            ListView   listView = aldg.getListView();
            listView.setAdapter(adapter);
            dialog.setTitle("Выбор значения");
         }
          }
         
         @Override
         public void onResume()
         {
            super.onResume();
          
         }  



}
