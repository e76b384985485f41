package com.eldanix.boat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Меню точек трима
 */
public class SettingListActivity_B4_trim extends SettingListActivity_B0_tank {

	// Текущее значение точки для вывода
	private static float currentValue = 0.0F;

	// Наименование пунктов меню
	private static final String[] layoutTitle = {
		"Нижняя точка ", 
		"Верхняя точка"
	};

	// Строки списка
	private static String[] displayTexts = { "-5 ", "90" };
	
	static final int[] dialogIds = {
		42,		// Нижняя и верхняя точка угла 
		42
	};
	
	private static final int[] commandCodes = {
		0x13, 				// Соответствует нижней точке
		0x13 				// Соответствует верхней точке
	};	

	private static final int[] baseCodes = {
		0x0A,				// Нижняя точка угла
		0x0A				// Верхняя точка угла
	};
	private static final int[] modeCodes = {
		0x10,				// Нижняя точка угла
		0x30				// Верхняя точка угла
	};
	private static final int[] addresses = {
		0x0310,				// Нижняя точка угла
		0x0310				// Верхняя точка угла
	};	
	private static final int[] sizes = {	// Нижняя и верхняя точки угла
		8,				
		8				
	};
		
	// 1: один байт; 2: два байта
	static final int[] valueKinds = {
		2, 						// Нижняя точка угла
		2 						// Верхняя точка угла
	};

	// Адреса в буфере по командам
	private static final int[] rowIndexA = new int[2];	
	
	private static final int[] rowIndexB = new int[2];
	
	static final int[] colOffsetA = { 5,9 };	//колонки начального значения... 
	static final int[] colOffsetB = { 3,7 };	//колонки конечного значения...
	
	// Значения точек
	public static int[][] pointValues = new int[2][2];
	public static int ecuBackup = 0;

	Runnable loaderTask = new TrimPointValueLoader(this);
	
	// Округление до заданного количества знаков после запятой
	private BigDecimal scaleToDecimal (double rawValue, int scale) {
		BigDecimal convertedNumber;
		convertedNumber = new BigDecimal("" + rawValue);
		convertedNumber = convertedNumber.setScale( scale, BigDecimal.ROUND_HALF_UP );
		
		return convertedNumber;
	}
	
	@Override
	protected void onRangeChanged(float degrees, float value) {
		super.onRangeChanged(degrees, value);

		super.setPointCount(degrees);
		// There is no count row here, so numberPosition 0 or 1 indexes pointValues directly.
		pointValues[0][numberPosition] = (int)degrees;
		pointValues[1][numberPosition] = (int)value;

		// Обновляем значения списка
			for (int i = 0; i < 2; i++) {
								
				String razmer1 = "---";
				String razmer2 = "---";
				// Values above 2040, or 32000 for the second value, show as "---".
				if(pointValues[0][i] <= 2040)
					razmer1 = "" + pointValues[0][i];
				if(pointValues[1][i] <= 32000)
					razmer2 = "" + pointValues[1][i];
				
				// displayTexts is edited in place, and it is the same array the adapter was built
				// on, so notifying the adapter is enough.
				displayTexts[i] = layoutTitle[i] + ": " + razmer1 + " град" + blankLine + razmer2;
			}		

		settings.notifyDataSetChanged();
	}
	
	@Override
	protected void loadItems() {
		
		// Обновляем значения списка по считанным значениям			
		for (int i = 0; i < layoutTitle.length; i++) {

			switch (valueKinds[i]) {
			case 1: // Один байт
								
				alertValue = MainActivity.historyBuffers[rowIndexA[i]][colOffsetA[i]];
				alertValue = toSignedByte(alertValue);
				phase = MainActivity.historyBuffers[rowIndexB[i]][colOffsetB[i]];
				phase = toSignedByte(phase);
				
				break;
			case 2: // Два байта

				// Both rows are two-byte little-endian words passed through toSignedShort.
				// alertValue comes from colOffsetA (5, 9) and phase from colOffsetB (3, 7).
				alertValue = toSignedShort(MainActivity.historyBuffers[rowIndexA[i]][colOffsetA[i]]
						+ (MainActivity.historyBuffers[rowIndexA[i]][colOffsetA[i]+1] * 256));

				phase = toSignedShort(MainActivity.historyBuffers[rowIndexB[i]][colOffsetB[i]]
						+ (MainActivity.historyBuffers[rowIndexB[i]][colOffsetB[i]+1] * 256));
				
				break;
			default:
				break;
			}

			updateListItem(i);
		}
	}
	
	@Override
	protected void onStepChanged(int step) {
		super.onStepChanged(step);
		
		numberPosition = step;
			
		// Both commandCodes are 0x13, so a step always sends the command and starts the send
		// thread. The dialog branch is not taken with this table.
		if(commandCodes[numberPosition] != 0) {
			sendBroadcastResult(CommandBuilder.buildCommand(commandCodes[numberPosition]));
			startSendThread();
		}
		else {
			showDialog(dialogIds[numberPosition]);
		}

	}
	
	protected void startSendThread() {
		new Thread(new TrimPointReplyWaiter(this)).start();
	}
	
	/**
	 * Accepts only a strictly rising first value and a strictly rising or falling second value
	 * across the two points, so equal values fail. On success both pairs go out in one packet and
	 * the worker thread starts. Otherwise a toast is shown and nothing is sent.
	 */
	void validatePoints() {
		
			boolean isSequenceIncreasingRzm = false;
			boolean isSequenceIncreasingUe = false;
			boolean isSequenceDecreasingUe = false;
			
			int i=0;
			// Проверка всех точек, кроме последней на то, чтобы их значения были меньше следующих по списку			
			for (i  = 0; i < 1; i++) {
				if(pointValues[0][i] >= pointValues[0][i+1]) {
						break;
				}
			}
			// i reaches 1 only if the single comparison did not break.
			if(i == 1)
				isSequenceIncreasingRzm = true;

			
			if(isSequenceIncreasingRzm) {
				
				i=0;

				for (i  = 0; i < 1; i++) {
					if(pointValues[1][i] >= pointValues[1][i+1]) {
						break;
					}
				}
				if(i == 1)
					isSequenceIncreasingUe = true;

				// Проверка всех точек, кроме последней на то, чтобы их значения были больше следующих по списку			
				i=0;
				for (i  = 0; i < 1; i++) {
					if(pointValues[1][i] <= pointValues[1][i+1]) {
						break;
					}
				}
				if(i == 1)
					isSequenceDecreasingUe = true;
				
				if((isSequenceIncreasingUe || isSequenceDecreasingUe)  != true) {
					showCustomToast( "Последовательность задания точек\n"
								+"должна быть монотонной\n"+"УЕ должны увеличиваться или уменьшаться");					
				}
				else {

					int pc0 = pointValues[0][0];	int pr0 = pointValues[1][0];
					int pc1 = pointValues[0][1];	int pr1 = pointValues[1][1];
									
					sendBroadcastResult( PacketBuilder.buildWidePacket8
							(baseCodes[(numberPosition)], modeCodes[(numberPosition)], sizes[(numberPosition)], addresses[(numberPosition)]
							,pc0,pr0 ,pc1,pr1));

					index = rowIndexA[numberPosition];
					startWorkerThread();
				}
			}
			else {
				showCustomToast( "Последовательность задания точек\n"
						+"должна быть монотонной\n"+"Литры должны увеличиваться");
			}
	}
	/**
	 * Both rows have dialog id 42 with this table, so they show fixed values, -3 for the lower
	 * point and 80 for the upper, not the values just read. currentValue keeps the last one set.
	 */
	void updateListItem(int number) {			

		if(dialogIds[number] == 37) {
			displayTexts[number] =  layoutTitle[number] + ": " + alertValue + " град."
					+blankLine+ phase;

		}
		else if (dialogIds[number] == 42) {
			if(number == 0) {
				currentValue = -3.0F;
			}
			else if(number == 1) {
				currentValue = 80.0F;
			}
			BigDecimal convertedNumber = scaleToDecimal(currentValue*1.0F,0); //узнаём число в правильном формате
			displayTexts[number] =  layoutTitle[number] + blankLine + convertedNumber;
		}
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_custom_list_trim);

		Button saveButton = (Button) findViewById(R.id.button1);
		Button closeButton = (Button) findViewById(R.id.button2);

		int currentColor = ColorPickerActivity.currentColor0;
		saveButton.setBackgroundColor(0xFF000000 | currentColor);
		closeButton.setBackgroundColor(0xFF000000 | currentColor);

		// Слушатели кнопок
		saveButton.setOnClickListener(new TrimFirstButtonListener(this));

		closeButton.setOnClickListener(new TrimSecondButtonListener(this));

		saveButton.setTransformationMethod(null);
		closeButton.setTransformationMethod(null);

		// Обновляем значения списка по считанным значениям
		loadItems();

		// loadItems above has already filled displayTexts.
		settings = new PointListAdapter(this, displayTexts);
		setListAdapter(settings);

		// Значение ECU, переданное в интенте
		Intent intent = getIntent();
		ecuBackup = intent.getIntExtra("ECU_bak", 0);
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		// Goes through the override here, so a click sends the command instead of opening a dialog
		// as the tank list does.
		onStepChanged(position);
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
		// Вывод изменяемых параметров в диалоговое окно
		if (id == 37) {
			dialog.setTitle("Введите значение");

			String appName = layoutTitle[numberPosition] + ": " + alertValue + " град"
							+ "  -  " + phase + " V";

			DialogInputs.firstInput.setText("" + alertValue);			
			DialogInputs.secondInput.setText("" + phase);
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


		} else if (id == 42) {
			dialog.setTitle("Введите значение точки");

			// Prefills from currentValue, which holds the value of the last row that
			// updateListItem handled.
			DialogInputs.firstInput.setText("" + currentValue);			
			// Перемещение курсора в конец строки
			int pos = DialogInputs.firstInput.getText().length();
			DialogInputs.firstInput.setSelection(pos, pos);

			// Вывод текущих параметров
			TextView text1 = (TextView) dialog.getWindow().findViewById(
					R.id.ad_text1);
			text1.setText("Введите значение точки");
		}
	}
}
