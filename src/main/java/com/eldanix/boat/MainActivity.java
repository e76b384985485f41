/*
 * Runs the main dashboard screen. On creation it loads the colour settings into
 * ColorPickerActivity's static fields, attaches listeners to six Gauge_button views, starts the
 * Bluetooth and GPS services, adds a floating menu icon to the window, and may open a saved start
 * screen straight away. It talks to the rest of the app only through broadcasts on one intent
 * action: broadcastData sends command bytes out, and a ConfigReceiver takes replies in. The public
 * static fields are shared state that handlers, runnables and other screens read and write, and
 * request helpers clear responseReady before each command. The saved device MAC address decides
 * when the device picker opens and when the binding service restarts.
 */
package com.eldanix.boat;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	/**
	 * Key under which saveMac also writes the address into this activity's own preferences;
	 * loadMac reads only the "bt_file" copy, never this key.
	 */
	final String macKey = "mac";
	/**
	 * Set once in onCreate; it stays null on hardware without Bluetooth, which is why onStart and
	 * startDeviceSelection test for null before calling isEnabled.
	 */
	public static BluetoothAdapter mBluetoothAdapter = null;
	SharedPreferences prefs;

	public static int mode = 0;
	public static int retryCount = 0;
	public static int counter = 0;
	public static int status = 0;
	public static int deviceType = 0;

	/**
	 * Holds one unsigned byte value per element; readProtocolName treats element 0 as a length and
	 * reads name bytes starting at index 4.
	 */
	public static int[] responseBuffer = new int[256];
	public static int packetIndex = 0;
	public static int packetLength = 0;
	public static int paramIndex = 0;
	public static int paramCount = 0;
	public static int protocolIndex = 0;
	public static int[] requestBuffer = new int[256];
	/**
	 * Cleared by sendDataRequest, showCheckDialog and showInitDialog just before each command is
	 * sent, so a flag left over from an earlier reply does not count for the new request.
	 */
	public static boolean responseReady = false;
	public static int dataCount = 0;
	public static int dataIndex = 0;
	public static int dataType = 0;

	public static ArrayList protocolList = new ArrayList<>();
	public static ArrayList protocolValues = new ArrayList<>();

	// string value MAC address of BT module
	public static String macAddress = "00:00:00:00:00:00";

	/**
	 * Placeholder values until onCreate overwrites them with the real display size; minScreenSize
	 * then becomes the shorter of the two sides.
	 */
	public static int minScreenSize = 500;
	public static int screenWidth = 100;
	public static int screenHeight = 100;

	public static int gaugeWidth = 100;
	public static int gaugeHeight = 100;

	/**
	 * Recomputed in onCreate as 40 dp in pixels; 45 only applies if it is read before that.
	 */
	public static int menuButtonSize = 45;
	public static int statusBarHeight = 75;

	static boolean initialized = false;

	/**
	 * Has 9 rows, the same count as the entries of commandCodes.
	 */
	public static int[][] packetTable = new int[9][256];
	public static final int[] commandCodes = new int[] { 20, 17, 24, 18, 2, 26, 19, 25, 70 };
	/**
	 * Has 4 rows, the same count as the entries of requestCodes.
	 */
	public static int[][] historyBuffers = new int[4][200];
	public static final int[] requestCodes = new int[] { 24, 84, 85, 86 };
	public static int[][][] graphData = new int[5][68][240];
	public static int valueIndex = 0;
	public static int valueCount = 0;
	public static int pointIndex = 0;
	public static int pointCount = 0;
	public static int screenIndex = 0;
	public static int protocolCount = 0;
	public static int wrongVersion = 0;
	public static int frameOffset = 0;
	public static int frameCount = 0;
	public static int frameIndex = 0;
	public static int kValue = 0;
	public static int dValue = 0;

	/**
	 * Request code passed to startActivityForResult for the overlay permission screen;
	 * onActivityResult compares against it to show a warning if the permission is still missing.
	 */
	public static int overlayRequestCode = 5469;

	private int loggingEnabled = 0;

	/**
	 * The listeners are built here, before any view exists, so onCreate and onConfigurationChanged
	 * can attach the same instances to freshly inflated buttons.
	 */
	public MainActivity() {
		backButtonListener = new LiveDataButtonListener(this);
		backButton1Listener = new TripButtonListener(this);
		backButton2Listener = new AppSettingsButtonListener(this);
		backButton3Listener = new DeviceSettingsButtonListener(this);
		backButton4Listener = new InputsButtonListener(this);
		backButton5Listener = new ServiceButtonListener(this);
		backButton3LongListener = new DeviceSelectLongClickListener(this);
		loggingEnabled = 0;
	}

	/**
	 * Re-fetched each time the layout is set, because setContentView replaces the old view
	 * objects.
	 */
	Gauge_button gaugeButton1;
	Gauge_button gaugeButton2;
	Gauge_button gaugeButton3;
	Gauge_button gaugeButton4;
	Gauge_button gaugeButton5;
	Gauge_button gaugeButton6;

	View.OnClickListener backButtonListener;
	View.OnClickListener backButton1Listener;
	View.OnClickListener backButton2Listener;
	View.OnClickListener backButton3Listener;
	View.OnLongClickListener backButton3LongListener;
	View.OnClickListener backButton4Listener;
	View.OnClickListener backButton5Listener;

	/**
	 * Starts the data initialisation exchange. It empties protocolList, shows a horizontal
	 * progress dialog with count steps, sends command 22 with a progress byte and a checksum, and
	 * hands the waiting to an InitHandler.
	 */
	void showInitDialog(int count) {
		protocolList.clear();
		// prepare progress dialog

		initProgressDialog = new ProgressDialog(this);
		initProgressDialog.setMessage("Инициализация данных");
		// The maximum is count, and the dialog's current progress is what goes into byte 4 of the
		// command below.
		initProgressDialog.setMax(count);
		initProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		initProgressDialog.setProgressDrawable(getResources().getDrawable(
				 R.drawable.custom_progress_bar_horizontal));
		// The user cannot dismiss this dialog; it stays until code closes it.
		initProgressDialog.setCancelable(false);
		initProgressDialog.show();

		MainActivity.responseReady = false;
		
		// get data from device
		byte b[] = CommandBuilder.build(22);
		// Writes into index 4, so the array from CommandBuilder.build(22) must be at least five
		// bytes long.
		b[4] = (byte) initProgressDialog.getProgress();
		b[b.length - 1] = 0;
		
		// the last byte makes the sum of all bytes zero
		int i = 0;		
		byte zero = 0;
		// Sums every byte except the last in byte arithmetic, so overflow simply wraps modulo 256.
		for (i = 0; i < b.length - 1; i++) {
			zero += b[i]; 
		}
		
		// Makes the total of all bytes zero. Example: if the other bytes add up to 0x37, the last
		// byte becomes 0xC9, and 0x37 + 0xC9 = 0x100, which wraps to 0.
		b[b.length - 1] = (byte) (-zero);
		
		broadcastData(b);

		sending = false;

		initHandler = new InitHandler(this);
		// The handler's first run is 300 ms later, giving the device time to answer before the
		// reply is checked.
		initHandler.sendEmptyMessageDelayed(0, 300);

	}

	BroadcastReceiver broadcastReceiver;

	ProgressDialog checkProgressDialog;
	Handler requestHandler;
	ProgressDialog initProgressDialog;
	Handler initHandler;
	Handler handler;
	boolean sending = false;
	private int requestState = 0;
	private boolean busy = false;
	private boolean resumed1 = false;
	private String menuText = null;
	
	/**
	 * Re-applies the saved menu-icon settings and refreshes all six gauges. It needs menuImage to
	 * already be attached by onCreate, because WindowManager.updateViewLayout throws for a view it
	 * does not hold.
	 */
	void refreshMenuButtons() {
		
		gaugeButton1.refresh();
		gaugeButton2.refresh();
		gaugeButton3.refresh();
		gaugeButton4.refresh();
		gaugeButton5.refresh();
		gaugeButton6.refresh();
		
		prefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
		// "button0" equal to 1 selects the visible menu icon; any other value, including the
		// default 0, selects the empty icon.
		menuButtonState = prefs.getInt("button0", 0);
		// Defaults to 1, so with no saved choice the icon sits at the bottom right.
		int alignmentRight = prefs.getInt("button1", 1);
		
		if (alignmentRight==1)
			menuParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		else
			menuParams.gravity = Gravity.TOP | Gravity.RIGHT;
		
		if (menuButtonState==1)	
			menuImage.setImageResource(R.drawable.ic_menu);
		else
			menuImage.setImageResource(R.drawable.ic_menu_empty);

		int Setting_color1 = MainActivity.this.getSharedPreferences("Setting_color", MODE_PRIVATE).getInt("color0", -0x000002);	
		// A LightingColorFilter multiplies each colour channel of the icon by color0 and adds
		// nothing, which tints the icon with the first scheme colour.
		android.graphics.ColorFilter colorFilter = new android.graphics.LightingColorFilter(Setting_color1, 0);

		menuImage.setColorFilter(colorFilter);
		
		windowManager.updateViewLayout(menuImage, menuParams);
	}
	
	WindowManager windowManager;
	/**
	 * Floating view that is added straight to the WindowManager rather than to the layout, so
	 * setContentView does not remove it; onDestroy must remove it explicitly.
	 */
	ImageView menuImage;
	int menuButtonState;
	Handler mainHandler;
	WindowManager.LayoutParams menuParams;
	
	/**
	 * Every command to the device goes through here: the bytes travel as the "broadcast_result"
	 * extra, with task code 100, on the shared action that the app's receivers listen to.
	 */
	void broadcastData(byte data[]) {
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", data);
		sendBroadcast(intent);
	}
	
	/**
	 * Switches to colour scheme 0 or 1. It copies that scheme's three colours into
	 * ColorPickerActivity's current colours and into preferences, refreshes the gauges and menu
	 * icon, and broadcasts task 672 so other listeners can redraw.
	 */
	void applyColorSchema(int schema, boolean flag) {
		ColorPickerActivity.currentSchema=schema;
		SharedPreferences.Editor e = getSharedPreferences("Setting_color",MODE_PRIVATE).edit();
        e.putInt("current_schema",schema);
        // Schema 0 takes the schema1* colours and schema 1 takes the schema2* colours; any other
        // value only records current_schema and leaves the colours unchanged.
        if (schema==0)
       {
	        ColorPickerActivity.currentColor0=ColorPickerActivity.schema1Color0;
	        ColorPickerActivity.currentColor1=ColorPickerActivity.schema1Color1;
	        ColorPickerActivity.currentColor2=ColorPickerActivity.schema1Color2;
			
		    e.putInt("color0",ColorPickerActivity.schema1Color0);    
	    	e.putInt("color1",ColorPickerActivity.schema1Color1);
	        e.putInt("color2",ColorPickerActivity.schema1Color2);        	
        }
        else
        if (schema==1)
        {
	        ColorPickerActivity.currentColor0=ColorPickerActivity.schema2Color0;
	        ColorPickerActivity.currentColor1=ColorPickerActivity.schema2Color1;
	        ColorPickerActivity.currentColor2=ColorPickerActivity.schema2Color2;
    		
			 e.putInt("color0",ColorPickerActivity.schema2Color0);       
			 e.putInt("color1",ColorPickerActivity.schema2Color1);
	        e.putInt("color2",ColorPickerActivity.schema2Color2);
        }
        // commit writes synchronously, so the "color0" read a few lines below already sees the new
        // value.
        e.commit();
        
        if (flag)
        	showInfoToast ("Изменена цветовая схема");        	
        else
        	showInfoToast ("Изменена цветовая схема");        	
		
		  gaugeButton1.refresh();
		  gaugeButton2.refresh();
		  gaugeButton3.refresh();
		  gaugeButton4.refresh();
		  gaugeButton5.refresh();
		  gaugeButton6.refresh();
		  
			SharedPreferences prefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
			menuButtonState = prefs.getInt("button0", 0);
			int alignmentRight = prefs.getInt("button1", 1);
			if (alignmentRight==1)
				menuParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			else
				menuParams.gravity = Gravity.TOP | Gravity.RIGHT;

		if (menuButtonState == 1)
			menuImage.setImageResource(R.drawable.ic_menu);
		else
			menuImage.setImageResource(R.drawable.ic_menu_empty);
		
		SharedPreferences prefUI = MainActivity.this.getSharedPreferences("Setting_color",MODE_PRIVATE);
		int Setting_color = prefUI.getInt("color0", -0x000002);
		
		android.graphics.ColorFilter colorFilter1 = new android.graphics.LightingColorFilter(Setting_color, 0);
		menuImage.setColorFilter(colorFilter1);

		windowManager.updateViewLayout(menuImage, menuParams);
		
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 672);
		intent.putExtra("broadcast_result", 0);
		sendBroadcast(intent);
	}
	
	/**
	 * Shows a custom toast with the alarm icon, the given text and the tiled background for the
	 * short duration; showInfoToast is the same except that it uses the long duration.
	 */
	public void showAlarmToast(String text1) {
		 LayoutInflater inflater = getLayoutInflater();
		 View layout = inflater.inflate(R.layout.custom_toast,
				                      (ViewGroup) findViewById(R.id.custom_toast_layout_id));
		 ImageView img = (ImageView) layout.findViewById(R.id.imageView1);
		 img.setImageResource(R.drawable.alarm);
		 TextView txt = (TextView) layout.findViewById(R.id.textView1);
		 txt.setText(text1);
		 // ORing in 0xFF000000 forces full alpha, so a saved colour with a transparent alpha byte
		 // still shows as readable text.
		 txt.setTextColor(ColorPickerActivity.currentColor2|0xFF000000);

		 layout.setBackgroundResource(R.drawable.backrepeat_l);
		 Drawable drawable = layout.getBackground();
				    if(drawable != null && drawable instanceof BitmapDrawable ) {
				        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				        // Calling mutate before changing the tile mode keeps the change from
				        // spreading to other views that share this drawable's state.
				        bitmapDrawable.mutate();
				        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				    }
				    
		 Toast toast = new Toast(getApplicationContext());
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.setView(layout);
		 toast.show();
		 }
	
	
	/**
	 * Same custom toast as showAlarmToast, shown for the long duration; applyColorSchema and
	 * onActivityResult use it.
	 */
	public void showInfoToast(String text1) {
		 LayoutInflater inflater = getLayoutInflater();
		 View layout = inflater.inflate(R.layout.custom_toast,
				                      (ViewGroup) findViewById(R.id.custom_toast_layout_id));
		 ImageView img = (ImageView) layout.findViewById(R.id.imageView1);
		 img.setImageResource(R.drawable.alarm);
		 TextView txt = (TextView) layout.findViewById(R.id.textView1);
		 txt.setText(text1);
		 txt.setTextColor(ColorPickerActivity.currentColor2|0xFF000000);

		 layout.setBackgroundResource(R.drawable.backrepeat_l);
		 Drawable drawable = layout.getBackground();
				    if(drawable != null && drawable instanceof BitmapDrawable ) {
				        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				        bitmapDrawable.mutate();
				        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				    }
		 Toast toast = new Toast(getApplicationContext());
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.setDuration(Toast.LENGTH_LONG);
		 toast.setView(layout);
		 toast.show();
		 }

	/**
	 * Stores the list size under "protocol_name0" and each name under "protocol_name1" to
	 * "protocol_nameN"; for example ["A","B"] gives 0→2, 1→"A", 2→"B". getProtocolNames reads back
	 * the same layout.
	 */
	void saveProtocolNames(ArrayList protocolsList1) {
		SharedPreferences.Editor ed = getSharedPreferences("Protocols",
				MODE_PRIVATE).edit();
		ed.putInt("protocol_name0", protocolsList1.size());

		for (int i = 1; i <= protocolsList1.size(); i++)
			ed.putString("protocol_name" + i, (String) protocolsList1.get(i-1));
		
		ed.commit();
	}
	
	/**
	 * Only when ColorPickerActivity.mode is 1, this picks the scheme from the time of day and
	 * applies it if it differs from the current one.
	 */
	void updateColorSchemaByTime (boolean flag) {
		if (ColorPickerActivity.mode==1)
		{
			int schema = 0;							  		
			int newSchema=0;
			schema = ColorPickerActivity.currentSchema;
			Calendar c = Calendar.getInstance();
			int hours = c.get(Calendar.HOUR_OF_DAY);
			int minutes = c.get(Calendar.MINUTE);
			// Times are compared as minutes since midnight. With the defaults 8:00 and 20:00 the
			// window is 480 to 1199, so 13:30 (810) gives scheme 0 and 21:15 (1275) gives scheme
			// 1.
			int time = hours * 60 + minutes; 							  		
			int hours1 = ColorPickerActivity.hour1;
			int minutes1 = ColorPickerActivity.minute1;
			int time1 = hours1 * 60 + minutes1; 							  		
			int hours2 = ColorPickerActivity.hour2;							  		
			int minutes2 = ColorPickerActivity.minute2;
			int time2 = hours2 * 60 + minutes2; 							  		
							  		
			if ((time>=time1)&&(time<time2))
			{
				newSchema=0;
			}
			else
			{
				newSchema=1;							  			
			}
							  		
			// Applying only on a change avoids a toast and a broadcast every time this runs.
			if (newSchema!=schema)
			{
				applyColorSchema(newSchema,flag);							  			
			}		
		}
	}
	
	/**
	 * Looks up the platform's "status_bar_height" dimension by name and returns 0 when the
	 * resource is not found.
	 */
	public int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
	// A new layout replaces every view, so the six gauges must be looked up again and get their
	// listeners back; the floating menu icon is unaffected.
	super.onConfigurationChanged(newConfig);
	setContentView(R.layout.main_n);

	gaugeButton1=(Gauge_button)findViewById(R.id.back_but);
	gaugeButton1.setOnClickListener(backButtonListener);

	gaugeButton2=(Gauge_button)findViewById(R.id.back_but1);
	gaugeButton2.setOnClickListener(backButton1Listener);

	gaugeButton3=(Gauge_button)findViewById(R.id.back_but2);
	gaugeButton3.setOnClickListener(backButton2Listener);

	gaugeButton4=(Gauge_button)findViewById(R.id.back_but3);
	gaugeButton4.setOnClickListener(backButton3Listener);
	gaugeButton4.setOnLongClickListener(backButton3LongListener);

	gaugeButton5=(Gauge_button)findViewById(R.id.back_but4);
	gaugeButton5.setOnClickListener(backButton4Listener);

	gaugeButton6=(Gauge_button)findViewById(R.id.back_but5);
	gaugeButton6.setOnClickListener(backButton5Listener);
  }

  @Override
  @TargetApi(23)
  public void onCreate(Bundle savedInstanceState) {

    // The order matters. Colours are loaded before the layout inflates, the overlay permission is
    // requested before the menu icon is added, the MAC is loaded before deciding whether to start
    // the bind service, and menuImage and menuParams must exist before onResume runs.
    super.onCreate(savedInstanceState);
    
    SharedPreferences prefUI = getSharedPreferences("Setting_color",MODE_PRIVATE);
    //  Read Interface settings
    ColorPickerActivity.currentColor0 = prefUI.getInt("color0", -0x000002);
    ColorPickerActivity.currentColor1 = prefUI.getInt("color1", -8355712);
    ColorPickerActivity.currentColor2 = prefUI.getInt("color2", -16737033);
    
    ColorPickerActivity.schema1Color0 = prefUI.getInt("color_1_0", -0x000002);
    ColorPickerActivity.schema1Color1 = prefUI.getInt("color_1_1", -8355712);
    ColorPickerActivity.schema1Color2 = prefUI.getInt("color_1_2", -16737033);
    
    ColorPickerActivity.schema2Color0 = prefUI.getInt("color_2_0", -0x000002);
    ColorPickerActivity.schema2Color1 = prefUI.getInt("color_2_1", -8355712);
    ColorPickerActivity.schema2Color2 = prefUI.getInt("color_2_2", -16737033);

    ColorPickerActivity.hour1 = prefUI.getInt("hour1", 8);
    ColorPickerActivity.hour2 = prefUI.getInt("hour2", 20);
    ColorPickerActivity.minute1 = prefUI.getInt("minute1", 0);
    ColorPickerActivity.minute2 = prefUI.getInt("minute2", 0);
    ColorPickerActivity.mode = prefUI.getInt("mode", 0);
    ColorPickerActivity.currentSchema = prefUI.getInt("current_schema", 0);
    
    //  Set layout form
    setContentView(R.layout.main_n);
    
    // If the overlay permission is missing this opens the system screen, and the result returns to
    // onActivityResult under overlayRequestCode.
    requestOverlayPermission();

    // Process EULA
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Until the "eula_" flag is set, location and storage permissions are requested on API 23 and
    // above, with results under request code 123.
    final boolean eulaAccepted = prefs.getBoolean("eula_", false);
    
    if (eulaAccepted==false)
    {
	    String[] mPermissionsArray;
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
	     mPermissionsArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	    requestPermissions(mPermissionsArray, 123);
	    }
    
    }
   
    // Without the permission requestOverlayPermission() above has already opened this screen.
    if ((eulaAccepted==false)&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 124);
    }        
			
			new StartupTask(this).start();

			Intent serviceIntent = new Intent(this,	AlertService_bind.class);
			// Must run before the check below, because macAddress is static and would otherwise
			// hold its placeholder or a stale value.
			loadMac();
			if (!macAddress.equals("00:00:00:00:00:00")) {

				// start the service only if it is not running yet
				boolean check = true;
				ActivityManager actvityManager = (ActivityManager) 
						this.getSystemService( ACTIVITY_SERVICE );
						// Scans up to 70 running services; if AlertService_bind is among them it
						// is not started a second time.
						List<ActivityManager.RunningServiceInfo> procInfos = actvityManager.getRunningServices(70);
						for ( int i = 0; i < procInfos.size(); i++ )
						{
						    if ( AlertService_bind.class.getName().equalsIgnoreCase (procInfos.get(i).service.getClassName()))
						    {
						    	check = false;
						    	break;
						    }
						}   
						
				if (check)
					startService(serviceIntent);
			}
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(this, "Bluetooth недоступен", Toast.LENGTH_LONG)
						.show();
			}

			// Only warns; the GPS service below is started whether or not the provider is enabled.
			if (!((LocationManager) getSystemService(LOCATION_SERVICE))
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // if gps is disabled
				showGpsDisabledDialog();
			}
			startService(new Intent(this, AlertService_gps.class));
			handler =  new Handler();
			
			gaugeButton1=(Gauge_button)findViewById(R.id.back_but);
			gaugeButton1.setOnClickListener(backButtonListener);

			gaugeButton2=(Gauge_button)findViewById(R.id.back_but1);
			gaugeButton2.setOnClickListener(backButton1Listener);
			
			gaugeButton3=(Gauge_button)findViewById(R.id.back_but2);
			gaugeButton3.setOnClickListener(backButton2Listener);
					
			gaugeButton4=(Gauge_button)findViewById(R.id.back_but3);
			gaugeButton4.setOnClickListener(backButton3Listener);
			gaugeButton4.setOnLongClickListener(backButton3LongListener);
			
			gaugeButton5=(Gauge_button)findViewById(R.id.back_but4);
			gaugeButton5.setOnClickListener(backButton4Listener);
			
			gaugeButton6=(Gauge_button)findViewById(R.id.back_but5);
			gaugeButton6.setOnClickListener(backButton5Listener);

			// Registered for the same action that broadcastData sends on, and unregistered in
			// onDestroy.
			broadcastReceiver = new ConfigReceiver(this);
			IntentFilter intFilt = new IntentFilter("com.magictronics");
			registerReceiver(broadcastReceiver, intFilt);

			menuButtonState = 1;
			SharedPreferences menuPrefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
			menuButtonState = menuPrefs.getInt("button0", 0);
			
			// Passed to MenuTouchListener together with MenuLongPressTask, so the touch listener
			// can schedule the long-press action on the main thread.
			final Handler handler1 = new Handler();

	        MenuLongPressTask menuAction = new MenuLongPressTask(this);
	        
		    windowManager=(WindowManager) getSystemService(WINDOW_SERVICE);
	        Display defaultDisplay = windowManager.getDefaultDisplay();
	        
	        Point size = new Point();
	        // getRealSize includes system bars, so screenWidth and screenHeight are full panel
	        // pixels.
	        defaultDisplay.getRealSize(size);
	        screenWidth = size.x;
	        screenHeight = size.y;

	        minScreenSize=Math.min(screenWidth,screenHeight);
	        // Rounds 40 dp to pixels; at density 2.0 that is 80 + 0.5, cast to 80.
	        menuButtonSize=(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()) + 0.5f);
	        statusBarHeight=	getStatusBarHeight();
			
			menuImage=new ImageView(this);

	        if (menuButtonState==1)
				menuImage.setImageResource(R.drawable.ic_menu);
			else
				menuImage.setImageResource(R.drawable.ic_menu_empty);

	        // TYPE_APPLICATION ties the icon to this activity's window, and FLAG_NOT_FOCUSABLE
	        // lets key input keep going to the activity.
	        menuParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);

			int alignmentRight = menuPrefs.getInt("button1", 1);
			if (alignmentRight==1)
				menuParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			else
				menuParams.gravity = Gravity.TOP | Gravity.RIGHT;

			// With RIGHT gravity, x is an offset from the right edge, so the icon sits 7 px in
			// from that edge.
			menuParams.x=7;
			menuParams.y=0;
			windowManager.addView(menuImage,menuParams);
			
			menuImage.setOnTouchListener(new MenuTouchListener(this, handler1, menuAction));
			
			Intent intent1 = new Intent();
			
			SharedPreferences prefs1 = getSharedPreferences("last_open_screen", MODE_PRIVATE);
			// "screen_type_start" 0 means "reopen what was last shown" (read from "screen_type");
			// 1 to 5 always open a fixed multiscreen; 6 starts the device data request instead of
			// another screen.
			int setting_open_type = prefs1.getInt("screen_type_start", 0);			
			int type_screen = prefs1.getInt("screen_type", 0);
			
			if (setting_open_type==0)
			{
				if (type_screen==0) {
					;
				}
				else if (type_screen==1) {																	
					SharedPreferences prefs2 = getSharedPreferences("multiscreens", MODE_PRIVATE);
					int setting_open_type1 = prefs2.getInt("multiscreen_type", 0);
					// Maps the saved multiscreen type to an activity; 10 and 11 both open
					// Params_soft_multiscreen, and any unknown value falls back to
					// Params_multiscreen.
					if (setting_open_type1==0) {
						intent1.setClass(this, Params_multiscreen.class);

					} else
					if (setting_open_type1==1) {
						intent1.setClass(this, Gauge_multiscreen.class);

					} else
					if (setting_open_type1==2) {
						intent1.setClass(this, Graf_multiscreen.class);

					} 
					else
					if (setting_open_type1==10) {
						intent1.setClass(this, Params_soft_multiscreen.class);

					} 
					else
					if (setting_open_type1==11) {
						intent1.setClass(this, Params_soft_multiscreen.class);

					} 
					else
					{
						intent1.setClass(this, Params_multiscreen.class);														
					}
					
					startActivity(intent1);			
				} else if (type_screen==2) {
					 sendDataRequest();										
				}
			} else if (setting_open_type==1) {
				intent1.setClass(this, Params_multiscreen.class); 											
				startActivity(intent1);			
			} else if (setting_open_type==2) {
				intent1.setClass(this, Gauge_multiscreen.class); 											
				startActivity(intent1);			
			} else if (setting_open_type==3) {
			intent1.setClass(this, Graf_multiscreen.class); 											
			startActivity(intent1);			
			} else if (setting_open_type==4) {
			intent1.setClass(this, Params_soft_multiscreen.class); 											
			startActivity(intent1);			
			} else if (setting_open_type==5) {
			intent1.setClass(this, Params_soft_multiscreen.class); 											
			startActivity(intent1);			
			} else if (setting_open_type==6) { // SOFT devices
				 sendDataRequest();										
			}
			
			// Passing true only affects the branch in applyColorSchema that shows the toast.
			updateColorSchemaByTime(true);

			mainHandler = new Handler();

			uiUpdater = new UiUpdateRunnable(this,mainHandler);

			// Removing any pending copy before posting keeps a single instance of the UI updater
			// in the queue.
			mainHandler.removeCallbacks(uiUpdater);
			mainHandler.post(uiUpdater);
	    }
  
	Runnable uiUpdater = null;
	boolean resumed = false;

	/**
	 * Does anything only on API 23 and above, and only when drawing over other apps is not yet
	 * allowed.
	 */
	public void requestOverlayPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, overlayRequestCode);
			}
		}
	}

  /**
   * The positive button opens the system location settings; the negative button only closes the
   * dialog.
   */
  private void showGpsDisabledDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("GPS не включен. Вы хотите перейти в меню настроек?")
				.setCancelable(false)
				.setPositiveButton("ОК",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
		builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				return;
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

  /************************** Option menu **************************/

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Groups 100 and 200 hold the "log on" and "log off" items; onPrepareOptionsMenu shows exactly
    // one of them.
    menu.add(100, 3, 5, "Вкл лог").setIcon(R.drawable.ic_menu_save);
    menu.add(200, 4, 6, "Откл лог").setIcon(R.drawable.ic_menu_stop);
    menu.add(0, 5, 6, "Цветовая схема").setIcon(R.drawable.ic_menu_gallery);
    menu.add(2, 6, 6, "Выход").setIcon(R.drawable.ic_menu_close_clear_cancel);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy() {
		  // Stops the periodic UI updater before teardown so it does not run against a destroyed
		  // activity.
		  mainHandler.removeCallbacks(uiUpdater); 
		  
		  if (menuImage!=null)
		  {
			  // The overlay view must be removed before the activity's window goes away, or the
			  // window manager reports a leaked window.
			  windowManager.removeView(menuImage);
		  }
		    super.onDestroy();
		    if (broadcastReceiver != null)
		    	unregisterReceiver(broadcastReceiver);   
	  }  

    @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    	case 1:
		loggingEnabled = 1;
		Intent intent = new Intent("com.magictronics"); 
		intent.putExtra("broadcast_task", 13);
    		intent.putExtra("broadcast_result", loggingEnabled);
    		sendBroadcast(intent);
		Toast.makeText(getApplicationContext(), "Включено логирование Путь: /sdcard/Android/media/com.eldanix/files", Toast.LENGTH_LONG).show();
      break;
    case 2:
    		loggingEnabled = 0;
    		Intent intent1 = new Intent("com.magictronics"); 
    		intent1.putExtra("broadcast_task", 13);
        		intent1.putExtra("broadcast_result", loggingEnabled);
        		sendBroadcast(intent1);
    	Toast.makeText(getApplicationContext(), "Логирование выключено Путь: /sdcard/Android/media/com.eldanix/files", Toast.LENGTH_LONG).show();
        		break;
    // Items 3 and 4 switch data logging through broadcast task 14 and save "enable_Data_to_file",
    // which decides the menu group shown next time.
    case 3:
		Intent intent2 = new Intent("com.magictronics");
		intent2.putExtra("broadcast_task", 14);
		intent2.putExtra("broadcast_result", 1);

		sendBroadcast(intent2);
		String out = "Включено логирование Путь: /sdcard/Android/media/com.eldanix/files";
    		 Toast.makeText(getApplicationContext(), out,Toast.LENGTH_LONG).show();

    	    SharedPreferences ed = getSharedPreferences("Log_data_params", MODE_PRIVATE);
    	    SharedPreferences.Editor ed1 = ed.edit();
    		 ed1.putInt("enable_Data_to_file",1);
    		 ed1.commit();
        		break;
    case 4:
    		Intent intent3 = new Intent("com.magictronics");
    		intent3.putExtra("broadcast_task", 14);
    		intent3.putExtra("broadcast_result", 0);

    		sendBroadcast(intent3);
    		String out1 = "Логирование выключено Путь: /sdcard/Android/media/com.eldanix/files";
        		 Toast.makeText(getApplicationContext(), out1,Toast.LENGTH_LONG).show(); 

        		 SharedPreferences ed4 = getSharedPreferences("Log_data_params", MODE_PRIVATE);
        		 SharedPreferences.Editor ed5 = ed4.edit();
        		 ed5.putInt("enable_Data_to_file",0);
        		 ed5.commit();
        		break;

    case 5:
    		Intent intent4 = new Intent();
    		// Item 5, labelled as the colour scheme entry, opens Journal_setting_B8.
    		intent4.setClass(getApplicationContext(), Journal_setting_B8.class);
    		startActivity(intent4);
    		break;

    case 6:
		// Exit first broadcasts task 666 to the app's receivers, then stops both services and
		// finishes the activity.
		Intent intent8 = new Intent("com.magictronics");
		intent8.putExtra("broadcast_task", 666);
		sendBroadcast(intent8);

		stopService(new Intent(getApplicationContext(),
				AlertService_bind.class));
		stopService(new Intent(getApplicationContext(),
				AlertService_gps.class));

		finish();

		break;

    default:
		return super.onOptionsItemSelected(item);
      }
	return true;
  }

	@Override
	public void onPause() {
		super.onPause();
		// Cleared here and set in onResume, so other code can tell whether this screen is in the
		// foreground.
		resumed = false;
	}

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
     int visible = 1;
	    SharedPreferences ed2 = getSharedPreferences("Log_data_params", MODE_PRIVATE);
	    // Defaults to -1 when logging was never switched, which falls into the else branch and
	    // shows the "log on" item.
	    visible = ed2.getInt("enable_Data_to_file" , -1);
	    if (visible==1)	
	    {
	    	 menu.setGroupVisible(100,
	                 false);
	        menu.setGroupVisible(
	        		200, true);
	    }
	    else
	    {
	    	 menu.setGroupVisible(100,
	                 true);
	        menu.setGroupVisible(
	        		200, false);
	    }

    return super.onPrepareOptionsMenu(menu);
  }
  
  
  @Override
  @TargetApi(23)
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch(requestCode){
          case 123:

              boolean permissionGranted = true;
              for(int i=0; i<grantResults.length; i++)
                  permissionGranted = permissionGranted && (grantResults[i] == PackageManager.PERMISSION_GRANTED);
              break;

      }
  }
  
  
  @Override
  public synchronized void onResume() {
	  super.onResume();
	  resumed = true;
	  prefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
	  menuButtonState = prefs.getInt("button0", 0);
	  int alignmentRight = prefs.getInt("button1", 1);
	  if (alignmentRight==1)
		  menuParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
	  else
		  menuParams.gravity = Gravity.TOP | Gravity.RIGHT;

	  if (menuButtonState==1)	
		  menuImage.setImageResource(R.drawable.ic_menu);
	  else
		  menuImage.setImageResource(R.drawable.ic_menu_empty);

	  int Setting_color = getSharedPreferences("Setting_color", MODE_PRIVATE).getInt("color0", -0x000002);
	  android.graphics.ColorFilter colorFilter = new android.graphics.LightingColorFilter(Setting_color, 0);
	  menuImage.setColorFilter(colorFilter);

	  windowManager.updateViewLayout(menuImage, menuParams);
	  // set last open screen
	  SharedPreferences.Editor e = getSharedPreferences("last_open_screen", MODE_PRIVATE).edit();
	  // Writing 0 means that, with "screen_type_start" 0, the next onCreate stays on this screen
	  // instead of opening a multiscreen.
	  e.putInt("screen_type", 0);
	  e.commit();

		gaugeButton1.refresh();
		gaugeButton2.refresh();
		gaugeButton3.refresh();
		gaugeButton4.refresh();
		gaugeButton5.refresh();
		gaugeButton6.refresh();
  }
	  
  /**
   * Opens DeviceListActivity with request code 1 only when the EULA is accepted, Bluetooth exists
   * and is on, and no device address is saved yet.
   */
  public void startDeviceSelection() {
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"eula_", false)) {
   		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()==true)
   		{
   	  if (macAddress.equals("00:00:00:00:00:00")) {
   		 Intent intent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(intent, 1);	
  	  } 
   		}      
		}
  }
  
  /**
   * Writes the current address to two places: this activity's own preferences and the "bt_file"
   * preferences that loadMac reads.
   */
  void saveMac() {

		prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putString(macKey, macAddress);
		e.commit();

		SharedPreferences.Editor e2 = getSharedPreferences("bt_file", MODE_PRIVATE).edit();
		e2.putString("BT_MAC", macAddress);
		e2.commit();

	}

	/**
	 * An all-zero address from the default means no device is chosen, which keeps onCreate from
	 * starting the bind service and lets onStart open the device picker.
	 */
	void loadMac() {
		prefs = getSharedPreferences("bt_file", MODE_PRIVATE);
		macAddress = prefs.getString("BT_MAC", "00:00:00:00:00:00");
	}

	/**
	 * Same check as startDeviceSelection, repeated at every start, so the picker keeps opening
	 * until a device is chosen.
	 */
	@Override
	  public void onStart() {
	    super.onStart();
	    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"eula_", false)) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()==true)
		{
   	  if (macAddress.equals("00:00:00:00:00:00")) {
 		 Intent intent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(intent, 1);	
	  } 
		}
		}
	  }
	
  /**
   * Handles two results: the overlay permission screen (a warning toast if still denied) and the
   * device picker under request code 1.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  
	  super.onActivityResult(requestCode, resultCode, data);
	  
	  if (requestCode == overlayRequestCode) {

		  if (!Settings.canDrawOverlays(this)) {

			  showInfoToast("Для работы Информеров необходимо установить разрешение системы 'Всегда " +
					  	"сверху'");
		  }
	  }

	  switch (requestCode) {
	  case 1:
			 if ( resultCode == Activity.RESULT_OK) {
					 // Nothing happens when the picked address equals the saved one, so picking
					 // the same device again does not restart the service.
					 if (!macAddress.equals(data.getExtras()
			                  .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS))
			                  )  
					 {
						 macAddress = data.getExtras()
				                  .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
						 saveMac();
						 
						 // An all-zero address means no device: the service is stopped and not
						 // restarted.
						 if (macAddress.equals("00:00:00:00:00:00"))
						 {
							 stopService(new Intent(getApplicationContext(), AlertService_bind.class));										 
						 }
						 else
						 {
							 stopService(new Intent(getApplicationContext(), AlertService_bind.class));
					
							 // restart the service with the new device after a delay
  							final Timer restartTimer = new Timer();
  							// The restart runs on the timer's own thread 1500 ms later, plus a 500
  							// ms sleep, so about two seconds pass between stopping and starting
  							// the service; cancelling inside run ends the timer after this single
  							// task.
  							restartTimer.schedule(new TimerTask() {     
  								@Override    
  								public void run() {    
  									restartTimer.cancel();
  									try {
  										Thread.sleep(500);
  									} catch (InterruptedException e) {
  										e.printStackTrace();
  									}

  									Intent serviceIntent = new Intent(MainActivity.this,AlertService_bind.class);
  					   				startService(serviceIntent);
							    }    
  							}, 1500 );
						 }
					}
			 }
			 break;
	  default:
		  break;
	  }
	}

	/**
	 * These runnables are created during field initialisation, so each gets this instance before
	 * onCreate runs.
	 */
	Runnable settingsReadRunnable = new SettingsReadRunnable(this);

	Runnable noReplyRunnable = new NoReplyRunnable(this);
	
	Runnable protocolCheckRunnable = new ProtocolCheckRunnable(this);
	
	public void sendDataRequest() {
		// Clears the reply flag, sends command 10, and lets a DataRequestHandler first check for
		// the answer 150 ms later.
		responseReady=false;
		broadcastData(CommandBuilder.build(10));
		
		requestHandler=new DataRequestHandler(this);
		requestHandler.sendEmptyMessageDelayed(0, 150);
		
	}

	/**
	 * Sends command 21 and shows a progress dialog with 200 steps; a CheckDataHandler starts
	 * polling 200 ms later.
	 */
	void showCheckDialog() {
		responseReady=false;
		broadcastData(CommandBuilder.build(21));

		checkProgressDialog = new ProgressDialog(this);
		checkProgressDialog.setMessage("Проверка данных");
		checkProgressDialog.setMax(200);
		checkProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		checkProgressDialog.setProgressDrawable(getResources().getDrawable(
				 R.drawable.custom_progress_bar_horizontal));
		checkProgressDialog.show();

		requestHandler=new CheckDataHandler(this);
		requestHandler.sendEmptyMessageDelayed(0, 200);
	}

	String[] getProtocolNames() {
		// load
		String[] formNames;
		SharedPreferences prefs = this.getSharedPreferences("Protocols",
				MODE_PRIVATE);
		// Reads the layout that saveProtocolNames writes: -1 means nothing saved and gives an
		// empty array, and a missing name becomes an empty string.
		int type = prefs.getInt("protocol_name0", -1);

		if (type == -1)
			formNames = new String[0];
		else // names are saved
		{
			formNames = new String[type];
			for (int i = 1; i <= type; i++) {
				formNames[i - 1] = prefs.getString("protocol_name" + i, "");
			}
		}

		return formNames;
	}

	/**
	 * Decodes a name from responseBuffer as Windows-1251 text of at most 16 characters; on a
	 * decoding error it returns an empty string.
	 */
	String readProtocolName() {
		String serialNumber = "";
		
		int n = MainActivity.responseBuffer[0];
		try {
			// Element 0 minus 5 is the number of name bytes. For example, 10 gives 5 bytes, read
			// from indices 4 to 8.
			n = n - 5;

			int i = 0;
			Charset windows1251charset = Charset.forName("Windows-1251");
			CharsetDecoder windows1251charsetDecoder = windows1251charset
					.newDecoder();
			
			// Starts as 16 spaces, so bytes that are not copied stay blank and are removed by
			// trim; a count of zero or less yields an empty name.
			ByteBuffer cyrillicText = ByteBuffer.wrap(new byte[] { 0x20, 0x20,
					0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
					0x20, 0x20, 0x20, 0x20 });
			// Copying stops at the byte count, at 16 bytes, or at the first zero byte, whichever
			// comes first.
			for (i = 4; i < n + 4 && i - 4 < cyrillicText.capacity(); i++) {
				if (MainActivity.responseBuffer[i] == 0)
					break;

				cyrillicText.put(i - 4,
						(byte) MainActivity.responseBuffer[i]);
			}
			
			// Windows-1251 maps each single byte to one character, so 16 bytes decode to 16
			// characters.
			CharBuffer cyrillicCharBuffer = windows1251charsetDecoder.decode(cyrillicText);

			serialNumber = cyrillicCharBuffer.toString();

			serialNumber = serialNumber.trim();
		} catch (CharacterCodingException e) {
		}
		return serialNumber;
		
	}
}
