/*
 * Lists the same alert rows as SettingListActivity_P3, each with its sound mode: an index into
 * soundModes from 0, off, to 3, TTS voice. Row i reads and writes condition
 * SettingListActivity_P3.itemIndexes[i], so both screens address a condition through one shared
 * index. A mode returned for request 1 is saved for the row in selectedWarn, task 105 is broadcast
 * on action "com.magictronics", and the rows are rebuilt. If a condition's key is missing, every
 * condition is reset to mode 1.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sound mode per alert row, kept in "Warn_sound" under "Warn_item" plus the condition index of the
 * row (SettingListActivity_P3.itemIndexes), the slot the service reads.
 */
public class SettingListActivity_P4 extends Activity {

	/**
	 * A separate static copy from P3's; onCreate overwrites entries 22 and 23 with the configured
	 * temperature sensor names.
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
	 * Indexed directly by the stored mode, so stored modes must stay within 0 to 3; buildRows uses
	 * them without a check.
	 */
	final String[] soundModes = new String[] { 
		"Откл", "Мелодия", "Голос", "Голос TTS"
	};
	
	/**
	 * Default mode for each condition index 0 to 35; every condition starts at 1, "Мелодия".
	 */
	final int[] defaultModes = { 
		1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1
	};

	public static int lastSelected = -1;

	ListView                        lvSimple;
	SettingAdapter                  adapter;
	ArrayList<Map<String, Object>>  rows;
	Map<String, Object>             row;

	final String textKey = "text";
	final String imageKey = "image";

	
	/**
	 * Refills rows in place so the adapter made in onCreate keeps the same list. It relies on P3's
	 * itemIndexes having an entry for each paramNames row.
	 */
	private void buildRows(){
		
		 // упаковываем данные в понятную для адаптера структуру
		rows.clear();
		for ( int i = 0 ; i < paramNames.length; i++){
			row = new HashMap<String, Object>();
			row.put(textKey, " " + paramNames[i]);
			int val = loadSoundMode(SettingListActivity_P3.itemIndexes[i]);
			row.put(imageKey, soundModes[val] + " ");
			rows.add(row);
		}
	}
	
	
	/**
	 * Resets every condition index 0 to 35 to its defaultModes value, replacing stored choices;
	 * commit writes synchronously.
	 */
	void saveDefaults(){
		
		SharedPreferences.Editor editor = getSharedPreferences("Warn_sound"   , Context.MODE_PRIVATE).edit();
		for ( int i = 0; i < defaultModes.length; i++){
			
			editor.putInt("Warn_item"+ i , defaultModes[i]);
		}
		editor.commit();
	}
	
	
	/**
	 * Row being edited, kept across recreation under "NumberWarn" so a later result updates the
	 * right condition.
	 */
	volatile int selectedWarn = 0;
	
	/**
	 * n is stored unchanged as the mode, so n 2 is later shown as "Голос". Unlike P3 no shift is
	 * applied, and the broadcast carries task 105 rather than 101.
	 */
	void onParamChosen(int n) {
		
		int selectedValue = n;
		saveSoundMode(SettingListActivity_P3.itemIndexes[selectedWarn], selectedValue);
		
		Intent intentStart = new Intent("com.magictronics");
		int task = 105;
		intentStart.putExtra("broadcast_task", task);
		sendBroadcast(intentStart);
		
		buildRows();
		adapter.notifyDataSetChanged();
	}
	
	
	void saveSoundMode(int condition, int mode){
		
		SharedPreferences.Editor editor = getSharedPreferences("Warn_sound", Context.MODE_PRIVATE).edit();
		editor.putInt("Warn_item"+condition, mode);
		editor.commit();
	}
	
	
	/**
	 * Only a missing key triggers the reset; unlike loadInterval, there is no upper bound check on
	 * the stored value.
	 */
	int loadSoundMode(int condition){
		
		int res =  getSharedPreferences("Warn_sound"   , Context.MODE_PRIVATE).getInt("Warn_item"+condition, -1);
		
		if(res==-1){
			saveDefaults();
			res = defaultModes[condition];
		}
		return res;
	}
	
	
	 @Override
	 protected void onRestoreInstanceState(Bundle savedInstanceState) {
		 
		 super.onRestoreInstanceState(savedInstanceState);
		 selectedWarn = savedInstanceState.getInt( "NumberWarn" );
	 }
	 
	 
	 protected void onSaveInstanceState(Bundle outState) {
		 
		 super.onSaveInstanceState(outState);
		 outState.putInt( "NumberWarn", selectedWarn );
	 }
	
	
	 /**
	  * Only request code 1 with RESULT_OK is handled; the mode comes from the
	  * ParametrListActivity.EXTRA_SELECTED_PARAM extra.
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
		
		// temp1 and temp2 default to 2 and 3 and must lie in 0 to 5 to index temperatureNames for
		// rows 22 and 23.
		SharedPreferences prefs = Eldanix.getInstance().getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
		int temp1 = prefs.getInt("temp1", 2);
		paramNames[22] = temperatureNames[temp1];
		
		int temp2 = prefs.getInt("temp2", 3);
		paramNames[23] = temperatureNames[temp2];
		
		// массив данных
		rows = new ArrayList<Map<String, Object>>();

		buildRows();


		// массив имен атрибутов, из которых будут читаться данные
		String[] from = { textKey, imageKey };
		// массив ID View-компонентов, в которые будут вставлять данные
		int[] to = { R.id.label_b1, R.id.label_b2 };

		adapter = new SettingAdapter(this, rows, R.layout.custom_title, from, to);

		lvSimple = (ListView) findViewById(R.id.lvSimple);
		lvSimple.setAdapter(adapter);

		lvSimple.setSelection(0);
		lvSimple.setOnItemClickListener(new SettingItemClickListener2(this));
	}

	
	/**
	 * Dialogs are built by DialogFactory from the id; unlike P3, this class does no per-row
	 * preparation in onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialog(id, this);
	}
	
}
