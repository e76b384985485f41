/*
 * A Runnable wrapper so that a handler can call openOptionsMenu later, either after a delay or
 * from a post.
 */
package com.eldanix.boat;

import android.app.Activity;

/**
 * Holding the floating menu button opens the menu without waiting for the release.
 */
class MenuLongPressTask implements Runnable {
	final Activity activity;

	MenuLongPressTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openOptionsMenu();
	}
}
