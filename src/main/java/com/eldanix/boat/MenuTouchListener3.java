/*
 * Like the other menu button listeners, but the pending long-press task is removed on every
 * release, before the tap rule is checked.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * The floating menu button: a hold of 1 s runs the long-press task, a shorter tap opens the menu
 * on release.
 */
class MenuTouchListener3 implements View.OnTouchListener {
	final JournalListActivity_B3 activity;
	final private Handler handler;
	final private Runnable longPressTask;

	MenuTouchListener3(JournalListActivity_B3 activity, Handler handler, Runnable longPressTask) {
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
			// Removing first means that a release at 1200 ms, when the task has already run, adds
			// nothing more, and a release at 400 ms cancels the task before the menu opens.
			handler.removeCallbacks(longPressTask);
			if (event.getEventTime() - event.getDownTime() < 1000L) {
				activity.openOptionsMenu();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPressTask);
			return true;
		case MotionEvent.ACTION_MOVE:
			return true;
		}
		return false;
	}
}
