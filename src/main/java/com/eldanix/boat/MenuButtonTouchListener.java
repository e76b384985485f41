/*
 * Times the press with a delayed post of longPressTask and decides on release from the event
 * times, so a short tap opens the menu and cancels the pending hold.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the floating menu button: a tap opens the options menu, a hold of 1000 ms runs the
 * long-press action instead.
 */
class MenuButtonTouchListener implements View.OnTouchListener {

	final Activity activity;
	final Handler handler;
	final Runnable longPressTask;

	MenuButtonTouchListener(Activity activity, Handler handler, Runnable longPressTask) {
		this.activity = activity;
		this.handler = handler;
		this.longPressTask = longPressTask;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.postDelayed(longPressTask, 1000L);
			return true;
		case MotionEvent.ACTION_UP:
			// Times are in milliseconds: down at 0 and up at 600 gives 600 < 1000, so the task is
			// cancelled and the menu opens; after a longer hold the task is due or has run, and
			// release adds nothing.
			if (event.getEventTime() - event.getDownTime() < 1000L) {
				handler.removeCallbacks(longPressTask);
				activity.openOptionsMenu();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPressTask);
			return true;
		case MotionEvent.ACTION_MOVE:
			// MOVE is consumed so small finger movement neither ends the gesture nor cancels the
			// hold.
			return true;
		}
		return false;
	}
}
