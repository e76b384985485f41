/*
 * Runs a started service that, once created, registers one GPS listener with the system location
 * manager and removes it again when the service is destroyed. onCreate and onDestroy share the
 * listener array, which is built with this service and the GPS provider name, so both work on the
 * same instances. onStartCommand only asks to be kept running. showToast separately builds a
 * centred custom toast from a layout, tinted with the saved colour and given a tiled background.
 */
package com.eldanix.boat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AlertService_gps extends Service {

	// gps
	private LocationManager locationManager = null;

	// gps
	GpsLocationListener [] locationListeners=new GpsLocationListener[] {
    		new GpsLocationListener(this, LocationManager.GPS_PROVIDER)
    };

	// gps
	private void initializeLocationManager() {
		Log.e("_TESTGPS", "initializeLocationManager");
		if (locationManager == null) {
			locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		}
	}
	
	
    public void showToast(String s) {
    	LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.custom_toast, null);
		ViewGroup l = (ViewGroup) layout
				.findViewById(R.id.custom_toast_layout_id);
		
		ImageView image = (ImageView) l.findViewById(R.id.imageView1);
		image.setImageResource(R.drawable.alarm);

		TextView text = (TextView) l.findViewById(R.id.textView1);
		text.setText(s);
		SharedPreferences settings1 = getSharedPreferences("Setting_color",
				MODE_PRIVATE);
		
		int cl = settings1.getInt("color2", -16737033);
		// OR-ing in 0xff000000 forces full opacity, so a saved colour such as 0x0000ff becomes
		// 0xff0000ff.
		text.setTextColor(cl | 0xff000000);
		
		l.setBackgroundResource(R.drawable.backrepeat_l);

		Drawable background = l.getBackground();
		if (background != null) {
			if( background instanceof BitmapDrawable){
               BitmapDrawable x = (BitmapDrawable) background;
               // mutate gives this drawable its own state, so changing the tile mode does not
               // alter other drawables loaded from the same resource.
               x.mutate();
               x.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(l);
		toast.show();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// begin gps
		Log.e("_TESTGPS", "onCreate");
		
		  initializeLocationManager();

		  try {
		   // Asks for fixes at most every 1000 ms and only after a move of at least 1 metre; the
		   // same listener object must later be passed to removeUpdates to stop them.
		   locationManager.requestLocationUpdates(
		    LocationManager.GPS_PROVIDER, 1000, 1,
		    locationListeners[0]);
		  } catch (java.lang.SecurityException ex) {
		   // A SecurityException means location permission is not granted; the service keeps
		   // running without fixes.
		   Log.i("_TESTGPS", "fail to request location update, ignore", ex);
		  } catch (IllegalArgumentException ex) {
		   Log.d("_TESTGPS", "gps provider does not exist " + ex.getMessage());
		  }
		  
		  // end gps
	}

	@Override
	public void onDestroy() {
			// gps
			Log.e("_TESTGPS", "onDestroy");
		  super.onDestroy();
		  if (locationManager != null) {
		   for (int i = 0; i < locationListeners.length; i++) {
		    // Each removal has its own try, so a failure on one listener still lets the loop reach
		    // the rest.
		    try {
		     locationManager.removeUpdates(locationListeners[i]);
		    } catch (Exception ex) {
		     Log.i("_TESTGPS", "fail to remove location listners, ignore", ex);
		    }
		   }
		  }
		  
		  // end gps
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
			// gps
			Log.e("_TESTGPS", "onStartCommand");
		super.onStartCommand(intent, flags, startId);
	  
		  // keep the service running until it is explicitly stopped
		  
		  return START_STICKY;
		 
	}

}
