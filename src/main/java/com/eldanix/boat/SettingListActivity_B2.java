/*
 * Shows seven device settings: a mode, the active protocol and five variants. Selecting one sends
 * a request command over broadcast and starts a waiter thread. Reply frames in
 * MainActivity.responseBuffer are split into zero-separated Windows-1251 strings and collected in
 * the shared decodedStrings list. Per-variant string lists are kept in SharedPreferences and shown
 * through ParametrListActivity. The chosen row comes back in onActivityResult and is sent to the
 * device as a parameter packet.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;

public class SettingListActivity_B2 extends SettingListActivity_B0 {
	
/**
 * Short titles used as list headers and dialog messages, indexed by selectedIndex (0 to 6).
 */
static final String[] optionLabels = {
		"Способ определения", "Акт.протокол", "Вариант реализ. 1","Вариант реализ. 2",
		"Вариант реализ. 3", "Вариант реализ. 4", "Вариант реализ. 5" };
/**
 * Row captions handed to the settings list adapter in onCreate.
 */
static String[] listLabels = {
	"Способ определения", "Акт.протокол","Вариант реализации 1",
	"Вариант реализации 2","Вариант реализации 3","Вариант реализации 4","Вариант реализации 5"};

/** Идентификаторы диалоговых окон для каждого item-а списка настроечных параметров */
static final int dialogIds[] = { 0, 0, 0, 0, 0, 0, 0 };
/** Аргумент команды запроса для каждого item-а списка параметров */
private static final int requestCodes[] = { 20, 20, 20, 20, 20, 20,20};
/** Массив содержащий идентификаторы параметров для каждого item-а списка параметров */
static final int paramIds[] = { 11, 7, 15,16,17,18,55};
/** Тип параметра */
static final int paramTypes[] = { 1, 1, 1,1,1,1, 1};
/** Размер параметра, представленного в бинарном виде */
private static final int paramSizes[] = { 10, 10, 10,10,10,10, 10};
/**
 * Holds more entries than the seven items; only indexes 0 to 6 are read through selectedIndex.
 */
private static final int paramBases[] = { 0, 0, 0, 0,0,0,0,0,0,0,0,0};
/** Адрес хранения параметра */
private static final int paramAddresses[] = { 2337, 2338, 2339,2340,2341,2342, 2343};
// Массив содержаший количество цифр дробной части для каждого item-а списка
// настроечных параметров
private static final int paramFormats[] = { 1, 2, 1,1,1,1,1};
/** Строки, декодированные из принятых пакетов */
public static ArrayList<String> decodedStrings = new ArrayList<String>();
/** Массив предназначен для хранения текущих значений настроечных параметров */
static final int savedValues[] = new int[7];
static final String[] modeLabels = {
	"авто","вручную"};
static final String[] fallbackModeLabels = {
		"авто","вручную"};
/**
 * A 256-slot table shared by every instance because it is static.
 */
static int[] responseTable = new int[256];
/** Every row is one byte of the reply to command 20, kept in packetTable row 0. */
static final int[] valueSizes = paramTypes;
static final int[] packetIndices = new int[7];
/** Last status frame received as broadcast task 21. */
static int[] broadcastResult;
int packetIndex = 0;
int tipIndex = 0;
int savedValue;

@Override
protected void refreshLabels() {
	uiUpdateTask.run();
}

BroadcastReceiver updateReceiver;
Runnable uiUpdateTask = new ListLabelUpdater(this);

Runnable pollTask = new ListRefresher(this);

Runnable loaderTask = new ResponseValueLoaderB2(this);


	/**
	 * responseReady is cleared before command 20 is sent, because clearing it afterwards could
	 * erase a ready mark set by a fast reply.
	 */
	public void requestProtocolList(){
		MainActivity.responseReady = false;
		broadcastData(CommandBuilder.buildCommand(20));
		(new Thread(new ResponseTableCopier(this))).start();
		}

/** Отправляет выбранное пользователем значение параметра */
	@Override
	protected void onValueSelected(float value) {
		// The chosen value is packed with the size, base, digit format and address of the selected
		// item. The float is cast to int, which cuts toward zero, so 3.7 is sent as 3. The list is
		// then reopened.
		super.onValueSelected(value);
		broadcastData(PacketBuilder.buildPacket(paramSizes[selectedIndex], paramBases[selectedIndex],
				paramFormats[selectedIndex], paramAddresses[selectedIndex],
				(int) value));
		savedValue = savedValues[selectedIndex];
		showParameterList();
	}
	
void appendDecodedString (ByteBuffer inBuf)	{
	// newDecoder uses the REPORT action, so malformed or unmappable bytes throw
	// CharacterCodingException. In that case the catch below adds nothing to decodedStrings.
	CharsetDecoder decoder = Charset.forName("Windows-1251").newDecoder();
    CharBuffer chBuf;
	try {
		chBuf = decoder.decode(inBuf);
		String resultString = chBuf.toString();
	    resultString = resultString.trim();
	    decodedStrings.add(resultString);
	    }catch (CharacterCodingException ex) {
			
	}
}
	
void saveProtocol(ArrayList<String> names,int index)	{
	SharedPreferences ProtocolVar;
	SharedPreferences.Editor ProtEditor;
	// Index -1 means "use the current item". Variant items start at selectedIndex 2, so
	// selectedIndex 4 writes to "Protocols_var2".
	if(index ==-1)
	  ProtocolVar = getSharedPreferences("Protocols_var"+String.valueOf(selectedIndex-2), Context.MODE_PRIVATE);
	else
	  ProtocolVar = getSharedPreferences("Protocols_var"+String.valueOf(index),Context.MODE_PRIVATE);
	  ProtEditor = ProtocolVar.edit();
	  // Key protocol_item0 stores the count and protocol_item1..n store the strings. An empty list
	  // stores only a count of 0.
	  ProtEditor.putInt("protocol_item0",names.size());
		for(int i = 1;i<=names.size();i++){
			ProtEditor.putString("protocol_item"+String.valueOf(i), names.get(i-1));
			}
		ProtEditor.commit();
}

String[] loadProtocol(int index) {
	SharedPreferences ProtocolVar = getSharedPreferences("Protocols_var"+String.valueOf(index),Context.MODE_PRIVATE);
	// A missing count gives -1 and an empty array. Because the loop runs only while i<=length, it
	// does not run for -1.
	int length = ProtocolVar.getInt("protocol_item0", -1);
	String str[];
	if(length == -1)
		str = new String[0];
	else
		str = new String[length];
		for(int i = 1;i<=length;i++){
			str[i-1] = ProtocolVar.getString("protocol_item"+String.valueOf(i), "");
			}
return str;
}

protected void startResponseWaiter()	{
		(new Thread(
			new ResponseWaiterB2(this))
					).start();
	}

void reloadProtocol(int param){		
	decodedStrings.clear();	
	// The param argument is not read. The list reloaded is always the stored one for the current
	// variant item.
	String arrayProtocols[] = loadProtocol(selectedIndex-2);
	if(arrayProtocols.length!=0){
		for (int i = 0; i < arrayProtocols.length; i++) {
			   decodedStrings.add(arrayProtocols[i]);
			}
		}	
	showParameterList();
}


/*****************************************************************************/
/** Метод вызывающий список параметров для заданного пункта меню и передающий
 * следующие значения, необходимые для работы программы
 * windowHeader - заголовок окна списка
 * numberIndicator - предварительно установленное значение выбранного пользователем пункта списка
 * listToAdapter - массив заголовков пунктов списка
 * tipIndex - индекс пункта списка, соответствующий значению в главном кадре
 */	
public void showParameterList() {
	String Header ="";	
	ArrayList<String> listToAdapter = new ArrayList<String>();
	
	// Item 0 offers the two mode labels and item 1 offers the stored device protocol names. Items
	// 2 to 6 use their stored list, where the first string is the window header and the rest are
	// rows. For example, a stored ["Title","a","b"] gives header Title with rows a and b.
	if(selectedIndex == 0){
		if("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom"))	
			{
			listToAdapter.add(modeLabels[0]);
			listToAdapter.add(modeLabels[1]);
			}
		else	{
			listToAdapter.add(fallbackModeLabels[0]);
			listToAdapter.add(fallbackModeLabels[1]);
			}
		}
		
	if(selectedIndex == 1){
		String arrayProtocols[] = loadDeviceProtocolNames();
		for (int i = 0; i < arrayProtocols.length; i++) {
			listToAdapter.add(arrayProtocols[i]);
			}
		}
	
	if(selectedIndex > 1){	
		String arrayProtocols[] = loadProtocol(selectedIndex-2);
		if(arrayProtocols.length!=0){
			Header = arrayProtocols[0];
			for (int i = 1; i < arrayProtocols.length; i++) {
				 listToAdapter.add(arrayProtocols[i]);
				}			
			}

		}
	
	String listItems[] = new String[0];
	// A stored list that holds only a header leaves no rows, so the header is replaced by "Нет
	// данных". Only items 0 and 1 take their header from optionLabels.
	if(listToAdapter.size()!=0){
		listItems = new String[listToAdapter.size()];
		for (int i = 0; i < listToAdapter.size(); i++) {
		    listItems[i] = listToAdapter.get(i);
			}
		if(selectedIndex <= 1)
		Header = optionLabels[selectedIndex];
	}
	else
		Header = "Нет данных";

	Intent i4 = new Intent(getApplicationContext(),ParametrListActivity.class);
	i4.putExtra("window_header",Header);
	i4.putExtra("number_indicator_in",0);
	i4.putExtra("list_to_adapter",listItems);
	i4.putExtra("tip_indicator_in", tipIndex);
	// Request code 1 is the one onActivityResult handles.
	startActivityForResult(i4,1);
}

@Override
protected void onSettingSelected(int param) {
	super.onSettingSelected(param);
	selectedIndex = param;
	// When MainActivity.frameIndex is 1, only refreshTask is posted and no command is sent.
	if(MainActivity.frameIndex == 1 ){
		handler.post(refreshTask);
		}
	else {
		// The else below pairs with the inner if. When frameOffset is 0 and the item is not 0,
		// nothing happens. With the table as shown, every requestCodes entry is 20, so command 20
		// is sent and the waiter thread is started.
		if(MainActivity.frameOffset!=0 || selectedIndex==0)
			if(requestCodes[selectedIndex] != 0) {
				MainActivity.responseReady = false;
				broadcastData(CommandBuilder.buildCommand(requestCodes[selectedIndex]));
				startResponseWaiter();
				}
			else	{
				if(selectedIndex ==2 ||selectedIndex ==3||selectedIndex ==4||selectedIndex ==5||selectedIndex ==6){
					return;
					}
				else 	{
					if (dialogIds[selectedIndex] == 0)	{
						// show list of protocol
						showParameterList();
					}
					else	{
					showDialog(dialogIds[selectedIndex]);
					}
				}
			}
	}
}

String[] loadDeviceProtocolNames()	{
	// Uses the same count-then-items layout as loadProtocol, under the keys protocol_name0..n in
	// the "Protocols" preferences.
	SharedPreferences ProtocolVar = getSharedPreferences("Protocols",Context.MODE_PRIVATE);
	int length = ProtocolVar.getInt("protocol_name0", -1);
	String str[];
	if(length == -1)
		str = new String[0];
	else
		str = new String[length];
		for(int i = 1;i<=length;i++){
			str[i-1] = ProtocolVar.getString("protocol_name"+String.valueOf(i), "");
			}
return str;
}


void fillPacketBuffers ()	{
	// Byte 0 of the frame is used as the scan limit, byte 4 as the packet number (0 to 3) and byte
	// 5 as the record count. String data starts at byte 6.
	int respLength = MainActivity.responseBuffer[0];
	int recPackets = MainActivity.responseBuffer[5];
	int groupSizes[] = new int[4];
	// k - начало данных в буфере
	int k=6;
	int packet = MainActivity.responseBuffer[4];
	if((packet>3) || (packet<0) ||(recPackets==0) )	{
		return;
	}
	// Records are split into up to four groups of 20 and the packet number picks one. For example,
	// 45 records give {20,20,5,0}: packet 2 reads 5 strings, and packet 3 returns below because
	// its group is 0.
	if(recPackets<=20)	{
		groupSizes[0] = recPackets;
		groupSizes[1] =  groupSizes[2] = groupSizes[3] = 0;
	}
	else	{
		if(recPackets<=40)	{
			groupSizes[0] = 20;
			groupSizes[1] =recPackets-20;
			groupSizes[2] = groupSizes[3] = 0;
		}
		else	{
			if(recPackets<=60)	{
				groupSizes[0] = groupSizes[1] = 20;
				groupSizes[2] = recPackets-40;
				groupSizes[3] = 0;
				}
			else	{
				if(recPackets<=80)	{
					groupSizes[0] = groupSizes[1] = groupSizes[2]= 20;
					groupSizes[3] = recPackets-60;
					}
				else	{
						groupSizes[0] = groupSizes[1] = groupSizes[2]= groupSizes[3] = 20;
						}
				}
			}
	}	// else
	// Найти начало и собрать строку
	if(groupSizes[packet]==0)
		return;
	
	// строки в буфере разделены нулевыми байтами
	int l = 0;
	if(packet>0)	{
		for(int m=0;m<groupSizes[packet];m++)	{
			l = k;
			int byteCount = 0;
			// Each string ends at a zero byte or at the frame length. k then moves past the string
			// and its terminator, to the next string.
			while (l < respLength && MainActivity.responseBuffer[l] != 0x00) {
					byteCount++;
					l++;
				}
			ByteBuffer inBuffer = ByteBuffer.allocate(byteCount);
			for (int i = k; i < k+byteCount; i++) {
				inBuffer.put(i - k, (byte) MainActivity.responseBuffer[i]);
			}
			appendDecodedString(inBuffer);
			k = k + byteCount +1;
			}
		}
	else	{
			// Packet 0 reads one more string than its group size. With 20 records it decodes 21
			// strings.
			for(int m=0;m<groupSizes[packet]+1;m++)	{
					l = k;
					int byteCount = 0;
					while (l < respLength && MainActivity.responseBuffer[l] != 0x00) {
							byteCount++;
							l++;
							}
					ByteBuffer inBuffer = ByteBuffer.allocate(byteCount);
					for (int i = k; i < k+byteCount; i++) {
						inBuffer.put(i - k, (byte) MainActivity.responseBuffer[i]);
						}
					appendDecodedString(inBuffer);
					k = k + byteCount +1;
					}
				}
	}

/** Очищает список декодированных строк и запускает поток отправки команд */
@Override
protected void startBulkCommands() {
	// The list is cleared before the sender thread starts, so strings decoded for this round are
	// not mixed with older ones.
	decodedStrings.clear();
	(new Thread(new BulkCommandSender(this))).start();
}

/** Функция возвращающая значение, установленное пользователем в списке,
 * по нажатию на соответсвующий item этого списка
 * @param requestCode 
 * @param data
 * Intent
 * Применяется метод - onValueSelected и значение - obj
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data){
	// Only request 1, from showParameterList, is handled. A cancel leaves everything unchanged.
	// For RESULT_OK, the selected row index is passed on as the value.
	switch (requestCode) {
    case 1:
        if (resultCode == RESULT_CANCELED){
           break; }
        if (resultCode == RESULT_OK){
        	int obj = data.getExtras().getInt(ParametrListActivity.EXTRA_SELECTED_PARAM);
        	onValueSelected(obj);
            break; }
    	
	}
}

@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startBulkCommands();
		listAdapter = new SettingAdapter2(this, listLabels);
		setListAdapter(listAdapter);
		// The receiver registered here must be unregistered in onDestroy. Otherwise the
		// registration outlives the activity.
		updateReceiver = new StatusBroadcastReceiver(this);
		IntentFilter intentFilterNew = new IntentFilter(
				"com.magictronics");
		registerReceiver(updateReceiver, intentFilterNew);
	}

@Override
public void onDestroy() {
	super.onDestroy();
	unregisterReceiver(updateReceiver);
}

@Override
protected void onPrepareDialog(int id, Dialog dialog) {
	super.onPrepareDialog(id, dialog);
	// Dialogs 3 and 31 show the item title with a confirm caption. For 31, modeFlag 0 chooses the
	// "Включить" text.
	if (id == 3) {
		((AlertDialog) dialog).setMessage(optionLabels[selectedIndex]);		
		dialog.setTitle("Выполнить");
		}
	if (id == 31) {
		if (modeFlag == 0)
			((AlertDialog) dialog).setMessage(optionLabels[selectedIndex]
					+ ": Включить");
		else
			((AlertDialog) dialog).setMessage(optionLabels[selectedIndex]
					+ ": Выключить");	
		dialog.setTitle("Выполнить");
		}
	// Builds the same rows as showParameterList. It then checks and scrolls to row tipIndex and
	// picks the title: the stored header for variants, optionLabels for items 0 and 1, or "Нет
	// данных" when there are no rows.
	if (id == 0) {
		ArrayList<String> listToAdapter = new ArrayList<String>();
		if(selectedIndex == 0){
			if("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom"))	{
				listToAdapter.add(modeLabels[0]);
				listToAdapter.add(modeLabels[1]);
			}
		else	{
				listToAdapter.add(fallbackModeLabels[0]);
				listToAdapter.add(fallbackModeLabels[1]);
				}
			} 
		
		if(selectedIndex == 1){
			String arrayProtocols[] = loadDeviceProtocolNames();
			for (int i = 0; i < arrayProtocols.length; i++) {
				 listToAdapter.add(arrayProtocols[i]);
				}
			}
		
		if(selectedIndex > 1){	
			String arrayProtocols[] = loadProtocol(selectedIndex-2);
			if(arrayProtocols.length!=0){
				dialog.setTitle(arrayProtocols[0]);
				for (int i = 1; i < arrayProtocols.length; i++) {
					 listToAdapter.add(arrayProtocols[i]);
					}			
				}
			}
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getBaseContext(),
				android.R.layout.select_dialog_singlechoice, android.R.id.text1, listToAdapter);
	 	((AlertDialog) dialog).getListView().setAdapter(listAdapter);
	 	((AlertDialog) dialog).getListView().setItemChecked(tipIndex, true);
	 	((AlertDialog) dialog).getListView().setSelection(tipIndex);	 	
		if(listToAdapter.size() ==0)
			dialog.setTitle("Нет данных");
		else{
			if(selectedIndex <= 1)		
			dialog.setTitle(optionLabels[selectedIndex]);
			}	
		}
}

	@Override
	protected void onListItemClick(ListView list, View view, int i, long l) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
			super.onPause();
	}
}
