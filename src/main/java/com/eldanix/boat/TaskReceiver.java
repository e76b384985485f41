/*
 * Routes each broadcast by its task number: exit and re-tint are handled in any lifecycle state,
 * while graph redraws and data frames only reach a resumed screen. A data frame passes accepts, is
 * copied into the shared reply buffer, and raises responseReady for any thread polling that flag.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.widget.ImageView;

/**
 * "com.magictronics" receiver of a live-data screen. While the screen is in front, a status
 * frame (task 21) goes into MainActivity.responseBuffer, with the roll and trim values that come
 * beside it, and responseReady is set; the graph screen redraws on task 330. Task 672 re-tints
 * the floating menu button and task 666 (exit) closes the screen.
 */
class TaskReceiver extends BroadcastReceiver {

	final Activity activity;

	TaskReceiver(Activity activity) {
		this.activity = activity;
	}

	/** Whether the screen takes this frame. The gauge screens read status frames only. */
	boolean accepts(int task, int[] frame) {
		// Subclasses can override this to let other frames through.
		return task == 21;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int task = intent.getIntExtra("broadcast_task", 0);
		if (task == 666) {
			activity.finish();
			return;
		}
		if (task == 672) {
			ImageView icon = menuIcon();
			// The colour defaults to 0xFFFFFFFE when none is stored. A LightingColorFilter with
			// this multiplier and a zero add tints the icon by multiplying each channel.
			int color = context.getSharedPreferences("Setting_color", 0).getInt("color0", 0xFFFFFFFE);
			if (icon != null) icon.setColorFilter(new LightingColorFilter(color, 0x00000000));
			return;
		}
		// a screen opened over this one waits on the same buffer for its own replies
		if (!((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
		if (task == 330 && activity instanceof Graf_multiscreen) {
			((Graf_multiscreen) activity).showHistory(true);
			return;
		}
		int[] frame = intent.getIntArrayExtra("broadcast_result");
		if (frame == null || !accepts(task, frame)) return;
		// The copy is bounded by both lengths, so a long frame is truncated to fit the buffer.
		System.arraycopy(frame, 0, MainActivity.responseBuffer, 0,
				Math.min(frame.length, MainActivity.responseBuffer.length));
		if (task == 21) {
			MainActivity.kValue = intent.getIntExtra("k_value", 0);
			MainActivity.dValue = intent.getIntExtra("d_value", 0);
		}
		// The flag is raised only after the buffer and the extra values are written, so a poller
		// that sees it reads the complete frame.
		MainActivity.responseReady = true;
	}

	/**
	 * Activities not listed give null, and a 672 broadcast then changes nothing.
	 */
	ImageView menuIcon() {
		if (activity instanceof Gauge_multiscreen) return ((Gauge_multiscreen) activity).menuIcon;
		if (activity instanceof Params_multiscreen) return ((Params_multiscreen) activity).menuIcon;
		if (activity instanceof Trip_multiscreen_nogaz) return ((Trip_multiscreen_nogaz) activity).menuButton;
		if (activity instanceof Graf_multiscreen) return ((Graf_multiscreen) activity).menuIcon;
		return null;
	}
}
