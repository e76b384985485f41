/*
 * Shows a list of eleven correction, calibration and starting-value settings for the device. Each
 * item's text is filled from the shared packet table, and an edited value is written back as a
 * command. Parallel static tables, all indexed by list position, give each item its request
 * command, table page, offset, read format, write-packet fields and dialog type. A click either
 * sends a read request and starts a response-waiting thread, or opens the item's dialog. The
 * entered value reaches applyValue, which scales it and sends either a hand-built trim command or
 * a generic packet. The fields currentValue and scaledValue are shared scratch state that
 * loadValues, updateItemText, onPrepareDialog and applyValue all read or overwrite.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingListActivity_B5 extends SettingListActivity_B0 {
	private static byte[] command;

	/**
	 * Item labels used as dialog messages and as list-text prefixes; onCreate overwrites entries 0
	 * and 1, and because the array is static the change lasts for the whole process.
	 */
	private static String[] lablelsMain={"Поправка Т рубки °С",
		"Поправка Т машинного отд. °С",
		"Поправка Uакб В",
		"Поправка расхода %",
		"Поправка скорости %",
		"Калибровка трим нижн.точка °",
		"Калибровка трим верх.точка °",
		"Этал.расход лит",
		"Этал.пробег км",
		"Нач.пробег км",
		"Нач.моточасы час"};
	
	/**
	 * Temperature sensor names; onCreate picks the names for items 0 and 1 by stored index, so
	 * each stored index must lie in 0..5.
	 */
	public static String[] arTempSensors={"Температура Воздуха",
		"Температура Воды",
		"Температура Каюта",
		"Температура Рубка",
		"Температура в маш.отделении",
		"Температура АКБ"	
		};
	
	private static final String[] solvInterval={"Нет", "1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней"};

	private static final String[] solvIntervalRefuel={"При заправке", "Нет", "1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней"};

	private static final String[] solvIntervalRefuelAlt={"При заправке", "Нет", "1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней"};

	// Диапазоны допустимых значений параметров.
	private static final String[] rangeHints = { 
	" (-20...20)", 
	" (-20...20)",
	" (-0,7...0,7)",
	" (-99,0...999,9)",
	" (-99,0...999,9)",
	" (-5...90)",
	" (-5...90)",
	" ", 
	" ", 
	" ",
	" "
	};

	Runnable uiUpdater = new UpdateRunnable(this);

	// Команда запроса данных для пункта; 0 - запрос не нужен
	private static final int[] cmd = {17,
		17,
		17,
		17,
		17,  
		19,
		19,
		0,
		0,
		18,
		18
	};

	// Смещение значения пункта в таблице пакета
	static final int cmdOffsets[] = {  80,
		81,
		23,
		27,
		31,
		19,
		21,
		0,
		0,
		103,
		163
	};

	// Способ чтения значения: 1 - один байт, 2 - два байта, 4 - float из четырёх байтов, 0 - нет
	static final int cmdDataTypes[] = {  1,
			1,
			1,
			4,
			4,
			2,
			2,
			0,
			0,
			4,
			4
	};
	
	/**
	 * Write-packet code per item, passed with packetSubs, paramSizes and paramAddresses to
	 * PacketBuilder.buildPacket; items 5 and 6 are written by the hand-built command instead, so
	 * their entries here are not used for writing.
	 */
	private static final int packetCodes[] = { 10,
		10,
		10,
		10,
		10,
		6,
		6,
		6,
		6,
		10,
		10
	};

	private static final int packetSubs[] = { 0,
		0,
		0,
		0,
		0,
		120,
		120,
		97,
		96,
		0,
		0
	};
	
	/**
	 * Parameter address inside the write packet; items 5 to 8 carry 0.
	 */
	private static final int paramAddresses[] = { 1664,
		1665,
		1571,
		1572,
		1573,
		0,
		0,
		0,
		0,
		257,
		258
	};
	
	
	/**
	 * Size in bytes of the value in the write packet, e.g. 4 for items 7 to 10.
	 */
	private static final int paramSizes[] = { 1,
		1,
		1,
		2,
		2,
		2,
		2,
		4,
		4,
		4,
		4
	};
	
	// Страница таблицы пакета, из которой читается значение пункта
	private static final int cmdDbPage[] = {  1,
		1,
		1,
		1,
		1,
		6,
		6,
		0,
		0,
		3,
		3
	};

	
	/**
	 * Each call starts another thread running ResponseWaiterB5 with this activity, so selectItem
	 * starts one per click on an item that sends a request.
	 */
	protected void startWorker() {
		new Thread(new ResponseWaiterB5(this)).start();
	}	
	
	

		
	// Тексты пунктов списка, дополняемые текущими значениями
	private static String[] itemTexts = {
		"Поправка Т рубки", 
		"Поправка Т машинного отд.",
		"Поправка Uакб",
		"Поправка расхода",
		"Поправка скорости",
		"Калибровка трим нижн.точка",
		"Калибровка трим верх.точка",
		"Этал.расход ",
		"Этал.пробег",
		"Нач.пробег",
		"Нач.моточасы"
		};

	
	// Стандартный метод, вызываемый при создании экранной формы.
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Stored sensor choices for items 0 and 1 default to 2 and 3, the cabin and wheelhouse
			// names, when nothing was saved.
			SharedPreferences sp=Eldanix.getAppContext().getSharedPreferences("multiscreens",Context.MODE_PRIVATE);
			int multisensIndx=sp.getInt("temp1", 2);
			lablelsMain[0]=arTempSensors[multisensIndx];
			itemTexts[0]=arTempSensors[multisensIndx];
			multisensIndx=sp.getInt("temp2", 3);
			lablelsMain[1]=arTempSensors[multisensIndx];
			itemTexts[1]=arTempSensors[multisensIndx];
			// Labels must be set before loadValues, because updateItemText builds list text from
			// lablelsMain, and the adapter is created only after itemTexts is filled.
			loadValues();
			listAdapter = new SettingAdapter2(this, itemTexts);
			setListAdapter(listAdapter);
		}
	
		// Стандартный метод для завершения экранной формы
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
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		
		super.onPrepareDialog(id, dialog);
		

		// Dialog 3 is a plain confirmation showing the selected item's label.
		if (id == 3) { 
			
			((AlertDialog) dialog).setMessage(lablelsMain[selectedIndex]);
			dialog.setTitle("Выполнить");
			}
		

		if (id == 31) {
			
			// Dialog 31's message says switch on when switchState is 0 and switch off otherwise.
			if (switchState == 0)
				((AlertDialog) dialog).setMessage(lablelsMain[selectedIndex]+": Включить");
			else ((AlertDialog) dialog).setMessage(lablelsMain[selectedIndex]+": Выключить"); 
			dialog.setTitle("Выполнить");
		}

		
		if (id == 2) {
			((AlertDialog) dialog).setMessage(lablelsMain[selectedIndex]);
			dialog.setTitle("Введите значение "+ rangeHints[selectedIndex]);
			String mes1="Введите значение "+ rangeHints[selectedIndex];
			String mes2=lablelsMain[selectedIndex];
			// Items 3 and 4 hold a float factor shown as a percent offset from 1 with one decimal:
			// scaledValue 1.05 gives 5.0.
			if (selectedIndex==3 || selectedIndex==4){
				BigDecimal temp=formatDecimal((scaledValue-1)*100, 1);
				((AlertDialog) dialog).setMessage(lablelsMain[selectedIndex]+" :"+temp);
				mes2=lablelsMain[selectedIndex]+" :"+temp;
				InputDialog.inputField.setText(""+temp);
			}
			else if(selectedIndex==2){
				((AlertDialog) dialog).setMessage(lablelsMain[selectedIndex]+" :"+ scaledValue);	
				mes2=lablelsMain[selectedIndex]+" :"+ scaledValue;
				// Item 2 shows scaledValue, the converted byte divided by ten in loadValues.
				InputDialog.inputField.setText(""+scaledValue);
			}
			else if(selectedIndex==7 || selectedIndex==8){
				((AlertDialog) dialog).setMessage(lablelsMain[selectedIndex]);	
				// Items 7 and 8 have no stored value, so only the label is shown and the input
				// field keeps whatever text it had.
				mes2=lablelsMain[selectedIndex];
			}
			else{
				((AlertDialog) dialog).setMessage(lablelsMain[selectedIndex]+" :"+ currentValue);
				mes2=lablelsMain[selectedIndex]+" :"+currentValue;		
				InputDialog.inputField.setText(""+currentValue);
				}										
			// The cursor goes to the end of the prefilled text so typing appends to it.
			int cc=InputDialog.inputField.getText().length();
			InputDialog.inputField.setSelection(cc, cc);
			// The two layout text views show mes1, the prompt with its range hint, and mes2, the
			// label with its current value.
			TextView tv=(TextView) dialog.getWindow().findViewById(R.id.ad_text1);
			tv.setText(mes1);
			tv=(TextView) dialog.getWindow().findViewById(R.id.ad_text2);
			tv.setText(mes2);
		}
	
		// Dialog 0 gets a single-choice list of three fixed words plus the current time formatted
		// as HH:mm:ss.
		if (id == 0) {
			
			ArrayAdapter aAdapter;
			ArrayList names = new ArrayList();

			names.add("Один");
			names.add("Пять");
			names.add("Шесть");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			names.add(sdf.format(new Date(System.currentTimeMillis())));
			
			aAdapter = new ArrayAdapter(
					getBaseContext(),
					android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, names);
			((AlertDialog) dialog).getListView().setAdapter(aAdapter);
			dialog.setTitle("Выбор значения");
		}

		
	}

public void openParamList(){
		
		String [] stringVariants;
		String stringMessage;
		
		List <String> message = new ArrayList<String>();
		
		if(message.size()!=0){
			stringVariants = new String[message.size()];
			
			for (int i = 0; i < message.size(); i++) {
				stringVariants[i] = message.get(i);
			}
			stringMessage = lablelsMain[selectedIndex];
		}
		else{
		
			stringMessage="Нет данных";
			stringVariants = new String[message.size()];
		}
		
		// Request code 1 makes onActivityResult pass the returned selection to applyValue; header,
		// list and currentValue go along as extras.
		Intent intent = new Intent(getApplicationContext(),
				ParametrListActivity.class);
		
		intent.putExtra("window_header", stringMessage);
		
		intent.putExtra("number_indicator_in", 0);		
		intent.putExtra("list_to_adapter", stringVariants);

		intent.putExtra("tip_indicator_in", currentValue);

		startActivityForResult(intent, 1);
	}
	
	/**
	 * call back from activity that we started.
	 */
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			// Only RESULT_OK applies the chosen int, widened to float by applyValue; any other
			// result changes nothing.
			if (resultCode == RESULT_OK)

			applyValue(data.getExtras().getInt(ParametrListActivity.EXTRA_SELECTED_PARAM))	;	
				break;
		default:
			break;
		}
	}
	/**
	 * Rounds half-up through the decimal string, so 0.15 gives 0.2, whereas new BigDecimal(0.15)
	 * holds the binary value just below 0.15 and would give 0.1; NaN or infinity makes the
	 * constructor throw NumberFormatException.
	 */
	private BigDecimal formatDecimal(double value, int digit){		
		
		String tst=""+value;	
		BigDecimal bd=new BigDecimal(tst);
		bd=bd.setScale(digit, BigDecimal.ROUND_HALF_UP);
		return 	bd;
		
	}
	
	//Метод вызываемый при нажатии на элемент списка
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
			selectItem(position);
	}

	
	@Override
	protected void selectItem(int position){
		
			super.selectItem(position);
			// selectedIndex is set before any request or dialog because onPrepareDialog,
			// openParamList and applyValue all read it.
			selectedIndex = position;

			// Items 7 and 8 have request 0 and go straight to their dialog; the others send
			// request 17, 18 or 19 and wait for the reply on a worker thread.
			if (cmd[selectedIndex] != 0) {
				sendCommand(CommandBuilder.buildCommand(cmd[selectedIndex]));

				startWorker();
			} else {				
				if(dialogTypes[selectedIndex]==0)
					openParamList();
				else
					showDialog(dialogTypes[selectedIndex]);
			}
	}
	
	// Тип диалога для каждого пункта; 0 - выбор из списка
	static final int dialogTypes[]=new int[]{2,
		2,
		2,
		2,
		2,
		2,
		2,
		2,
		2, 
		2, 
		2
		
	};
	
	
	/**
	 * Rebuilds one item's list text from its label, unitText and the current scratch values,
	 * formatted as in dialog 2; items of any other dialog type keep their text.
	 */
	void updateItemText(int index){
		int type=dialogTypes[index];
		if(type==2){
			if(index==3 || index==4){

				BigDecimal b=formatDecimal((scaledValue-1)*100, 1);
				itemTexts[index] = lablelsMain[index] +unitText+b;
			}
			else if(index==2){
				itemTexts[index] = lablelsMain[index] +unitText+scaledValue;
			}
			else if(index==7 || index==8){
				itemTexts[index] = lablelsMain[index] +unitText;
			}
			else{
				itemTexts[index] = lablelsMain[index] +unitText+currentValue;
			}
		}
	}
	@Override
	protected void loadValues() {

		// Every item reuses currentValue and scaledValue, so after the loop they hold item 10's
		// values; items 7 and 8 read nothing, and their text uses no value.
		for (int i = 0; i < lablelsMain.length; i++) {
		
			if (cmdDataTypes[i] == 1) {
				// Format 1 reads one table entry and converts it with fromWireValue.
				currentValue = MainActivity.packetTable[cmdDbPage[i]][cmdOffsets[i]];
				currentValue = fromWireValue(currentValue);
				
			} else if (cmdDataTypes[i] == 2) {
				// Format 2 joins two entries low first: 0x10 and 0x01 give 272, which toWireValue
				// then converts.
				currentValue = toWireValue(MainActivity.packetTable[cmdDbPage[i]][cmdOffsets[i]] + MainActivity.packetTable[cmdDbPage[i]][cmdOffsets[i] + 1]* 256);
			} else if (cmdDataTypes[i] == 4) {
				int b1 = MainActivity.packetTable[cmdDbPage[i]][cmdOffsets[i]];
				int b2 = MainActivity.packetTable[cmdDbPage[i]][cmdOffsets[i] + 1];
				int b3 = MainActivity.packetTable[cmdDbPage[i]][cmdOffsets[i] + 2];
				int b4 = MainActivity.packetTable[cmdDbPage[i]][cmdOffsets[i] + 3];
				// Format 4 joins four entries low first and reads the bits as a float: 0x00, 0x00,
				// 0x80, 0x3F give 0x3F800000, which is 1.0.
				currentValue = b1 + b2 * 256 + b3 * 65536 + b4 * 65536 * 256;
				scaledValue=Float.intBitsToFloat(currentValue);										
			}			
			// Item 2 is a one-byte value in tenths, so a converted 7 gives scaledValue 0.7.
			if((i==2)){
				scaledValue=currentValue;
				scaledValue /=10f;
			}
			
				updateItemText(i);
		}

	}
	@Override
	protected void applyValue(float value) {
		super.applyValue(value);
		int val;
		
		
		// Items 2, 3 and 4 are sent in tenths, so 0.5 becomes 5; item 7 in thousandths, so 1.25
		// becomes 1250; the others are truncated to an int.
		if ((selectedIndex == 2) || ((selectedIndex == 3) |(selectedIndex == 4))) {
			
			val=(int) (value*10);
		}
		else if(selectedIndex == 9) {
			val=(int) (value);
		}
		else if(selectedIndex == 7) {
			val=(int) (value*1000);
		}
		else if(selectedIndex == 10) {
			val=(int) (value);
		}		
		else val=(int) value;

		if (selectedIndex == 5 || selectedIndex == 6) {
			val = toWireValue(val);
		}
		
	 // Последний байт команды - дополнение суммы остальных байтов до нуля.
	 command = new byte[] { (byte)0x09, (byte)0x4B, (byte)0x06, (byte)0x78, (byte)0x00, (byte)0x00, (byte)0, (byte)0, (byte)0};
	 // Items 5 and 6 write the lower and upper trim points with a nine-byte command: byte 5
	 // selects the point, 0 or 1, and bytes 6 and 7 carry the value low byte first.
	 if (selectedIndex==5) {		 
			
			val=toWireValue(val);
			
			command[5] = (byte) 0x00;
			command[6] = (byte) (val & 0x000000FF);
			command[7] = (byte) ((val & 0x0000FF00) >>> 8);
			command[command.length - 1] = (byte) 0x00;
			int sum=0;
			for (int i=0; i<command.length-1;i++)
				sum += command[i];
			// The check byte is the negated low byte of the sum, so all nine bytes add to 0 mod
			// 256: for item 5 with value bytes 0x10 and 0x00 the sum is 226 and the check byte is
			// 30.
			command[command.length - 1] = (byte) (~((byte)sum) + 1);			
			sendCommand(command);
		}
		else if(selectedIndex==6){
			val=toWireValue(val);
			
			command[5] = (byte) 0x01;
			command[6] = (byte) (val & 0x000000FF);
			command[7] = (byte) ((val & 0x0000FF00) >>> 8);
			command[command.length - 1] = (byte) 0x00;
			int sum=0;
			for (int i=0; i<command.length-1;i++)
				sum += command[i];
			command[command.length - 1] = (byte) (~((byte)sum) + 1);			
			sendCommand(command);
		}
		else{

		// All remaining items are written through a generic packet built from the per-item code,
		// subcode, size and address tables.
		sendCommand(PacketBuilder.buildPacket( packetCodes[selectedIndex] ,  packetSubs[selectedIndex],  paramSizes[selectedIndex], paramAddresses[selectedIndex], val ));
		}
		
		// After the write, requestUpdate is called and tableIndex is set to the item's table page,
		// e.g. 6 for items 5 and 6.
		requestUpdate();
		tableIndex=cmdDbPage[selectedIndex];
	}

	
}
