/*
 * Shows seven boat settings (costs per hour, litre and km, the auto journal, continuous trips and
 * two auto-reset periods) as a list and lets the user edit them. Item i is described by entry i of
 * the parallel static arrays, which give its label, editor kind, command, packet fields and the
 * place in MainActivity.packetTable where its raw value sits. loadValues reads each raw value and
 * updateItemText turns it into display text in displayTexts. An edit comes back either from an
 * input dialog or from ParametrListActivity into applyValue, which converts the display units to
 * raw units and sends a packet. The inherited field value serves as a scratch value shared across
 * these methods.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingListActivity_B6 extends SettingListActivity_B0 {
	Runnable refreshTask = new RefreshRunnable(this);
	/**
	 * Also used as the dialog title and message text and as the list-editor window header.
	 */
	private static final String[] optionLabels = { "Стоимость 1 часа",
			"Стоимость 1 л", "Стоимость 1 км", "Журнал авт.", "Непрер. поездки",
			"Период автосброса 1", "Период автосброса 2" };;

	/**
	 * Rewritten in place by updateItemText and handed to the list adapter in onCreate.
	 */
	private static String[] displayTexts = {
			"Стоимость 1 часа", 
			"Стоимость 1 л", 
			"Стоимость 1 км",
			"Журнал авт.", 
			"Непрер. поездки", 
			"Период автосброса 1", 
			"Период автосброса 2" };

	/**
	 * The kind is also the dialog id passed to showDialog and matched in onPrepareDialog.
	 */
	static final int[] itemKinds = new int[] { 2, 2, 2, 0, 2, 0, 0 }; // 2 -
																		// интервал,
																		// 0 -
																		// список
	private static final int[] commandIds = new int[] { 2, 2, 2,
			2, 2, 18, 18 };
	private static final int[] packetTypes = new int[] { 10, 10, 10,
			10, 10, 10, 10 };
	/**
	 * Every entry is zero, so each packet carries zero as its second PacketBuilder argument.
	 */
	private static final int[] packetParams = new int[7];
	private static final int[] packetAddresses = new int[] { 1794,
			1793, 1795, 1809, 1810, 259, 260 };
	private static final int[] packetSizes = new int[] { 2, 2, 2,
			1, 2, 1, 1 };
	/**
	 * Offset of the item's first raw byte within its packetTable row.
	 */
	static final int[] paramIds = new int[] { 5, 3, 7, 12, 13,
			107, 108 };
	/**
	 * Raw byte count: 1 for a single byte, 2 for a little-endian word, 4 for a float.
	 */
	static final int[] paramTypes = new int[] { 2, 2, 2, 1, 2, 1, 1 };
	private static final String[] yesNoOptions = { "Нет", "Да" };
	/**
	 * The list index maps to days 0, 1, 2, 5, 7, 10 and 30 in applyValue.
	 */
	private static final String[] durationOptions = { "Нет", "1 день",
			"2 дня", "5 дней", "7 дней", "10 дней", "30 дней" };
	
	/**
	 * Has one more leading entry than durationOptions, and applyValue sends that first entry as
	 * 255.
	 */
	private static final String[] fuelOptions = { 
		"При заправке",
		"Нет", 
		"1 день",
		"2 дня", 
		"5 дней",
		"7 дней",
		"10 дней",
		"30 дней"
		};
	private static final String[] fuelOptionsAlt = { 
			"При заправке",
			"Нет", 
			"1 день",
			"2 дня", 
			"5 дней",
			"7 дней",
			"10 дней",
			"30 дней"
			};

	/**
	 * Row of MainActivity.packetTable that holds the item, read by loadValues.
	 */
	private static final int[] blockIndices = new int[] { 4, 4, 4, 4,
			4, 3, 3 };

	protected void loadInBackground() {
		new Thread(new LoadWorker(this)).start();
	}

	@Override
	protected void applyValue(float value) {
		// Converts from display units to raw units. For example a cost of 2.5 at position 1
		// becomes 25, and list index 3 at position 5 becomes 5 days.
		int newValue = 0;
		super.applyValue(value);

		if (position == 0)
			newValue = (int) value;
		else if (position == 1 || position == 2)
			newValue = (int) (value * 10);
		else if (position == 5) {
			// list index -> number of days
			if ((int) value == 0)
				newValue = 0;
			if ((int) value == 1)
				newValue = 1;
			if ((int) value == 2)
				newValue = 2;
			if ((int) value == 3)
				newValue = 5;
			if ((int) value == 4)
				newValue = 7;
			if ((int) value == 5)
				newValue = 10;
			if ((int) value == 6)
				newValue = 30;

		} else if (position == 6) {
			// index 0 ("at refuel") is sent as 255
			if ((int) value == 0)
				newValue = 255;
			if ((int) value == 1)
				newValue = 0;
			if ((int) value == 2)
				newValue = 1;
			if ((int) value == 3)
				newValue = 2;
			if ((int) value == 4)
				newValue = 5;
			if ((int) value == 5)
				newValue = 7;
			if ((int) value == 6)
				newValue = 10;
			if ((int) value == 7)
				newValue = 30;
			
		} else if (position == 4) {
			// Minutes as shown are stored in 5-minute steps: 30 is sent as 6.
			newValue = (int) (value / 5);
		} else {
			// Position 3 falls through to here, so its yes/no list index is sent unchanged.
			newValue = (int) value;
		}
		sendPacket(PacketBuilder.buildPacket(packetTypes[position],
				packetParams[position], packetSizes[position],
				packetAddresses[position], newValue));
		refreshMenuButtons();
		// Records the packetTable row of the edited item.
		savedIndex = blockIndices[position];
	}

	// Builds the list text of item i from the current value
	void updateItemText(int i)
	{

		// The reverse of applyValue's scaling. For example a raw 25 at item 1 shows as 2.5, and a
		// raw 6 at item 4 shows as 30.0 minutes.
		if (itemKinds[i] == 2) {
			if (i == 0) {
				float shown = value;
				displayTexts[i] = optionLabels[i] + separator + shown + " уе";
			}
			else if (i == 1 || i == 2) {
				float shown = value / 10f;
				displayTexts[i] = optionLabels[i] + separator + shown + " уе";
			}
			else if (i == 4) {
				float shown = value * 5f;
				displayTexts[i] = optionLabels[i] + separator + shown + " мин";
			} else {
				displayTexts[i] = optionLabels[i] + separator + value;
			}
		}

		if (itemKinds[i] == 0) {
			if (i == 3)
			{
				// An out-of-range raw byte is shown as "Нет" and the shared value is reset to 0.
				if (value < 0 || value >= yesNoOptions.length) value = 0;
				displayTexts[i] = optionLabels[i] + separator + yesNoOptions[value];
			}
			if (i == 5) {
				// Rounds the stored day count down to the nearest list entry. For example 8 days
				// becomes index 4 ("7 дней"), while a negative count or one of 100 and above
				// becomes index 0.
				if (value == 0)
					value = 0;
				else if (value == 1)
					value = 1;
				else if (value == 2)
					value = 2;
				else if (value > 2 && value < 7)
					value = 3;
				else if (value >= 7 && value < 10)
					value = 4;
				else if (value >= 10 && value < 30)
					value = 5;
				else if (value >= 30 && value < 100)
					value = 6;
				else
					value = 0;
				displayTexts[i] = optionLabels[i] + separator
						+ durationOptions[value];
			}
			if (i == 6) {
				// The same rounding shifted by one list entry. For example a raw 255 lands in the
				// final else and gives index 0 ("При заправке"), and a raw 0 gives index 1
				// ("Нет").
				if (value == 0)
					value = 1;
				else if (value == 1)
					value = 2;
				else if (value == 2)
					value = 3;
				else if (value > 2 && value < 7)
					value = 4;
				else if (value >= 7 && value < 10)
					value = 5;
				else if (value >= 10 && value < 30)
					value = 6;
				else if (value >= 30 && value < 100)
					value = 7;
				else
					value = 0;
				displayTexts[i] = optionLabels[i] + separator
						+ fuelOptions[value];
			}
		}

	}

	public void openListEditor()
	{
		// Collects the choices for the current list item and maps the stored value to a list index
		// with the same rounding as updateItemText.
		ArrayList <String> al = new ArrayList <String>();
		String [] sa;
		
		if(position == 3)
		{
			String [] temp = yesNoOptions;
			for( int i = 0 ; i < temp.length; i ++)
			{
				al.add(temp[i]);
			}
		}
		if(position == 5)
		{
			String [] temp = durationOptions;
			for( int i = 0 ; i < temp.length; i ++)
			{
				al.add(temp[i]);
			}
			if (value == 0)
				value = 0;
			else if (value == 1)
				value = 1;
			else if (value == 2)
				value = 2;
			else if (value > 2 && value < 7)
				value = 3;
			else if (value >= 7 && value < 10)
				value = 4;
			else if (value >= 10 && value < 30)
				value = 5;
			else if (value >= 30 && value < 100)
				value = 6;
			else
				value = 0;
		}
		if(position == 6)
		{
			String [] temp = fuelOptions;
			for( int i = 0 ; i < temp.length; i ++)
			{
				al.add(temp[i]);
			}

			if (value == 0)
				value = 1;
			else if (value == 1)
				value = 2;
			else if (value == 2)
				value = 3;
			else if (value > 2 && value < 7)
				value = 4;
			else if (value >= 7 && value < 10)
				value = 5;
			else if (value >= 10 && value < 30)
				value = 6;
			else if (value >= 30 && value < 100)
				value = 7;
			else
				value = 0;
		}
		
		String windowTitle = null;
		// Any position without a list gets an empty array and the header "Нет данных".
		if(al.size() != 0)
		{
			sa = new String[al.size()];
			for(int i = 0; i < al.size(); i ++ )
			{
				sa[i] = al.get(i);
			}
			windowTitle = optionLabels[position];
		}
		else
		{
			sa = new String [al.size()];
			windowTitle = "Нет данных";
		}
		Intent intent = new Intent(getApplicationContext(), ParametrListActivity.class );
		intent.putExtra("window_header", windowTitle );
		intent.putExtra("number_indicator_in", 0 );
		intent.putExtra("list_to_adapter", sa );
		// Sends the mapped list index, not the raw day count.
		intent.putExtra("tip_indicator_in", value );
        // Request code 1 is the one handled in onActivityResult.
        startActivityForResult(intent, 1);

	}
	
	@Override
	protected void onItemSelected(int pos) {

		super.onItemSelected(pos);
		position = pos;

		// With every commandIds entry nonzero, each tap sends the command and reloads in the
		// background, and the dialog and list-editor branches are not reached.
		if (commandIds[position] != 0) {
			sendPacket(CommandBuilder.buildCommand(commandIds[position]));
			loadInBackground();
		}
		else
			if(itemKinds[position] == 0)
				openListEditor();
			else
				showDialog(itemKinds[position]);

	}

	@Override
	protected void loadValues() {

		// Fills value for each item in turn and renders it at once, because value is shared and
		// updateItemText may overwrite it.
		for (int i = 0; i < optionLabels.length; i++) {
			// Each item reads paramTypes[i] bytes from row blockIndices[i], starting at
			// paramIds[i].
			if (paramTypes[i] == 1) // byte
			{
				value = MainActivity.packetTable[blockIndices[i]][paramIds[i]];
				value = convertByte(value);
			} else if (paramTypes[i] == 2) // int
			{
				// Little-endian word. For example bytes 44 and 1 give 44 + 1 * 256 = 300.
				value = MainActivity.packetTable[blockIndices[i]][paramIds[i]]
						+ MainActivity.packetTable[blockIndices[i]][paramIds[i]
								+ 1] * 256;
				value = convertWord(value);
			} else if (paramTypes[i] == 4) // float
			{
				value = MainActivity.packetTable[blockIndices[i]][paramIds[i]]
						+ MainActivity.packetTable[blockIndices[i]][paramIds[i]
								+ 1]
						* 256
						+ MainActivity.packetTable[blockIndices[i]][paramIds[i]
								+ 2]
						* 65536
						+ MainActivity.packetTable[blockIndices[i]][paramIds[i]
								+ 3] * 16777216;

				// Reinterprets the four assembled bytes as an IEEE float bit pattern.
				floatValue = Float.intBitsToFloat(value);
			}

			updateItemText(i);

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	switch(requestCode) 
    	{
    	        case 1:
    	        	if (resultCode == RESULT_OK) 
    	        	{
    	        		// The returned list index goes through applyValue's index-to-raw mapping.
    	        		applyValue ((float) data.getExtras().getInt(ParametrListActivity.EXTRA_SELECTED_PARAM));
    	            }
    	        break;
    	}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values must be loaded before the adapter is built, so displayTexts already holds the
		// rendered texts.
		loadValues();
		adapter = new SettingAdapter2(this, displayTexts);

		setListAdapter(adapter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position,
			long id) {
		onItemSelected(position);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
//Функция формирования содержимого окна Выполнить в 
// зависимости от значения индекса
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		String sTemp;

		// Id 3 and id 31 fill in confirmation dialogs, id 2 the numeric input dialog and id 0 the
		// single-choice list.
		if ((Integer) id == 3) {
			((AlertDialog) dialog).setMessage(optionLabels[position]);
			dialog.setTitle("Выполнить");
			return;
		}

		if ((Integer) id == 31) {
			if (toggleState == 0)
				((AlertDialog) dialog).setMessage(optionLabels[position]
						+ ": Включить");
			else
				((AlertDialog) dialog).setMessage(optionLabels[position]
						+ ": Выключить");
			dialog.setTitle("Выполнить");
			return;
		}

		if ((Integer) id == 2) {
			((AlertDialog) dialog).setMessage(optionLabels[position]);
			dialog.setTitle("Введите значение");

			sTemp = optionLabels[position];
			// Prefills the edit field in the same display units that updateItemText uses, so
			// applyValue's conversion back matches.
			if (position == 0)
			{
				int tmpValue = value;
				((AlertDialog) dialog).setMessage(optionLabels[position]
						+ " :" + tmpValue + " уе");
				sTemp = optionLabels[position] + " :" + tmpValue + " уе";
				InputDialog.valueEdit.setText(tmpValue + "");
			}
			else if (position == 1 || position == 2)
			{
				float tmpValue = (float) value / 10;
				((AlertDialog) dialog).setMessage(optionLabels[position]
						+ " :" + tmpValue + " уе");
				sTemp = optionLabels[position] + " :" + tmpValue + " уе";
				InputDialog.valueEdit.setText(tmpValue + "");
			}
			else if (position == 4)
			{
				int tmpValue = value * 5;
				((AlertDialog) dialog).setMessage(optionLabels[position]
						+ " :" + tmpValue + " мин");
				sTemp = optionLabels[position] + " :" + tmpValue + " мин";
				InputDialog.valueEdit.setText(tmpValue + "");
			}	
			else {
				((AlertDialog) dialog).setMessage(optionLabels[position]
						+ " :" + value);
				sTemp = optionLabels[position] + " :" + value;
				InputDialog.valueEdit.setText(value + "");
			}
			// This local position shadows the field and holds the text length, so the cursor goes
			// to the end of the text.
			int position = InputDialog.valueEdit.getText().length();
			InputDialog.valueEdit.setSelection(position, position);

			((TextView) dialog.getWindow().findViewById(R.id.ad_text1))
					.setText("Введите значение");
			((TextView) dialog.getWindow().findViewById(R.id.ad_text2))
					.setText(sTemp);
		}

		if ((Integer) id == 0) {
			ArrayList<String> al = new ArrayList<String>();
			
			
			// Only position 3 supplies choices, so the list is empty for other positions.
			if(position == 3)
			{
				String[] temp = yesNoOptions;
				for( int i = 0; i < temp.length; i ++)
				{
					al.add(temp[i]);
				}	
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getBaseContext(),
					android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, al);

			((AlertDialog) dialog).getListView().setAdapter(adapter);
			// Position 0 checks the inherited toggleState, while every other position checks and
			// scrolls to value.
			if(position == 0)
				((AlertDialog) dialog).getListView().setItemChecked(toggleState, true);
			else
			{
				((AlertDialog) dialog).getListView().setItemChecked(value, true);
				((AlertDialog) dialog).getListView().setSelection(value);
			}
			dialog.setTitle(optionLabels[position]);;
			return;
		}


	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
