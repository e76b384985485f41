/*
 * Presents eighteen controller settings as a list, reading their current values from row tables
 * into display labels and writing edited values back as packets. Each row index selects one entry
 * from every parallel table below: label, range hint, dialog kind, request code, packet code and
 * sub-code, parameter id, sizes, byte offset and block. onCreate picks the two temperature row
 * names from preferences and runs loadValues, which decodes bytes from MainActivity.packetTable
 * and lets refreshItem format each label. A click calls selectItem, which sends a request and
 * starts a response-waiting thread. Dialog 2 is filled in onPrepareDialog, and setValue scales the
 * entry and sends it.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingListActivity_B3 extends SettingListActivity_B0
{

	/**
	 * Static, so the names set at indices 16 and 17 in onCreate persist for later instances;
	 * refreshItem always builds display text from these base names, so value suffixes never
	 * accumulate.
	 */
	private static String[] labels = {

	"Т Вкл. Вент.",
			"Граница ТОЖ/Твод/Тцил/Тдвиг",
			"Низ.напр. АКБ",
			"Выс.напр. АКБ",
			"Граница Скор.",
			"Граница Обор.",
			"Прогрев ДВС",
			"Граница ТАКПП",
			"Граница темп.масла ДВС",
			"Граница износа масла АКПП",
			"Нижний предел трима",
			"Верхний предел трима",
			"Ост. бака топл.",
			"Ост. бака Чист.воды",
			"Ост. бака Техн.воды",
			"Ост. бака Септика",
			"Температура Каюта",
			"Температура Рубка"
	};

	/**
	 * Shown by the list adapter; refreshItem overwrites each entry with its base label,
	 * valueSeparator and the scaled value.
	 */
	private static String[] displayLabels = {

			"Т Вкл. Вент.",
			"Граница ТОЖ/Твод/Тцил/Тдвиг",
			"Низ.напр. АКБ",
			"Выс.напр. АКБ",
			"Граница Скор.",
			"Граница Обор.",
			"Прогрев ДВС",
			"Граница ТАКПП",
			"Граница темп.масла ДВС",
			"Граница износа масла АКПП",
			"Нижний предел трима",
			"Верхний предел трима",
			"Ост. бака топл.",
			"Ост. бака Чист.воды",
			"Ост. бака Техн.воды",
			"Ост. бака Септика",
			"Температура Каюта",
			"Температура Рубка"
	};

	/**
	 * Appended to the input dialog title for the selected row, so its order must match labels.
	 */
	static private final String[] rangeHints = {
			" (85...115)",
			" 85...115",
			" 9.0...13.9",
			" 14.0...16.0",
			" 40...200",
			" 2500...8000",
			" 22...110",
			" 80...150",
			" 80...150",
			" 10т...100т ",
			" -9...90",
			" -9...90",
			" 1л...Обьем бака",
			" 1л...Обьем бака",
			" 1л...Обьем бака",
			" 1л...Обьем бака",
			" 25...99",
			" 25...99"

	};
	/**
	 * Choices for rows 16 and 17, indexed by the preference values temp1 and temp2, which must lie
	 * in 0..5; the defaults 2 and 3 give the same names labels already holds.
	 */
	public static String[] temperatureNames = { "Температура Воздуха",
			"Температура Воды", "Температура Каюта", "Температура Рубка",
			"Температура в маш.отделении", "Температура АКБ"

	};

	// номер диалога, открываемого для пункта
	static final int[] inputKinds = { 2, 2, 2, 2, 2, 2,

	2, 2, 2, 2, 2, 2,

	2, 2, 2, 2, 2, 2,

	};
	// код команды запроса значения (0 - сразу открыть диалог)
	static private final int[] parameterCodes = {

	17, 17, 17, 17, 17, 17,

	17, 17, 17, 17, 17, 17,

	17, 17, 17, 17, 17, 17,

	};

	/**
	 * Bytes read per row in loadValues; 1 and 2 take integer paths, while 4 would be read as a
	 * float.
	 */
	static final int[] byteSizes = { 2, 2, 2, 2, 2, 2,

	2, 2, 2, 2, 1, 1,

	2, 2, 2, 2, 2, 2

	};

	/**
	 * Packet code, sub-code, parameter id and size together form the write packet in setValue.
	 */
	private static final int[] packetCodes = { 10, 10, 10, 10, 10, 10

	, 10, 10, 10, 10, 10, 10

	, 10, 10, 10, 10, 10, 10

	};

	private static final int[] packetSubs = { 0x10, 0x30, 0x20, 0x22, 0x21,
			0x70, 0x72, 0x73, 0x31, 0x2e, 0x20, 0x2f, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00

	};

	private static final int[] paramIds = { 0x602, 0x641, 0x642, 0x643, 0x644,
			0x645, 0x649, 0x64a, 0x64b, 0x64c, 0x659, 0x65a, 0x647, 0x685,
			0x686, 0x687, 0x68a, 0x68b }; // адрес параметра

	/**
	 * Length passed to PacketBuilder; the two trim rows, 10 and 11, are single-byte, matching
	 * byteSizes.
	 */
	private static final int[] sizes = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,

	1, 1,

	2, 2, 2, 2, 2, 2

	}; // размер

	/**
	 * For two-byte rows the low byte sits at this offset and the high byte at the next index.
	 */
	static final int[] byteOffsets = { 5, 39, 41, 43, 45, 47, 55, 59, 63, 65,

	69, 70,

	51, 87, 89, 91, 95, 97

	}; // смещение байта значений

	/**
	 * Selects the row of MainActivity.packetTable to read, and becomes responseBlock after a
	 * write.
	 */
	private static final int[] blockIndices = { 1, 1, 1, 1, 1, 1,

	1, 1, 1, 1, 1, 1,

	1, 1, 1, 1, 1, 1,

	}; // номер блока в таблице пакетов

	Runnable loaderTask = new ResponseValueLoaderB3(this);

	protected void startWorker()
	{
		// A new thread is started on every request, so quick repeated taps can run several waiters
		// at once.
		new Thread(new ResponseWaiterB3(this)).start();

	}

	@Override
	protected void setValue(float n)
	{

		super.setValue(n);
		int wireValue = 0;
		// перевод введённого значения в единицы контроллера
		if (selectedIndex == 2 || selectedIndex == 3)
		{
			// Voltage rows are sent in tenths: 13.5 becomes 135, and the cast truncates any
			// further decimals.
			wireValue = (int) (10 * n);
		}
		else if (selectedIndex == 5)
		{
			// Row 5 is sent in hundreds: 3450 becomes 34, dropping the remainder.
			wireValue = (int) (n / 100);
		}
		else if (selectedIndex == 9)
		{
			// Row 9 is sent in thousands: 60000 becomes 60.
			wireValue = (int) (n / 1000);
		}
		else if (selectedIndex == 10)
		{
			wireValue = (int) n;
			// The lower trim limit is clamped only from below, at -9, and is also saved in the
			// multiscreens preferences under trim2.
			if (wireValue < -9)
				wireValue = -9;

			SharedPreferences p = getSharedPreferences("multiscreens", MODE_PRIVATE);
			SharedPreferences.Editor editor = p.edit();
			editor.putInt("trim2", wireValue);
			editor.commit();
		}
		else if (selectedIndex == 11)
		{
			wireValue = (int) n;
			// The upper trim limit is clamped only from above, at 90, and is then saved under
			// trim1.
			if (wireValue > 90)
				wireValue = 90;

			SharedPreferences p = getSharedPreferences("multiscreens", MODE_PRIVATE);
			SharedPreferences.Editor editor = p.edit();
			editor.putInt("trim1", wireValue);
			editor.commit();
		}
		else
		{
			wireValue = (int) n;
		}
		// Packet fields come from the tables at selectedIndex, so selectedIndex must already point
		// to the edited row.
		sendCommand(PacketBuilder
				.buildPacket(packetCodes[selectedIndex], packetSubs[selectedIndex], sizes[selectedIndex],
						paramIds[selectedIndex], wireValue));
		onCommandSent();
		responseBlock = blockIndices[selectedIndex];

	}

	/**
	 * Reverses setValue's scaling on the value loadValues left in rawValue and rewrites the row's
	 * display text; for rows 5 and 9 it also multiplies rawValue in place.
	 */
	void refreshItem(int item)
	{
		float reg;
		if (inputKinds[item] == 2)
		{
			if (item == 2 || item == 3)
			{
				reg = (float) rawValue / 10f; // 200 =>20.0
				displayLabels[item] = labels[item] + valueSeparator + reg;

			}
			else if (item == 5)
			{
				// A raw 35 displays as 3500.
				rawValue = rawValue * 100;
				displayLabels[item] = labels[item] + valueSeparator + rawValue;
			}
			else if (item == 9)
			{
				rawValue = rawValue * 1000; // 60->60tys
				displayLabels[item] = labels[item] + valueSeparator + rawValue;
			}
			else
			{

				displayLabels[item] = labels[item] + valueSeparator + rawValue;
			}

		}

	}

	@Override
	protected void selectItem(int item)
	{
		super.selectItem(item);
		// Stored after the base call so the table lookups below and a later setValue use this row.
		selectedIndex = item;
		// With every code being 17, each selection sends a request and waits for the reply rather
		// than opening a dialog directly.
		if (parameterCodes[selectedIndex] != 0)
		{
			sendCommand(CommandBuilder.buildCommand(parameterCodes[selectedIndex]));
			startWorker();
		}
		else
		{
			showDialog(inputKinds[selectedIndex]);
		}

	}

	@Override
	protected void loadValues()
	{

		// rawValue is a shared field, so each row must be decoded and passed to refreshItem before
		// the next row overwrites it.
		for (int i = 0; i < labels.length; i++)
		{
			if (byteSizes[i] == 1)
			{
				rawValue = ((MainActivity.packetTable[blockIndices[i]][byteOffsets[i]]));
				rawValue = decodeByte(rawValue);

			}
			else if (byteSizes[i] == 2)
			{
				// Little-endian: bytes 0x2C at the offset and 0x01 after it give 44 + 256 = 300
				// before decodeWord.
				rawValue = (MainActivity.packetTable[blockIndices[i]][byteOffsets[i]])
						+ (MainActivity.packetTable[blockIndices[i]][byteOffsets[i] + 1]) * 256;

				rawValue = decodeWord(rawValue);
			}
			else if (byteSizes[i] == 4)
			{

				// Four bytes are assembled the same way and reinterpreted as float bits; the
				// result lands in floatValue, not rawValue.
				rawValue = (MainActivity.packetTable[blockIndices[i]][byteOffsets[i]])
						+ (MainActivity.packetTable[blockIndices[i]][byteOffsets[i] + 1]) * 256
						+ (MainActivity.packetTable[blockIndices[i]][byteOffsets[i] + 2]) * 256 * 256
						+ (MainActivity.packetTable[blockIndices[i]][byteOffsets[i] + 3]) * 256 * 256 * 256;
				floatValue = Float.intBitsToFloat(rawValue);
			}

			refreshItem(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SharedPreferences p = Eldanix.getInstance().getSharedPreferences("multiscreens",
				0);
		// Names are replaced before loadValues so refreshItem builds the two temperature rows from
		// the chosen names.
		int first = p.getInt("temp1", 2);
		labels[16] = temperatureNames[first];
		displayLabels[16] = temperatureNames[first];
		int second = p.getInt("temp2", 3);
		labels[17] = temperatureNames[second];
		displayLabels[17] = temperatureNames[second];
		loadValues();

		// The adapter is built after loading so the first render shows the values.
		adapter = new SettingAdapter2(this, displayLabels);

		setListAdapter(adapter);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position,
			long id)
	{

		// List position equals the table index, since displayLabels feeds the adapter in order.
		selectItem(position);

	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onPrepareDialog(int id, final Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		if (id == 3)
		{
			((AlertDialog) dialog).setMessage(labels[selectedIndex]);
			dialog.setTitle("Выполнить");

		}
		if (id == 31)
		{
			// A switchState of 0 offers to switch on; any other value offers to switch off.
			if (switchState == 0)
			{

				((AlertDialog) dialog).setMessage(labels[selectedIndex] + ": Включить");
			}
			else
			{

				((AlertDialog) dialog).setMessage(labels[selectedIndex] + ": Выключить");
			}
			dialog.setTitle("Выполнить");

		}

		if (id == 2)
		{
			((AlertDialog) dialog).setMessage(labels[selectedIndex]);
			dialog.setTitle("Введите значение" + rangeHints[selectedIndex]);
			String title = "Введите значение" + rangeHints[selectedIndex];
			// The value just read for this row (ResponseValueLoaderB3).
			rawValue = currentValue;
			float reg;
			String message = labels[selectedIndex];

			// Same scaling as refreshItem, so the prefilled text is in the units setValue expects
			// back.
			if (selectedIndex == 2 || selectedIndex == 3)
			{
				reg = (float) rawValue / 10f; // 200 =>20.0
				((AlertDialog) dialog).setMessage(labels[selectedIndex] + " :" + reg);
				message = labels[selectedIndex] + " :" + reg;
				InputDialog.editText.setText("" + reg);

			}
			else if (selectedIndex == 5)
			{
				rawValue = rawValue * 100;
				((AlertDialog) dialog).setMessage(labels[selectedIndex] + " :" + rawValue);
				message = labels[selectedIndex] + " :" + rawValue;
				InputDialog.editText.setText("" + rawValue);

			}
			else if (selectedIndex == 9)
			{
				rawValue = rawValue * 1000; // 60->60tys
				((AlertDialog) dialog).setMessage(labels[selectedIndex] + " :" + rawValue);
				message = labels[selectedIndex] + " :" + rawValue;
				InputDialog.editText.setText("" + rawValue);

			}

			else
			{
				((AlertDialog) dialog).setMessage(labels[selectedIndex] + " :" + rawValue);
				message = labels[selectedIndex] + " :" + rawValue;
				InputDialog.editText.setText("" + rawValue);

			}

			// The cursor goes to the end of the prefilled text so typing appends.
			int l = InputDialog.editText.getText().length();
			InputDialog.editText.setSelection(l, l);

			// The custom layout's ad_text1 and ad_text2 carry the title and message, alongside the
			// standard AlertDialog ones set above.
			TextView tv1 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text1);
			tv1.setText(title);

			TextView tv2 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text2);
			tv2.setText(message);

		}
		if (id == 0)

		{

			// Builds a single-choice list of three fixed entries plus the current time as
			// HH:mm:ss, recomputed each time the dialog is prepared.
			ArrayList<String> list = new ArrayList<String>();
			list.add("Один");
			list.add("Пять");
			list.add("Шесть");
			SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
			String date = sDateFormat.format(new Date(System
					.currentTimeMillis()));

			list.add(date);

			ArrayAdapter<String> adapter_dialog = new ArrayAdapter<String>(
					getBaseContext(), android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, list);
			((AlertDialog) dialog).getListView().setAdapter(adapter_dialog);
			dialog.setTitle("Выбор значения");
		}

	}

	@Override
	public void onResume()
	{
		// Only delegates; values are not reloaded on resume, only in onCreate.
		super.onResume();

	}

}
