/*
 * Consumes DOWN and MOVE so the view keeps receiving the gesture, then posts the action on UP
 * instead of calling it directly. CANCEL and any other action return false and post nothing.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the floating menu icon: a tap posts the menu action on release.
 */
class MenuTouchListener implements View.OnTouchListener {

	final MainActivity activity;
	final private Handler handler;
	final private Runnable action;

	MenuTouchListener(MainActivity activity, Handler handler, MenuLongPressTask action) {
		this.activity = activity;
		this.handler = handler;
		this.action = action;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			handler.post(action);
			return true;
		}
		return false;
	}
}
