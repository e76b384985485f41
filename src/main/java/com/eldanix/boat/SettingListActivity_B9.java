/*
 * Shows a list of service settings, seven values read from packet block 6 and two dates kept on
 * the device, and lets the user change them. Tapping a numeric row sends read command 19. A worker
 * thread then waits, copies the reply into MainActivity.packetTable and decodes every row again,
 * and the input dialog opens with that row's value; applyValue then sends a write packet to the
 * row's address. The date rows skip the controller and open a DatePickerDialog whose choice is
 * saved to SharedPreferences. Rows are described by parallel arrays indexed by row, and the shared
 * fields selectedItem and currentValue carry the chosen row and value between these steps.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingListActivity_B9 extends SettingListActivity_B0 {

	/**
	 * Base labels; displayTitles is rebuilt from them with the decoded value or the stored date
	 * appended.
	 */
	private static final String[] titles =  { "Воздушный фильтр", "Масло КПП", "ТО форсунки", "Ремень ГРМ",  "Охлажд.жидкость", "Масло двигателя",  "Замена свечей", "Дата ТО", "Дата ОСАГО" };
    /**
     * Static and mutable, so text built by one activity instance stays until loadItemValues
     * rewrites it.
     */
    private static String[] displayTitles =  { "Воздушный фильтр", "Масло КПП", "ТО форсунки", "Ремень ГРМ", "Охлажд.жидкость", "Масло двигателя", "Замена свечей", "Дата ТО", "Дата ОСАГО"  };
	
	/**
	 * 2 opens the numeric input dialog, 1000 the date picker built in onCreateDialog.
	 */
	static final int itemTypes[] = { 2, 2, 2, 2, 2, 2, 2, 1000, 1000  };  // dialog id per item
	private static final int requestCodes[] = { 19, 19, 19, 19, 19, 19, 19, 0, 0 };  // if >0 sends this command and reloads the list in background, if 0 shows the dialog
	/**
	 * Row 0 reads byte 3 of its block and row 6 reads byte 9; the two date rows take their text
	 * from SharedPreferences instead.
	 */
	static final int dataOffsets[] = { 3, 4,  5, 6, 7, 8, 9, 1, 1 };    // value offset within packet block
	/**
	 * 1 reads one byte, 2 a little-endian word from two bytes, 4 four bytes reinterpreted as float
	 * bits.
	 */
	static final int dataKinds[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1 };   // value data length in bytes
	private static final int packetCodes[] = { 10, 10, 10, 10, 10, 10, 10, 0, 0  };     // write command code
	private static final int packetSubs[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0  };  // write subcode
	/**
	 * With code 10, subcode 0 and size 1, each numeric row writes to its own address, from 1281
	 * for row 0 up to 1287 for row 6.
	 */
	private static final int packetAddresses[] = { 1281, 1282, 1283, 1284, 1285, 1286, 1287, 0, 0  }; // parameter address
	private static final int packetSizes[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1  };     // value size in bytes
	private static final int blockIndices[] = { 6, 6, 6, 6, 6, 6, 6, 6, 6  };   // packet block index

	/**
	 * Appends the value just decoded into currentValue, so it must run right after that row's
	 * decode; date rows (type 1000) keep the text set in loadItemValues.
	 */
	void refreshItemText( int ii ) {
		if ( itemTypes[ii]==2 )	displayTitles[ii] = titles[ii] + separator + currentValue +" тыс.км";
	} 
	
	/**
	 * Stores the month zero-based, as DatePicker hands it over; commit writes synchronously before
	 * returning.
	 */
	void saveTechDate ( int[] ymd ) {
		SharedPreferences sdate = getSharedPreferences("TO_date", MODE_PRIVATE);
		SharedPreferences.Editor editor = sdate.edit();
		editor.putInt("Year_item", ymd[0]);
		editor.putInt("Month_item", ymd[1]);
		editor.putInt("Day_item", ymd[2]);
		editor.commit();
	}
	
	/**
	 * Each field that is not stored reads back as -1 and is replaced by its own default, so a
	 * partly stored date mixes stored and default parts.
	 */
	int[] loadTechDate () {
		SharedPreferences sdate = getSharedPreferences("TO_date", MODE_PRIVATE);
		int hYear = 2024, hMonth = 0, hDay = 1;
		hYear = sdate.getInt("Year_item", -1);
		if (hYear ==-1) hYear = 2024; //if not found, load defaults
		hMonth = sdate.getInt("Month_item", -1);
		if (hMonth==-1) hMonth = 0;
		hDay = sdate.getInt("Day_item", -1);
		if (hDay==-1) hDay = 1;
		return ( new int[] { hYear, hMonth, hDay } );
	} 
	
	/**
	 * Same layout as saveTechDate but in its own preferences file, so the two dates do not
	 * overwrite each other.
	 */
	void saveOsagoDate ( int[] ymd ) {
		SharedPreferences sdate = getSharedPreferences("OSAGO_date", MODE_PRIVATE);
		SharedPreferences.Editor editor = sdate.edit();
		editor.putInt("Year_item", ymd[0]);
		editor.putInt("Month_item", ymd[1]);
		editor.putInt("Day_item", ymd[2]);
		editor.commit();
	}
	
	/**
	 * Same per-field fallback as loadTechDate, read from the second date's file.
	 */
	int[] loadOsagoDate () {
		SharedPreferences sdate = getSharedPreferences("OSAGO_date", MODE_PRIVATE);
		int hYear = 2024, hMonth = 0, hDay = 1;
		hYear = sdate.getInt("Year_item", -1);
		if (hYear ==-1) hYear = 2024; //if not found, load defaults
		hMonth = sdate.getInt("Month_item", -1);
		if (hMonth==-1) hMonth = 0;
		hDay = sdate.getInt("Day_item", -1);
		if (hDay==-1) hDay = 1;
		return ( new int[] { hYear, hMonth, hDay } );
	} 


	
	/**
	 * xm arrives zero-based: setDate gets it plus one, while the stored copy stays zero-based for
	 * updateDate and the list text. removeDialog drops the cached picker, so the next showDialog
	 * builds it again through onCreateDialog.
	 */
	DatePickerDialog.OnDateSetListener dateListener= new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int xy, int xm, int xd) {
			setDate( xy, xm+1, xd);
			removeDialog(1000);
			if(selectedItem==7)saveTechDate( new int [] { xy, xm, xd } ); 
			if(selectedItem==8)saveOsagoDate( new int [] { xy, xm, xd } ); 
			requestUpdate();
		}	
	};
	
	/**
	 * Runs on the worker thread started by startBackgroundLoad, before the UI part.
	 */
	Runnable loader= new Runnable(){
		public void run(){
				// The reply to the row's read is its block as the controller holds it now: the rows
				// are decoded anew from it.
				int[] block = MainActivity.packetTable[blockIndices[selectedItem]];
				// The reply's first element sets how many elements are copied, capped at the block
				// length; for example, a first element of 12 overwrites elements 0 to 11 of block
				// 6.
				if (MainActivity.responseReady) System.arraycopy(MainActivity.responseBuffer, 0, block, 0, Math.min(MainActivity.responseBuffer[0], block.length));
				// Rebuilds displayTitles for every row from the updated block.
				loadItemValues();
	        	if((selectedItem==7)) loadTechDate();
	        	if((selectedItem==8)) loadOsagoDate();
		}
	};
	
	/**
	 * Gives the controller 500 ms to answer command 19, then decodes on this thread and hands the
	 * dialog and the list refresh to the UI thread, where views may be touched.
	 */
	protected void startBackgroundLoad() {
		Thread t = new Thread( new Runnable() { public void run() { 
				try { Thread.sleep(500); } catch (InterruptedException e) {}
				loader.run();
            runOnUiThread(new Runnable(){ 
					public void run() { 
							// The reply to the row's read holds its value: the value dialog opens with it.
							int[] r = MainActivity.responseBuffer; int o = dataOffsets[selectedItem];
							// responseReady is cleared before use so the same reply is not used
							// twice; kind 2 joins two bytes, for example 16 and 2 give 16 + 2*256
							// = 528 before decodeWordValue.
							if (MainActivity.responseReady) { MainActivity.responseReady = false; currentValue = dataKinds[selectedItem] == 2 ? decodeWordValue(r[o] + r[o + 1] * 256) : decodeByteValue(r[o]); showDialog(itemTypes[selectedItem]); }
							// A new adapter over displayTitles makes the list show the rows just
							// rebuilt.
							listAdapter = new SettingAdapter2( SettingListActivity_B9.this, displayTitles );
							setListAdapter( listAdapter );
						} } );
	    	} } ); t.start(); 
	}

	/**
	 * Rows with a nonzero request code (the numeric rows) ask the controller for fresh data and
	 * open their dialog only once it arrives; the date rows open their picker at once from stored
	 * values.
	 */
	@Override
	protected void selectItem(final int offset) {
		super.selectItem(offset);
		
		selectedItem=offset;
		if(requestCodes[selectedItem]!=0) { 
			sendCommand(CommandBuilder.buildCommand(requestCodes[selectedItem]));
        	startBackgroundLoad();
		}
		else showDialog(itemTypes[selectedItem]);
	}
	
	/**
	 * Sends the entered value truncated toward zero, so 12.9 becomes 12, in a packet with the
	 * row's code, subcode, size and address. It then requests an update and records the row's
	 * block in readBlock.
	 */
	@Override
	protected void applyValue(float value) {
		super.applyValue(value);
		sendCommand(PacketBuilder.buildPacket(packetCodes[selectedItem],packetSubs[selectedItem],packetSizes[selectedItem],packetAddresses[selectedItem], (int)value));
    	requestUpdate();
	 	readBlock = blockIndices[selectedItem];  	
	}
	

	/**
	 * Runs before every showing of a managed dialog, so titles, messages and values are refilled
	 * from selectedItem and currentValue each time, not only when the dialog is created.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if(id==1000){
			int[] ymd = null;
			// Dialog 1000 is reached from rows 7 and 8 through itemTypes; the picker is reset to
			// the stored date each time it opens.
			if((selectedItem==7)) { dialog.setTitle("Дата ТО"); ymd = loadTechDate(); }
			if((selectedItem==8)) { dialog.setTitle("Дата ОСАГО"); ymd = loadOsagoDate(); }
			((DatePickerDialog)dialog).updateDate(ymd[0], ymd[1], ymd[2]);
		}
		if(id==3){
			((AlertDialog)dialog).setMessage(titles[selectedItem]);
			dialog.setTitle(  "Выполнить" );
		}
		if(id==31){
			if(switchState==0)((AlertDialog)dialog).setMessage(titles[selectedItem]+": Включить");
			else ((AlertDialog)dialog).setMessage(titles[selectedItem]+": Выключить");
			dialog.setTitle(  "Выполнить" );
		}
		if(id==2){
			((AlertDialog)dialog).setMessage(titles[selectedItem]);
			dialog.setTitle(  "Введите значение" );
			String AD_MESSAGE = titles[selectedItem]+" :"+currentValue+" тыс.км";
			((AlertDialog)dialog).setMessage(AD_MESSAGE);

			// Puts the current value in the input and the cursor after its last character, so text
			// 15 gives selection 2..2.
			DialogFactory.inputField.setText(""+currentValue);
			int textLength = DialogFactory.inputField.getText().length();
			DialogFactory.inputField.setSelection(textLength, textLength);
			((TextView)dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение");
			((TextView)dialog.getWindow().findViewById(R.id.ad_text2)).setText(AD_MESSAGE);
		}
		// Choice list of three fixed labels plus the current time formatted as HH:mm:ss, built
		// fresh on each showing.
		if(id==0){
			List<String> modes = new ArrayList<String>();
			modes.add("Один"); 
			modes.add("Пять"); 
			modes.add("Шесть");
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
	        String formattedDate = df.format(new Date(System.currentTimeMillis()));  
	        modes.add(formattedDate); 
			ArrayAdapter<String> adapter = new ArrayAdapter<String> (getBaseContext(),android.R.layout.select_dialog_singlechoice, android.R.id.text1, modes );
			((AlertDialog)dialog).getListView().setAdapter(adapter);
			dialog.setTitle(  "Выбор значения" );
		}
	}

			/**
			 * Builds the date picker only for id 1000, seeded with the stored date of the selected
			 * row; every other id goes to the base class.
			 */
			@Override
			protected Dialog onCreateDialog( int id ) {
				Dialog dd = null;
				if( id==1000 ) { 	
					int[] ymd = null;
					if( selectedItem == 7 ) ymd=loadTechDate(); //DatePickerDialog
					if( selectedItem == 8 ) ymd=loadOsagoDate(); //DatePickerDialog
					dd = new DatePickerDialog( this, dateListener, ymd[0], ymd[1], ymd[2]  );
					} 
				else dd = super.onCreateDialog( id );
				return( dd ); 
			}  
	        
	/**
	 * Decodes every row from MainActivity.packetTable into the shared currentValue and turns it
	 * into that row's text at once, since the next row overwrites currentValue.
	 */
	protected void loadItemValues() {
		for ( int ii=0; ii< titles.length; ii++) {
			if ( dataKinds[ii]==1 ) {
				currentValue = MainActivity.packetTable[blockIndices[ii]][dataOffsets[ii]];
				currentValue = decodeByteValue( currentValue);
			} 
			else if ( dataKinds[ii]==2 ) {
				currentValue = decodeWordValue(MainActivity.packetTable[blockIndices[ii]][dataOffsets[ii]]+
						MainActivity.packetTable[blockIndices[ii]][dataOffsets[ii]+1]*256);
			}
			else if ( dataKinds[ii]==4 ) {
				// Bytes combine little-endian, so 0, 0, 128, 63 give 0x3F800000, which
				// intBitsToFloat reads as 1.0f.
				currentValue = MainActivity.packetTable[blockIndices[ii]][dataOffsets[ii]]+
						MainActivity.packetTable[blockIndices[ii]][dataOffsets[ii]+1]*256 +
						MainActivity.packetTable[blockIndices[ii]][dataOffsets[ii]+2]*256*256 +
						MainActivity.packetTable[blockIndices[ii]][dataOffsets[ii]+3]*256*256*256;
				currentFloatValue = Float.intBitsToFloat(currentValue);
			} 
		    
			if( ii == 7 ) {
				int[] ymd = loadTechDate();
				// The month is stored zero-based, so 0 shows as 1; the text is in day/month/year
				// order.
				displayTitles[ii] = titles[ii] + separator + ymd[2] + "/" + (ymd[1]+1) + "/" + ymd[0];
			}
			if( ii == 8 ) {
				int[] ymd = loadOsagoDate();
				displayTitles[ii] = titles[ii] + separator + ymd[2] + "/" + (ymd[1]+1) + "/" + ymd[0];
			}

			refreshItemText( ii );
      }	    
	}		
	   
	/**
	 * Decodes whatever packetTable already holds, so the list shows values before any read is
	 * sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadItemValues();
        listAdapter = new SettingAdapter2( this, displayTitles);
        setListAdapter( listAdapter );
	}

	/**
	 * The list position is the row index into every per-row array.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectItem(position);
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

}
