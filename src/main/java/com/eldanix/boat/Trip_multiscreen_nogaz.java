/*
 * Runs the trip computer screen, a set of swipeable pages that show distance, average speed,
 * elapsed time, fuel economy, fuel volume and cost for one counter slot each. sendPeriodicCommand
 * broadcasts one of four request commands per call. refreshDisplay consumes the reply that
 * MainActivity leaves in responseBuffer, flagged by responseReady, decodes it into the long
 * counter arrays and writes formatted strings into the static gauges grid for currentScreen.
 * Counters, costs and start values survive restarts because loadState runs in onCreate and
 * saveState in onDestroy, both with the same preference keys. A floating menu button window and
 * two receivers are added in onCreate and must be released in onDestroy.
 */
package com.eldanix.boat;

import android.app.ProgressDialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

 public class Trip_multiscreen_nogaz extends FragmentActivity {

	 //Имена экранов
	static final String[] screenNames = {
		"Поездка", 				// экран 1
		"Сброс1",			// экран 2
		"Сброс2(заправка)",				// экран 3
		"Накопительный"
	} ; 
		
	/** состояния экранов */
	static TripState screens[] = new TripState[6];
	
 	/** элементы дисплея: [параметр][экран] */
	static Gauge_trip[][] gauges = new Gauge_trip[6][4];
	
	/** текущее отображаемое окно */
	static int currentScreen = 0;
	
	/** таймерный счетчик */	
	static int tickCounter = 0;
	
	/** счетчик пакетов без ответа */
	static int idleCounter = 0;
	
	/** счетчик времени бездействия */
	static int inactivityCounter = 0;
	
	/** интервал обновления */
	static int refreshInterval = 333;
	
	static final Random random = new Random();
    
    //стоимость расчетная
    static float	
	costLiter = 0F,		//стоимость литра жидкого топлива	
	costHour = 0F,   //стоимость одного часа	
	costKm = 0F,  		//стоимость одного км пробега	
	costGas = 0F; 		//стоимость единицы газового топлива  
    
    /**
     * Read from the "mode_rashod" setting in onCreate; 1 makes refreshDisplay show distance per
     * fuel unit, and any other value shows fuel per distance.
     */
    static int consumptionMode = 0;//режим расчета расхода
	
    /**
     * Sends the command bytes as task code 100 under the same action that TripReplyReceiver is
     * registered for in onCreate.
     */
    final void sendCommand(byte[] command) {
      	Intent broadcastIntent = new Intent("com.magictronics");
		broadcastIntent.putExtra("broadcast_task", 100);
		broadcastIntent.putExtra("broadcast_result", command);
		sendBroadcast(broadcastIntent);
    }

  	/**
  	 * Returns 0 when the setting was never written, which selects the fuel-per-distance formula.
  	 */
  	int getConsumptionMode(){
        SharedPreferences prefs = getSharedPreferences("Setting_color", MODE_PRIVATE);
        return prefs.getInt("mode_rashod", 0);
    }
  	
    ViewPager viewPager;
    PageIndicator	pageIndicator;
    TripPagerAdapter pagerAdapter;
    private Handler delayHandler=new Handler(); //задержка на 20 сек
    
    /**
     * When true, the next onResume sends task 678 once and then clears the flag.
     */
    boolean pendingBroadcast = false; //отложенная отправка широковещательного интента при возобновлении
    /**
     * Загружает параметры поездки из настроечного файла
     */
    void loadState() {
    	SharedPreferences prefs = getSharedPreferences("save_trip_params", MODE_PRIVATE);
    	
    	// A missing first time key (default -1) means nothing was ever saved, so every counter,
    	// cost and start value keeps its current value.
    	if (prefs.getLong("l_data_time0", -1) == -1) return;
    	
    	// Keys are a prefix plus the slot index 0–5 and must match those written by saveState.
    	for (int i=0; i<6; i++) {
    		travelTime[i] = prefs.getLong("l_data_time" + i, 0); //в секундах
    	}
    	for (int i=0; i<6; i++) {
    		mileage[i] = prefs.getLong("l_data_probeg" + i, 0);
    	}
    	for (int i=0; i<6; i++) {
    		fuelUsed[i] = prefs.getLong("l_data_toplivo" + i, 0);
    	}  	
    	for (int i=0; i<6; i++) {
    		gasUsed[i] = prefs.getLong("l_data_toplivo_g" + i, 0);
    	}  	
    	costLiter = prefs.getFloat("data_stoimosty_l", 0);
    	costHour = prefs.getFloat("data_stoimosty_ch", 0);
    	costKm = prefs.getFloat("data_stoimosty_km", 0);
    	costGas = prefs.getFloat("data_stoimosty_g", 0);
    	// Start values are stored as ints, unlike the long counters.
    	mileageStart = prefs.getInt("l_data_probeg_start", 0);
    	timeStart = prefs.getInt("l_data_time_start", 0);
    }
  
    /**
     * Сохраняет параметры поездки в настроечный файл
     */
    void saveState() {    		
    	SharedPreferences.Editor ed = getSharedPreferences("save_trip_params", MODE_PRIVATE).edit();
    	for (int i=0; i<6; i++) {
    		ed.putLong("l_data_time" + i, travelTime[i]); //сохраняем время
    	}
    	for (int i=0; i<6; i++) {
    		ed.putLong("l_data_probeg" + i, mileage[i]);
    	}
    	for (int i=0; i<6; i++) {
    		ed.putLong("l_data_toplivo" + i, fuelUsed[i]);
    	}
    	for (int i=0; i<6; i++) {
    		ed.putLong("l_data_toplivo_g" + i, gasUsed[i]);
    	}
    	ed.putFloat("data_stoimosty_l", costLiter);
    	ed.putFloat("data_stoimosty_ch", costHour);
    	ed.putFloat("data_stoimosty_km", costKm);
    	ed.putFloat("data_stoimosty_g", costGas);
    	ed.putInt("l_data_probeg_start", mileageStart);
    	ed.putInt("l_data_time_start", timeStart);
    	// commit writes synchronously, so the values are stored before onDestroy goes on to
    	// unregister the receivers.
    	ed.commit();
    }
    
    
    public void keepScreenOn() { //запретить засыпание экрана
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    public void allowScreenOff() { //разрешить засыпание экрана

    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
	public void sendPeriodicCommand() { 
		tickCounter++;
		
		// Cycles through four request commands. The counter is incremented first, so the first
		// call sends command 2, then 60, 94 and 1, and the cycle repeats.
		if (tickCounter % 4 == 0)
			sendCommand(CommandBuilder.build(1));
		else if (tickCounter % 4 == 1)
			sendCommand(CommandBuilder.build(2));
		else if (tickCounter % 4 == 2)
			sendCommand(CommandBuilder.build(60));
		else
			sendCommand(CommandBuilder.build(94));
	}
	
	public void refreshDisplay() {
		// The flag is set outside this class; clearing it at the end of this branch means each
		// reply is decoded only once.
		if(MainActivity.responseReady) {
			idleCounter = 0;
			
			// Only the first reply after an idle spell restores the fast interval and the
			// keep-screen-on flag, so the window flag is not re-added on every refresh.
			if (inactivityCounter > 0) {
				inactivityCounter = 0;
				refreshInterval = 333;
				
				keepScreenOn();
			}

		    // Reply type 1 carries all counters. Each value is four consecutive buffer entries,
		    // least significant first: entries 16, 14, 0, 0 give 16 + 14*256 = 3600. Slot 3 comes
		    // from entries 3–14 and slots 0, 1 and 2 from 15–26, 27–38 and 63–74. Gas for slots 3,
		    // 0 and 1 comes from 115–126, and for slot 2 from 135–138.
		    if (MainActivity.responseBuffer[2] == 1) {
				travelTime[3] = (MainActivity.responseBuffer[3]) + ((MainActivity.responseBuffer[4]) * 256) + ((MainActivity.responseBuffer[5]) * 65536) + ((MainActivity.responseBuffer[6]) * 16777216);
				travelTime[0] = (MainActivity.responseBuffer[15]) + ((MainActivity.responseBuffer[16]) * 256) + ((MainActivity.responseBuffer[17]) * 65536) + ((MainActivity.responseBuffer[18]) * 16777216);
				travelTime[1] = (MainActivity.responseBuffer[27]) + ((MainActivity.responseBuffer[28]) * 256) + ((MainActivity.responseBuffer[29]) * 65536) + ((MainActivity.responseBuffer[30]) * 16777216);
				travelTime[2] = (MainActivity.responseBuffer[63]) + ((MainActivity.responseBuffer[64]) * 256) + ((MainActivity.responseBuffer[65]) * 65536) + ((MainActivity.responseBuffer[66]) * 16777216);
				mileage[3] = (MainActivity.responseBuffer[7]) + ((MainActivity.responseBuffer[8]) * 256) + ((MainActivity.responseBuffer[9]) * 65536) + ((MainActivity.responseBuffer[10]) * 16777216);
				mileage[0] = (MainActivity.responseBuffer[19]) + ((MainActivity.responseBuffer[20]) * 256) + ((MainActivity.responseBuffer[21]) * 65536) + ((MainActivity.responseBuffer[22]) * 16777216);
				mileage[1] = (MainActivity.responseBuffer[31]) + ((MainActivity.responseBuffer[32]) * 256) + ((MainActivity.responseBuffer[33]) * 65536) + ((MainActivity.responseBuffer[34]) * 16777216);
				mileage[2] = (MainActivity.responseBuffer[67]) + ((MainActivity.responseBuffer[68]) * 256) + ((MainActivity.responseBuffer[69]) * 65536) + ((MainActivity.responseBuffer[70]) * 16777216);	
				fuelUsed[3] = (MainActivity.responseBuffer[11]) + ((MainActivity.responseBuffer[12]) * 256) + ((MainActivity.responseBuffer[13]) * 65536) + ((MainActivity.responseBuffer[14]) * 16777216);
				fuelUsed[0] = (MainActivity.responseBuffer[23]) + ((MainActivity.responseBuffer[24]) * 256) + ((MainActivity.responseBuffer[25]) * 65536) + ((MainActivity.responseBuffer[26]) * 16777216);
				fuelUsed[1] = (MainActivity.responseBuffer[35]) + ((MainActivity.responseBuffer[36]) * 256) + ((MainActivity.responseBuffer[37]) * 65536) + ((MainActivity.responseBuffer[38]) * 16777216);
				fuelUsed[2] = (MainActivity.responseBuffer[71]) + ((MainActivity.responseBuffer[72]) * 256) + ((MainActivity.responseBuffer[73]) * 65536) + ((MainActivity.responseBuffer[74]) * 16777216);
				gasUsed[3] = (MainActivity.responseBuffer[115]) + ((MainActivity.responseBuffer[116]) * 256) + ((MainActivity.responseBuffer[117]) * 65536) + ((MainActivity.responseBuffer[118]) * 16777216);
				gasUsed[0] = (MainActivity.responseBuffer[119]) + ((MainActivity.responseBuffer[120]) * 256) + ((MainActivity.responseBuffer[121]) * 65536) + ((MainActivity.responseBuffer[122]) * 16777216);
				gasUsed[1] = (MainActivity.responseBuffer[123]) + ((MainActivity.responseBuffer[124]) * 256) + ((MainActivity.responseBuffer[125]) * 65536) + ((MainActivity.responseBuffer[126]) * 16777216);	
				gasUsed[2] = (MainActivity.responseBuffer[135]) + ((MainActivity.responseBuffer[136]) * 256) + ((MainActivity.responseBuffer[137]) * 65536) + ((MainActivity.responseBuffer[138]) * 16777216);	
			
		    }
		    else
			if (MainActivity.responseBuffer[2] == 3) {
				// Reply type 3 is split by entry 0: above 15 it carries the costs, 8 carries the
				// start mileage and 9 the start time.
				if (MainActivity.responseBuffer[0] > 15) {
					// Each cost is two entries, low first, and is stored in tenths except the
					// hourly cost; entries 232, 3 give 1000, stored as 100.0.
					costLiter = MainActivity.responseBuffer[3] + (MainActivity.responseBuffer[4] * 256);
					costLiter = costLiter / 10F;
					costHour = MainActivity.responseBuffer[5] + (MainActivity.responseBuffer[6] * 256);
					costKm = MainActivity.responseBuffer[7] + (MainActivity.responseBuffer[8] * 256);
					costKm = costKm / 10F;					
					costGas = MainActivity.responseBuffer[9] + (MainActivity.responseBuffer[10] * 256);
					costGas = costGas / 10F;
				}
				else if (MainActivity.responseBuffer[0] == 8) {
					mileageStart = MainActivity.responseBuffer[3] + (MainActivity.responseBuffer[4] * 256) + (MainActivity.responseBuffer[5] * 65536) + (MainActivity.responseBuffer[6] * 16777216);
				}
				else if (MainActivity.responseBuffer[0] == 9) {
					timeStart = MainActivity.responseBuffer[3] + (MainActivity.responseBuffer[4] * 256) + (MainActivity.responseBuffer[5] * 65536) + (MainActivity.responseBuffer[6] * 16777216);
				}
			}
		    
		    MainActivity.responseReady = false;
		} else {
			// нет недавних ответов от адаптера - уменьшить частоту обновления дисплея
			refreshInterval = 2100;
			idleCounter++;
			
			// The counter climbs to 540. The one refresh that finds it at 540 clears
			// keep-screen-on and parks the counter at 541, so allowScreenOff runs only once per
			// idle spell.
			if (inactivityCounter < 540) {
				inactivityCounter++;
			} else if (inactivityCounter == 540) {
				inactivityCounter = 541;
				
				allowScreenOff();
			} else if (inactivityCounter > 540) {
				inactivityCounter = 541;
			}
		}
		
		

		// Every value below is taken from the slot of the page currently shown. fc and fcG
		// truncate through long division before the float step, so 12345 becomes 123, then 1230,
		// then 12.3.
		int scrn = currentScreen;
	
		// литры для жидкого топлива
		float fc = fuelUsed[scrn] / 100 * 10 / 100.0F;
		
		// литры для газового топлива
		float fcG = gasUsed[scrn] / 100 * 10 / 100.0F;
								
		// travelTime holds seconds: 3725 formats as 01:02, minutes are truncated and hours are not
		// wrapped at 24.
		String timeSpent = String.format("%02d", travelTime[scrn] / 3600) + ":" + String.format("%02d", (travelTime[scrn] % 3600) / 60);
			
		// средняя скорость получена как пробег/время
		int avgSpeed = 0;
		// The guard turns a zero time into speed 0 instead of a division by zero. The arithmetic
		// is integer, so mileage 36000 over time 3600 gives 36000*36/10/3600 = 36.
		if (travelTime[scrn] != 0)
			avgSpeed = (int) (mileage[scrn] * 36 / 10 / travelTime[scrn]);

		// The long division happens before dividing by 10F, which leaves one decimal. Fuel 8000
		// and gas 0 over mileage 100000 give 8000000/100000 = 80, shown as 8.0, and the result is
		// capped at 240. In mode 1, mileage 100000 over fuel 8000 gives 1000000/8000 = 125, shown
		// as 12.5. Modes other than 0 and 1 use the same formula as mode 0.
		float avgFuelEcon=0;
		//расход жидкого и газового топлива вместе
		if (consumptionMode==0)
			{
			if (mileage[scrn] != 0)
			{
			avgFuelEcon=((fuelUsed[scrn]* 1000  + gasUsed[scrn]* 1000 ) / mileage[scrn])/10F;
			//макс расход 240
			if (avgFuelEcon > 240F)
				{avgFuelEcon = 240F;}
			} else { avgFuelEcon=0F;}
			}
		else
		if (consumptionMode==1)
			{//пробег на единицу топлива
			if (fuelUsed[scrn]!=0) 
			{
			avgFuelEcon = ((mileage[scrn] * 10) / fuelUsed[scrn])/10F;
			} else { avgFuelEcon=0F;}
		} else
			{
			if (mileage[scrn] != 0)
			{
			avgFuelEcon=((fuelUsed[scrn]* 1000 + gasUsed[scrn]* 1000 ) / mileage[scrn])/10F;
			//макс расход 240
			if (avgFuelEcon > 240F) {avgFuelEcon = 240F;}
			} else { avgFuelEcon = 0F;}
		}
		
		float costTrip = 0F;
			// Each counter is scaled by its unit cost: fuel and mileage per 1000 counts, time per
			// 3600 seconds. The gas cost is kept apart in costTripGaz and is only added at display
			// time.
			costTrip = (((costLiter * fuelUsed[scrn]) / 1000) +				// стоимость израсходованного топлива
						((costHour * travelTime[scrn]) / 3600) + 		// стоимость израсходованного времени
						((costKm * mileage[scrn]) / 1000)); 			// стоимость пробега

		
		float costTripGaz = 0F;
			costTripGaz = (((costGas * gasUsed[scrn]) / 1000)); 			// стоимость израсходованного газа
		
		//проверяем, созданы ли элементы дисплея
		if (gauges[0][currentScreen] != null)
				{
				if (currentScreen == 3) //общий пробег 
				{
					// The cumulative page adds the start values. mileageStart is in whole display
					// units, so it is multiplied by 1000 for the threshold test. timeStart is in
					// hours and enters the time string as timeStart*3600 seconds.
					if (mileage[scrn] + (mileageStart * 1000)  < 10000000)
					{
						// Below 10000000 counts the distance keeps one decimal, so 12345 gives
						// 12.3 plus the start value. At or above the threshold only the integer
						// part is shown: 5000000 with start 6000 shows 11000.
						gauges[0][currentScreen].setMyValue(String.valueOf((float) ((mileage[scrn] / 100) * 10) / 100.0F + mileageStart));
					} else {
						gauges[0][currentScreen].setMyValue(String.valueOf((int) ((float)(mileage[scrn] / 1000) + mileageStart)));
					}
					timeSpent = String.format("%02d", (travelTime[scrn] + timeStart * 3600) / 3600) + ":" + String.format("%02d", ((travelTime[scrn] + timeStart * 3600) % 3600) / 60);
				
				} else {
						// Same threshold and formatting as the cumulative page, without start
						// values.
						if (mileage[scrn] < 10000000)
						{
							gauges[0][currentScreen].setMyValue(String.valueOf((float) ((mileage[scrn] / 100) * 10) / 100.0F));
						} else {
							gauges[0][currentScreen].setMyValue(String.valueOf((int) (float) (mileage[scrn] / 1000)));
						}
				}


				float costTripSumm=0F; //сумма стоимости жидкого и газового топлива
				// The int cast truncates rather than rounds to one decimal, so 12.38 becomes 12.3.
				costTripSumm=(int) ((costTrip+costTripGaz) * 10.0F) / 10.0F;
				float kubTripSumm=0F; //сумма жидкого и газового топлива
				kubTripSumm=(int) ((fc+fcG) * 10.0F) / 10.0F;
				
				//больше 5 знаков - показываем целое число
				if (kubTripSumm>9999.9)
				{
					// 12345.6 is shown as 12345.
					gauges[4][currentScreen].setMyValue(String.valueOf((int) kubTripSumm));
				} else {
					gauges[4][currentScreen].setMyValue(String.valueOf(kubTripSumm));
				}
								
								gauges[1][currentScreen].setMyValue(String.valueOf(avgSpeed));
								gauges[2][currentScreen].setMyValue(timeSpent);												
								gauges[3][currentScreen].setMyValue(String.valueOf(avgFuelEcon));
								if (costTripSumm>9999.9)
								{
									gauges[5][currentScreen].setMyValue(String.valueOf((int)costTripSumm));
								} else {
									gauges[5][currentScreen].setMyValue(String.valueOf(costTripSumm));
								}
						

				}		

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
	    SharedPreferences prefsMenuButtons = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
		
		// Title and fullscreen changes must be requested before setContentView; a stored 0 applies
		// them, and the default 1 leaves the window as is.
		if (prefsMenuButtons.getInt("button11", 1) == 0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (prefsMenuButtons.getInt("button12", 1) == 0) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}		
		setContentView(R.layout.trip);
		uiHandler = new Handler();
		Intent intent = getIntent();     
        
        inactivityCounter = 0; //счетчик бездействия
        idleCounter = 0; //счетчик пакетов без ответа
        
        pagerAdapter = new TripPagerAdapter(getSupportFragmentManager());
               
         // flag20sec = 1 marks a timer launch. autoCloseTask is then posted for 19000 ms, the
         // first page is forced, and neither the page index nor the last-open-screen marker is
         // saved.
         flag20sec = intent.getIntExtra("flag20sec", 0);
         noNaEkraneFlag = intent.getIntExtra("flag_NO_NaEkrane1",0);
         
         if (flag20sec == 1)
     	{
     		delayHandler.postDelayed(autoCloseTask, 19000);
    	}
        progressDialog = new ProgressDialog(this);
	     
       viewPager = (ViewPager) findViewById(R.id.pager);            
       viewPager.setAdapter(pagerAdapter);
       
       // Bind the title indicator to the adapter
      CirclePageIndicator	circleIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
       
       this.pageIndicator=circleIndicator;
       circleIndicator.setViewPager(viewPager);
       circleIndicator.setSnap(true);
       
       LinearLayout llCirclePageIndicator = (LinearLayout) findViewById(R.id.LLCirclePageIndicator);
       
       // Pick default background color
       llCirclePageIndicator.setBackgroundResource( R.drawable.backrepeat_d);
                       
       Drawable drawableBackground = llCirclePageIndicator.getBackground();
       // mutate keeps the tiling change from affecting other users of the same drawable resource.
       if (drawableBackground != null && drawableBackground instanceof BitmapDrawable) {
           // повторяем фон по обеим осям
           BitmapDrawable bitmapDrawable = (BitmapDrawable) drawableBackground;
           bitmapDrawable.mutate();
           bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);                    
       }
       
       //читаем значение из настроек
       SharedPreferences prefs = getSharedPreferences("multiscreens", MODE_PRIVATE); 
       int extraScreenNumber = prefs.getInt("fragment_number4", 0);
       //при запуске по таймеру открываем первый экран
       if (flag20sec==1)	   {extraScreenNumber=0;}
       
       // An out-of-range stored index leaves the pager on its default page and currentScreen
       // unchanged.
       if (extraScreenNumber >= 0 && extraScreenNumber <= 5) {
       pageIndicator.setCurrentItem(extraScreenNumber);
       currentScreen = extraScreenNumber;
       }
       
       pageIndicator.setOnPageChangeListener(new TripPageChangeListener(this));
       
       for(int i = 0; i < screens.length; i++){
    	   screens[i] = new TripState(i);
       }
       
       // Restores the counters and costs saved by the last saveState, overwriting the zeros the
       // arrays start with.
       loadState();
       consumptionMode = getConsumptionMode();
       
       // The screen is kept on from the start; refreshDisplay clears this after a long run without
       // replies and sets it again when replies return.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       
       tripReceiver = new TripReplyReceiver(this);
       IntentFilter intentFilter = new IntentFilter("com.magictronics");
       // This receiver stays registered until onDestroy, not just while the activity is resumed.
       registerReceiver(tripReceiver, intentFilter);
       
       updateHandler = new Handler();
       updateTask= new TripRedrawTask(this);
       // The remove calls on fresh handlers have nothing to cancel; periodicTask is first posted
       // in onResume.
       updateHandler.removeCallbacks(updateTask);
       
       //обновление счетчиков
       periodicHandler = new Handler();
       periodicTask= new TripRequestTask(this,periodicHandler);
       periodicHandler.removeCallbacks(periodicTask);
       
       // кнопка вызова меню
       menuButtonVisible = 1;
       
       SharedPreferences mbvisible = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
       
       // Only a stored 1 shows the menu icon; any other value uses an empty image, but the touch
       // listener is still attached.
       menuButtonVisible = mbvisible.getInt("button0", 0);
       
       Handler touchHandler = new Handler();
       MenuLongPressTask menuAction = new MenuLongPressTask(this);
       windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
       
       menuButton = new ImageView(this);
       
       if (menuButtonVisible == 1)
    	   menuButton.setImageResource(R.drawable.ic_menu);
       else
    	   menuButton.setImageResource(R.drawable.ic_menu_empty);
       SharedPreferences sp = getSharedPreferences("Setting_color", MODE_PRIVATE);
       int lightColor0 = sp.getInt("color0", 0xFFFFFFFE);
       // LightingColorFilter multiplies the icon colours by color0 and adds nothing.
       LightingColorFilter rf = new LightingColorFilter(lightColor0, 0x00000000);
       menuButton.setColorFilter(rf);
       
       // The button lives in its own application window above the activity. It is not focusable,
       // so key input still goes to the activity.
       menuButtonParams = new WindowManager. LayoutParams ( 
    		   WindowManager. LayoutParams.WRAP_CONTENT ,
    		   WindowManager. LayoutParams.WRAP_CONTENT ,    
    		   WindowManager. LayoutParams.TYPE_APPLICATION ,
    		   WindowManager. LayoutParams.FLAG_NOT_FOCUSABLE,   //не получает фокус ввода
    		   PixelFormat.TRANSLUCENT);
       
       // A stored 1 (the default) pins the button bottom-right and anything else pins it
       // top-right, both 7 px in from the right edge.
       if(prefsMenuButtons.getInt("button1", 1) == 1)
    	   menuButtonParams.gravity = Gravity.BOTTOM| Gravity.RIGHT; // привязка к правому нижнему углу
       else
    	   menuButtonParams.gravity = Gravity.TOP| Gravity.RIGHT; // привязка к правому верхнему углу
       menuButtonParams.x = 7; //отступ по x
       menuButtonParams.y = 0; //отступ по y
       
       windowManager.addView(menuButton, menuButtonParams);
       menuButton.setOnTouchListener(new MenuButtonTouchListener(this, touchHandler, menuAction));
       
       // Unregistered together with tripReceiver in onDestroy.
       registerReceiver(shutdownReceiver, new IntentFilter("android.intent.action.ACTION_SHUTDOWN"));
	}
    
	// обработчик нажатий на пункты главного меню
		@Override
		public boolean onOptionsItemSelected(MenuItem item)	{
			switch (item.getItemId()){
			case 1: loadSettings(); break;
			// Reset sends a different command for each page: 6 for page 0 and 4, 5, 3 for pages
			// 1–3. Pages 4 and 5 send nothing.
			case 2: if (  currentScreen == 0) sendCommand(CommandBuilder.build(6));
					if (  currentScreen == 1) sendCommand(CommandBuilder.build(4));
					if (  currentScreen == 2) sendCommand(CommandBuilder.build(5));
					
					if (  currentScreen == 3) 
						{
							sendCommand(CommandBuilder.build(3));
						}
					break;
			case 3:				// журналы
								Intent intent;
									intent = new Intent();
									intent.setClass(getApplicationContext(), Hot_trip_Activity_A.class);
									startActivity(intent);
								break;
			default:
								break;
			}
			return super.onOptionsItemSelected(item);
		}

		private int flag20sec=0;//флаг запуска по таймеру
		
		/** диалог загрузки настроек */
		ProgressDialog progressDialog;
		
		Handler uiHandler;
		
		/**
		 * The dialog is created once in onCreate, configured here for eight steps and shown before
		 * the background thread starts; onDestroy dismisses it.
		 */
		protected void loadSettings() {
			progressDialog.setMessage(
					"Считываю настройки"
					);
			progressDialog.setMax(8);
			progressDialog.setProgressStyle(
					ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgressDrawable(
					getResources().getDrawable(
					R.drawable.custom_progress_bar_horizontal));
			if (progressDialog != null) {
				progressDialog.show();
			}
			new Thread(new SettingsLoaderThread ( this)  ).start();
		}
		
		/**
		 * mileageStart is in whole display units and timeStart in hours; both come from type 3
		 * replies and are persisted by saveState.
		 */
		int mileageStart = 0; //начальное значение пробега
		int timeStart = 0; //начальное значение времени, в часах
	
	@Override
	public void onDestroy() {
	    	
		// The overlay is removed before super.onDestroy so the window does not remain after the
		// activity.
		if (menuButton != null)
			windowManager.removeView(menuButton);
		
	    	super.onDestroy();
	    	updateHandler.removeCallbacks(updateTask);
	    	periodicHandler.removeCallbacks(periodicTask);
	    	delayHandler.removeCallbacks(autoCloseTask);
			
			// Clearing the static gauge references makes refreshDisplay's null check skip drawing,
			// and drops references to this instance's views.
			for (int i = 0; i < gauges.length; i++) { 
				gauges[i][0] = null;
				gauges[i][1] = null;
				gauges[i][2] = null;
				gauges[i][3] = null;
			}
			
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			SharedPreferences prefs = getSharedPreferences("multiscreens", MODE_PRIVATE); 
			SharedPreferences.Editor ed = prefs.edit(); 
            // Timer launches do not overwrite the saved page, matching onStop.
            if (flag20sec == 0) ed.putInt("fragment_number4", currentScreen);
            ed.commit();
	    	
            saveState(); // сохранение времени и путевых в настроечный файл
            
            unregisterReceiver(tripReceiver);
            
            unregisterReceiver(shutdownReceiver);
	      
	    }
	        
	 	 @Override
	     public boolean onCreateOptionsMenu(Menu menu) {
	         menu.add(0, 1, 0, "Настройки");
	         menu.add(0, 2, 0, "Сброс");
	         menu.add(0, 3, 0, "Журналы");
	         
	         return super.onCreateOptionsMenu(menu);
	     }

	public void onLongClick(View view) {
	}

	@Override
	public void onStop() { 	
	super.onStop();

	// The page is saved on every stop, so it is kept even when the process ends without onDestroy.
	if (flag20sec == 0)
		{
			SharedPreferences prefs = getSharedPreferences("multiscreens", MODE_PRIVATE); 
            SharedPreferences.Editor ed = prefs.edit(); 
            ed.putInt("fragment_number4", currentScreen);      
            ed.commit();
		}

	}
	int menuButtonVisible;
	int noNaEkraneFlag=0;
	ImageView menuButton;
	 BroadcastReceiver tripReceiver;
	 WindowManager windowManager;
	 WindowManager.LayoutParams menuButtonParams;
		/** Обработчик таймеров обновления индикаторов */
		Handler updateHandler;
		/** идентификаторы задач таймеров обновления индикаторов */
		Runnable updateTask= null;
		 /**
		  * periodicTask is posted on every onResume and removed in onPause and onDestroy.
		  */
		 Handler periodicHandler;
		 Runnable periodicTask= null;

			/** счетчики времени и путевых */
		long[] 
				mileage = new long[6],
				travelTime = new long[6],
				fuelUsed = new long[6],
				
				gasUsed = new long[6];
		
	/**
	 * Registered for the shutdown broadcast in onCreate.
	 */
	private BroadcastReceiver shutdownReceiver = new TripShutdownReceiver(this);
	/**
	 * Posted 19000 ms after a timer launch and cancelled in onDestroy.
	 */
	private Runnable autoCloseTask = new TripAutoCloseTask(this);
	Runnable openSettingsTask = new TripOpenSettingsTask(this);
		
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Sends task 678 with a 0 result, then clears the flag so later resumes do not repeat it.
		if ( pendingBroadcast)
		{
			Intent intent = new Intent("com.magictronics");
			intent.putExtra("broadcast_task", 	678);
			intent.putExtra("broadcast_result",	0);
			sendBroadcast(intent);
			
			 pendingBroadcast=false;
		}
		
		//периодическое обновление счетчиков
		periodicHandler.post(periodicTask);
		
		
	    // Records screen type 2 as the last opened screen, but only for launches not made by the
	    // timer.
	    if (flag20sec==0) {
			SharedPreferences prefs4 = getSharedPreferences("last_open_screen", MODE_PRIVATE);
			SharedPreferences.Editor ed2 = prefs4.edit();
			ed2.putInt("screen_type", 2);
			ed2.commit();
	    }	
	    
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both tasks stop while the activity is paused; onResume restarts only periodicTask.
		updateHandler.removeCallbacks(updateTask);
    	periodicHandler.removeCallbacks(periodicTask);
	}
	
	 @Override
	 public void onOptionsMenuClosed (Menu menu){
	  super.onOptionsMenuClosed(menu);
	  // On API 33 and above the menu is invalidated after it closes, so it is rebuilt the next
	  // time it opens.
	  if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU)
	  {
	   invalidateOptionsMenu();
	  }
	 }
}
