/*
 * Lists the 24 alert rows, each with its repeat setting. Each setting is stored per condition
 * index in the "Warn_intervals" preferences as 0 for off, 1 for once, or 2 to 9 for an interval
 * from intervalNames. Row positions map to condition indexes through itemIndexes. itemTypes
 * decides whether a condition offers intervals or only once, and it also supplies that condition's
 * default stored value. onPrepareDialog builds the choices for dialog 10 for the row in
 * selectedWarn, and onParamChosen turns a chosen position back into a stored value, saves it,
 * broadcasts task 101 and rebuilds the rows.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingListActivity_P3 extends Activity {

	/**
	 * Row labels, one per entry of itemIndexes; onCreate replaces the last two with the chosen
	 * temperature sensor names, and since the array is static that change stays with the class,
	 * not the activity instance.
	 */
	public static String[] paramNames = { 
		"Высокое Uакб", 
		"Низкое Uакб", 
		"Прев. cкорость", 
		"Прев. обороты", 
		"Остаток бака топлива",
		"Выполнить ТО",
		"Неисправность",
		"Перегрев ТОЖ/Твод/Тцил/Тдвиг",
		"Заправлено в бак",
		"Прогрев ДВС",
		"Перегрев АКПП",
		"Время ТО",
		"Перегрев масла ДВС", 
		"Трим мал", 
		"Трим велик",
		"Септик переполнен",
		"Остаток чистой воды",
		"Остаток технической воды",
		"Пожар",
		"Пожарный шлейф обрыв", 
		"Пожарный шлейф неисправность ", 
		"Авария трюмной помпы ", 
		"Превышение температуры",
		"Превышение температуры"
		};
	
	
	public static String[] temperatureNames = { 
		"Температура Воздуха",
		"Температура Воды",
		"Температура Каюта",
		"Температура Рубка",
		"Температура в маш.отделении",
		"Температура АКБ"
	};
	
	/**
	 * Full choice labels indexed by stored value: 0 off, 1 once, 2 to 9 the repeat intervals.
	 */
	final String[] intervalNames = new String[] {
			"Отключена", 	"Разово", 	"10 сек", "20 сек", 
			"30 сек", 		"1 мин", 	"2 мин", 
			"5 мин", 		"10 мин", 	"20 мин"
			};
	/**
	 * Labels for repeat-capable rows; stored values above 1 are shown at index value minus one, so
	 * stored 2 shows index 1, "10 сек", and stored 0 shows index 0.
	 */
	final String[] shortIntervalNames = new String[] {
			"Откл.", "10 сек", "20 сек", 
			"30 сек", "1 мин", "2 мин", 
			"5 мин", "10 мин", "20 мин"
			};
	
	/**
	 * Labels for once-only rows, indexed directly by stored value 0 or 1.
	 */
	final String[] toggleNames = new String[] { 
			"Откл.", "Разово"
		};
	
	// тип условия: больше 1 — с интервалом повтора, иначе только разово
	final int[] itemTypes = {
			8, 8, 8, 1, 8, 2, 2, 0, 0, 0, 0, 1,
			1, 0, 1, 0, 0, 0, 8, 1, 0, 0, 1, 8,
			0, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
	};
	
	// присваиваю для итемам значения идексов условий, по порядку
	static final int[] itemIndexes = { 0, 
			1,		5,	6,   
			2,		11,	3,    
			4,					
			12,		14,		18,		
			19,		23,		
			25,		26,		27,
			28,		29,		30,		
			31,		32,		33,
			34,		35
	};
	
	// индекс выбранного оповещения
	volatile int selectedWarn = 0;

	public static int[] savedValues = new int[25];
	public static int lastSelected = -1;

	ListView                        lvSimple;
	SettingAdapter                  sa;
	/**
	 * The list behind sa; buildRows refills this same object, so notifyDataSetChanged on the
	 * existing adapter picks up the new values.
	 */
	ArrayList<Map<String, Object>>  data;
	Map<String, Object>             m;

	final String textKey = "text";
	final String imageKey = "image";

	
	/**
	 * Row i reads condition itemIndexes[i]; for a repeat-capable condition a stored 8 is shifted
	 * to 7 and shown as shortIntervalNames[7], "10 мин".
	 */
	private void buildRows(){
		
		 // упаковываем данные в понятную для адаптера структуру
		data.clear();
		
		for ( int i = 0 ,  x = 0 ; i < paramNames.length; i++){
			m = new HashMap<String, Object>();
			m.put(textKey, " " + paramNames[i]);
			
			int val = loadInterval(itemIndexes[x]);
			if (val > 1) {
				val--;
			}
			if (itemTypes[itemIndexes[x]] > 1) {
				m.put(imageKey, shortIntervalNames[val] + " ");
			} else {
				m.put(imageKey, toggleNames[val] + " ");
			}
			data.add(m);
			x++;
		}
	}
	
	
	/**
	 * Writes the itemTypes entry as the stored value for every condition index 0 to 35, replacing
	 * whatever was stored, and commit writes it synchronously.
	 */
	void saveDefaults(){
		
		SharedPreferences.Editor editor = getSharedPreferences("Warn_intervals", Context.MODE_PRIVATE).edit();
		for ( int i = 0;  i < itemTypes.length; i++){
			
			editor.putInt("Warn_item"+ i , itemTypes[i]);
		}
		editor.commit();
	}
	
	
	/**
	 * n is a position in the choice list. For repeat-capable rows that list omits "Разово", so
	 * positions above 0 shift up one: position 1 is stored as 2, "10 сек", and position 0 stays 0.
	 * The rows are rebuilt after saving so the list shows the new value.
	 */
	void onParamChosen(int n) {
		
		int selectedValue = n;
		
		if (selectedValue > 0 && itemTypes[itemIndexes[selectedWarn]] > 1) {
			selectedValue++;
		}	
		saveInterval(itemIndexes[selectedWarn], selectedValue);
		
		Intent intentStart = new Intent("com.magictronics");
		int task = 101;
		intentStart.putExtra("broadcast_task", task);
		sendBroadcast(intentStart);
	
		buildRows();
		sa.notifyDataSetChanged();
	}
	
	
	void saveInterval(int condition, int interval){
		
		SharedPreferences.Editor editor = getSharedPreferences("Warn_intervals"   , Context.MODE_PRIVATE).edit();
		editor.putInt("Warn_item"+condition, interval);
		editor.commit();
	}
	
	
	/**
	 * A missing key, or a value above 36, resets every condition to its itemTypes default, and
	 * then that condition's default is returned instead of the stored value.
	 */
	int loadInterval(int condition){
		
		int res =  getSharedPreferences("Warn_intervals"   , Context.MODE_PRIVATE).getInt("Warn_item"+condition, -1);
		
		if(res==-1){
			saveDefaults();
			res = itemTypes[condition];
		}
		else if(res>itemTypes.length)
		{
			saveDefaults();
			res = itemTypes[condition];
		}
		return res;
	}
	
	
	 /**
	  * Only request code 1 with RESULT_OK is handled; the chosen position comes from the
	  * ParametrListActivity.EXTRA_SELECTED_PARAM extra and applies to the row in selectedWarn.
	  */
	 public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 
		switch(requestCode) {
		  case 1: 
		        if(resultCode == RESULT_OK) {
		          Bundle bundle = intent.getExtras();
		          onParamChosen(bundle.getInt(ParametrListActivity.EXTRA_SELECTED_PARAM));
		        }
		        break;
		  }
	 }
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.param_list);

		Intent intent = getIntent();
		
		// temp1 and temp2 pick which temperatureNames entry labels rows 22 and 23, defaulting to 2
		// and 3; they must lie in 0 to 5 to index that array.
		SharedPreferences prefs = Eldanix.getInstance().getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
		int temp1 = prefs.getInt("temp1", 2);
		paramNames[22] = temperatureNames[temp1];
		
		int temp2 = prefs.getInt("temp2", 3);
		paramNames[23] = temperatureNames[temp2];
	 

		// массив данных
		data = new ArrayList<Map<String, Object>>();

		// Has to run after data exists and before the adapter is built over it.
		buildRows();


		// массив имен атрибутов, из которых будут читаться данные
		String[] from = { textKey, imageKey };
		// массив ID View-компонентов, в которые будут вставлять данные
		int[] to = { R.id.label_b1, R.id.label_b2 };

		sa = new SettingAdapter(this, data, R.layout.custom_title, from, to);

		lvSimple = (ListView) findViewById(R.id.lvSimple);
		lvSimple.setAdapter(sa);

		lvSimple.setSelection(0);
		lvSimple.setOnItemClickListener(new SettingItemClickListener(this));
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialog(id, this);
	}
	
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		// Repeat-capable conditions get "Отключена" plus the eight intervals from index 2 on;
		// once-only conditions get "Отключена" and "Разово".
		case 10:
			
			int selected = 0;
			ArrayList<String> options = new ArrayList<String>();
			
			selected = loadInterval(itemIndexes[selectedWarn]);
			options.add(intervalNames[0]);
			
			if (itemTypes[itemIndexes[selectedWarn]] > 1) {
				
				for (int i = 2; i < intervalNames.length; i++) {
					options.add(intervalNames[i]);
				}
			} else {
				options.add(intervalNames[1]);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					this.getBaseContext(),
					android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, options);
			
			((AlertDialog) dialog).getListView().setAdapter(adapter);
					
			// Inverse of the shift in onParamChosen: stored 8 becomes position 7, which holds
			// intervalNames[8], "10 мин".
			if (selected > 1) {
				selected--;
			}
			((AlertDialog) dialog).getListView().setItemChecked(selected,true);
			((AlertDialog) dialog).getListView().setSelection(selected);
			
			break;

		}

	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// selectedWarn is kept under "NumberWarn" because onParamChosen and onPrepareDialog both
		// read it to know which condition to touch.
		this.selectedWarn = savedInstanceState.getInt( "NumberWarn" );
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("NumberWarn", this.selectedWarn);
	}
	
}
