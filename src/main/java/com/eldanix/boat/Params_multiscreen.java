/*
 * Shows five pages of numeric gauges, six gauges per page, filled from a shared response buffer
 * that arrives after a request broadcast. Each saved slot maps a page and gauge to a parameter
 * index. refreshGauges walks the current page, formats each parameter through its ParamSlot,
 * colours it from status bits in the buffer, and then clears MainActivity.responseReady. When no
 * fresh response comes it switches to a slower delay, blanks the gauges and later lets the screen
 * turn off. The page, slot layout, flip state, lock flag and menu-button placement are kept in
 * SharedPreferences, and a long press on a gauge opens a list whose result rewrites that gauge's
 * slot.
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
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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

public class Params_multiscreen extends FragmentActivity {

	/**
	 * Wraps a command payload in a "com.magictronics" broadcast, with task code 100 under
	 * "broadcast_task" and the bytes under "broadcast_result"; sendBroadcast returns at once and
	 * no reply is awaited here.
	 */
	@SuppressWarnings("deprecation")
	private void sendCommand(byte[] paramArrayOfByte)
	{
		Intent localIntent = new Intent("com.magictronics");
		localIntent.putExtra("broadcast_task", 100);
		localIntent.putExtra("broadcast_result", paramArrayOfByte);
		sendBroadcast(localIntent);
	}

	/**
	 * One ParamSlot per name in ParamSlot.paramNamesFull, so a saved parameter index selects its
	 * slot directly; onCreate fills every entry before anything reads them.
	 */
	static ParamSlot[] slots= new ParamSlot[ParamSlot.paramNamesFull.length];
	/**
	 * Indexed [gauge][page]: six gauges on each of five pages. Entries stay null until views are
	 * assigned, which is why refreshGauges and onActivityResult test for null first.
	 */
	static Gauge_trip[][] gaugeTrips = new Gauge_trip[6][5];
	
	/**
	 * Parameter index per gauge, stored flat at page*6+gauge, so 30 entries cover 6 gauges on 5
	 * pages; page 2, gauge 3 lives at index 15.
	 */
	static int[] savedParams=new int[30];
	/**
	 * Consumption display mode from "mode_rashod": 0 shows fuel readings as reported, any other
	 * value converts them to km/l.
	 */
	static int rashodMode;
	/**
	 * Page currently shown; restored from "fragment_number0" in onCreate and written back in
	 * onStop and onDestroy.
	 */
	static int screenIndex =0;
	static int spareCounter = 0 ;
	/**
	 * Counts refresh calls without a response; from the sixth such call the gauges show "---". It
	 * is clamped at 5.
	 */
	static int idleTicks = 0 ;
	/**
	 * Counts idle refresh calls up to 541; reaching 540 clears the keep-screen-on flag once, and a
	 * response resets it to 0.
	 */
	static int delayTicks = 0;
	/**
	 * 333 while data flows, 2100 once a refresh finds no response.
	 */
	static int refreshDelay= 333;
    /**
     * Static so the mirror chosen from the menu survives recreation of this activity; 1 means the
     * pager is rotated 180 degrees.
     */
    static int flipped = 0;
    static int menuState=0;
    /**
     * Returns 0 when "mode_rashod" was never written.
     */
    int readRashodMode()
  	{
  		SharedPreferences localSharedPreferences = getSharedPreferences("Setting_color", 0);
  		return localSharedPreferences.getInt("mode_rashod", 0);
  	}
	/**
	 * Returns true when any status bit tied to this parameter index is set in bytes 7 to 10 of the
	 * response buffer; refreshGauges then draws the value in red. Several indices share a bit (9
	 * and 18 to 22 all test bit 3 of byte 8; 5 and 38 both test bit 4 of byte 7), some accept any
	 * of two or three bits (8, 29, 42, 47), and an index with no test here yields false.
	 */
	boolean isParamVisible(int paramIndex)
	//проверка достоверности принимаемого параметра от бортового блока
	{
		boolean result=false;
		if (paramIndex == 0 && (1 == (MainActivity.responseBuffer[7] >> 2 & 1)))result=true;
		if (paramIndex == 1 && (1 == (MainActivity.responseBuffer[7] >> 3 & 1)))result=true;
		if (paramIndex == 5 && 1 == (MainActivity.responseBuffer[7] >> 4 & 1))result=true;
		if (paramIndex == 37 && 1 == (MainActivity.responseBuffer[9] >> 0 & 1))result=true;
		if (paramIndex == 8 )
		{
			if (1 == (MainActivity.responseBuffer[7] >> 0 & 1))result=true;
		    if (1 == (MainActivity.responseBuffer[7] >> 1 & 1))result=true;
		}
		if (paramIndex == 9 && 1 == (MainActivity.responseBuffer[8] >> 3 & 1))result=true;
		if (paramIndex == 18 && 1 == (MainActivity.responseBuffer[8] >> 3 & 1))result=true;
		if (paramIndex == 19 && 1 == (MainActivity.responseBuffer[8] >> 3 & 1))result=true;
		if (paramIndex == 20 && 1 == (MainActivity.responseBuffer[8] >> 3 & 1))result=true;
		if (paramIndex == 21 && 1 == (MainActivity.responseBuffer[8] >> 3 & 1))result=true;
		if (paramIndex == 22 && 1 == (MainActivity.responseBuffer[8] >> 3 & 1))result=true;
        if (paramIndex == 27 && 1 == (MainActivity.responseBuffer[9] >> 3 & 1))result=true;
		if (paramIndex == 29)
		{
			if (1 == (MainActivity.responseBuffer[9] >> 5 & 1))result=true;
			if (1 == (MainActivity.responseBuffer[9] >> 6 & 1))result=true;
		}
		if (paramIndex == 6 && 1 == (MainActivity.responseBuffer[9] >> 7 & 1))result=true;
		if (paramIndex == 38 && 1 == (MainActivity.responseBuffer[7] >> 4 & 1))result=true;
		if (paramIndex == 39 && 1 == (MainActivity.responseBuffer[10] >> 1 & 1))result=true;
		if (paramIndex == 40 && 1 == (MainActivity.responseBuffer[10] >> 2 & 1))result=true;
		if (paramIndex == 41 && 1 == (MainActivity.responseBuffer[10] >> 0 & 1))result=true;
		if (paramIndex == 42 )
		{
			if (1 == (MainActivity.responseBuffer[10] >> 4 & 1))result=true;
			if (1 == (MainActivity.responseBuffer[10] >> 5 & 1))result=true;
			if (1 == (MainActivity.responseBuffer[10] >> 3 & 1))result=true;
		}
		if (paramIndex == 43 && 1 == (MainActivity.responseBuffer[10] >> 6 & 1))result=true;
		if (paramIndex == 47 )
		{
			if (1 == (MainActivity.responseBuffer[10] >> 4 & 1))result=true;
			if (1 == (MainActivity.responseBuffer[10] >> 5 & 1))result=true;
			if (1 == (MainActivity.responseBuffer[10] >> 3 & 1))result=true;
		}
		return result;
	}
	
	/**
	 * Writes all 30 slots under "svod_paramsave0" to "svod_paramsave29" in this activity's private
	 * preferences; commit writes synchronously, so a later loadParams sees them.
	 */
	void saveParams()
	{
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		for (int i=0;i<savedParams.length;i++)
		{
		    editor.putInt("svod_paramsave"+i,savedParams[i]);
		}
		editor.commit();
		
	}
	
	/**
	 * "svod_paramsave0" acts as a marker: a missing key yields the -1 default and returns false
	 * with savedParams untouched, so onCreate writes presets. When present, every slot is read,
	 * with 0 for any absent key.
	 */
	boolean loadParams()
	{
		boolean result=false;
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		int def=-1;
		int tmp=settings.getInt("svod_paramsave0", def);//1 свойство
		if (tmp!=-1)
		{//сохранение уже было
			for (int i=0;i<savedParams.length;i++)
			{
				savedParams[i] = settings.getInt("svod_paramsave"+i,0);
			}
			result=true;
		}
		return result;
	}
	public void keepScreenOn() {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
	
	/**
	 * Reached from refreshGauges after a long run without data; keepScreenOn restores the flag
	 * when a response arrives.
	 */
	public void allowScreenOff() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
	public void requestDeviceData() {
		//запросить данные с БЛ
		sendCommand( CommandBuilder.buildRequest(10) ) ;
	}
	
	/**
	 * Touches views, so it runs on the UI thread; each call either consumes one response
	 * (responseReady true) or counts one idle tick.
	 */
	public void refreshGauges()
	{
		String s1;
		float tripConsumption;
		if (MainActivity.responseReady)
		{
			// A response ends the idle run: blanking restarts from zero, and if the screen-off
			// countdown had begun, the fast delay and keep-screen-on flag return.
			idleTicks = 0;
            if (delayTicks > 0) {
                delayTicks = 0;
				refreshDelay = 333;
				keepScreenOn();
			}
			
			// Byte 2 equal to 1 marks a buffer carrying gauge data; otherwise the gauges keep
			// their text, but the response is still consumed below.
			if (MainActivity.responseBuffer[2] == 1)
			{
				// Bit 7 of byte 3; when it is 0, most parameters are replaced by "---" after
				// formatting, see the check at the end of the loop.
				int color = MainActivity.responseBuffer[3];
				color = color  >> 7;// сдвиг вбит 7=1 цвет по умолчанию
				color = color & 1;
					
				float consumption;
				// A page counts as built when its first gauge exists; all six gauges are then
				// updated.
				if (gaugeTrips[0][screenIndex] != null) {
					// gaugeTrips.length is 6, the number of gauges per page, not the page count.
					for (int i = 0; i < gaugeTrips.length ;i++) {
						
							int pn=screenIndex*6+i;
							// Parameter 3 is a consumption reading. In mode 0 it shows slot 3 when
							// byte 11 exceeds 10 and otherwise falls back to slot 4's name, unit
							// and value; in other modes it is converted to km/l.
							if ( savedParams[pn]==3) 
							{   
						     	if (rashodMode==0)
							    { 	
						     		if (MainActivity.responseBuffer[11]>10)
							    	{
						     			gaugeTrips[i][screenIndex].setNameAndUnit(slots[3].shortName,slots[savedParams[pn] ].unit);
						     			gaugeTrips[i][screenIndex].setMyValue(slots[savedParams[pn] ].formatValue(pn));
							    	}
							    	else
							    	{
							    		gaugeTrips[i][screenIndex].setNameAndUnit(slots[4].shortName,slots[4].unit);
							    		gaugeTrips[i][screenIndex].setMyValue(slots[4].formatValue(pn));
									}
							    }
							    else
							    {	
							    	consumption =slots[3].readValue(pn);
							    	if (consumption!=0)
							    	{
							    		gaugeTrips[i][screenIndex].setNameAndUnit(slots[3].shortName,"км/л");
							    		// km/l with one decimal, truncated: a reading of 8.0 gives
							    		// 1000/8 = 125, cast to 125, divided by 10 to 12.5. The
							    		// zero branch below keeps this division from running on 0.
							    		s1 = String.valueOf( ( (int)  (1000.f/ consumption) )/10.0f);
							    		gaugeTrips[i][screenIndex].setMyValue(s1);
								    }
							    	else 
							    	{
							    		gaugeTrips[i][screenIndex].setNameAndUnit(slots[3].shortName,"км/л");
							    		gaugeTrips[i][screenIndex].setMyValue("0.0");
									}
								}
							}
							else
							{
							    // Parameter 33 gets the same km/l conversion as parameter 3, but
							    // in mode 0 it has no fallback slot.
							    if ( savedParams[pn]==33) 
							    {
							    	if (rashodMode==0)
							    	{ 
							    		gaugeTrips[i][screenIndex].setNameAndUnit(slots[33].shortName,slots[savedParams[pn] ].unit);
							    		gaugeTrips[i][screenIndex].setMyValue(slots[savedParams[pn] ].formatValue(pn));
							    	}
							    	else
							    	{
							    		tripConsumption =slots[33].readValue(pn);
							    		if (tripConsumption!=0)
							    		{
							    			gaugeTrips[i][screenIndex].setNameAndUnit(slots[33].shortName,"км/л");
							    			s1 = String.valueOf( ( (int)  (1000.f/ tripConsumption) )/10.0f);
							    			gaugeTrips[i][screenIndex].setMyValue(s1);
							    		}
							    		else 
							    		{
							    			gaugeTrips[i][screenIndex].setNameAndUnit(slots[33].shortName,"км/л");
							    			gaugeTrips[i][screenIndex].setMyValue("0.0");
										}
						    		
							    	}
							    }
							    else
							    {
									// Red (0xFFFE0000) when isParamVisible reports a set status
									// bit for this parameter.
									if (isParamVisible(savedParams[pn]))//отображение красным цветом 
									{
										gaugeTrips[i][screenIndex].setColoredValue(slots[savedParams[pn]].formatValue(pn), 0xFFFE0000);
								
									} 
									else {
										// Parameters 45 and 46 turn green (0xFF00FE00) when bit 0
										// or bit 1 of byte 145 is set, and show plainly otherwise.
										if (savedParams[pn] == 45) {
											if (1 == (MainActivity.responseBuffer[145] >> 0 & 1)) {// отображение зеленым цветом
												gaugeTrips[i][screenIndex].setColoredValue(slots[savedParams[pn]].formatValue(pn), 0xFF00FE00);
											
								                   }
								else 
								gaugeTrips[i][screenIndex].setMyValue(slots[savedParams[pn]].formatValue(pn));
							}else if (savedParams[pn] == 46) {
								if (1 == (MainActivity.responseBuffer[145] >> 1 & 1)) {
									gaugeTrips[i][screenIndex].setColoredValue(slots[savedParams[pn]].formatValue(pn), 0xFF00FE00);
							
										}
										else 
										gaugeTrips[i][screenIndex].setMyValue(slots[savedParams[pn]].formatValue(pn));
												
									} else //выдача значения параметра
									{
									gaugeTrips[i][screenIndex].setMyValue(slots[savedParams[pn]].formatValue(pn));
									}
			
								}
							
							}
						
							}
							// With the colour bit clear, every parameter not in this list is
							// overwritten with "---" after being drawn above; the listed ones keep
							// their value.
							if ((color != 1)&&(savedParams[pn]!=6)&&(savedParams[pn]!=8)&&(savedParams[pn]!=37)&&(savedParams[pn]!=30)&&
							(savedParams[pn]!=31)&&(savedParams[pn]!=32)&&(savedParams[pn]!=33)&&(savedParams[pn]!=34)&&
							(savedParams[pn]!=35)&&(savedParams[pn]!=23)&&(savedParams[pn]!=24)&&
							(savedParams[pn]!=38)&&(savedParams[pn]!=39)&&(savedParams[pn]!=40)&&(savedParams[pn]!=41)&&
							(savedParams[pn]!=42)&&(savedParams[pn]!=43)&&(savedParams[pn]!=44)&&(savedParams[pn]!=45)&&
							(savedParams[pn]!=46)&&(savedParams[pn]!=23)&&(savedParams[pn]!=24))								
							gaugeTrips[i][screenIndex].setMyValue("---");
						
						}
					}
					int icon;
					// Bytes 4 and 5 carry engine status: bit 4 of byte 4 shows the engine icon,
					// and bit 1 of byte 4 shows the fuel-mode text, chosen from bit 2 of byte 4
					// and bit 0 of byte 5.
					int ce= MainActivity.responseBuffer[4];
					int num = MainActivity.responseBuffer[5];				
					int limbo = ce >> 1 & 1;//off/on
				    int ggas = ce >> 2 & 1;//0-бензин, 1-Газ
				    int tdiz = num >> 0 & 1;//0-бензин
				    
					ImageView img = (ImageView) findViewById(R.id.icon_ce);//иконка движка
					TextView tv1 = (TextView)findViewById(R.id.textView1);//режимы (бен/ газ+бен)
				
					if ((ce >> 4 & 1)==1) img.setVisibility(View.VISIBLE);
					else img.setVisibility(View.INVISIBLE);	
						
					if (limbo==1){ 
						 tv1.setVisibility(View.VISIBLE);
						// Petrol-only text needs both bits clear, gas-only needs just bit 2 of
						// byte 4; every other combination, including both set, reads as petrol
						// plus gas.
						if ((ggas==0)&&(tdiz==0)) tv1.setText("Бен      ");
						else if ((ggas==1)&&(tdiz==0)) tv1.setText("ГАЗ      ");
						else tv1.setText("Б+Г      ");
					}
					else tv1.setVisibility(View.INVISIBLE);
					
					
					// Byte 68 equal to exactly 1 shows this icon; any other value hides it.
					icon =  MainActivity.responseBuffer[68];//hod buffer
					img = (ImageView) findViewById(R.id.icon_hod);
					if (icon==1) img.setVisibility(View.VISIBLE);
					else img.setVisibility(View.INVISIBLE);	
			}						
			// Clearing the flag marks this response as used, so the next call counts as idle until
			// MainActivity sets the flag again.
			MainActivity.responseReady = false;
		}
		else 	{
			// No new response: the slower delay holds until data returns.
			refreshDelay = 2100;
			// Post-increment: calls 1 to 5 see 0 to 4 and pass; the sixth sees 5 and blanks the
			// page. idleTicks is then pinned at 5 so it cannot keep growing.
			if (idleTicks++>4) {
				idleTicks=5;
				if (gaugeTrips[0][screenIndex] != null) {
					for (int i = 0; i < gaugeTrips.length ;i++) {
						gaugeTrips[i][screenIndex].setMyValue("---");
					}
				}
				
			}
			// Reaching 540 switches to 541 and clears the screen flag in the same call, so
			// allowScreenOff runs once per idle run; 541 then holds until a response resets it.
			if (delayTicks<540) delayTicks++;
			else if (delayTicks==540) {
				delayTicks = 541;
				allowScreenOff();
			} else if (delayTicks>540) delayTicks = 541;
		}
		
	}
	
	WindowManager windowManager;
	ImageView menuIcon;
	/**
	 * Read from "button0": 1 shows the menu icon image, any other value uses the empty image.
	 */
	int menuButtonState; // 0,1 кнопка меню показывается, прячется
	
	 int pendingSelection = 0;
     Handler mainHandler;
     Handler refreshHandler;
     Runnable updateTask = null;
     Runnable requestTask = null;
     /**
      * When set, the next onResume sends task 678 once and clears the flag.
      */
     boolean needsResync = false;

    GaugePagerAdapter pagerAdapter;
    ViewPager pager;
    PageIndicator pageIndicator;


    WindowManager.LayoutParams overlayParams;
    /**
     * Registered for ACTION_SHUTDOWN in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver shutdownReceiver =  new GaugeShutdownReceiver(this);

    /**
     * Handles the list started by onLongClick with request code 1. The choice is written to the
     * page that is current now: page 2, gauge 3 stores into savedParams[15]. All slots are then
     * persisted and the gauge is relabelled if it exists; its value appears on the next refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int currentIndex = screenIndex;
        
        int newParam;
        switch(requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {                   
                newParam=data.getExtras().getInt(ParametrListActivity.EXTRA_SELECTED_PARAM);
                int i=data.getExtras().getInt("number_indicator_out");
                int pn=currentIndex*6+i;
                savedParams[pn]=newParam;
                saveParams();
                if (gaugeTrips[i][currentIndex] != null) gaugeTrips[i][currentIndex].setNameAndUnit(slots[ savedParams[pn] ].shortName,slots[ savedParams[pn] ].unit);               
            } 
        }
        
        
    }
   
    
    /**
     * Starts the request cycle by posting requestTask, records this screen as type 1 under
     * "last_open_screen", and registers the accelerometer listener; the sensor fields are set in
     * onCreate, which runs before the first onResume.
     */
    public void onResume() {
    	
    	super.onResume();
    	
    	if (needsResync) {
    		needsResync = false;
    		Intent intent = new Intent("com.magictronics");
    		intent.putExtra("broadcast_task", 678);
    		intent.putExtra("broadcast_result", 0);
    		sendBroadcast(intent);
    	}
    	
    	refreshHandler.post(requestTask);
    	SharedPreferences.Editor editor00 = getSharedPreferences("last_open_screen", 0).edit();
        editor00.putInt("screen_type", 1);
        editor00.commit();
        sensorManager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	
    }
    
    /**
     * Stops both repeating tasks and the sensor while paused; onResume starts the request task and
     * the sensor again.
     */
    public void onPause(){
    	super.onPause();
    	
    	mainHandler.removeCallbacks(updateTask);
        refreshHandler.removeCallbacks(requestTask);
        sensorManager.unregisterListener(accelerometerListener);
      
    }
    /**
     * Builds the pager and indicator, restores the page, creates every ParamSlot, loads or presets
     * the slot layout, prepares handlers and tasks, adds the floating menu icon as its own window,
     * registers both receivers and applies the flip state.
     */
    @SuppressWarnings({ "unused", "deprecation" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //метод убирает меню
        if (getSharedPreferences("Menu_button_visible", 0).getInt("button11", 1) == 0) {
            // requestWindowFeature only takes effect before setContentView, so it must stay above
            // it; "button11" equal to 0 hides the title bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
            
		setContentView(R.layout.pribory);
        
        // Five pages, matching the second dimension of gaugeTrips.
        pagerAdapter = new GaugePagerAdapter(getSupportFragmentManager(), 5);

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
    
        CirclePageIndicator pageCircle = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator=pageCircle;

        pageIndicator.setViewPager(pager);
        pageCircle.setSnap(true);
        delayTicks = 0;
		idleTicks = 0;
        
        LinearLayout indicator = (LinearLayout)findViewById(R.id.LLCirclePageIndicator);
		indicator.setBackgroundResource(R.drawable.backrepeat_d);
		
		//Заливка фона
		Drawable ic=indicator.getBackground();
		// mutate gives this drawable its own state, so changing the tile mode does not alter other
		// users of the same resource; REPEAT tiles the bitmap across the indicator bar.
		if((ic!=null) && (ic instanceof BitmapDrawable)){
			BitmapDrawable ic1=(BitmapDrawable)ic;
			ic1.mutate();
			ic1.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		}
       
        
        SharedPreferences daten = getSharedPreferences("multiscreens", 0);
        int	i = daten.getInt("fragment_number0", 0);
        // Only 0 to 7 are accepted; any other stored value leaves the pager on its first page and
        // screenIndex unchanged.
        if ((i>=0)&&(i<=7))   // проверка 8 экранов
        {	
        	pageIndicator.setCurrentItem(i);
        	screenIndex=i;
        }
        pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
        
        /*
         * забираем данные с файла настроек
         */
        
        //ПРЕДУСТАНОВКИ!!!!!
        for (int i1 = 0; i1 < slots.length; i1++) {
			// Slots must exist before the presets, loadParams or any refresh reads them.
			slots[i1] = new ParamSlot(i1);
		}
        // With no saved layout, presets are written and stored, so later launches take the
        // loadParams path. The first table fills slots 0 to 23 and zeroes the rest.
        if (!loadParams()) 
        { 
        	   int slen=savedParams.length;
               String str="PCCarsBT1.rom";
               if ( "PCCarsBT1.rom".equalsIgnoreCase(str) )
            {
               savedParams[0] = 0;
               savedParams[1] = 1;
          		    
               savedParams[2] = 9;
       		   savedParams[3] = 3;
       		   savedParams[4] = 5;
       		   savedParams[5] = 7;
       		   savedParams[6] = 12;
       		   savedParams[7] = 8;
       		   savedParams[8] = 16;
       		   savedParams[9] = 17;
       		   savedParams[10] = 23;
       		   savedParams[11] = 24;
       		   savedParams[12] = 28;
       		   savedParams[13] = 27;
       		   savedParams[14] = 2;
       		   savedParams[15] = 13;
       		   savedParams[16] = 22;
       		   savedParams[17] = 11;
       		 	
       		   savedParams[18] = 29;
       		   savedParams[19] = 30;
       		   savedParams[20] = 20;
       		   savedParams[21] = 32;
       		   savedParams[22] = 34;
       		   savedParams[23] = 18;
       		   for (int i1 = 24; i1<slen; i1++)  savedParams[i1] = 0;
               }
          else
          {
        	   savedParams[0] = 0;
           	   savedParams[1] = 1;
           		    
           	   savedParams[2] = 8;
        	   savedParams[3] = 9;
        	   savedParams[4] = 5;
        	   savedParams[5] = 7;
        	   savedParams[6] = 35;
        	   savedParams[7] = 36;
        	   savedParams[8] = 37;
        	   savedParams[9] = 34;
        	   savedParams[10] = 36;
        	   savedParams[11] = 8;
        	   savedParams[12] = 3;
        	   savedParams[13] = 2;
        	   savedParams[14] = 1;
        	   savedParams[15] = 0;
        	   savedParams[16] = 8;
        	   savedParams[17] = 9;
           		 	
        	   for (int i1 = 18; i1<slen; i1++)  savedParams[i1] = 0;
        }
            saveParams();    
        } 
        
        	
      // Read once here; a later change to "mode_rashod" shows after the activity is recreated.
      rashodMode = readRashodMode();
        
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      
      mainHandler = new Handler();
      updateTask = new ParamsRedrawTask(this);
      mainHandler.removeCallbacks(updateTask);
      
      refreshHandler = new Handler();
      // requestTask is built with refreshHandler; onResume posts it, and onPause and onDestroy
      // remove it.
      requestTask = new ParamsRequestTask(this, refreshHandler);
      refreshHandler.removeCallbacks(requestTask);
      /*
       * Рисуем новую кнопку Меню на экране
       */
       
      menuButtonState = 1;
      
      SharedPreferences settings = getSharedPreferences("Menu_button_visible", 0);
      // A missing "button0" gives 0, so the empty icon image is used.
      menuButtonState = settings.getInt("button0", 0);
      
	  final Handler handler = new Handler();
		
		MenuLongPressTask menuAction = new MenuLongPressTask(this);

		 //Создание ридер для создания и управления окнами на экране
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        //Кнопка меню
		menuIcon = new ImageView(this);
  	    if (menuButtonState==1)	{
  	    	menuIcon.setImageResource(R.drawable.ic_menu);
		}
  	    else menuIcon.setImageResource(R.drawable.ic_menu_empty);
  	    
  	    SharedPreferences settings5 = getSharedPreferences("Setting_color", 0);
		int settingcolor0 = settings5.getInt("color0",0xFFFFFFFE);
		
		// LightingColorFilter multiplies each RGB channel by the "color0" colour and adds nothing,
		// tinting the icon; the default 0xFFFFFFFE keeps it almost white.
		LightingColorFilter filter = new LightingColorFilter(settingcolor0, 0x00000000);
		
		menuIcon.setColorFilter(filter);
		
		//Определении конфигурации окна меню(размеры, положение и т.д.)
		overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION, 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
				PixelFormat.TRANSLUCENT);
		
         // "button1", 1 by default, puts the icon bottom-right; any other value puts it top-right.
         if (settings.getInt("button1", 1) == 1)
        	   overlayParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
         else
        	   overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;
 		
	    overlayParams.x=  7;
        overlayParams.y = 0;
        // The icon is a separate window added through WindowManager, so onDestroy must remove it
        // before the activity goes away.
        windowManager.addView(menuIcon, overlayParams);
        
       //Обработчик перетаскивания бутона
        menuIcon.setOnTouchListener(new MenuButtonTouchListener(this, handler, menuAction));
        	
        registerReceiver(shutdownReceiver, new IntentFilter(
				Intent.ACTION_SHUTDOWN));
        	 
		// Listens on the same "com.magictronics" action that sendCommand broadcasts; unregistered
		// in onDestroy.
		registerReceiver(magictronicsReceiver,
				new IntentFilter("com.magictronics"));
        
        menuState=0;	
        
	    // flipped is static, so a mirror chosen before recreation is applied again here.
	    if (flipped == 0) {
	    	pager.setRotationY(0);
	    } else {
	    	pager.setRotationY(180);
	    }

        // к акселерометру
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // Must be set before onResume registers the listener; getDefaultSensor returns null on a
        // device without an accelerometer.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        
    } 

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	// Items are grouped so onPrepareOptionsMenu can hide whole groups: 9 and 10 sit alone in
    	// groups 100 and 200, and only one of them is shown at a time.
    	menu.add(0,1,0, "Цифры");
        menu.add(0,2,0, "Приборы");
        menu.add(0,3,0, "Графики");        
    	
        menu.add(0, 4,0, "Пользоват.");
        
        menu.add(1, 6, 1 , "Горячие");
        
        menu.add(1,  7 , 1, "HUD Вкл/Выкл");
        
        menu.add(1, 8 , 1, "Цветовая схема");

        menu.add(100, 9, 5, "Настройка разрешена");
        menu.add(200, 10, 6, "Настройка блокирована");
    	
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Saves the page so onCreate can reopen it; onDestroy writes the same keys again.
	 */
	@Override
	public void onStop() {
		super.onStop();
	
	 	
        SharedPreferences.Editor editor = getSharedPreferences("multiscreens", 0).edit();
        
        editor.putInt("multiscreen_type", 0);
    	editor.putInt("fragment_number0", screenIndex);
      editor.commit();
	}
	@Override
	public void onDestroy() {
		// Removes the overlay window first so it does not remain attached after the activity is
		// gone.
		if (menuIcon != null){ 
			windowManager.removeView(menuIcon);
		} 
		super.onDestroy();
		
	    mainHandler.removeCallbacks(updateTask);
        refreshHandler.removeCallbacks(requestTask);
		
	    // The array is static and outlives this activity, so its gauge references are dropped
	    // here; refreshGauges then finds the page null and skips the gauges.
	    for (int i = 0; i < gaugeTrips.length; i++) {
	    	gaugeTrips[i][0] = null;
	    	gaugeTrips[i][1] = null;
	    	gaugeTrips[i][2] = null;
	    	gaugeTrips[i][3] = null;
	    	gaugeTrips[i][4] = null;
        }

		
		SharedPreferences.Editor editor1 = getSharedPreferences("multiscreens", 0).edit();
		editor1.putInt("multiscreen_type",0);
		editor1.putInt("fragment_number0",screenIndex);
		editor1.commit();
		// Both receivers were registered in onCreate; each is unregistered here to match.
		unregisterReceiver(shutdownReceiver);
		
		unregisterReceiver(magictronicsReceiver);
		
		}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
		  
	}
	
/**
 * Does nothing while "disable_change_params" is 1. Maps the pressed gauge view to index 0 to 5 (0
 * for any other view) and opens the parameter list with that gauge's current parameter; the choice
 * returns to onActivityResult under request code 1.
 */
public void onLongClick(View v) {

	 //проверка запрета изменения параметров
	int intent_par=1;
	SharedPreferences settings = getSharedPreferences("Log_data_params", 0);
	int check=settings.getInt("disable_change_params", -1);

	if (check==1){
		
		return;
	}
	int i=0;

	switch(v.getId())
    {
    case (R.id.Gauge_trip01):i = 0;
    					  break;
    case (R.id.Gauge_trip02):i = 1;
    						break;
    case (R.id.Gauge_trip03):i = 2;
    						break;
    case (R.id.Gauge_trip04):i = 3;
    						break;
    case (R.id.Gauge_trip05):i = 4;
     						break;
    case (R.id.Gauge_trip06):i = 5;
    						break;	
    }
   
   
    
    Intent intent=new Intent(this, ParametrListActivity.class);
   /*** задаем имя заголовка окна ***/
    intent.putExtra("number_indicator_in", i);
    intent.putExtra("tip_indicator_in", savedParams[i + screenIndex * 6]);
    intent.putExtra("window_header", "Выбор параметра");
    intent.putExtra("list_to_adapter", ParamSlot.paramNamesFull);
    startActivityForResult(intent, intent_par);

}
/**
 * Items 2, 3, 4 and 5 switch to another screen with CLEAR_TOP and finish this one, while 6 and 8
 * open a screen on top. Item 7 toggles the mirror, and 9 and 10 write the lock flag read by
 * onLongClick and onPrepareOptionsMenu.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	Intent intent;
    switch (item.getItemId()) {
    case 4:
    	// Below API 14 a message is shown and this screen stays open.
    	if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    		Toast.makeText(
    				getApplicationContext(),
    			    "Не поддерживается в данной версии Андроид ",
    			    Toast.LENGTH_SHORT).show();
    		break;
    	}
    	intent = new Intent();
    	intent.setClass(getApplicationContext(), Params_soft_multiscreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        break;
        
    
    
    case 2:
    	intent = new Intent();
    	intent.setClass(getApplicationContext(), Gauge_multiscreen.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    	this.finish();
    	break;
        
    case 3:
    	intent = new Intent();
    	intent.setClass(getApplicationContext(), Graf_multiscreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        break;
    
    case 5:
    	intent = new Intent();
    	intent.setClass(getApplicationContext(), Params_soft_multiscreen2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        break;
    case 6:
        intent = new Intent();
    	intent.setClass(getApplicationContext(), Hot_param_Activity_A.class);
        startActivity(intent);
        break;   
        
    case 7:
    	// setRotationY exists from API 11, hence the version test; rotating 180 degrees about the
    	// Y axis mirrors the pager, and flipped records the state for the next onCreate.
    	float rot=pager.getRotationY();
    	if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
    		
    		 Toast.makeText(
    		    getApplicationContext(),
    		    "Не поддерживается в данной версии Андроид ",
    		    Toast.LENGTH_SHORT).show();
    	}
    	else 
    	{
    		if (rot==0) 
    		{
    			flipped = 1;
    	        pager.setRotationY(180);
    	     } 
    	    else 
    	    {
    	    	flipped = 0;
    	        pager.setRotationY(0);
    	    }
    	}
    	break;
    case 8:
        	
        intent = new Intent();
        intent.setClass(getApplicationContext(), Journal_setting_B8.class);
	    startActivity(intent);
        break;
        
    // Item 9 is shown while unlocked; choosing it writes 1, which blocks changes in onLongClick
    // and makes the next prepare show item 10 instead.
    case 9:
    		  Toast.makeText(
    		    getApplicationContext(),
    		    "Настройка параметров блокирована",
    		    Toast.LENGTH_LONG).show();
    		
    		
    		SharedPreferences settings1 = getSharedPreferences("Log_data_params", 0);
            SharedPreferences.Editor editor = settings1.edit();
            editor.putInt("disable_change_params", 1);//записываем значение 1-блок 0-разблок
            editor.commit();
        break;
        
    // Item 10 writes 0, lifting the block; onLongClick only refuses when the value is exactly 1.
    case 10:
    		  Toast.makeText(
    		    getApplicationContext(),
    		    "Настройка параметров разрешена",
    		    Toast.LENGTH_LONG).show();
    		
    		
    		SharedPreferences settings2 = getSharedPreferences("Log_data_params", 0);
            SharedPreferences.Editor editor2 = settings2.edit();
            editor2.putInt("disable_change_params", 0);//записываем значение 1-блок 0-разблок
            editor2.commit();
        break;
    }
    return super.onOptionsItemSelected(item);
}

@Override
public void onOptionsMenuClosed(Menu menu) {
	super.onOptionsMenuClosed(menu);
	// From API 33 the menu is invalidated on close, so onPrepareOptionsMenu runs again and the
	// lock items follow the stored flag.
	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
		invalidateOptionsMenu();
	}
}

@Override
public boolean onPrepareOptionsMenu(Menu menu){
	SharedPreferences settings = getSharedPreferences("Log_data_params", 0);
    int check=settings.getInt("disable_change_params", -1);
    
	// A missing key gives -1, which is treated as unlocked, the same as 0.
	if (check==1) {   
    	menu.setGroupVisible(100, false);
    	menu.setGroupVisible(200, true);
    }
    else    {
    	menu.setGroupVisible(100, true);
    	menu.setGroupVisible(200, false);
    }
	return super.onPrepareOptionsMenu(menu);
}

SensorManager sensorManager;
Sensor accelerometer;
float[] accelValues = new float[3];
float[] magValues = new float[3];
float[] orientationValues = new float[3];
float[] linearValues = new float[3];
float[] rotationValues = new float[3];

/**
 * Field initializers run during construction wherever they appear, so these objects exist before
 * onCreate registers them.
 */
private BroadcastReceiver magictronicsReceiver =  new MagictronicsReceiver(this);
	
SensorEventListener accelerometerListener = new AccelerometerListener(this);

final Handler idleHandler = new Handler();
final Runnable refreshTask = new ParamsRedrawTask(this);

}
