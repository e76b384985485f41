/*
 * Edits a tank calibration table of up to seven points, each a litres value paired with a units
 * value, over a point count stored in MainActivity.historyBuffers. loadItems decodes the count and
 * point words from the buffer into pointValues and the list rows, and onCreate must call it before
 * building the adapter. Tapping a row opens a count dialog (38) or a point dialog (39). Entered
 * values come back through valueEntered, setPointCount and onSampleReceived. validatePoints checks
 * monotonic order and broadcasts the whole table as one long packet, then starts the worker
 * thread.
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
 * Меню точек градуировки бака
 */
public class SettingListActivity_B4_tank7_5 extends SettingListActivity_B0_tank {

	// Наименование пунктов меню
	private static String[] pointLabels = { 
		"Кол-во точек ", 
		"1 точка ",
		"2 точка ",
		"3 точка ", 
		"4 точка ", 
		"5 точка ", 
		"6 точка ",
		"7 точка "};

	/**
	 * Dialog per row: 38 for the count row and 39 for every point row; onItemSelected and
	 * onPrepareDialog use these ids.
	 */
	static final int[] dialogIds = { 
		38,
		39, 39,
		39, 39, 
		39, 39,
		39 };

	/**
	 * Command byte per row that onStepChanged broadcasts before starting Tank5ReplyWaiter.
	 */
	private static final int[] commandCodes = { 0x18,
		0x18, 0x18, 0x18, 0x18, 0x18,
		0x18, 0x18 };

	private static final int[] baseCodes = { 0x0A, 
		0x0A, 0x0A,
		0x0A, 0x0A, 0x0A, 0x0A,
		0x0A };

	/**
	 * The same for every row: the whole table goes out with one mode byte, whichever row was tapped.
	 */
	private static final int[] modeCodes = { 0x10, 
		0x10, 0x10, 
		0x10, 0x10, 0x10, 0x10,
		0x10 };

	/**
	 * Every row uses the same address, size and base code, because every send writes the full
	 * table in one packet.
	 */
	private static final int[] addresses = { 0x0344, 0x0344, 0x0344,
		0x0344, 0x0344, 0x0344, 0x0344, 0x0344 };

	private static final int[] sizes = { 0x1D, 0x1D,
		0x1D, 0x1D, 0x1D, 0x1D, 0x1D, 0x1D };

	/**
	 * Only row 0 is a single byte; loadItems switches on this kind to choose single-byte or
	 * little-endian word decoding.
	 */
	static final int[] valueKinds = { 1, 2, 2, 2, 2, 2,
		2, 2 }; // 1: один байт, 2: два байта

	/**
	 * Left all zero, so every row reads from buffer row 0 and index is set to 0 after each send.
	 */
	private static final int[] rowIndexA = new int[8];

	private static final int[] rowIndexB = new int[8];

	/**
	 * Byte offsets of the units words, low byte first; row 0 is the count byte at 0x9F.
	 */
	static final int[] colOffsetA = { 0x9F, 0x47,
		0x49, 0x4B, 0x4D, 0x4F, 0x51, 0x53 };

	/**
	 * Byte offsets of the litres words; row 0 repeats the count byte 0x9F.
	 */
	static final int[] colOffsetB = { 0x9F, 0x8D,
		0x8F, 0x91, 0x93, 0x95, 0x97, 0x99 };

	// Количество и значения точек
	public static int pointCount = 0;
	/**
	 * Row 0 holds litres and row 1 holds units for points 1 to 7; these arrays are static, so they
	 * are shared by all instances of this activity.
	 */
	public static int[][] pointValues = new int[2][7];
	public static int ecuBackup = 0;

	Runnable loaderTask = new Tank5ValueLoader(this);


	// Отправка введённого количества точек
	@Override
	protected void valueEntered(float value) {
		super.valueEntered(value);

		// Fractions are dropped, so an input of 3.9 sends a count of 3.
		int pn = (int) value;

		int[] litres = new int[8];
		int[] units = new int[8];
		// Only rows shown in items are read, so for a count of 2 the pairs at indices 3 to 7 stay
		// 0 in the packet. The pairs come from the buffer, not from pointValues, so unsaved point
		// edits are not included.
		for (int i = 0; i < items.length; i++) {
			units[i] = MainActivity.historyBuffers[rowIndexA[i]][colOffsetA[i]]
					+ (MainActivity.historyBuffers[rowIndexA[i]][colOffsetA[i] + 1] * 256);
			litres[i] = MainActivity.historyBuffers[rowIndexB[i]][colOffsetB[i]]
					+ (MainActivity.historyBuffers[rowIndexB[i]][colOffsetB[i] + 1] * 256);
		}

		sendBroadcastResult(PacketBuilder.buildLongPacket(
				baseCodes[(numberPosition)],
				modeCodes[(numberPosition)],
				sizes[(numberPosition)],
				addresses[(numberPosition)], pn, litres[1], units[1],
				litres[2], units[2], litres[3], units[3], litres[4], units[4],
				litres[5], units[5], litres[6], units[6], litres[7], units[7]));
		startWorkerThread();
		index = rowIndexA[numberPosition];
	}

	@Override
	protected void setPointCount(float value) {
		super.setPointCount(value);

		int pn = (int) value;

		// A count outside 0..7 is ignored: nothing is stored and the list is not rebuilt.
		if (pn <= 7 && pn >= 0) {
			pointCount = pn;
		} else {
			return;
		}
		items = new String[pointCount + 1];

		for (int i = 0; i < pointCount + 1; i++) {
			if (i == 0) {
				items[i] = pointLabels[i] + ": " + blankLine
						+ pointCount;
			} else {

				String razmer2 = "---";
				String razmer3 = "---";
				// A value above 2040 litres or 32000 units is shown as "---" rather than as a
				// number.
				if (pointValues[0][i - 1] <= 2040) {
					razmer2 = "" + pointValues[0][i - 1];
				}
				if (pointValues[1][i - 1] <= 32000) {
					razmer3 = "" + pointValues[1][i - 1];
				}

				items[i] = pointLabels[i] + ": " + razmer2 + " л"
						+ blankLine + razmer3;

			}
		}
		rebuildAdapter();
		settings.notifyDataSetChanged();
	}

	@Override
	protected void onSampleReceived(int position, float litres, float units) {
		super.onSampleReceived(position, litres, units);

		// This calls the base setPointCount, not the override above, so pointCount and the list
		// are not reset here.
		super.setPointCount(litres);
		// numberPosition must be 1 to 7, since row 0 would index -1. A point past pointCount is
		// stored but not listed.
		pointValues[0][numberPosition - 1] = (int) litres;
		pointValues[1][numberPosition - 1] = (int) units;

		// Обновляем значения списка по количеству точек
		items = new String[pointCount + 1];

		for (int i = 0; i < pointCount + 1; i++) {
			if (i == 0) {
				items[i] = pointLabels[i] + ": " + blankLine
						+ pointCount;
			} else {

				String razmer2 = "---";
				String razmer3 = "---";
				if (pointValues[0][i - 1] <= 2040) {
					razmer2 = "" + pointValues[0][i - 1];
				}
				if (pointValues[1][i - 1] <= 32000) {
					razmer3 = "" + pointValues[1][i - 1];
				}

				items[i] = pointLabels[i] + ": " + razmer2 + " л"
						+ blankLine + razmer3;

			}
		}

		rebuildAdapter();
		settings.notifyDataSetChanged();
	}

	@Override
	protected void loadItems() {

		// Проверяем сколько точек задано
		int pn = MainActivity.historyBuffers[rowIndexA[0]][colOffsetA[0]];

		// A count byte above 7 is treated as 0, which leaves only the count row.
		if (pn > 7)
			pn = 0;
		pointCount = pn;

		items = new String[pn + 1];

		// Предварительно очищаем массив значений точек
		for (int i = 0; i < 7; i++) {
			pointValues[0][i] = 0;
			pointValues[1][i] = 0;
		}

		for (int i = 0; i < pn + 1; i++) {

			// Row 0 is the one-byte count (valueKinds[0] is 1), and alertValue gets the count;
			// updateListItem(0) prints pointCount. Rows 1 to 7 are two-byte points: alertValue gets litres
			// and phase gets units.
			switch (valueKinds[i]) {
			case 1: // Один байт
				alertValue = MainActivity.historyBuffers[rowIndexA[i]][colOffsetA[i]];
				phase = MainActivity.historyBuffers[rowIndexB[i]][colOffsetB[i]];

				break;
			case 2: // Два байта
				// Little-endian word: low byte 0x10 followed by high byte 0x01 gives 16 + 1*256 =
				// 272.
				phase = MainActivity.historyBuffers[rowIndexA[i]][colOffsetA[i]]
						+ (MainActivity.historyBuffers[rowIndexA[i]][colOffsetA[i] + 1] * 256);
				alertValue = MainActivity.historyBuffers[rowIndexB[i]][colOffsetB[i]]
						+ (MainActivity.historyBuffers[rowIndexB[i]][colOffsetB[i] + 1] * 256);

				pointValues[0][i - 1] = alertValue;
				pointValues[1][i - 1] = phase;

				break;
			default:
				break;
			}

			updateListItem(i);
		}

	}

	// Пересоздание адаптера списка
	@Override
	protected void rebuildAdapter() {

		// The adapter is built from the array passed in, so this must run again each time items is
		// reassigned.
		settings = new PointListAdapter(SettingListActivity_B4_tank7_5.this, items);
		setListAdapter(settings);

	}

	@Override
	protected void onStepChanged(int step) {
		super.onStepChanged(step);

		// Records the tapped row that later sends and dialogs index into.
		numberPosition = step;

		if (commandCodes[numberPosition] != 0) {
			sendBroadcastResult(CommandBuilder.buildCommand(commandCodes[numberPosition]));
			startSendThread();
		} else {
			showDialog(SettingListActivity_B4_tank7_5.dialogIds[numberPosition]);
		}

	}

	protected void startSendThread() {
		new Thread(new Tank5ReplyWaiter(this)).start();
	}

	@Override
	protected void onItemSelected(int position) {
		// Calls the base onStepChanged, so no command is broadcast and no reply waiter starts;
		// only the dialog opens.
		super.onStepChanged(position);
		numberPosition = position;
		showDialog(SettingListActivity_B4_tank7_5.dialogIds[numberPosition]);
	}

	void validatePoints() {

		// Если выставлена только одна точка, но значения ее не заданы
		if (pointCount == 1 && pointValues[0][0] == 0 && pointValues[1][0] == 0) {
			showCustomToast("Значения точки не заданы");
		} else {
			// Точек больше одной
			if (pointCount > 1) {

				boolean isSequenceIncreasingRzm = false;
				boolean isSequenceIncreasingUe = false;
				boolean isSequenceDecreasingUe = false;

				int i = 0;
				// Литры должны увеличиваться
				for (i = 0; i < pointCount - 1; i++) {
					// Litres must rise strictly. Equal neighbours also break the loop, so i stops
					// short of pointCount - 1 and the check fails.
					if (pointValues[0][i] >= pointValues[0][i + 1]) {
						break;
					}
				}
				if (i == pointCount - 1)
					isSequenceIncreasingRzm = true;

				if (!isSequenceIncreasingRzm) {
					showCustomToast("Последовательность задания точек\n"
							+ "должна быть монотонной\n"
							+ "Литры должны увеличиваться");
					return;
				}

				i = 0;
				// УЕ могут увеличиваться...
				for (i = 0; i < pointCount - 1; i++) {
					if (pointValues[1][i] >= pointValues[1][i + 1]) {
						break;
					}
				}
				if (i == pointCount - 1)
					isSequenceIncreasingUe = true;

				// ...или уменьшаться
				i = 0;
				// Units may run strictly either way. For units 100, 200 and 150, both loops break
				// early, so the toast is shown and nothing is sent.
				for (i = 0; i < pointCount - 1; i++) {
					if (pointValues[1][i] <= pointValues[1][i + 1]) {
						break;
					}
				}
				if (i == pointCount - 1)
					isSequenceDecreasingUe = true;

				if (!(isSequenceIncreasingUe || isSequenceDecreasingUe)) {
					showCustomToast("Последовательность задания точек\n"
							+ "должна быть монотонной\n"
							+ "УЕ должны увеличиваться или уменьшаться");
					return;
				}
			}

			// A count of 0 skips every check and still sends a packet.
			int nm = pointCount;

			int pc0 = pointValues[0][0];
			int pr0 = pointValues[1][0];

			int pc1 = pointValues[0][1];
			int pr1 = pointValues[1][1];

			int pc2 = pointValues[0][2];
			int pr2 = pointValues[1][2];

			int pc3 = pointValues[0][3];
			int pr3 = pointValues[1][3];

			int pc4 = pointValues[0][4];
			int pr4 = pointValues[1][4];

			int pc5 = pointValues[0][5];
			int pr5 = pointValues[1][5];

			int pc6 = pointValues[0][6];
			int pr6 = pointValues[1][6];

			// All seven pairs are sent whatever the count. Slots past pointCount carry whatever
			// pointValues holds, which is 0 after loadItems.
			sendBroadcastResult(PacketBuilder.buildLongPacket(
					baseCodes[(numberPosition)],
					modeCodes[(numberPosition)],
					sizes[(numberPosition)],
					addresses[(numberPosition)], nm, pc0, pr0, pc1, pr1, pc2,
					pr2, pc3, pr3, pc4, pr4, pc5, pr5, pc6, pr6));
			// index is set before the worker thread starts, so the thread sees buffer row 0.
			index = rowIndexA[numberPosition];
			startWorkerThread();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The views must be in place before the buttons below are looked up.
		setContentView(R.layout.setting_custom_list_b7_tank);

		Button legendButton = (Button) findViewById(R.id.button1);
		Button legendNameButton = (Button) findViewById(R.id.button2);

		int currentColor = ColorPickerActivity.currentColor0;
		// OR-ing 0xFF000000 forces full opacity whatever alpha the picked color has.
		legendButton.setBackgroundColor(0xFF000000 | currentColor);
		legendNameButton.setBackgroundColor(0xFF000000 | currentColor);

		// Слушатели кнопок
		legendButton.setOnClickListener(new TankFirstButtonListener(this));

		legendNameButton.setOnClickListener(new TankSecondButtonListener(this));

		legendButton.setTransformationMethod(null);
		legendNameButton.setTransformationMethod(null);

		// Обновляем значения списка по считанным значениям
		loadItems();

		settings = new PointListAdapter(this, items);
		setListAdapter(settings);

		// Значение ECU, переданное в интенте
		Intent intent = getIntent();
		// Defaults to 0 when the intent has no "ECU_bak" extra.
		ecuBackup = intent.getIntExtra("ECU_bak", 0);
	}

	void updateListItem(int number) {

		// Rows above 0 read alertValue and phase as loadItems last set them, so this must follow
		// that assignment.
		if (number == 0) {
			items[number] = pointLabels[number] + ": " + blankLine
					+ pointCount;
		} else {

			String razmer2 = "---";
			String razmer3 = "---";
			if (alertValue <= 2040) {
				razmer2 = "" + alertValue;
			}
			if (phase <= 32000) {
				razmer3 = "" + phase;
			}

			items[number] = pointLabels[number] + ": " + razmer2
					+ " л" + blankLine + razmer3;

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		// Clicks go to onItemSelected, which opens a dialog without sending a command.
		onItemSelected(position);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Присвоение текущих значений в диалоговые окна
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 37) {
			dialog.setTitle("Введите значение");

			String appName0 = pointLabels[numberPosition];
			String razmer2 = "---";
			String razmer3 = "---";
			if (phase <= 2040) {
				razmer2 = "" + phase;
			}
			if (alertValue <= 32000) {
				razmer3 = "" + alertValue;
			}
			String appName = pointLabels[numberPosition] + ": " + razmer2 + " л"
					+ "  -  " + razmer3 + " уе";

			// Вывод текущих параметров
			TextView text1 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text1);
			text1.setText("Введите значение точки");
			TextView text2 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text2);
			text2.setText(appName);

		}
		if (id == 38) {
			dialog.setTitle("Введите значение");

			String appName0 = pointLabels[0] + ": "
					+ pointCount;

			// Prefills the count and moves the cursor to the end, so typing replaces nothing.
			DialogInputs.firstInput.setText("" + pointCount);
			int pos = DialogInputs.firstInput.getText().length();
			DialogInputs.firstInput.setSelection(pos, pos);

			// Вывод текущих параметров
			TextView text1 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text1);
			text1.setText("Введите количество точек");
			TextView text2 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text2);
			text2.setText(appName0);
		}
		// Row 0 is excluded because point rows index pointValues at numberPosition - 1.
		if (id == 39 && numberPosition != 0) {
			dialog.setTitle("Введите значение");

			String appName0 = pointLabels[numberPosition];
			String razmer2 = "---";
			String razmer3 = "---";
			if (pointValues[0][numberPosition - 1] <= 2040) {
				razmer2 = "" + pointValues[0][numberPosition - 1];
			}
			if (pointValues[1][numberPosition - 1] <= 32000) {
				razmer3 = "" + pointValues[1][numberPosition - 1];
			}
			String appName = pointLabels[numberPosition] + ": "
					+ razmer2 + " л" + "  -  " + razmer3 + " уе";

			// A value above its display limit is prefilled as "---", the same text the list row
			// shows.
			DialogInputs.firstInput.setText("" + razmer2);
			DialogInputs.secondInput.setText("" + razmer3);
			// Перемещение курсора в конец строки
			int pos = DialogInputs.firstInput.getText().length();
			DialogInputs.firstInput.setSelection(pos, pos);
			int pos2 = DialogInputs.secondInput.getText().length();
			DialogInputs.secondInput.setSelection(pos2, pos2);

			// Вывод текущих параметров
			TextView text1 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text1);
			text1.setText("Введите значение точки");
			TextView text2 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text2);
			text2.setText(appName);
		}
	}
}
