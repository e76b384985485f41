/*
 * Shows and edits a tank calibration table of up to seven points, each a pair of liters and units,
 * with a point count in row 0. loadItems reads the count and the pairs from
 * MainActivity.historyBuffers into the static pointCount and pointValues, then builds the row
 * texts. A tapped row opens dialog 38 for the count or dialog 39 for a point, and onPrepareDialog
 * fills it in. Entered values come back through setPointCount and onSampleReceived, which update
 * the static state and rebuild the list. validatePoints and valueEntered send the whole table as
 * one long packet and then start the worker thread.
 */
package com.eldanix.boat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Tank calibration list: row 0 is the numberPosition of points (0..7), rows 1..7 are liters/units pairs
 * read from the history buffer and sent back as one long packet.
 */
public class SettingListActivity_B4_tank7_4 extends SettingListActivity_B0_tank
{
	/**
	 * Row captions indexed by row: index 0 is the count row and indexes 1..7 are the points.
	 */
	private static String pointLabels [] = 
	{
		"Кол-во точек ",				// 0
		"1 точка ",	     // 1
		"2 точка ",		    // 2
		"3 точка ",			// 3
		"4 точка ",			// 4	
		"5 точка ",			// 5
		"6 точка ",			// 6
		"7 точка "			// 7
	};			
	
	/**
	 * Dialog id per row: 38 is the count dialog for row 0 and 39 is the point dialog for rows
	 * 1..7; onItemSelected and onStepChanged look the id up here.
	 */
	static final int [] itemID = 
		{   38, 39, 39, 39, 39, 39, 39, 39 	};

	
	/**
	 * Every entry is 24, which is nonzero, so onStepChanged takes the command-sending branch for
	 * every row.
	 */
	private static final int [] commandData = // Parameter to be sent
 	    {   24, 24, 24, 24, 24, 24, 24, 24  };
	
	/**
	 * codes, subCodes, sizes and addresses form the long-packet header for each row; all rows hold
	 * the same values.
	 */
	private static final int [] codes =
	{    10, 10, 10, 10, 10, 10, 10, 10	};

	private static final int subCodes  [] = 
	{ 16,  16,  16, 16, 16, 16, 16, 16 };


	private static final int addresses   [] =
	{ 835,  835,  835, 835, 835, 835, 835, 835	};

	private static final int [] sizes = 
	     {  29,   29,   29, 29, 29, 29, 29,29};

	 /**
	  * Selects how loadItems reads a row: 1 reads single values (only the count row), 2 reads
	  * two-byte values and stores them in pointValues.
	  */
	 static final int [] blockVolumeMode =
	     {  1,  2,  2, 2, 2, 2, 2, 2	};
	
	 /**
	  * The elements are never assigned, so every entry is 0 and all buffer reads use history block
	  * 0.
	  */
	 private static final int [] sourceblock =  new int [8];
	 private static final int [] sourceValueBlock = new int [8];
	
	 static final int []  AddrBytePlace =
	 		{ 158 , 57, 59, 61, 63, 65, 67, 69 };  // позиция в блоке основного значения
	 		
	 static final int [] AddrByteAddon =
	          {158, 127, 129, 131, 133, 135, 137, 139 }; // позиция в блоке доп значения
	 
	/**
	 * Static, shared by every method here; loadItems and setPointCount keep it within 0..7.
	 */
	public static int  pointCount=0;                         
	/**
	 * Row 0 is liters, row 1 is units; the column is the point numberPosition minus one. Static, so values
	 * outlive the activity instance.
	 */
	public static int [][] pointValues = new int [2][7];
	
	/**
	 * Filled in onCreate from the "ECU_bak" intent extra, with 0 when the extra is absent.
	 */
	public static int EcuID_bak = 0;
	
	Runnable updateTask = new PointUpdateTask(this);

	/**
	 * Sends the entered count together with the point pairs currently in the history buffer, not
	 * the edited pointValues.
	 */
	@Override
	protected void valueEntered(float value)
	{
		super.valueEntered(value);
		int count = (int) value;
		int [] addonValues = new int [8];
		int [] mainValues = new int [8];
		// Only items.length rows are read, which is pointCount + 1, so pairs past the count go out
		// as 0.
		for (int n = 0; n < items.length; n++)
		{
			// Each value is two bytes, low byte first, e.g. bytes 16 and 2 give 16 + 2 * 256 =
			// 528.
			mainValues[n] = MainActivity.historyBuffers[sourceblock[n]][AddrBytePlace[n]] + MainActivity.historyBuffers[sourceblock[n]][AddrBytePlace[n] + 1] * 256;
			addonValues[n] = MainActivity.historyBuffers[sourceValueBlock[n]][AddrByteAddon[n]] + MainActivity.historyBuffers[sourceValueBlock[n]][AddrByteAddon[n] + 1] * 256;
		}
		// After the count come seven (addon, main) pairs for rows 1..7, which is the same (liters,
		// units) order that loadItems uses for pointValues.
		sendBroadcastResult(PacketBuilder.buildLongPacket(codes[numberPosition], subCodes[numberPosition], sizes[numberPosition], addresses[numberPosition], count,
				addonValues[1], mainValues[1], addonValues[2], mainValues[2], addonValues[3], mainValues[3],
				addonValues[4], mainValues[4], addonValues[5], mainValues[5], addonValues[6], mainValues[6],
				addonValues[7], mainValues[7]));
		startWorkerThread();
		index = sourceblock[numberPosition];
	}

	@Override
	protected void onSampleReceived(int id, float liters, float units)
	{
		super.onSampleReceived(id, liters, units);
		super.setPointCount(liters);
		// Reached only from the point dialog, where numberPosition is 1..7, so numberPosition - 1 is 0..6.
		pointValues[0][numberPosition - 1] = (int) liters;
		pointValues[1][numberPosition - 1] = (int) units;
		// Rows are rebuilt from pointValues. A liters value above 2040 or a units value above
		// 32000 shows as "---".
		items = new String[pointCount + 1];
		for (int n = 0; n < pointCount + 1; n++)
		{
			if (n == 0)
				items[n] = pointLabels[n] + ": " + blankLine + pointCount;
			else
			{
				String litresText = "---";
				String unitsText = "---";
				if (pointValues[0][n - 1] <= 2040) litresText = pointValues[0][n - 1] + "";
				if (pointValues[1][n - 1] <= 32000) unitsText = pointValues[1][n - 1] + "";
				items[n] = pointLabels[n] + ": " + litresText + " л" + blankLine + unitsText;
			}
		}
		rebuildAdapter();
		settings.notifyDataSetChanged();
	}

	@Override
	protected void loadItems()
	{
		// The count is the single value at position 158 of block 0. Any value above 7 is treated
		// as 0 points.
		int count = MainActivity.historyBuffers[sourceblock[0]][AddrBytePlace[0]];
		if (count > 7)
			count = 0;
		pointCount = count;
		items = new String[count + 1];
		// pointValues is static, so it is zeroed first; otherwise points past the new count would
		// keep values from an earlier instance.
		for (int n = 0; n < 7; n++)
		{
			pointValues[0][n] = 0;
			pointValues[1][n] = 0;
		}
		for (int n = 0; n < count + 1; n++)
		{
			// Mode 1 applies only to row 0. It puts the same position-158 value into both
			// alertValue and phase, and updateListItem does not use them for that row.
			if (blockVolumeMode[n] == 1)
			{
				alertValue = MainActivity.historyBuffers[sourceblock[n]][AddrBytePlace[n]];
				phase = MainActivity.historyBuffers[sourceValueBlock[n]][AddrByteAddon[n]];
			}
			else if (blockVolumeMode[n] == 2)
			{
				// For a point row, the main value becomes units (phase) and the addon value
				// becomes liters (alertValue), and both are copied into column n - 1.
				phase = MainActivity.historyBuffers[sourceblock[n]][AddrBytePlace[n]] + MainActivity.historyBuffers[sourceblock[n]][AddrBytePlace[n] + 1] * 256;
				alertValue = MainActivity.historyBuffers[sourceValueBlock[n]][AddrByteAddon[n]] + MainActivity.historyBuffers[sourceValueBlock[n]][AddrByteAddon[n] + 1] * 256;
				pointValues[0][n - 1] = alertValue;
				pointValues[1][n - 1] = phase;
			}
			// Runs inside the loop because updateListItem formats from alertValue and phase, which
			// each iteration overwrites.
			updateListItem(n);
		}
	}

	@Override
	protected void setPointCount(float value)
	{
		super.setPointCount(value);
		int count = (int) value;
		// Values outside 0..7 are ignored and leave the list unchanged. For example, 3.9 truncates
		// to 3 and gives 4 rows: the count and points 1..3.
		if (count <= 7 && count >= 0)
		{
			pointCount = count;
			items = new String[pointCount + 1];
			for (int n = 0; n < pointCount + 1; n++)
			{
				if (n == 0)
					items[n] = pointLabels[n] + ": " + blankLine + pointCount;
				else
				{
					String litresText = "---";
					String unitsText = "---";
					if (pointValues[0][n - 1] <= 2040) litresText = pointValues[0][n - 1] + "";
					if (pointValues[1][n - 1] <= 32000) unitsText = pointValues[1][n - 1] + "";
					items[n] = pointLabels[n] + ": " + litresText + " л" + blankLine + unitsText;
				}
			}
			rebuildAdapter();
			settings.notifyDataSetChanged();
		}
	}

	@Override
	protected void rebuildAdapter()
	{
		// A fresh adapter is built because items was replaced with a new array of a different
		// length.
		settings = new PointListAdapter(this, items);
		setListAdapter(settings);
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_custom_list_b7_tank);
		
		Button saveButton 	= (Button) findViewById(R.id.button1); 
		Button closeButton 	= (Button) findViewById(R.id.button2);
		int Main_color0 = ColorPickerActivity.currentColor0;
        // ORing with 0xff000000 forces the alpha to fully opaque, whatever alpha the stored color
        // has.
        saveButton.setBackgroundColor(0xff000000 | Main_color0 );
        closeButton.setBackgroundColor(0xff000000 | Main_color0 );
		
		// set listener
		saveButton.setOnClickListener(new SaveClickListener2(this));
		closeButton.setOnClickListener(new CancelClickListener2(this));
				
		saveButton.setTransformationMethod(null);	// To override all caps style on button
		closeButton.setTransformationMethod(null);
        
        // loadItems must run first because the adapter is built over the items array it creates.
        loadItems();
        settings  = new PointListAdapter(this, items);
        this.setListAdapter(settings);
       
		Intent intent = getIntent();
		 EcuID_bak = intent.getIntExtra("ECU_bak", 0);
	
	}
	

    @Override 
	public void onDestroy()
	{  
		super.onDestroy();
	}
	
    @Override
	public void onPause()
	{
		super.onPause();	
	}
	
	@Override 
	public void onResume()
	{
		super.onResume();
	}  
	  
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) 
    {
    }

     
	@Override
   	protected void onListItemClick(ListView l, View v, int position, long id)
	{
        onItemSelected(position);
    }     
     
	@Override
	protected void onItemSelected(int position) 
	{
	       // Row 0 opens dialog 38 and rows 1..7 open dialog 39.
	       super.onStepChanged(position);
	       numberPosition = position;
	       showDialog(itemID[numberPosition]);
	}
		
	@Override
	protected void onStepChanged(int i)
	{
        super.onStepChanged(i);
    	numberPosition = i;
    	// With commandData all 24, each row sends a command and starts a reply waiter instead of
    	// showing a dialog.
    	if (commandData[numberPosition] != 0)
    	{ 
 		   	sendBroadcastResult(CommandBuilder.buildCommand( commandData[numberPosition] )); 
  	     	startSendThread();     	
     	}
    	else
        	showDialog(itemID[numberPosition]);
    }
	
    protected void startSendThread()
    {
    	// Tank4ReplyWaiter runs on a new thread each time, so the call returns without waiting for
    	// the reply.
    	new Thread(new Tank4ReplyWaiter(this)).start();
    }


	
	 @Override
    protected void onPrepareDialog(int id, final Dialog dialog)
	{    
		    super.onPrepareDialog(id, dialog);
    		// Shows the pair last left in phase and alertValue by loadItems, not a pointValues
    		// entry.
    		if (id == 37)
    		{
			    	dialog.setTitle("Введите значение");
	        		
                	String litresText = "---";
                	String unitsText = "---";
                	if (phase<=2040)  litresText  = phase + "";
                	if (alertValue<=32000) unitsText  = alertValue+"";
			        String strValue = pointLabels[numberPosition] + ": " + litresText + " л" + "  -  " + unitsText +" уе"; 
                        ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение точки");
	        		((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(strValue);
    		}
    		
    		if (id == 38)
    		{
    			
			    dialog.setTitle("Введите значение");
                String unitsText = ""+ pointCount;
			    String strValue = pointLabels[0] + ": " + unitsText ; 
                        ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите количество точек");
	        	((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(strValue);			    
    		// Prefills the input with the current count and puts the cursor after it so the user
    		// can type straight on.
    		DialogFactory.inputField1.setText("" + pointCount);		
    		
    		int pos1 = DialogFactory.inputField1.getText().length();
    		DialogFactory.inputField1.setSelection(pos1, pos1);  // move cursor to the end of text
    		}
    		
    		// Row 0 is excluded because numberPosition - 1 would index column -1.
    		if (id == 39 && numberPosition !=0)
    		{
		        dialog.setTitle("Введите значение");
        	    String litresText = "---";
        	    String unitsText = "---";
        	    if (  pointValues[0][numberPosition-1]  <=2040) litresText  = pointValues[0][numberPosition-1] + "";
        	    if (  pointValues[1][numberPosition-1]  <=32000) unitsText  = pointValues[1][numberPosition-1] + "";
			        String strValue = pointLabels[numberPosition] + ": " + litresText + " л" + "  -  " + unitsText +" уе"; 
                    ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение точки");
                    ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(strValue);
                    // Out-of-range values prefill as "---", the same text the list shows.
                    DialogFactory.inputField1.setText("" + litresText);
                    DialogFactory.inputField2.setText("" + unitsText);
                    int pos1 = DialogFactory.inputField1.getText().length();
            		DialogFactory.inputField1.setSelection(pos1, pos1);
            		int pos2 = DialogFactory.inputField2.getText().length();
            		DialogFactory.inputField2.setSelection(pos2, pos2);
    		}
    		
  }
	 
	  void validatePoints()
	    {
		   // A single point with both liters and units at 0 counts as unset, and nothing is sent.
		   if ( (pointCount)==( 1 ) && (pointValues[0][0] == 0) && (pointValues[1][0] == 0))
		   {
			       showCustomToast("Значения точки не заданы"); 
			       return;
		   }
		   
		   // A count of 0 skips every check and is sent as it is.
		   if ( (pointCount)>(1) )
		   {
			   int i;
			   // liters must strictly increase
			   for (i=0; i<pointCount-1; i++)
				   if (pointValues[0][i] <  pointValues[0][i+1])
		       {
				       continue;
				   }  
				 else break;
			   
			   // The loop stops at the first pair that fails, so i == pointCount - 1 only when all
			   // pairs passed. For example, liters 10, 20, 20 with a count of 3 breaks at i = 1,
			   // and the toast is shown.
			   if (i!=pointCount-1)
			   {
						showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nЛитры должны увеличиваться");
						return;       	  
			   }
			   else 
			   {   
					   // units may either strictly increase or strictly decrease
					   for (i=0; i<pointCount-1; i++)
						   if (pointValues[1][i] <  pointValues[1][i+1])
					   {
						   continue;
					   }  
					 else break;
					   
					   // litresText failed to rise, so try strictly falling instead.
					   if (i!=pointCount-1)
					   {
							   // Units such as 500, 300, 100 fail the rising check at i = 0 and
							   // then pass this falling check.
							   for (i=0; i<pointCount-1; i++)
								   if (pointValues[1][i] >  pointValues[1][i+1])
							   {
								   continue;
							   }  
							 else break;
							   
							   if (i!=pointCount-1)
							   {
									showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nУЕ должны увеличиваться или уменьшаться");
									return;       	  
							   } 
					   }
			   }
		   }
		   // All seven pairs are sent, including those past the count; loadItems and setPointCount
		   // leave those as 0 or as earlier values.
		   int pointCount0=pointCount; 		   
		   int point0 = pointValues[0][0];
		   int value0 = pointValues[1][0];
		  
		   int point1 = pointValues[0][1];
		   int value1 = pointValues[1][1];
		   
		   int point2 = pointValues[0][2];
		   int value2 = pointValues[1][2];
		   
		   int point3 = pointValues[0][3];
		   int value3 = pointValues[1][3];
		   
		   int point4 = pointValues[0][4];
		   int value4 = pointValues[1][4];
		   
		   int point5 = pointValues[0][5];
		   int value5 = pointValues[1][5];
		 		   
		   int point6 = pointValues[0][6];
		   int value6 = pointValues[1][6];
		  
		   		// codes, subCodes, sizes and addresses are read at the selected row; every
		   		// row holds the same values, so the header is the same whichever row was tapped.
		   		sendBroadcastResult(PacketBuilder.buildLongPacket(codes[numberPosition], subCodes[numberPosition], sizes[numberPosition], addresses[numberPosition], pointCount0,
	 	    		point0, value0, point1, value1, point2, value2, point3, value3,
	 	    		point4, value4, point5, value5, point6, value6));
		   		
		   		 // Every sourceblock entry is 0, so index is set to 0 before the worker thread
		   		 // starts.
		   		 index = sourceblock[numberPosition];
		   		startWorkerThread();
	    }	  

	 /**
	  * For rows 1..7, formats alertValue as liters and phase as units, as loadItems has just set
	  * them for that row.
	  */
	 void updateListItem(int n)
		{
			// Row 0 shows the point count, 0 for a stored count above 7.
			if (  n == 0) {items[n] = pointLabels [n] + ": " + blankLine + pointCount;
		}
			else {
					String litresText = "---";
                    String unitsText = "---";
			       if (alertValue<=2040)  litresText  = alertValue + "";
                   if (phase<=32000) unitsText  = phase+""; 
                   
                   items[n] = pointLabels[n] + ": " + litresText + " л" + blankLine + unitsText;
					
			}
		}
	
  }
