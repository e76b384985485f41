/*
 * Reuses the about layout with fixed texts and the colours held in ColorPickerActivity. The
 * activity is both its own click listener and its own timeout runnable, and both paths end in
 * finish.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown when the controller reports the power on: pending warnings are dropped and none is shown
 * while the power stays on. Closes by its button or after 6.5 s.
 */
public class Warning_two extends Activity implements View.OnClickListener, Runnable {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        TextView text = (TextView) findViewById(R.id.txtName);
        TextView text1 = (TextView) findViewById(R.id.txtName1);
        Button okButton = (Button) findViewById(R.id.btnClose);
        text.setText("Зажигание включено");
        text1.setText("Предупреждения отключены до выключения зажигания");
        // The stored colours are ORed with 0xFF000000 so they draw fully opaque whatever alpha
        // they hold; 0x00336699 becomes 0xFF336699.
        okButton.setBackgroundColor(0xFF000000 | ColorPickerActivity.currentColor0);
        text.setTextColor(ColorPickerActivity.currentColor2 | 0xFF000000);
        text1.setTextColor(ColorPickerActivity.currentColor0 | 0xFF000000);
        okButton.setOnClickListener(this);
        // The handler is created when the activity is constructed, on the main looper, so the 6.5
        // s timeout calls finish on the UI thread.
        handler.postDelayed(this, 6500);
    }

    public void onClick(View v) {
        finish();
    }

    public void run() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps a screen already closed by its button from calling
        // finish again when the 6.5 s run out.
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
