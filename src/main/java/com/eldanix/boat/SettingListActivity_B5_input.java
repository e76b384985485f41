/*
 * Shows a list of five device correction settings, lets the user edit one, and writes the new
 * value back to the device. Parallel static tables indexed by row give each setting its dialog
 * kind, where its value sits in the cached packetTable and in a fresh reply, how many bytes it
 * takes, and how its write packet is built. Selecting a row sends a group request, and a
 * background thread waits up to about 500 ms for MainActivity.responseReady. refreshTask then
 * decodes the reply and opens the editor. The edited number returns through sendValue, which
 * scales it, sends it and refreshes the display.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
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

public class SettingListActivity_B5_input extends SettingListActivity_B0 {
	private static String[] correctionTitles = { "Поправка Т рубки °С",
		"Поправка Т машинного отд. °С",
		"Поправка Uакб В",
		"Поправка расхода %",
		"Поправка скорости %",};
	public static String[] temperatureNames = { "Температура Воздуха",  "Температура Воды", 
		"Температура Каюта", "Температура Рубка", 
		"Температура в маш.отделении", "Температура АКБ",}; 
	  /**
	   * Range hint appended to the input dialog's title and tip text, by row. The tables from here
	   * down hold eleven entries, while the list shows only the five labels.
	   */
	  private static final String[] rangeHints = { " (-20...20)", " (-20...20)", " (-0,7...0,7)",  " (-99,0...999,9)", " (-99,0...999,9)",  " (-5...90)",  " (-5...90)",  " ",  " ",  " ",  " ", };
	  private static String[] itemLabels = new String[] { "Поправка Т рубки",  "Поправка Т машинного отд.", 
	      "Поправка Uакб",  "Поправка расхода", "Поправка скорости",  };
	  /**
	   * Dialog id passed to showDialog for each row; 0 would open ParametrListActivity through
	   * launchParamList instead. Every entry is 2, the numeric input dialog.
	   */
	  static final int[] itemKinds     = { 2,  2, 2, 2, 2, 2, 2, 2, 2, 2, 2, };
	  /**
	   * Command that selectItem sends to request a row's current value; 0 skips the request and
	   * opens the editor on the cached value.
	   */
	  private static final int[] groupCodes = { 0x11,  0x11, 0x11, 0x11, 0x11,0x13,0x13,0,0,0x12,0x12 };
	  /**
	   * Byte offset of a row's value, used both in MainActivity.responseBuffer and in the
	   * packetTable block chosen by blockIndices.
	   */
	  static final int[] paramIndexes = { 80,  81,      23, 27,   31,19,21,0,0,103,163 };
	  /**
	   * Value width in bytes: 1 is read through toSignedValue, 2 as little-endian through
	   * toScaledValue, and 4 as a little-endian IEEE float bit pattern.
	   */
	  static final int[] valueSizes   = { 1 ,  1,        1,  4,    4, 2, 2, 0, 0, 4, 4 };
	  /**
	   * Code and subcode here, together with registerIds and registerLengths below, are the
	   * arguments given to PacketBuilder.buildPacket for rows without a hand-built frame.
	   */
	  private static final int[] packetCodes   = { 10,  10,      10,  10,    10,  6, 6, 6, 6, 10,10};
	  private static final int[] packetSubs = {0x00,0x00,0x00,0x00,   0x00, 0x78,0x78,0x61,0x60,0x00,0x00};
	  private static final int[] registerIds    = { 0x0680,0x0681, 0x0623, 0x0624,0x0625,0x00 ,0x00 ,0x00 ,0x00,0x101, 0x102   };
	  private static final int[] registerLengths= { 1,1,1,2,2,2,2,4,4,4,4};
	  /**
	   * Which packetTable block holds each row's cached value; sendValue also stores it into
	   * modeIndex.
	   */
	  private static  final int[] blockIndices   = { 1,  1,         1,  1,    1   ,6 ,6,0 ,0,     3,3};
	  private static final String[] periodNames = { "Нет", "1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней" };
	  private static final String[] refuelPeriodNames = { "При заправке", "Нет", "1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней" };
	  private static final String[] secondRefuelPeriodNames = { "При заправке", "Нет", "1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней" };
	  /**
	   * Holds the last hand-built write packet; it is the same array as outBuf, not a copy.
	   */
	  private static byte[] packet;
	  @Override
	  protected void sendValue (float result){
		   super.sendValue(result);
      int writeData;
		  // Scales the user's number to the integer the device stores: rows 2 to 4 in tenths, row
		  // 7 in thousandths, and other rows truncated. For example, 2.57 on row 3 gives (int)25.7
		  // = 25, since the cast drops the fraction toward zero.
		  if(selectedIndex==2 || selectedIndex==3 || selectedIndex==4){
		     writeData =  (int)(result*10);
		  } else if(selectedIndex==9){
		     writeData =  (int)(result);
		  } else if(selectedIndex==7){
		     writeData =  (int)(result*1000);
		  } else if(selectedIndex==10){
		     writeData =  (int)(result);
		  } else {
		     writeData =  (int)result;
		  }
		  if(selectedIndex==0 || selectedIndex==1 || selectedIndex==2 || selectedIndex==3||selectedIndex==4){ 
		  }else {
		     if(selectedIndex==5 || selectedIndex==6){
  		     writeData = toScaledValue(writeData); 
		     }
		  }
		  // Hand-built nine-byte frame: a length byte, a fixed 0x4b, code 6 and subcode 0x78,
		  // which match the tables for rows 5 and 6, byte 4 left at zero, a selector in byte 5,
		  // the value little-endian in bytes 6 and 7, and a checksum last.
		  byte[] outBuf = new byte[9];
		  outBuf[0] = 0x09; //код длина
		  outBuf[1] = (byte)0x4b;
		  outBuf[2] = 0x06;
		  outBuf[3] = 0x78;
		  if(selectedIndex==5){
     		     writeData = toScaledValue(writeData);
		     packet=outBuf;
 		     packet[5] = 0; 
		     // Only the low 16 bits of writeData are sent, so 300 (0x012C) goes out as 0x2C and
		     // then 0x01.
		     packet[6] = (byte)(writeData & 0xff); 
		     packet[7] = (byte)((writeData >>> 8) & 0xff); 
		     byte checksum = 0;
		     packet[packet.length-1] = 0;
		     // последний байт дополняет сумму пакета до нуля
		     for(int ii=0;ii<(packet.length-1) ;ii++){
		     	checksum+=packet[ii];
		     }
		     // For example, a running sum of 0x9A yields ~0x9A + 1 = 0x66, and 0x9A + 0x66 wraps
		     // to 0x00.
		     checksum = (byte)(~checksum+1);
		     packet[packet.length-1] = checksum;
		     sendPacket(packet);
		  }else if(selectedIndex==6){ 
     		     writeData = toScaledValue(writeData);
		     packet=outBuf;
		     // Same frame as row 5 except for selector 1 in byte 5.
		     packet[5] = 1;
		     packet[6] = (byte)(writeData & 0xff);
		     packet[7] = (byte)((writeData >>> 8) & 0xff);
		     packet[packet.length-1] = 0;
		     byte checksum =0;
		     for(int ii=0;ii<(packet.length-1) ;ii++){
		     	checksum+=packet[ii];
		     }
		     checksum = (byte)(~checksum+1);
		     packet[packet.length-1] = checksum;
		     sendPacket(packet);
		  } else if(selectedIndex==8){ 
     		     writeData = toScaledValue(writeData);
		     packet=outBuf;
		     // Row 8 sends the same frame as row 6, with selector 1.
		     packet[5] = 1;
		     
		     packet[6] = (byte)(writeData & 0xff);
		     packet[7] = (byte)((writeData >>> 8) & 0xff);
		     packet[packet.length-1] = 0;
		     byte checksum =0;
		     for(int ii=0;ii<(packet.length-1) ;ii++){
		     	checksum+=packet[ii];
		     }
		     checksum = (byte)(~checksum+1);
		     packet[packet.length-1] = checksum;
		     sendPacket(packet);
		  }	else  {
				  // All other items use the generic builder, driven by the code, subcode, length
				  // and register tables at the same index.
				  sendPacket(PacketBuilder.buildPacket(packetCodes[selectedIndex], packetSubs[selectedIndex], registerLengths[selectedIndex],registerIds[selectedIndex], writeData));
 		}
		  updateDisplay();
		  // Records the packetTable block this row is read from, as given by blockIndices.
		  modeIndex = blockIndices[selectedIndex];
	}
	
	   /**
	    * Goes through the double's decimal string, so BigDecimal sees the printed digits rather
	    * than the exact binary value, then rounds half up. For example, 2.45 with one place
	    * becomes 2.5.
	    */
	   private  BigDecimal formatDecimal(double value2, int decimalPlaces) {
	        return new BigDecimal(""+value2).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
	   }
  /**
   * Rebuilds one row's label from its title, unitSuffix and whatever value or floatValue holds
   * right now, so the caller must decode that row first. Rows 3 and 4 hold a multiplier shown as a
   * percent change (floatValue 1.5 shows 50.0), row 2 shows tenths as a float, and other rows show
   * the integer value.
   */
  void refreshItemLabel(int index) {
     if(itemKinds[index]==2){
        if(index==3 || index==4){
           BigDecimal result = formatDecimal((floatValue - 1) * 100, 1);
  	       itemLabels[index] = correctionTitles[index] + unitSuffix + result;
        }else if(index==2 ) {
  	       itemLabels[index] = correctionTitles[index] + unitSuffix + (floatValue);
        } else if(index==7 || index==8){
            itemLabels[index] = correctionTitles[index] + unitSuffix;
        } else {
  	       itemLabels[index] = correctionTitles[index] + unitSuffix + value;
        }
     }
     if(itemKinds[index]==0) {
     }
  }
  protected void runInBackground() {
     // Polls MainActivity.responseReady every 100 ms for at most five rounds and leaves early once
     // a reply arrives. refreshTask is posted to the UI thread either way and chooses between
     // reading the reply and running timeoutTask. An interrupt ends the thread without posting
     // anything.
     Thread refreshThread = new Thread(new Runnable() {
    	  int time;
        public void run() {
		      for(time=0;time<5;time++){
		         try { Thread.sleep(100); } catch (InterruptedException e) { return; }
		         if (MainActivity.responseReady) break;
		      }
		      runOnUiThread(refreshTask);
        }
      });
      refreshThread.start();
  }
  /** Takes the selected row's value from the reply, as loadValuesFromDevice decodes it, then opens its editor. */
  Runnable refreshTask = new Runnable(){
     public void run() {
        if (!MainActivity.responseReady) { timeoutTask.run(); return; }
        // Clearing the flag makes the next request wait for a new reply instead of reusing this
        // one.
        MainActivity.responseReady = false;
        int[] reply = MainActivity.responseBuffer;
        int at = paramIndexes[selectedIndex];
        // Decodes the same way as loadValuesFromDevice, but from the live reply. For four bytes 00
        // 00 80 3F, the little-endian sum is 0x3F800000, which Float.intBitsToFloat turns into
        // 1.0.
        if (valueSizes[selectedIndex] == 1) value = toSignedValue(reply[at]);
        else if (valueSizes[selectedIndex] == 2) value = toScaledValue(reply[at] + reply[at + 1] * 256);
        else if (valueSizes[selectedIndex] == 4) floatValue = Float.intBitsToFloat(reply[at] + reply[at + 1] * 256 + reply[at + 2] * 65536 + reply[at + 3] * 16777216);
        // Row 2 is kept in tenths, so a decoded 5 gives floatValue 0.5 for the dialog.
        if (selectedIndex == 2) floatValue = value / 10F;
        if (itemKinds[selectedIndex] == 0) launchParamList(); else showDialog(itemKinds[selectedIndex]);
     }
  };
  
  @Override
  protected void selectItem(int index) {
     super.selectItem(index);
     selectedIndex = index;
     // Rows with a group code ask the device for fresh values and open the editor only after the
     // reply wait. Other rows open it at once on the cached value.
     if(groupCodes[selectedIndex]!=0 ){
        sendPacket(CommandBuilder.buildCommand(groupCodes[selectedIndex]));
        runInBackground();
     } else {
        if(itemKinds[selectedIndex]==0){
  		     launchParamList();
  		  }else {
  		     showDialog(itemKinds[selectedIndex]);
  		  }
     }
  }  
	  @Override
	  protected void loadValuesFromDevice() {
	      int i2 = 0;
	      // Only the first correctionTitles.length rows, five here, are decoded. value and
	      // floatValue are shared fields that each pass overwrites, so each label is built inside
	      // the loop before the next row replaces them.
	      for (int i = 0; i <correctionTitles.length; i++) {
	         if(valueSizes[i]==1){
		         value = MainActivity.packetTable[blockIndices[i]][paramIndexes[i]];
		         i2 = value;
		         value= toSignedValue(i2);
	         } else  if(valueSizes[i]==2){
	 	         i2 = MainActivity.packetTable[blockIndices[i]][paramIndexes[i]] + MainActivity.packetTable[blockIndices[i]][paramIndexes[i]+ 1] * 256;
		         value = toScaledValue(i2);
	         } else  if(valueSizes[i]==4){
	 	         i2 = MainActivity.packetTable[blockIndices[i]][paramIndexes[i]] + MainActivity.packetTable[blockIndices[i]][paramIndexes[i]+ 1] * 256+MainActivity.packetTable[blockIndices[i]][paramIndexes[i]+ 2] * 256 * 256+MainActivity.packetTable[blockIndices[i]][paramIndexes[i]+3] * 256 * 256 * 256;
	            // A four-byte row leaves its raw bits in value as well as the float in floatValue.
	            value = i2;
	            floatValue = Float.intBitsToFloat(i2);
	         }
	         if(i==2){
 	            floatValue = value;
 	            floatValue/=10F;
	         }
	         refreshItemLabel(i);
	      }
	   }
	 
  public void launchParamList () {
     // Открывает список значений для выбора
     String title;
     String[] list ;
      ArrayList<String> stringArrayList = new ArrayList<String>();
      // The list is created empty just above, so this branch is skipped and the activity opens
      // titled "Нет данных" with an empty list.
      if(stringArrayList.size() != 0) {
         list = new String[stringArrayList.size()];
      	for(int i = 0; i < stringArrayList.size(); i++) {
      		list[i] = stringArrayList.get(i);
      	}
      	title = correctionTitles[selectedIndex];
     } else {
      	title = "Нет данных";
      	list = new String[stringArrayList.size()];
      }
 	  Intent intent = new Intent(getApplicationContext(), ParametrListActivity.class);
 	  intent.putExtra("window_header", title);
 	  intent.putExtra("number_indicator_in", 0);
 	  intent.putExtra("list_to_adapter", list);
 	  intent.putExtra("tip_indicator_in", value);
      // Request code 1 is what onActivityResult matches in order to send the chosen entry.
      startActivityForResult(intent, 1);
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
     switch(requestCode) {
     	case 1:
     		if(resultCode == ParametrListActivity.RESULT_OK) {
     			Bundle extras = data.getExtras();
     			// The chosen position, an int, is widened to float so it goes through the same
     			// scaling and packet building as a typed value, for the row still held in
     			// selectedIndex.
     			float number_index = extras.getInt(ParametrListActivity.EXTRA_SELECTED_PARAM);
     			sendValue(number_index);
     		}
     		break;
     }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
	  // The stored temp1 and temp2 choices, defaulting to 2 and 3, index temperatureNames and must
	  // stay between 0 and 5. Because the title arrays are static, the renamed rows persist for
	  // later instances of this activity.
	  SharedPreferences settings = Eldanix.getInstance().getSharedPreferences("multiscreens", MODE_PRIVATE);
	  int numberToCorrect = settings.getInt("temp1",2);
	  correctionTitles[0] = temperatureNames[numberToCorrect];
	  itemLabels[0] = temperatureNames[numberToCorrect];
	  numberToCorrect = settings.getInt("temp2",3);
	  correctionTitles[1] = temperatureNames[numberToCorrect];
	  itemLabels[1] = temperatureNames[numberToCorrect];
      // Titles are set first because refreshItemLabel builds each label from correctionTitles.
      // Loading before the adapter is made lets the list open showing current values.
      loadValuesFromDevice();
      listAdapter = new SettingAdapter2(this, itemLabels);
      setListAdapter(listAdapter);
  }
  @Override
  public void onDestroy() {
     super.onDestroy();
  }
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
     selectItem(position);
  }
  @Override
  @SuppressWarnings("deprecation")
  protected void onPrepareDialog(int id, Dialog dialog) {
     super.onPrepareDialog(id, dialog);
     String txt;
     String tipText;
     // Dialog 3 is a plain confirmation, 31 an on/off confirmation worded by state, 2 the numeric
     // input and 0 a choice list.
     if(id==3){
          ((AlertDialog) dialog) .setMessage(correctionTitles [selectedIndex]);
          dialog.setTitle("Выполнить");
     }
     if(id==31){
	          if(state==0){
     	         ((AlertDialog) dialog) .setMessage(correctionTitles [selectedIndex] +": Включить");
	          }  else {
		         ((AlertDialog) dialog) .setMessage(correctionTitles [selectedIndex] +": Выключить");
	          }
	          dialog.setTitle("Выполнить");
     }
     if(id==2){
        BigDecimal result;
        ((AlertDialog) dialog) .setMessage(correctionTitles [selectedIndex]);
        dialog.setTitle("Введите значение "+rangeHints[selectedIndex]);
        tipText = "Введите значение "+ rangeHints[selectedIndex];
        txt = correctionTitles [selectedIndex];
        if(selectedIndex==3||selectedIndex==4){
           result = formatDecimal((floatValue - 1) * 100, 1);
           ((AlertDialog) dialog) .setMessage(correctionTitles [selectedIndex]+" :"+result);
           txt = correctionTitles [selectedIndex]+" :" + result;
    	   // The prefilled text uses the same formatting as the list label, so the user edits the
    	   // number they saw.
    	   InputDialog.valueField.setText("" + result);
        } else {
           if(selectedIndex==2){
              ((AlertDialog) dialog) .setMessage(correctionTitles [selectedIndex]+" :" + floatValue);
              txt = correctionTitles [selectedIndex]+" :" + floatValue;
      	      InputDialog.valueField.setText("" + floatValue);
           } else {
              if (selectedIndex == 7 || selectedIndex == 8) {
                 ((AlertDialog) dialog).setMessage(correctionTitles[selectedIndex]);
                 txt = correctionTitles[selectedIndex];
              } else {
                 ((AlertDialog) dialog).setMessage(correctionTitles[selectedIndex] + " :" + value);
                 txt = correctionTitles[selectedIndex] + " :" + value;
                 InputDialog.valueField.setText("" + value);
              }
           }
        }
    	// Moves the cursor to the end of the prefilled text so that typing appends to it.
    	int endPosition = InputDialog.valueField.getText().length();   
    	InputDialog.valueField.setSelection(endPosition, endPosition);
 	    ((TextView)dialog.getWindow().findViewById(R.id.ad_text1)).setText(tipText);
	    ((TextView)dialog.getWindow().findViewById(R.id.ad_text2)).setText(txt); 
     }
     
     if(id==0){
   	  //Диалоговое окно выбора
   	  ArrayList <String> stringArrayList = new ArrayList<String>();
   	  stringArrayList.add("Один");
   	  stringArrayList.add("Пять");
   	  stringArrayList.add("Шесть");
   	  Date c = new Date(System.currentTimeMillis());
       SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
       String formattedDate = df.format(c);
   	  // The current time is read each time the dialog is prepared, so reopening the dialog shows a
   	  // fresh time.
   	  stringArrayList.add(formattedDate);
   	  
   	  //Создание адаптера
   	  ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getBaseContext(),android.R.layout.select_dialog_singlechoice, android.R.id.text1,stringArrayList);
   	  ((AlertDialog) dialog).getListView().setAdapter(adapter);
   	  dialog.setTitle("Выбор значения");
     } 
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
