/*
 * Shows the device's tilt against a saved zero and lets the user store the current tilt as that
 * zero. onResume registers the accelerometer listener built with this activity and starts a Timer
 * that redraws two labels every 400 ms on the UI thread, and onPause stops both. Each label shows
 * a reading from readingX/Y/Z minus an offset, corrK or corrD, which onCreate loads from the
 * "acceler_corr" preferences. The first button runs calibrate, which makes the current readings
 * the new offsets, saves them, copies them to AlertService_bind and shows them in a toast; the
 * second button closes the screen.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Journal_setting_B11 extends Activity {
	
	SensorManager sensorManager;
	Sensor sensor;
	
	TextView label1;
	TextView label2;

	float[] accelValues = new float[3];
		
	int readingX = 0;
	int readingY = 0;
	int readingZ = 0;
	
	/**
	 * Offsets for the first and second label. They stay 0 until a calibration is saved, so an
	 * uncalibrated screen shows the raw readings.
	 */
	int corrK = 0;
	int corrD = 0;
		
	Timer timer;
	
	int getCorrK(){
		SharedPreferences settings = getSharedPreferences("acceler_corr", MODE_PRIVATE);
	    return settings.getInt("corr_k", 0);
	}
	
	/**
	 * commit writes synchronously, so both offsets are stored before calibrate goes on.
	 */
	void saveCorrection(int k, int d){
		SharedPreferences settings = getSharedPreferences("acceler_corr", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("corr_k", k);
		editor.putInt("corr_d", d);
		
		editor.commit();
	}
	protected void showCustomToast(final String message) {

		// инфлейт макета согласно макета
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
		  (ViewGroup) findViewById(R.id.custom_toast_layout_id));

		ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
		image.setImageResource(R.drawable.alarm);

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		// & binds tighter than |, so this keeps the RGB bits of currentColor2 and forces alpha to
		// FF. For example, 0x00336699 becomes 0xFF336699.
		text.setTextColor(0x00FFFFFF & ColorPickerActivity.currentColor2 | 0xFF000000);

		layout.setBackgroundResource(R.drawable.backrepeat_l);

		Drawable d = layout.getBackground();  
		// mutate gives this drawable its own state, so switching it to REPEAT tiling does not
		// spread to other users of backrepeat_l.
		if (d!=null && d instanceof BitmapDrawable) {
	        BitmapDrawable bd = (BitmapDrawable) d;   
	        bd.mutate();  
	        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    }

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	int getCorrD(){
		SharedPreferences settings = getSharedPreferences("acceler_corr", MODE_PRIVATE);
	    return settings.getInt("corr_d", 0);
	}
	
	/**
	 * Makes the current readings the new zero, using the same axes and signs as updateLabels so
	 * both labels read 0 right afterwards. Portrait example: readingX = 3 and readingZ = -2 give
	 * corrK = 3 and corrD = 2. The labels then show 3 - 3 = 0 and 2 - 2 = 0.
	 */
	void calibrate(){
		
		Configuration config = getResources().getConfiguration();
		
    	if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
    	{
			corrK = readingX;
			corrD = -readingZ;
    	}
    	else
    	{  					
    		// Landscape uses Y negated, so readingY = -4 stores corrK = 4.
    		corrK = -readingY;
    		corrD = -readingZ; 					
		}
			
		saveCorrection(corrK, corrD);
		
		// Stored in preferences and also copied into AlertService_bind.kOffset and .dOffset.
		AlertService_bind.kOffset = corrK;
		AlertService_bind.dOffset = corrD;
		
		String m = "Калибровка произведена\nКрен= "+corrK+"\nДифферент="+corrD;

		 showCustomToast(m);
		
	}
	
	/**
	 * The axis choice and signs here must match calibrate, or a fresh calibration will not read
	 * zero.
	 */
	void updateLabels(){
		
		Configuration config = getResources().getConfiguration();
		
    	if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
    	{
			label1.setText( String.valueOf( readingX - corrK ));
			label2.setText( String.valueOf( -readingZ - corrD ));
    	}
    	else
    	{  					
			label1.setText( String.valueOf( -readingY-corrK));
			label2.setText( String.valueOf( -readingZ- corrD ));
		}
		
	}

	
	// Tilt in whole degrees, the unit the service subtracts the stored correction from.
	SensorEventListener sensorListener = new JournalSettingB11SensorListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_calibr);
		
		label1 = (TextView) findViewById(R.id.label_t1);
		label2 = (TextView) findViewById(R.id.label_t2);
		
		Button b1 = (Button) findViewById(R.id.button1);
		Button b2 = (Button) findViewById(R.id.button2);
		
		// OR with 0xFF000000 makes the background opaque whatever alpha currentColor0 holds.
		b1.setBackgroundColor(0xFF000000 | ColorPickerActivity.currentColor0);
		b2.setBackgroundColor(0xFF000000 | ColorPickerActivity.currentColor0);
		
		corrK = getCorrK();
		corrD = getCorrD();
		
		b1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				calibrate();
			}
		});
		
		b2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Journal_setting_B11.this.finish();
			}
		});
		
		b1.setTransformationMethod(null);
		b2.setTransformationMethod(null);
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
    protected void onPause() {
        super.onPause();

        sensorManager.unregisterListener(sensorListener);
        timer.cancel();
        
       }

        @Override
        public void onResume() {
        	
        super.onResume();

        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        
        // ***** создаем сенсор *****
        
        sensor = sensorManager.getDefaultSensor (Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor,
                   SensorManager.SENSOR_DELAY_GAME);
        
            // A cancelled Timer takes no new tasks, so each resume builds a new one to pair with
            // the cancel in onPause. The task starts at once and repeats every 400 ms.
            timer = new Timer();
    		TimerTask timerTask = new UiTimerTask();
    		timer.schedule(timerTask, 0, 400);
        }
	
	class UiTimerTask extends TimerTask {

		@Override
		public void run() {

            // The task runs on the Timer's own thread, but views may only be changed on the UI
            // thread.
            runOnUiThread(new Runnable() {

                public void run() {
                	
                	updateLabels();
                	
                }
            });
		}		
	}
}
