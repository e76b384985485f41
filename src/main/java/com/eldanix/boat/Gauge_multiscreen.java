/*
 * Shows a paged dashboard of round gauges, two per page across eight pages, fed from the shared
 * MainActivity.responseBuffer. onCreate builds the pager, restores the page index c_n and the
 * sixteen chosen parameter types in savedParams, registers a broadcast receiver and adds a
 * floating menu icon through the WindowManager. onResume posts requestTask and onPause removes it.
 * Each call of updateGauges takes one response when MainActivity.responseReady is set, draws both
 * gauges of page c_n and the status icons, then clears the flag. When no response is ready it
 * counts idle ticks, first to zero the needles and later to let the screen turn off.
 */
package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Gauge_multiscreen extends FragmentActivity {
	static ParamSlot[] Set_param = new ParamSlot[ParamSlot.paramNamesFull.length];//массив, который хранит текущие параметры
	/**
	 * Holds one parameter type per gauge: the two gauges of page p use indices p*2 and p*2+1, so
	 * eight pages fill all sixteen entries, and each value is an index into Set_param.
	 */
	static int[] savedParams = new int[16];//массив, который хранит текущие параметры  мультискрина
	/**
	 * Gauge views indexed [slot][page]. Every drawing path checks gaugeViews[0][c_n] for null
	 * first, so a page whose views are not set is skipped; onDestroy nulls all of them.
	 */
	static Gauge_two gaugeViews[][] = new Gauge_two[2][8];
	/**
	 * Index of the page currently shown, 0 to 7. It is combined with a slot to index savedParams
	 * and gaugeViews, and it is saved as fragment_number1.
	 */
	static int c_n = 0;
	static int s1 = 0;
	/**
	 * Capped at 5 once the needles have been zeroed, so it never keeps growing during a long idle
	 * period.
	 */
	static int idleTicks = 0;//счетчик без об. данных для плавного сброса стрелок
	/**
	 * Longer idle count toward the screen timeout; it stops at 9*60+1 so allowScreenOff runs only
	 * once per idle period.
	 */
	static int delay = 0;
	/**
	 * Set to 333 on the first response after idle ticks, and to 2100 on every tick without a
	 * response.
	 */
	static int zad_delay = 333;
	/**
	 * Static so the mirrored state of the pager survives the activity being recreated; 0 is normal
	 * and any other value is mirrored by onCreate.
	 */
	static int flag_expand = 0;
	/**
	 * Fuel display mode read from Setting_color in onCreate. With 0, type 3 or type 4 is shown
	 * directly; any other value shows the reciprocal form of type 3.
	 */
	static int mode_rashod = 0;

	BroadcastReceiver receiver;
	Handler updateHandler;
	Handler requestHandler;
	GaugePagerAdapter gaugePagerAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	WindowManager.LayoutParams mParams;
	WindowManager wm;
	ImageView menuIcon;
	int button;
	int pressme = 0;
	Runnable updateTask = null;
	Runnable requestTask = null;
	/**
	 * When true, onResume sends one extra broadcast with task 678 and then clears the flag.
	 */
	boolean resume_needed = false;
	/**
	 * Created when the field is initialised, registered in onCreate for the shutdown action and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver shutdownReceiver = new GaugeShutdownReceiver(this);

	/**
	 * Every device command goes out as one broadcast with action com.magictronics, broadcast_task
	 * 100 and the raw bytes as broadcast_result; this is the same action the receiver in onCreate
	 * listens for.
	 */
	private void sendCommand(byte[] array) {
		Intent intent2 = new Intent("com.magictronics");
		intent2.putExtra("broadcast_task", 100);
		intent2.putExtra("broadcast_result", array);
		sendBroadcast(intent2);
	}

	/**
	 * Returns 0 when the key was never stored, which selects the direct fuel display in
	 * updateGauges.
	 */
	int readRashodMode(){
		SharedPreferences pref;
		pref = getSharedPreferences("Setting_color", 0);
		return pref.getInt("mode_rashod", 0);		
	}

	/**
	 * Looks up one feature bit per parameter type in bytes 7 to 10 of the response. Types 8, 29,
	 * 42 and 47 are visible if any of their listed bits is set, and types not listed here always
	 * give false. For example, type 9 is true when (responseBuffer[8] >> 3) & 1 is 1, and types 18
	 * to 22 share that same bit. A true result makes updateGauges draw the value in the fixed
	 * colour.
	 */
	boolean isParamVisible(int tip) {//решает какие из параметров показывать, а какие - нет
		boolean returnFlag = false;
		if (tip == 0 && ((MainActivity.responseBuffer[7] >> 2) & 1) == 1) returnFlag = true;
		if (tip == 1 && ((MainActivity.responseBuffer[7] >> 3) & 1) == 1) returnFlag = true;
		if (tip == 5 && ((MainActivity.responseBuffer[7] >> 4) & 1) == 1) returnFlag = true;
		if (tip == 37 && ((MainActivity.responseBuffer[9] >> 0) & 1) == 1) returnFlag = true;
		if (tip == 8) {
			if (((MainActivity.responseBuffer[7] >> 0) & 1) == 1) returnFlag = true;
			if (((MainActivity.responseBuffer[7] >> 1) & 1) == 1) returnFlag = true;
		}
		if (tip == 9 && ((MainActivity.responseBuffer[8] >> 3) & 1) == 1) returnFlag = true;
		if (tip == 18 && ((MainActivity.responseBuffer[8] >> 3) & 1) == 1) returnFlag = true;
		if (tip == 19 && ((MainActivity.responseBuffer[8] >> 3) & 1) == 1) returnFlag = true;
		if (tip == 20 && ((MainActivity.responseBuffer[8] >> 3) & 1) == 1) returnFlag = true;
		if (tip == 21 && ((MainActivity.responseBuffer[8] >> 3) & 1) == 1) returnFlag = true;
		if (tip == 22 && ((MainActivity.responseBuffer[8] >> 3) & 1) == 1) returnFlag = true;
		if (tip == 27 && ((MainActivity.responseBuffer[9] >> 3) & 1) == 1) returnFlag = true;
		if (tip == 29) {
			if (((MainActivity.responseBuffer[9] >> 5) & 1) == 1) returnFlag = true;
			if (((MainActivity.responseBuffer[9] >> 6) & 1) == 1) returnFlag = true;
		}
		if (tip == 6 && ((MainActivity.responseBuffer[9] >> 7) & 1) == 1) returnFlag = true;
		// Type 38 tests the same bit as type 5, and types 43 and 44 below both test bit 6 of byte
		// 10.
		if (tip == 38 && ((MainActivity.responseBuffer[7] >> 4) & 1) == 1) returnFlag = true;
		
		if (tip == 39 && ((MainActivity.responseBuffer[10] >> 1) & 1) == 1) returnFlag = true;
		if (tip == 40 && ((MainActivity.responseBuffer[10] >> 2) & 1) == 1) returnFlag = true;	
		if (tip == 41 && ((MainActivity.responseBuffer[10] >> 0) & 1) == 1) returnFlag = true;	
		if (tip == 42){
			if (((MainActivity.responseBuffer[10] >> 4) & 1) == 1) returnFlag = true;
			if (((MainActivity.responseBuffer[10] >> 5) & 1) == 1) returnFlag = true;	
			if (((MainActivity.responseBuffer[10] >> 3) & 1) == 1) returnFlag = true;	
		}
		
		if (tip == 43 && ((MainActivity.responseBuffer[10] >> 6) & 1) == 1) returnFlag = true;
		if (tip == 44 && ((MainActivity.responseBuffer[10] >> 6) & 1) == 1) returnFlag = true;
		
		if (tip == 47){
			if (((MainActivity.responseBuffer[10] >> 4) & 1) == 1) returnFlag = true;
			if (((MainActivity.responseBuffer[10] >> 5) & 1) == 1) returnFlag = true;	
			if (((MainActivity.responseBuffer[10] >> 3) & 1) == 1) returnFlag = true;	
		}
		return returnFlag; //если разрешено выв,ести на экран - true,
					// если нет - false
	}

	//запоминалка выбранных типов
	void saveCurrentState(){
		// Writes all sixteen entries under the keys svod_gaugelsave0 to svod_gaugelsave15 in this
		// activity's own preferences. commit writes synchronously, so the choice is stored even if
		// the screen is finished right after.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		for (int i=0; i<savedParams.length;i++){
			editor.putInt("svod_gaugelsave"+i, savedParams[i]);
		}
		editor.commit();		
	}

	/**
	 * Treats the presence of key svod_gaugelsave0 as the marker that a set was saved. If it is
	 * missing, the array is left untouched and false is returned, so onCreate writes the defaults;
	 * any later key that is missing reads as 0.
	 */
	boolean loadState(){
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		boolean returnFlag = false;
		if (preferences.getInt("svod_gaugelsave0", -1) != -1){
			returnFlag = true;
			for (int i = 0; i< savedParams.length; i++){
				savedParams[i] = preferences.getInt("svod_gaugelsave"+i, 0);
			}
		}
		return returnFlag;
	}

	/**
	 * Paired with allowScreenOff: updateGauges adds the flag again when data resumes and clears it
	 * after the long idle timeout.
	 */
	public void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void allowScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Builds command 10 with CommandBuilder and broadcasts it through sendCommand.
	 */
	public void requestDeviceData() {
		byte prepare[] = CommandBuilder.build(10);
		sendCommand(prepare);		
	}

	/**
	 * Runs once per tick. A response is taken only when MainActivity.responseReady is set, and it
	 * is drawn only when byte 2 equals 1, but the ready flag is cleared in both cases.
	 */
	public void updateGauges() {
		if (MainActivity.responseReady) {
			idleTicks = 0;
			// delay > 0 means at least one idle tick came before, so this resets the idle clock
			// and keeps the screen on again.
			if (delay > 0){	
				delay = 0;
				zad_delay=333;
				keepScreenOn();
			}
			if (MainActivity.responseBuffer[2]==1){
				
				if (gaugeViews[0][c_n] != null){
					// Loops over both slots of the current page. j maps slot i of page c_n to
					// savedParams; for example, page 3 slot 1 gives j = 7.
					for (int i = 0; i<gaugeViews.length; i++){
						int j = c_n*2+i;

						// Type 3 is handled separately for the fuel display; all other types go
						// through the visibility and highlight checks below.
						if (savedParams[j] == 3){
							
							if (mode_rashod == 0){
								// With byte 11 at 10 or below, the gauge is relabelled with the
								// scale and names of type 4 and shows the value of type 4; above
								// 10 it shows type 3.
								if (MainActivity.responseBuffer[11]<=10){
									gaugeViews[i][c_n].setParams(Set_param[4].scaleMin, Set_param[4].shortParamName, Set_param[4].scaleMax, Set_param[4].fullName, Set_param[4].units);
									gaugeViews[i][c_n].setMyValue(Set_param[4].readValue(j));
								}
								else {
									gaugeViews[i][c_n].setParams(Set_param[3].scaleMin, Set_param[3].shortParamName, Set_param[3].scaleMax, Set_param[3].fullName, Set_param[3].units);
									gaugeViews[i][c_n].setMyValue(Set_param[savedParams[j]].readValue(j));									
								}
							}
							else {
								// Any nonzero mode shows 1000 divided by the type 3 value,
								// truncated to an integer and then divided by 10, on a scale that
								// ends at 10. For example, ss = 8 gives 1000/8 = 125, so the gauge
								// shows 12.5 км/л; ss = 0 shows 0 and skips the division.
								float ss=Set_param[3].readValue(j);
								
								if(ss!=0){
									gaugeViews[i][c_n].setParams(Set_param[3].scaleMin, Set_param[3].shortParamName, 10*1.00f, Set_param[3].fullName, "км/л");
									float params = (int) (1000 / ss) / 10.0f;
	            					
	            					gaugeViews[i][c_n].setMyValue(params);
								}
								else {
									gaugeViews[i][c_n].setParams(Set_param[3].scaleMin, Set_param[3].shortParamName, 10*1.00f, Set_param[3].fullName, "км/л");
									gaugeViews[i][c_n].setMyValue(0);
								}
							}
						}
						else {
							// Types whose feature bit is set are drawn in a fixed colour through
							// setColoredValue. The rest are drawn plainly, except types 45 and 46.
							if (isParamVisible(savedParams[j]) == true) {
								gaugeViews[i][c_n].setColoredValue(Set_param[savedParams[j]].readValue(j), 0xfffe0000);
							}
							else {	
							    // Types 45 and 46 are highlighted in a second colour when bit 0 or
							    // bit 1 of byte 145, respectively, is set.
							    if (savedParams[j] == 45){
							    	if (((MainActivity.responseBuffer[145] >> 0) & 1) == 1){	
							    		gaugeViews[i][c_n].setColoredValue(Set_param[savedParams[j]].readValue(j), 0xff00fe00);
							    	}
							    	else gaugeViews[i][c_n].setMyValue(Set_param[savedParams[j]].readValue(j));
							    }
							    else if (savedParams[j] == 46){
							    	if (((MainActivity.responseBuffer[145] >> 1) & 1) == 1){	
							    		gaugeViews[i][c_n].setColoredValue(Set_param[savedParams[j]].readValue(j), 0xff00fe00);
							    	}
							    	else gaugeViews[i][c_n].setMyValue(Set_param[savedParams[j]].readValue(j));
							    }
							    else {
						    		gaugeViews[i][c_n].setMyValue(Set_param[savedParams[j]].readValue(j));
							    }
							}
						}
					}
				}
				// УПРАВЛЕНИЕ ЗНАЧКАМИ------------------------------------------------------------------------------------------
				int Z_Stat = MainActivity.responseBuffer[4];
				// Byte 4 drives the icons: bit 4 shows icon_ce and bit 1 shows the text label. Bit
				// 2 of byte 4 and bit 0 of byte 5 choose the label's wording.
				int Shop_ce = MainActivity.responseBuffer[5];
                int shop_st= (Z_Stat >>1)&1;
                int shop_sm= (Z_Stat >>2)&1;
                int shop_gas= (Shop_ce >> 0)&1;
                
                ImageView an1 = (ImageView) findViewById(R.id.icon_ce);
                TextView tv1 = (TextView) findViewById(R.id.textView1);
				if ((((Z_Stat >> 4) & 1)) == 1)
					an1.setVisibility(View.VISIBLE);
				else an1.setVisibility(View.INVISIBLE);
				// Label choice: bit 2 = 0 with byte 5 bit 0 = 0 gives Бен, and bit 2 = 1 with bit
				// 0 = 0 gives ГАЗ. Every case with byte 5 bit 0 set gives Б+Г. The trailing spaces
				// are part of the text.
				if (shop_st==1){
					tv1.setVisibility(View.VISIBLE);
				if ((shop_sm)==0&& (shop_gas)==0) tv1.setText("Бен      "); else
				if ((shop_sm)==1&& (shop_gas)==0) tv1.setText("ГАЗ      "); else tv1.setText("Б+Г      ");
				}
				else tv1.setVisibility(View.INVISIBLE);
				// ХОД--------------------------------------------------------------------------------------------------
				int jj1 = MainActivity.responseBuffer[68];
				// The icon shows only when byte 68 equals exactly 1; any other value hides it.
				ImageView hodIcon = (ImageView) findViewById(R.id.icon_hod);
				// если значение равно 1, то иконка появляется
				if (jj1 == 1)
					hodIcon.setVisibility(View.VISIBLE);
				else
					hodIcon.setVisibility(View.INVISIBLE);
			}
			// Cleared after use so the same response is not drawn again on the next tick; the flag
			// must be set again before anything new is drawn.
			MainActivity.responseReady = false;
		}
		else {
			// Every tick without a response sets zad_delay to 2100 and advances both idle
			// counters.
			zad_delay=2100;
			//проверка, чтобы не разогнать до бесконечности
			if (idleTicks++ > 4){
				idleTicks = 5;//зафиксировали
				if (gaugeViews[0][c_n] != null){
					for (int i = 0; i<gaugeViews.length; i++){
						gaugeViews[i][c_n].setMyValue(0);	
					}
				}
			}
			// delay counts up to 9*60 idle ticks. The tick that finds exactly 9*60 moves it to
			// 9*60+1 and lets the screen turn off; later ticks hold it there, so allowScreenOff is
			// not called again.
			if (delay <9*60){//количество тиков
				delay++;
			}
			else if (delay == 9*60 ){//если время неактивности вышло
				delay=9*60+1;
				allowScreenOff(); //выключить удержание ссветлого экрана
			}
			else if (delay > 9*60){
				delay=9*60+1;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one onLongClick uses. The result carries the chosen parameter type
		// and the slot, 0 or 1, it was picked for; the slot is combined with the current page, so
		// page 2 slot 1 gives k = 5.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				int result = data.getExtras().getInt(ParametrListActivity.EXTRA_SELECTED_PARAM);
				int result2 = data.getExtras().getInt("number_indicator_out");

				int k = c_n*2+result2;
				
				savedParams[k] = result;
				// Saved at once so the choice persists. The gauge is then rescaled to the new type
				// and set to 0 until the next response arrives.
				saveCurrentState();
				if (gaugeViews[result2][c_n] != null){
					gaugeViews[result2][c_n].setParams(Set_param[savedParams[k]].scaleMin, Set_param[savedParams[k]].shortParamName, Set_param[savedParams[k]].scaleMax, Set_param[savedParams[k]].fullName, Set_param[savedParams[k]].units);					
					gaugeViews[result2][c_n].setMyValue(0);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences shared = getSharedPreferences("Menu_button_visible", 0);
		// requestWindowFeature must run before setContentView. A stored button11 of 0 hides the
		// title bar; the default of 1 keeps it.
		if(shared.getInt("button11", 1)==0) requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pribory);
		 
		gaugePagerAdapter = new GaugePagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(gaugePagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator = indicator;
		indicator.setViewPager(mPager);
		indicator.setSnap(true);
		LinearLayout lin_inid = (LinearLayout) findViewById(R.id.LLCirclePageIndicator); 			
		lin_inid.setBackgroundResource(R.drawable.backrepeat_d);					
		Drawable pic = lin_inid.getBackground();
		if (pic!= null){
			if (pic instanceof BitmapDrawable){
				BitmapDrawable bitmapD = (BitmapDrawable) pic;
				bitmapD.mutate(); // make sure that we aren't sharing state anymore 
				bitmapD.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}
		
		//внесение в массив настроек
		SharedPreferences pref12 = getSharedPreferences("multiscreens", 0);
		// Restores the last page saved by onStop and onDestroy. Values outside 0 to 7 are ignored,
		// which leaves c_n as it was.
		int fragmentNumber=pref12.getInt("fragment_number1", 0);//считываем номер именно этого меню

    	if(( fragmentNumber>=0 )&&(fragmentNumber<=7)){
    		mIndicator.setCurrentItem(fragmentNumber); //переходим к нужному меню
    		c_n=fragmentNumber;
    	}
    	
    	// The page listener is attached after the restore; c_n is set directly above rather than
    	// through the listener.
    	mIndicator.setOnPageChangeListener(new PageChangeListener(this));
		// Every ParamSlot is built before savedParams is used, since all drawing indexes Set_param
		// by those values.
		for (int i=0;i<Set_param.length;++i) {
			Set_param[i]=new ParamSlot(i);
		}

		boolean check = loadState();
		// With no saved set, the loop gives each entry its own index, 0 to 15, so page p starts
		// with types p*2 and p*2+1. The defaults are then written back at once.
		if (check == false){
			int j = 0;
			for (int i = 0; i < savedParams.length; i++){
				savedParams[j] = j;
				if (j>14)j=0;else j++;
			}
			saveCurrentState();
		}
		
		mode_rashod=readRashodMode();
		// The screen is kept on from the start; updateGauges lets it turn off after the long idle
		// timeout.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		receiver = new TaskReceiver(this);// создание класса TaskReceiver

		// Listens for the same com.magictronics action that sendCommand broadcasts; onDestroy
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter("com.magictronics");// создали
																			// фильтр,
																			// чтобы
																			// реаг
																			// на
																			// нужный
																			// нам
																			// интент
		registerReceiver(receiver, intentFilter);
		// requestTask is first posted in onResume. Both tasks are removed in onPause and
		// onDestroy.
		updateHandler = new Handler();
		updateTask = new GaugeRedrawTask(this);//инициализация запускающейся таймером настройки
		updateHandler.removeCallbacks(updateTask);
		
		requestHandler = new Handler();
		requestTask = new GaugeRequestTask(this, requestHandler);//инициализация запускающейся таймером отправки
		requestHandler.removeCallbacks(requestTask);
		
		button=1;
		//чтение сохраненных значений видимости параметра кнопки но всей нижней панели
		SharedPreferences settings1 = getSharedPreferences("Menu_button_visible", 0);
		// button0 decides the overlay icon image: 1 shows ic_menu, and any other value, including
		// the default 0, shows the empty image.
		button=settings1.getInt("button0", 0);
		
		Handler touchHandler = new Handler();
		MenuLongPressTask menuAction = new MenuLongPressTask(this);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		menuIcon = new ImageView(this);
		if(button==1){
			menuIcon.setImageResource(R.drawable.ic_menu);
		}
		else menuIcon.setImageResource(R.drawable.ic_menu_empty);

		//чтение сохраненных значений цвета
		SharedPreferences settings2 = getSharedPreferences("Setting_color", 0);
		// The stored colour multiplies the icon's pixels through LightingColorFilter, with nothing
		// added.
		int color=settings2.getInt("color0", 0xfffffffe);
								
		//установка цвета
		LightingColorFilter filter = new LightingColorFilter(color, 0);  //добавление  фильтра цвета
		menuIcon.setColorFilter(filter);
		// The icon is a separate TYPE_APPLICATION window and is not focusable, so keys and focus
		// stay with the activity. It has to be removed in onDestroy because it is not part of the
		// activity's own view tree.
		mParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		//чтение координат
		if((settings1.getInt("button1", 1))==1) mParams.gravity = Gravity.BOTTOM | Gravity.RIGHT ;
		else mParams.gravity = Gravity.TOP | Gravity.RIGHT ;
		// button1 at its default of 1 pins the icon to the bottom right, otherwise to the top
		// right. x moves it 7 pixels in from the right edge.
		mParams.x = 7;
		mParams.y = 0;
		
		wm.addView(menuIcon, mParams);
		// Touches on the icon go to MenuButtonTouchListener, together with touchHandler and the
		// MenuLongPressTask built above.
		menuIcon.setOnTouchListener(new MenuButtonTouchListener(this, touchHandler, menuAction));

		registerReceiver(shutdownReceiver, new IntentFilter(
				"android.intent.action.ACTION_SHUTDOWN"));
	    // Reapplies the mirroring chosen through menu item 7, so a recreated activity keeps it.
	    if(flag_expand==0) mPager.setRotationY(0.0f);
		else mPager.setRotationY(180.0f);
	}
	
	// меню
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Groups 100 and 200 hold the lock and unlock items, and onPrepareOptionsMenu shows
		// exactly one of them. Item 2 has no case in onOptionsItemSelected.
		menu.add(0, 1, 0, "Цифры");
		menu.add(0, 2, 0, "Приборы");
		menu.add(0, 3, 0, "Графики");
		menu.add(0, 4, 0, "Пользоват.");

		menu.add(1, 6, 1, "Горячие");
		menu.add(1, 7, 1, "HUD Вкл/Выкл");
		menu.add(1, 8, 1, "Цветовая схема");
			
		menu.add(100, 9, 5, "Настройка разрешена");
		menu.add(200, 10, 6, "Настройка блокирована");
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// The overlay icon is removed first, since it was added directly to the WindowManager.
		if(menuIcon!=null){
			
			wm.removeView(menuIcon);			
		}
		super.onDestroy();
		 
		// Stopping both tasks and nulling the static gauge views keeps later ticks from drawing
		// into this instance's views, because updateGauges skips a null gaugeViews[0][c_n].
		updateHandler.removeCallbacks(updateTask);
		requestHandler.removeCallbacks(requestTask);
		
		
		for (int j = 0; j<gaugeViews.length; j++){
			gaugeViews[j][0]=null;
			gaugeViews[j][1]=null;
			gaugeViews[j][2]=null;
			gaugeViews[j][3]=null;
			gaugeViews[j][4]=null;
			gaugeViews[j][5]=null;
			gaugeViews[j][6]=null;
			gaugeViews[j][7]=null;
		}

		unregisterReceiver(receiver);
		SharedPreferences pref12 = getSharedPreferences("multiscreens", 0);
		SharedPreferences.Editor edit1 = pref12.edit();
		// Records multiscreen_type 1 and the current page, the same pair that onStop writes;
		// onCreate reads fragment_number1 back.
		edit1.putInt("multiscreen_type", 1);//утанавливаем, какой вид приборов запущен	
		edit1.putInt("fragment_number1", c_n);//запоминаем номер именно этого меню
		edit1.commit();

		unregisterReceiver(shutdownReceiver);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A long press on Gauge3 edits slot 1, and any other view edits slot 0. It is blocked only
	 * when disable_change_params is exactly 1, so an absent key (-1) or 0 allows it.
	 */
	public void onLongClick(View view) {

		SharedPreferences prefs;
		prefs = getSharedPreferences("Log_data_params", 0);
		int digital_or_arrow = prefs.getInt("disable_change_params", -1);
		if (digital_or_arrow != 1) {// если выбор разрешен

			int number = 0;
			switch (view.getId()) {
			case R.id.Gauge2:
				break;
			case R.id.Gauge3:
				number = 1;
				break;

			}

			Intent i = new Intent(this, ParametrListActivity.class);
			i.putExtra("number_indicator_in", number);
			// The gauge's current type goes along as tip_indicator_in, and the answer comes back
			// to onActivityResult under request code 1.
			int a = number + c_n*2;
			i.putExtra("tip_indicator_in", savedParams[a]);
			i.putExtra("window_header", "Выбор параметра");
			i.putExtra("list_to_adapter", ParamSlot.paramNamesFull);
			startActivityForResult(i, 1);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Screen switches start the other activity with CLEAR_TOP and finish this one. Items 6 and
		// 8 open on top and keep this screen.
		switch (item.getItemId()) {

		case 1: {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Params_multiscreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			Gauge_multiscreen.this.finish();
			break;
		}
		case 3: {
			 Intent intent = new Intent();
			 intent.setClass(getApplicationContext(), Graf_multiscreen.class);
			 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			 
			 startActivity(intent);
			 Gauge_multiscreen.this.finish();
			break;
		}
		case 4: {
			// Item 4 needs ICE_CREAM_SANDWICH; older systems only get a toast, and the screen
			// stays.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Toast.makeText(
						getApplicationContext(),
						"Не поддерживается в данной версии Андроид ",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						Params_soft_multiscreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(intent);
				this.finish();
			}
			break;
		}

		case 5: {

			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Params_soft_multiscreen2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(intent);
			this.finish();
			
			break;
		}

		case 6: {

			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Hot_param_Activity_A.class);
			startActivity(intent);
            break;
		}
		
		case 7: {
			// Item 7 mirrors the pager by rotating it 180 degrees about the Y axis, and back
			// again. setRotationY exists only from HONEYCOMB on, hence the version check;
			// flag_expand records the state for onCreate.
			float pdata = mPager.getRotationY();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				Toast.makeText(
						getApplicationContext(),
						"Не поддерживается в данной версии Андроид ",
						Toast.LENGTH_SHORT).show();
			} else {
				if (pdata == 0.0f) {
					flag_expand=1;
					mPager.setRotationY(180.0f);
				} else {
					flag_expand=0;
					mPager.setRotationY(0.0f);
				}

			}
			
			break;
		}

		case 8: {

			Intent intent = new Intent();
			
			intent.setClass(getApplicationContext(), Journal_setting_B8.class);
			startActivity(intent);			
            break;
		}
		
		// Item 9, shown while selection is allowed, stores 1 to block gauge selection in
		// onLongClick; item 10 stores 0 to allow it. onPrepareOptionsMenu then swaps which of the
		// two is visible.
		case 9: {
			Toast.makeText(getApplicationContext(),
					"Настройка параметров блокирована", Toast.LENGTH_LONG)
					.show();
			SharedPreferences preferences = getSharedPreferences(
					"Log_data_params", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("disable_change_params", 1);// 1 запрет, 0 разрешение на
														// изменение
			editor.commit();
			break;
		}
		case 10: {
			Toast.makeText(getApplicationContext(),
					"Настройка параметров разрешена", Toast.LENGTH_LONG).show();
			SharedPreferences preferences = getSharedPreferences(
					"Log_data_params", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("disable_change_params", 0);// 1 запрет, 0 разрешение на
														// изменение
			editor.commit();
			break;

		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		// On TIRAMISU and later, the menu is invalidated after closing so that
		// onPrepareOptionsMenu runs again before it is next shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
				
		// Both tasks stop while the activity is not in front; onResume posts requestTask again.
		updateHandler.removeCallbacks(updateTask);
		requestHandler.removeCallbacks(requestTask);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		SharedPreferences pref2;
		pref2 = getSharedPreferences("Log_data_params", 0);
		int locker = pref2.getInt("disable_change_params", -1);// включено ли
																// блокирование
																// выбора
																// параметров вр
																// режиме. Если
																// параметра еще
																// нет, -1. если
																// да 0 или 1
		if (locker == 1) {
			// When locked, only group 200, the unlock item, is shown; -1 or 0 shows only group
			// 100.
			menu.setGroupVisible(100, false);
			menu.setGroupVisible(200, true);
		} else {
			menu.setGroupVisible(100, true);
			menu.setGroupVisible(200, false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The one-shot 678 request is sent before polling restarts.
		if(resume_needed==true){
			resume_needed=false;
			Intent intent2 = new Intent("com.magictronics");
			intent2.putExtra("broadcast_task", 678);
			intent2.putExtra("broadcast_result", 0);// запрос
			sendBroadcast(intent2);
		}
		
		// Posting restarts the request cycle; GaugeRequestTask was built with this same
		// requestHandler.
		requestHandler.post(requestTask);
		
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = getSharedPreferences("last_open_screen", 0);// переменная
																// для запоминания
																// по конкретным
		editor = settings.edit();
		// screen_type 1 records this gauge screen as the last one opened.
		editor.putInt("screen_type", 1);
		editor.commit();
		
	}

	@Override
	public void onStop() {
		super.onStop();
		// The page is saved on every stop, not only on destroy, so it is kept even if the process
		// ends without onDestroy running.
		SharedPreferences pref12 = getSharedPreferences("multiscreens", 0);
		SharedPreferences.Editor edit1 = pref12.edit();
		edit1.putInt("multiscreen_type", 1);//утанавливаем, какой вид приборов запущен
		edit1.putInt("fragment_number1", c_n);//запоминаем номер именно этого меню
		edit1.commit();
	}
}
