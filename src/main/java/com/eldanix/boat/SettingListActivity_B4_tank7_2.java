/*
 * Edits a tank calibration table of up to seven points, each a litres value paired with a unit
 * value, shown as list rows where row 0 holds the point count. loadItems decodes the count and
 * points from MainActivity.historyBuffers into the shared pointTable and the items strings.
 * Selecting a step sends a read command and starts a reply waiter, while list clicks open dialog
 * 38 for the count or dialog 39 for a point. Entered values return through valueEntered and
 * onSampleReceived, which send a packet or refresh pointTable and rebuild the adapter.
 * validateAndSave checks point order before sending the whole table.
 */
package com.eldanix.boat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class SettingListActivity_B4_tank7_2 extends SettingListActivity_B0_tank {

	/**
	 * Columns holding each point's litres as two little-endian bytes: point 1 at 99/100, point 7
	 * at 111/112. Entry 0 is the count column.
	 */
	static final int[] startColumnsAlt = {156, 99, 101, 103, 105, 107, 109, 111 };
	

	/**
	 * All entries start at zero and nothing here writes them, so every read in this class targets
	 * historyBuffers row 0.
	 */
	private static final int[] bankIndexes = new int[8];
	private static final int[] bankIndexesAlt = new int[8];
	public static int pointCount=0;
	/**
	 * Row 0 holds litres and row 1 holds units; column k belongs to point k+1, which is list row
	 * k+1.
	 */
	public static int[][] pointTable = new int[2][7];

	/**
	 * Indexed by numberPosition; every position has the same values, so each row builds the same
	 * packet header.
	 */
	private static final int[] codes 		= {   10,   10,   10,   10,   10,   10,   10,   10};
	private static final int[] commandIds 		= {   24,   24,   24,   24,   24,   24,   24,   24};
	private static final int[] addresses 	= {  833,  833,  833,  833,  833,  833,  833,  833};
	private static final int[] sizes 		= {   29,   29,   29,   29,   29,   29,   29,   29};
	private static final int[] subCodes 		= {   16,   16,   16,   16,   16,   16,   16,   16};
	/**
	 * Dialog 38 edits the point count (row 0); dialog 39 edits a point (rows 1 to 7).
	 */
	static final int[] dialogIds 		={	 38,    39,    39,    39,    39,    39,   39,   39};

	Runnable updateTask = new PointUpdateTask(this);
	private static String[] labels = {
								"Кол-во точек ",
								"1 точка ",
								"2 точка ",
								"3 точка ",
								"4 точка ",
								"5 точка ",
								"6 точка ",
								"7 точка "};

	/**
	 * Mode 1 reads a single byte (the count); mode 2 reads a two-byte little-endian value.
	 */
	static final int[] modes 			= {	  1,    2,    2,    2,    2,    2,    2,    2};

    


	static public int ecuBackup=0;
	
	 

	

	/**
	 * Columns holding each point's units as two bytes, starting at 29 for point 1.
	 */
	static final int[] startColumns = {156, 29, 31, 33, 35, 37, 39, 41};


	@Override
	protected void valueEntered(float value) {
		super.valueEntered(value);
		// The entered value becomes the new point count sent in the packet; the point pairs are
		// re-sent from the buffer as stored.
		int point = (int) value;

		int i1[] 	= new int[8] ;
		int i2[] 	= new int[8] ;

		// items has pointCount+1 rows, so only that many pairs are decoded. The rest of i1 and i2
		// stay zero: with a count of 2, indexes 3 to 7 go out as 0.
		for (int i = 0; i < items.length; i++) {
			i1[i] = MainActivity.historyBuffers[bankIndexes[i]][startColumns[i]] + 256 * MainActivity.historyBuffers[bankIndexes[i]][startColumns[i]+1];
			i2[i] = MainActivity.historyBuffers[bankIndexesAlt[i]][startColumnsAlt[i]] + 256 * MainActivity.historyBuffers[bankIndexesAlt[i]][startColumnsAlt[i]+1];
		}

		int alt1,alt2,alt3,alt4,alt5,alt6,alt7,al1,al2,al3,al4,al5,al6,al7;

		// Both branches pick indexes 1 to 7, so the result does not depend on numberPosition.
		if(numberPosition==0){
		int off=0;
				 alt1=i2[1+off];  	       al1=i1[1+off];
		 alt2=i2[2+off];		 al2=i1[2+off];
				 alt3=i2[3+off];		 al3=i1[3+off];
		 alt4=i2[4+off];		 al4=i1[4+off];
				 alt5=i2[5+off];		 al5=i1[5+off];
		 alt6=i2[6+off];		 al6=i1[6+off];
				 alt7=i2[7+off];		 al7=i1[7+off];
		 }
		else{                       
				 alt1=i2[1];  	       al1=i1[1];
		 alt2=i2[2];		 al2=i1[2];
				 alt3=i2[3];		 al3=i1[3];
		 alt4=i2[4];		 al4=i1[4];
				 alt5=i2[5];		 al5=i1[5];
		 alt6=i2[6];		 al6=i1[6];
				 alt7=i2[7];		 al7=i1[7];
		 }

		// Each pair goes out as (Alt column, main column), the same order validateAndSave uses,
		// because loadItems loads row 0 from the Alt columns.
		byte[] cmd=PacketBuilder.buildLongPacket (codes[numberPosition], subCodes[numberPosition], sizes[numberPosition], addresses[numberPosition],  point,  alt1, al1, alt2, al2, alt3, al3, alt4, al4, alt5, al5, alt6, al6, alt7, al7);
		sendBroadcastResult(cmd);
		startWorkerThread();
		 // Records which buffer bank the worker thread should watch for the reply.
		 index=bankIndexes[numberPosition];
		 
	}


	@Override
	protected void onSampleReceived(int currentIteration, float alert, float phaseFloat) {


		super.onSampleReceived(currentIteration, alert, phaseFloat);
		// Calls the base version, so this class's setPointCount override, with its 0 to 7 range
		// check and list rebuild, is not run here.
		super.setPointCount(alert);


		// numberPosition must be at least 1 here, because row 0 has no pointTable column and index
		// -1 would throw.
		pointTable[0][numberPosition-1]=(int)alert;
		pointTable[1][numberPosition-1]=(int)phaseFloat;
				items=new String[pointCount+1];
		for (int i=0;i<pointCount+1;i++){
			if (i==0) {
				items[i] = labels[i] + ": " + blankLine + pointCount;
			}
			else
			{
				String point="---";
				String unit="---";
				// Values above 2040 litres or 32000 units are shown as "---" instead of a number.
				if(pointTable[0][i-1]<=2040)  point=""+pointTable[0][i-1];
				if(pointTable[1][i-1]<=32000)  unit=""+pointTable[1][i-1];
				items[i] = labels[i] + ": "+point+" л"+blankLine+unit;
			}
		}


		rebuildAdapter();
		settings.notifyDataSetChanged();
	}


	@Override
	protected void loadItems() {

		// A raw count above 7 is treated as 0, which keeps items within the seven labels and the
		// seven pointTable columns.
		int t1=MainActivity.historyBuffers[bankIndexes[0]][startColumns[0]];
		if(t1>7) t1=0;
		pointCount=t1;
		items=new String[t1+1];

		for(int i=0;i<7;i++)    {
			pointTable[0][i]=0;
			pointTable[1][i]=0;
		}


		for(int i=0;i<t1+1;i++)
		{
			// Row 0 sets both fields from the count byte, because startColumns[0] and
			// startColumnsAlt[0] are both 156.
			if(modes[i]==1){
				alertValue = MainActivity.historyBuffers[bankIndexes[i]][startColumns[i]];
				phase = MainActivity.historyBuffers[bankIndexesAlt[i]][startColumnsAlt[i]];
			}
			else if(modes[i]==2){
				// Example: bytes 0x10, 0x02 at columns 99/100 give 16 + 256*2 = 528 litres.
				phase = MainActivity.historyBuffers[bankIndexes[i]][startColumns[i]] + 256 * MainActivity.historyBuffers[bankIndexes[i]][startColumns[i]+1];
				alertValue = MainActivity.historyBuffers[bankIndexesAlt[i]][startColumnsAlt[i]] + 256 * MainActivity.historyBuffers[bankIndexesAlt[i]][startColumnsAlt[i]+1];
				pointTable[0][i-1]=alertValue;
				pointTable[1][i-1]=phase;
			}
			updateListItem(i);
		}

	}

	@Override
	protected void setPointCount(float currentIteration) {
		super.setPointCount(currentIteration);
		int iteration = (int)currentIteration;
		// Counts outside 0 to 7 leave pointCount and the list unchanged.
		if (iteration>7) return;
		if (iteration<0) return;

		pointCount=iteration;
		items=new String[pointCount+1];





		for (int i=0;i<pointCount+1;i++){
			if (i==0) {
				items[i] = labels[i] + ": " + blankLine + pointCount;
			}
			else
			{
				String point="---";
				String unit="---";
				if(pointTable[0][i-1]<=2040)  point=""+pointTable[0][i-1];
				if(pointTable[1][i-1]<=32000)  unit=""+pointTable[1][i-1];
				items[i] = labels[i] + ": "+point+" л"+blankLine+unit;
			}
		}


		rebuildAdapter();
		settings.notifyDataSetChanged();
	}



	 



	


	@Override
	protected void rebuildAdapter() {
		settings = new PointListAdapter(this, items);
		setListAdapter(settings);
	}

	
	@Override  
    protected void onStepChanged(int currentPosition) {
        super.onStepChanged(currentPosition);
      
		numberPosition = currentPosition;
		// Every commandIds entry is 24, so each position sends the read command.
		if(commandIds[numberPosition] !=0){
			byte[] a=CommandBuilder.buildCommand (commandIds[numberPosition]);
			sendBroadcastResult(a);
			startWorker();
		}
		else showDialog(dialogIds[numberPosition]);
		
	}

 
	protected void startWorker() {
		new Thread(new Tank2ReplyWaiter(this)).start();
	}


	@Override  
    protected void onItemSelected(int currentPosition) {
        // Runs the base step handling and then opens the row's dialog, without sending the read
        // command that this class's onStepChanged sends.
        super.onStepChanged(currentPosition);
		numberPosition = currentPosition;
		showDialog(dialogIds[numberPosition]);
    }

	 
	void validateAndSave() {
		// A count of 0 skips every check and sends the table as it is.
		if (pointCount == 1) {
			if (pointTable[0][0]==0 && pointTable[1][0]==0) {
				showCustomToast("Значения точки не заданы");
				return;
			}
		} 
		else if (pointCount > 1) {
			int i;
			// The loop stops at the first pair that does not strictly increase; reaching
			// pointCount-1 means all do. Litres 10, 20, 20 stop at i=1, so the table is rejected.
			for (i=0; i<(pointCount-1); i++)
			{
				if (pointTable[0][i] >= pointTable[0][i+1])
					break;
			}
			if (i != pointCount-1)	{
				showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nЛитры должны увеличиваться");
				return;		
			}
		
			for (i=0; i<(pointCount-1); i++)
			{
				if (pointTable[1][i] >= pointTable[1][i+1])
					break;
			}
			// Units may instead strictly decrease: 500, 300, 100 fails the rising check at i=0 but
			// passes the falling loop, which reaches i=2.
			boolean notIncreasing = (i != pointCount-1);
			if (notIncreasing)
			{
				for (i=0; i<(pointCount-1); i++)
				{
					if (pointTable[1][i] <= pointTable[1][i+1])
						break;
				}
				if (i != pointCount-1) {
					showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nУЕ должны увеличиваться или уменьшаться");
					return;
				}
			}
		}

		// All seven pairs are sent, including columns beyond the count, which hold zero after
		// loadItems.
		int cnt=pointCount;
		int p1=pointTable[0][0];
		int u1=pointTable[1][0];
		int p2=pointTable[0][1];
		int u2=pointTable[1][1];
		int p3=pointTable[0][2];
		int u3=pointTable[1][2];
		int p4=pointTable[0][3];
		int u4=pointTable[1][3];
		int p5=pointTable[0][4];
		int u5=pointTable[1][4];
		int p6=pointTable[0][5];
		int u6=pointTable[1][5];
		int p7=pointTable[0][6];
		int u7=pointTable[1][6];

		byte[] cmd = PacketBuilder.buildLongPacket(codes[numberPosition], subCodes[numberPosition], sizes[numberPosition], addresses[numberPosition], cnt, p1,u1,p2,u2,p3,u3,p4,u4,p5,u5,p6,u6,p7,u7);
		sendBroadcastResult(cmd);
		index= bankIndexes[numberPosition];
		startWorkerThread();
	}
 
	void updateListItem(int number) {
		// Reads the alertValue and phase fields, so the caller sets them for that row before
		// calling.
		if (number == 0) {
			items[number] = labels[number] + ": " + blankLine + pointCount;
		}
		else {
			String point = "---";
			String unit = "---";
			if (alertValue <= 2040) {
    				point = "" + alertValue;
    			}
    		if (phase <= 32000) {
    				unit = "" + phase;
    			}
    			items[number] = labels[number] + ": " + point + " л" + blankLine + unit;
    		}
	}	 	 
	


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_custom_list_b7_tank);
		Button saveButton = (Button) findViewById(R.id.button1);
		Button cancelButton = (Button) findViewById(R.id.button2);
		int cl = ColorPickerActivity.currentColor0;
		// Forces full opacity: a colour of 0x336699 becomes 0xff336699.
		saveButton.setBackgroundColor(0xff000000 | cl);
		cancelButton.setBackgroundColor(0xff000000 | cl);
		saveButton.setOnClickListener(new SaveClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		// Clearing the transformation shows the button text as written, without the default
		// all-caps styling.
		saveButton.setTransformationMethod(null);
		cancelButton.setTransformationMethod(null);
        // loadItems fills items before the adapter is built from it.
        loadItems();
        settings = new PointListAdapter(this, items);
        setListAdapter(settings);

		// Defaults to 0 when the launching intent carries no "ECU_bak" extra.
		ecuBackup = getIntent().getIntExtra("ECU_bak", 0);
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
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		if (id == 37) {
            dialog.setTitle("Введите значение");
    		String point = phase <= 2040 ? "" + phase : "---";
    		String unit = alertValue <= 32000 ? "" + alertValue : "---";
    		String untitledParam = labels[numberPosition]+": "+point+" л"+"  -  "+unit+" уе";
		    TextView textView1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
		    TextView textView2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
		    textView1.setText("Введите значение точки");
		    textView2.setText(untitledParam);
		}
		
		if (id == 38) {
            dialog.setTitle("Введите значение");
    	    String title1 = "Введите количество точек";
    	    String title2 = labels[0]+": "+pointCount;
    	    
    	    // Prefills the count and puts the cursor after the text so typing appends to it.
    	    DialogFactory.inputField1.setText(""+pointCount);
         	int e=DialogFactory.inputField1.getText().length();
         	DialogFactory.inputField1.setSelection(e, e);
		    TextView textView1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
		    TextView textView2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
		    textView1.setText(title1);
		    textView2.setText(title2);
		}
		
		// The numberPosition check keeps row 0 from indexing pointTable at -1.
		if ((id == 39) && (numberPosition != 0)) {
            dialog.setTitle("Введите значение");
            String untitledParam = labels[numberPosition];
    		String point="---";
    		String unit="---";
    		if(pointTable[0][numberPosition-1]<=2040)  point=""+pointTable[0][numberPosition-1];
    		if(pointTable[1][numberPosition-1]<=32000)  unit=""+pointTable[1][numberPosition-1];
    		untitledParam=labels[numberPosition]+": "+point+" л"+"  -  "+unit+" уе";
    		
    	    // A value out of range is prefilled as "---", the same text the list shows.
    	    DialogFactory.inputField1.setText(""+point);
    	    DialogFactory.inputField2.setText(""+unit);
         	int e=DialogFactory.inputField1.getText().length();
         	DialogFactory.inputField1.setSelection(e, e);
         	e=DialogFactory.inputField2.getText().length();
         	DialogFactory.inputField2.setSelection(e, e);
		    TextView textView1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
		    TextView textView2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
		    textView1.setText("Введите значение точки");
		    textView2.setText(untitledParam);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		onItemSelected(position);
	}
}
