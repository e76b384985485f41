package com.eldanix.boat;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the floating menu button: a tap opens the options menu, a hold of 1000 ms runs the
 * long-press action instead.
 */
class MenuIconTouchListener implements View.OnTouchListener {

	final Params_multiscreen activity;
	final Handler handler;
	final MenuTouchHelper longPressTask;

	MenuIconTouchListener(Params_multiscreen activity, Handler handler, MenuTouchHelper longPressTask) {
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
			if (event.getEventTime() - event.getDownTime() < 1000L) {
				handler.removeCallbacks(longPressTask);
				activity.openOptionsMenu();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			return true;
		}
		return false;
	}
}
