/*
 * Activity that shows and edits a calibration table of up to seven points, each a pair of numbers,
 * plus a row holding the point count. loadItems reads the count and the pairs from
 * MainActivity.historyBuffers at fixed offsets into the static pointCount and pointValues, and
 * builds one text row per item for a LabelListAdapter. Tapping a row opens the count dialog or the
 * point dialog, which onPrepareDialog fills with the current values. Values that come back through
 * setPointCount and onSampleReceived update pointValues and rebuild the rows. valueEntered and
 * validatePoints send the table as one long packet and then start a worker thread.
 */
package com.eldanix.boat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class SettingListActivity_B4_tank7_3 extends SettingListActivity_B0_tank {
	/**
	 * Row 0 is the point-count row and rows 1 to 7 are points, so a row index is always one more
	 * than its column in pointValues.
	 */
	private static String[] labels = {"Кол-во точек ","1 точка ","2 точка ","3 точка ", "4 точка ","5 точка ", "6 точка ","7 точка "};
	/**
	 * Row 0 opens dialog 38 (the count) and every other row opens dialog 39 (a point).
	 */
	static final int[] dialogIds = {38, 39, 39, 39, 39, 39, 39, 39};
	/**
	 * The per-row packet tables below hold the same value in every slot, so the command and packet
	 * sent do not depend on which row is selected.
	 */
	private static final int[] commandCodes = {24, 24, 24, 24, 24, 24, 24, 24};
	private static final int[] classCodes = {10, 10, 10,10, 10, 10,10, 10};
	private static final int[] subCodes = {16,16, 16, 16, 16, 16, 16, 16};
	/**
	 * Mode 1 reads row 0 as single bytes; mode 2 reads a point row as two little-endian 16-bit
	 * values.
	 */
	static final int[] modes = {1,2, 2, 2, 2, 2, 2, 2};
    private static final int[] addresses = {834, 834, 834, 834, 834, 834, 834, 834};
    private static final int[] sizes = {29, 29,29,29,29, 29,29,29};
    /**
     * Row 1 reads bytes 43 and 44 as its first value and bytes 113 and 114 as its second; row 0
     * reads byte 157 for both.
     */
    static final int[] loOffsets = {157, 43, 45, 47, 49, 51, 53, 55};
    static final int[] hiOffsets = {157, 113, 115, 117, 119, 121, 123, 125};
    public static int pointCount = 0;
	/**
	 * Column i holds point i+1; pointValues[0] gets the value at the high offset (shown in litres)
	 * and pointValues[1] the value at the low offset.
	 */
	public static int[][] pointValues=new int[2][7];
    /**
     * This class never assigns these page tables, so every read goes to historyBuffers[0].
     */
    private static final int[] loPages = new int[8];
    private static final int[] hiPages = new int[8];
	public static int backupEcu = 0;
	Runnable loaderTask = new Tank3ValueLoader(this);

	@Override
	protected void onItemSelected(int pos){
		super.onStepChanged(pos);
		numberPosition=pos;
		showDialog(dialogIds[numberPosition]);
	}
	@Override
	protected void onStepChanged(int pos){
		super.onStepChanged(pos);
        numberPosition = pos;
        // Every command code is 24, so with these tables a tap always sends the command and waits
        // in the background instead of opening a dialog here.
        if (commandCodes[numberPosition] != 0) {
			sendBroadcastResult(CommandBuilder.build(commandCodes[numberPosition]));
	    	runInBackground(); 
        }
        else 
		showDialog(dialogIds[numberPosition]);
	}
	protected void runInBackground(){
		new Thread(new Tank3ReplyWaiter(this)).start();
	}
	@Override
	protected void onListItemClick(ListView l, final View v, int pos, long id) {
    	onItemSelected(pos);
    }
	@Override
	protected void rebuildAdapter(){
		settings = new LabelListAdapter(this, items);
        this.setListAdapter(settings);
    }
	@Override
	protected void loadItems(){		
		// The count is the single byte at offset 157 of page 0.
		int count = MainActivity.historyBuffers[loPages[0]][loOffsets[0]];
		if (count > 7) count = 0; //до получения правильного значения ставим минимум
		pointCount = count;
		// One row for the count plus one row per point.
		items = new String[count+1];
		// All seven columns are cleared so points beyond the stored count read as zero.
		for(int i=0; i<7; i++) {
			pointValues[0][i] = 0;
			pointValues[1][i] = 0;
		}
		for (int i = 0;i<count+1;i++)
		{
			// For a point row the pair is combined as low + 256 * high, for example bytes 0x10 and
			// 0x02 give 16 + 512 = 528. alertValue and phase are left holding the current row's
			// values for updateLabel.
			if (modes[i] == 1) { alertValue = MainActivity.historyBuffers[loPages[i]][loOffsets[i]];phase = MainActivity.historyBuffers[hiPages[i]][hiOffsets[i]];}
			else if (modes[i] == 2) {phase = MainActivity.historyBuffers[loPages[i]][loOffsets[i]]+256*MainActivity.historyBuffers[loPages[i]][loOffsets[i]+1];alertValue = MainActivity.historyBuffers[hiPages[i]][hiOffsets[i]]+256*MainActivity.historyBuffers[hiPages[i]][hiOffsets[i]+1];pointValues[0][i-1] = alertValue;pointValues[1][i-1]=phase;}
			updateLabel(i);
		}
	}

	@Override
    protected void onPrepareDialog(int level,Dialog dialog) {
		super.onPrepareDialog(level, dialog);
        
        if(level == 37) {
        	dialog.setTitle("Введите значение");
			int fuel = phase;
			int urea = alertValue;
			String strFuel = "---";String strUrea = "---";String label = "";
			// A value above its limit, such as 2100 litres, is shown as "---".
			if ( fuel <= 2040 ) strFuel = ""+fuel;
			if ( urea <= 32000 ) strUrea = ""+urea;
			label = labels[numberPosition]+": "+strFuel+" л"+"  -  "+strUrea+" уе";
			TextView text = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
	    	text.setText("Введите значение точки");
			TextView text2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
	    	text2.setText(label);
        }
        
        else if(level == 38) {
        	// The count dialog is pre-filled with pointCount, and the cursor is moved to the end
        	// of the text.
        	dialog.setTitle("Введите значение");
        	String label = "";
			int count = pointCount;
			String strNumber = ""+count;
			label = labels[0]+": "+strNumber;
			DialogFactory.firstInput.setText(""+count);
			int pos = DialogFactory.firstInput.getText().length();
			DialogFactory.firstInput.setSelection(pos, pos);
			TextView text = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
	    	text.setText("Введите количество точек");
			TextView text2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
	    	text2.setText(label);
        }
        
        else if(level == 39 && numberPosition!=0) {
        	// Point dialog; the numberPosition check keeps the column index numberPosition-1 from
        	// going below zero.
        	dialog.setTitle("Введите значение");
			int fuel = pointValues[0][numberPosition-1];
			int urea = pointValues[1][numberPosition-1];
			String s = labels[numberPosition];
			String strFuel = "---";String strUrea = "---";
			if ( fuel <= 2040 ) strFuel = ""+fuel;
			if ( urea <= 32000 ) strUrea = ""+urea;
			s = labels[numberPosition]+": "+strFuel+" л"+"  -  "+strUrea+" уе";
			// An out-of-range value pre-fills the input as "---" rather than as a number.
			DialogFactory.firstInput.setText(""+strFuel);
			DialogFactory.secondInput.setText(""+strUrea);
			int pos = DialogFactory.firstInput.getText().length();
			DialogFactory.firstInput.setSelection(pos, pos);
			pos = DialogFactory.secondInput.getText().length();
			DialogFactory.secondInput.setSelection(pos, pos);
			TextView text = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
	    	text.setText("Введите значение точки");
			TextView text2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
	    	text2.setText(s);
        }
        
	}
	
	// Checks that the points are set and monotonic, then sends the whole table
	void validatePoints() {
		// A single point whose two values are both zero counts as not set.
		if ((pointCount == 1) && (pointValues[0][0] == 0) && (pointValues[1][0] == 0)) {
    	    showCustomToast("Значения точки не заданы");
    	    return;
		}
		if (pointCount>1){
			int i=0;
			// i reaches pointCount-1 only if every litres value is strictly greater than the one
			// before. With 10, 20, 20 the loop stops at i = 1 and the table is rejected.
			while (i<(pointCount-1)) {
				if (pointValues[0][i] < pointValues[0][i+1])
					i++;
				else break;
			}
	    	if (i == (pointCount-1))
	    		;
	    	else {
	    	    showCustomToast("Последовательность задания точек\n" +
	    	    				"должна быть монотонной\nЛитры должны увеличиваться");
				return;
	    	}
			// The second column passes if it is strictly increasing or, failing that, strictly
			// decreasing.
			i=0;
			while (i<(pointCount-1)) {
				if (pointValues[1][i] < pointValues[1][i+1])
					i++;
				else break;
			}
	    	if (i == (pointCount-1))
	    		;
	    	else {
				i=0;
				while (i<(pointCount-1)) {
					if (pointValues[1][i] > pointValues[1][i+1])
						i++;
					else break;
				}
				if (i == (pointCount-1))
					;
				else {
		    	    showCustomToast("Последовательность задания точек\n" +
    	    				"должна быть монотонной\n" +
    	    				"УЕ должны увеличиваться или уменьшаться");
					return;
				}
	    	}
		}
		// All seven pairs follow the count, whatever pointValues holds beyond pointCount.
		sendBroadcastResult(PacketBuilder.buildLongPacket(classCodes[numberPosition], subCodes[numberPosition],
        		sizes[numberPosition],
        		addresses[numberPosition],
        		pointCount,pointValues[0][0],pointValues[1][0],pointValues[0][1],pointValues[1][1],
        		pointValues[0][2],pointValues[1][2],pointValues[0][3],pointValues[1][3],
        		pointValues[0][4],pointValues[1][4],pointValues[0][5],pointValues[1][5],
        		pointValues[0][6],pointValues[1][6]));
		index = loPages[numberPosition];
		startWorkerThread();
	}

    @Override
    protected void valueEntered(float value) {
    	super.valueEntered(value);
		// The entered value is truncated toward zero before it is sent as the count.
		int tmp = (int)value;
	    int[] loBytes = new int[8];
	    int[] hiBytes = new int[8];
	    
        // Rows beyond items.length leave their slots at 0, so their pairs go out as zero.
        for (int i=0; i<items.length; i++) { 
		    loBytes[i] = MainActivity.historyBuffers[loPages[i]][loOffsets[i]]+256*MainActivity.historyBuffers[loPages[i]][loOffsets[i]+1];
		    hiBytes[i] = MainActivity.historyBuffers[hiPages[i]][hiOffsets[i]]+256*MainActivity.historyBuffers[hiPages[i]][hiOffsets[i]+1];
	    }

	    if (numberPosition == 0) {
		    // The new count goes first, then the stored pairs as high-offset value followed by
		    // low-offset value, the same order validatePoints sends.
		    sendBroadcastResult(PacketBuilder.buildLongPacket(classCodes[numberPosition], subCodes[numberPosition],
		        		sizes[numberPosition], addresses[numberPosition], tmp, hiBytes[1], loBytes[1], hiBytes[2], loBytes[2],hiBytes[3], loBytes[3], hiBytes[4], loBytes[4], hiBytes[5], loBytes[5], hiBytes[6], loBytes[6], hiBytes[7], loBytes[7]));
		    } else {
			    sendBroadcastResult(PacketBuilder.buildLongPacket(classCodes[numberPosition], subCodes[numberPosition],
			        		sizes[numberPosition], addresses[numberPosition], tmp, hiBytes[1], loBytes[1], hiBytes[2], loBytes[2],hiBytes[3], loBytes[3], hiBytes[4], loBytes[4], hiBytes[5], loBytes[5], hiBytes[6], loBytes[6], hiBytes[7], loBytes[7]));
		    }
	    startWorkerThread();
	    index = loPages[numberPosition];
    }
	    @Override
	    protected void setPointCount(float pos) {
			super.setPointCount(pos);
	    	int count = (int) pos;
			// A count outside 0 to 7 is ignored, leaving the table and rows as they were.
			if (count > 7 || count<0) return;
			pointCount = count;
			// Rows are rebuilt from pointValues, so lowering and then raising the count brings
			// back the earlier points.
			items = new String[count+1];
			for (int i = 0;i<count+1;i++)
			{
				String strFuel = "---";String strUrea = "---";
				if (i==0) { items[i]= labels[i]+": "+blankLine+pointCount ;}
				else	{
							if (pointValues[0][i-1] <= 2040 ) strFuel = ""+pointValues[0][i-1];
							if (pointValues[1][i-1] <= 32000 ) strUrea = ""+pointValues[1][i-1];
							items[i]= labels[i]+": "+strFuel+" л"+blankLine+strUrea;
							}
				
			}	
	        this.rebuildAdapter();
		    settings.notifyDataSetChanged();
	    }
	    @Override
	    protected void onSampleReceived(int main, float pos, float add) {
			super.onSampleReceived(main, pos, add);
	    	super.setPointCount(pos);
			// The received pair is stored in the selected point's column, which requires a point
			// row, not row 0.
			pointValues[0][numberPosition-1] = (int) pos;
			pointValues[1][numberPosition-1] = (int) add;
			items = new String[pointCount+1];
			for (int i = 0;i<pointCount+1;i++)
			{
				String strFuel = "---";String strUrea = "---";
				if (i==0) { items[i]= labels[i]+": "+blankLine+pointCount ;}
				else	{
							if (pointValues[0][i-1] <= 2040 ) strFuel = ""+pointValues[0][i-1];
							if (pointValues[1][i-1] <= 32000 ) strUrea = ""+pointValues[1][i-1];
							items[i]= labels[i]+": "+strFuel+" л"+blankLine+strUrea;
							}
				
			}	
	        this.rebuildAdapter();
		    settings.notifyDataSetChanged();
	    }
	void updateLabel(int num) {
		String strFuel = "---";String strUrea = "---";String label = "";
		// Row 0 shows the point count as loadItems set it, 0 for a stored count above 7.
		if (num == 0) {label = labels[num]+": "+blankLine+pointCount;} else{
		// alertValue is shown as litres and phase as the second value, each replaced by "---"
		// above its limit.
		if ( alertValue <= 2040 ) strFuel = ""+alertValue;
		if ( phase <= 32000 ) strUrea = ""+phase;
		label = labels[num]+": "+strFuel+" л"+blankLine+strUrea;
		}
		items[num] = label;
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.setting_custom_list_b7_tank);
		 Button saveButton= (Button) findViewById(R.id.button1);
		 Button closeButton= (Button) findViewById(R.id.button2);

		 int curColor = ColorPickerActivity.currentColor0;
		 // The colour is forced fully opaque by setting the alpha byte to 0xff.
		 saveButton.setBackgroundColor(0xff000000 | curColor );
 		 closeButton.setBackgroundColor(0xff000000 | curColor);
		 saveButton.setOnClickListener(new SaveClickListener3(this));
		 closeButton.setOnClickListener(new CancelClickListener3(this));

 		 // With no transformation method, the button text shows exactly as set, with no forced
 		 // capitals.
 		 saveButton.setTransformationMethod(null);
 		 closeButton.setTransformationMethod(null);

		 // items must be built before the adapter is created from them.
		 loadItems();
		 settings = new LabelListAdapter(this, items);
		 this.setListAdapter(settings);
		 // The value is taken from the launching intent, with 0 when the extra is absent.
		 SettingListActivity_B4_tank7_3.backupEcu = this.getIntent().getIntExtra("ECU_bak", 0);
	}
}
