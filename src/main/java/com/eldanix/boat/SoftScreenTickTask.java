/*
 * Dispatches the timer tick to whichever of the two user-screen classes owns this task.
 */
package com.eldanix.boat;

import android.support.v4.app.FragmentActivity;

/**
 * Timer of the user screens: runs the screen's step, which posts this task again.
 */
class SoftScreenTickTask implements Runnable {

	final FragmentActivity activity;

	SoftScreenTickTask(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any other activity type does nothing, so no further tick is scheduled and the chain
		// ends.
		if (activity instanceof Params_soft_multiscreen) ((Params_soft_multiscreen) activity).tick();
		else if (activity instanceof Params_soft_multiscreen2) ((Params_soft_multiscreen2) activity).tick();
	}
}
