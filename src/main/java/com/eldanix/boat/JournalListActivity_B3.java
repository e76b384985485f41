/*
 * Displays a boat's warning journal as a two-column list and can export it to a text file.
 * onCreate takes the journal as an int array from the intent extra "journal7" into the static
 * journalValues, renames two warning slots to user-chosen temperature sensors, and builds the list
 * rows from that array. A value of 32768 or more marks a logged warning whose low part is a time
 * in minutes. The "save" menu item writes the same logged entries to a dated .txt file. onCreate
 * also adds a floating menu button window that onDestroy removes.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JournalListActivity_B3 extends Activity  {

/**
 * Points to the running activity from the end of onCreate until onDestroy clears it, so other
 * classes can reach it while it is alive.
 */
public static JournalListActivity_B3 instance ;

	/**
	 * Indexed in parallel with journalValues. Slots 16 and 23 are overwritten in onCreate, and the
	 * array is static, so the new names persist for later instances.
	 */
	public static String[] warningNames = {
	"Высокое Uакб",
	"Низкое Uакб",
	"Прев. cкорость",
	"Прев. обороты",
	"Остаток бака",
	"-резерв-",
	"Эконометр",
	"Выполнить ТО",
	"-резерв-",
	"-резерв-",
	"Неисправность",
	"Перегрев ТОЖ/Твод/Тцил/Тдвиг",
	"-резерв-",
	"Заправлено в бак",
	"% Впрыск/ расход",
	"Прогрев ДВС",
	"Превышена температура #2",
	"-резерв-",
	"Перегрев АКПП",
	"Перегрев масла ДВС",
	"Износ масла АКПП",
	"Трим мал",
	"Трим велик",
	"Превышена температура #1",
	"Септик переполнен",
	"Остаток чистой воды",
	"Остаток технической воды",
    "Пожар",
    "Пожарный шлейф обрыв",
    "Пожарный шлейф неисправность ",
    "Авария трюмной помпы ",
	};   
	
	/**
	 * Builds one "hh:mm;name" line per logged warning and writes it to a file named from the
	 * current date and time. If nothing is logged, it shows a toast and returns without writing.
	 */
	private void saveWarningsToFile() {
		SimpleDateFormat fileDateFormat = new SimpleDateFormat("dd_MM_yyyy");
		String fileName = fileDateFormat.format(new Date());
		SimpleDateFormat fileTimeFormat = new SimpleDateFormat("HH_mm_ss");
		String fileTime = fileTimeFormat.format(new Date());
		
		String str = "";
		boolean noWarn = true;
		
		// These are the same indices that buildListData skips, so the file and the on-screen list
		// cover the same slots.
		for (int i = 0; i < warningNames.length; i++) {
			if (i == 6) continue;
			if (i == 14) continue;
			if (i == 5) continue;
			if (i == 8) continue;
			if (i == 9) continue;
			if (i == 12) continue;
			if (i == 17) continue;
			
			if (journalValues[i] < 32768) {
				continue;
			} else {
				noWarn = false;
				// values from 32768 up hold the time in minutes
				int time = journalValues[i] - 32768;				
				int hours = time / 60;
				int minutes = time % 60;
				String formatTime = String.format("%02d", hours) + ":" + String.format("%02d", minutes);
				
				
				rowMap = new HashMap<String, String>();
				rowMap.put(textKey, " " + warningNames[i]);
				rowMap.put(imageKey, " " + formatTime);
				
				str += formatTime + ";";
				str += warningNames[i] ;
				str += "\n";				
			}			
		}	
		
		if (noWarn) {
			Toast toast = Toast.makeText(this, "Нет записей", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		
		// A result of 0 is reported as failure and 1 as success. Any other value gets the "no
		// records" toast.
		int done = TextFileWriter.save("warnings " + fileName + " " + fileTime + ".txt", ",", str);
		if (done == 0) {
			Toast toast = Toast.makeText(this, "Не выполнено", Toast.LENGTH_SHORT);
			toast.show();
		} else if (done == 1) {
			Toast toast = Toast.makeText(this, "Файл " + "warnings " + fileName + " " + fileTime + ".txt" + " сохранен", Toast.LENGTH_SHORT);
			toast.show();						
		} else {
			Toast toast = Toast.makeText(this, "Нет записей", Toast.LENGTH_SHORT);
			toast.show();		
		}
	}
	
	/**
	 * Sensor labels picked by index from the "temp1" and "temp2" preferences in onCreate. Only
	 * indices 0 to 5 exist.
	 */
	public static String[] temperatureNames = {
	"Температура Воздуха",
	"Температура Воды",
	"Температура Каюта",
	"Температура Рубка",
	"Температура в маш.отделении",
	"Температура АКБ",
	};
	
	/**
	 * Replaced in onCreate by the array from the intent. Entries below 32768 mean nothing is
	 * logged for that slot.
	 */
	public static int journalValues[] = new int[30];
	
	/**
	 * Kept across recreation through the "NumberWarn" bundle key.
	 */
	volatile int 	numberWarn = 0;
	
		
//------------------------ param_list_menu
	 public static int lastSelected = -1;

	 /**
	  * Map keys for the two row columns: the warning name goes under textKey and the time string
	  * under imageKey.
	  */
	 final String  textKey = "text"; 
	 final String  imageKey = "image"; 
	 Map<String, String> rowMap;
	 ArrayList<Map<String, String>> listData;
	 SettingAdapter adapter;
	 
	// Menu action buttons
		   ImageView menuButton;
		   WindowManager windowManager;
		   WindowManager.LayoutParams menuLayoutParams;
		   int menuVisible;

	 /**
	  * Creates a new row list each call, so rebuilding does not duplicate rows. Unlogged slots
	  * show " ----- " instead of a time.
	  */
	 private void buildListData() {	    
	    listData = new ArrayList<Map<String, String>>();	
	    	for (int i = 0; i < warningNames.length; i++) {
	    		// Skips indices 5, 6, 8, 9, 12, 14 and 17.
	    		if (i == 6) continue;	
	    		if (i == 14) continue;
	    		if (i == 5) continue;
	    		if (i == 8) continue;
	    		if (i == 9) continue;
	    		if (i == 12) continue;
	    		if (i == 17) continue;
	    	
	    		if (journalValues[i] < 32768) {
		    		rowMap = new HashMap<String, String>();
					rowMap.put(textKey, " " + warningNames[i]);
					rowMap.put(imageKey, " ----- ");
					listData.add(rowMap);
					continue;
	    		}
	    	
	    		int time = journalValues[i] - 32768;
	    		int hours = time / 60;
				int minutes = time % 60;
				String formatTime = String.format("%02d", hours) + ":" + String.format("%02d", minutes);

		    	rowMap = new HashMap<String, String>();
				rowMap.put(textKey, " " + warningNames[i]);
				rowMap.put(imageKey, " " + formatTime);
				listData.add(rowMap);	
	    	}
      }    
	 
	 ListView listView;
//------------------------ /param_list_menu
	 	 

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.param_list);		
		// This must run before buildListData, which reads journalValues.
		journalValues = this.getIntent().getIntArrayExtra("journal7");		
		
		SharedPreferences myPreferences = Eldanix.getInstance().getSharedPreferences("multiscreens", Activity.MODE_PRIVATE);
		int t1Index = myPreferences.getInt("temp1", 2);
		int t2Index = myPreferences.getInt("temp2", 3);
		
		// With the defaults 2 and 3, slot 23 takes temperatureNames[2] and slot 16 takes
		// temperatureNames[3].
		warningNames[23] = temperatureNames[t1Index];
		warningNames[16] = temperatureNames[t2Index];		
		
		
		buildListData();
		
		
		//-------------- param_list_menu	 
		  String[] from = new String[] { textKey, imageKey };
		  // id-шки view, в которые будем вставлять данные
		  int[] to = new int[] { R.id.label_b1, R.id.label_b2 }; 
		  // The from and to arrays pair up by position: the name goes into label_b1 and the time
		  // into label_b2.
		  adapter = new SettingAdapter(this, listData, R.layout.custom_title, from, to);     
		  listView = (ListView)findViewById(R.id.lvSimple);
		  listView.setAdapter(adapter);
		 
		  listView.setSelection(0);		  
		  
		  listView.setOnItemClickListener(new JournalItemClickListener(this));
	
//----------------------------------------------------------------
// 			floating menu
//----------------------------------------------------------------
		
	//Create menu buttons
		menuVisible = 1;
		
		SharedPreferences settings = getSharedPreferences("Menu_button_visible", Activity.MODE_PRIVATE);
		
		// A stored value of 1 shows the visible menu icon. Any other value, including the default
		// 0, uses the empty icon.
		menuVisible = settings.getInt("button0", 0); 
		//--------------------------------------------------------------------
		Handler h = new Handler();
		
		// Passed, together with the Handler h, to the touch listener, which uses them to time
		// presses on the menu button.
		MenuLongPressTask menuTimerTask = new MenuLongPressTask (this);
		//--------------------------------------------------------------------
		
		windowManager = (WindowManager) this
			.getSystemService(Context.WINDOW_SERVICE);

		menuButton = new ImageView (this); 
				
		if (menuVisible == 1) menuButton.setImageResource(R.drawable.ic_menu);
		else menuButton.setImageResource(R.drawable.ic_menu_empty);
			
		SharedPreferences settings1 = getSharedPreferences("Setting_color", Activity.MODE_PRIVATE);		
		int color = settings1.getInt("color0", 0xFFFFFFFE);
				
		// The multiply color tints the icon, and the add value of 0 leaves the result unchanged
		// otherwise.
		LightingColorFilter cf = new LightingColorFilter(color, 0x00000000);  
		menuButton.setColorFilter(cf);
				
		menuLayoutParams = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			PixelFormat.TRANSLUCENT);
		
		//------------------- Set position of menu button  --------------------------------------------------------
						
		int	button1 =  settings.getInt("button1", 1); 
		
		// With the default 1 the button sits at the bottom right, otherwise at the top right. With
		// RIGHT gravity, x = 7 is measured from the right edge.
		if (button1 == 1) { menuLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; }
				
		else { menuLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT; }
	//------------------------------------------------------------------------------------------------
						
		menuLayoutParams.x = 7;
		menuLayoutParams.y = 0;	

		// The button lives in its own window outside the activity layout, so onDestroy has to
		// remove it explicitly.
		windowManager.addView(menuButton, menuLayoutParams);

		menuButton.setOnTouchListener(new MenuTouchListener3 (this, h, menuTimerTask));
	//----------------------------------------------------------------			
	      
		instance = this;
	}
	 
	

//-----------------------------------------------------------------------------------
//				Menu	
//-----------------------------------------------------------------------------------
		@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			menu.add(0, 1, 0, "Сохранить в файл .txt");
			return super.onCreateOptionsMenu(menu);
	}
//-----------------------------------------------------------------------------------

		
//-----------------------------------------------------------------------------------
//				Menu_button
//-----------------------------------------------------------------------------------
		/* removes the menu button from the screen when the activity is destroyed */
	@Override
	public void onDestroy() {

		// Removes the view added in onCreate before the activity goes away.
		if (menuButton != null)
			windowManager.removeView(menuButton);
		super.onDestroy();
		
		instance = null;
	}
		
//-----------------------------------------------------------------------------------


@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
  super.onRestoreInstanceState(savedInstanceState);
  // Restores the value that onSaveInstanceState stored under the same key.
  numberWarn = savedInstanceState.getInt("NumberWarn");
}

	


@Override
public void onResume() {
	super.onResume();
}


@Override
protected void onSaveInstanceState(Bundle savedInstanceState) {
  super.onSaveInstanceState(savedInstanceState);
  savedInstanceState.putInt("NumberWarn", numberWarn);
}

@Override

public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
      	// The id 1 matches the item added in onCreateOptionsMenu.
      	case 1: {
      	 saveWarningsToFile();
      	 break;
      	}
    }
	
	return super.onOptionsItemSelected(item);
}

@Override
public void onPause() {
	super.onPause();
}



}
